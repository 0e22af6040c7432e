/*
 * Lists the current product's specifications, taken from ProductsActivity.current_product, through
 * a SpecsAdapter, and wires back_button to finish the activity.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbetro.rrbcataloguelibrary.objects.Specs;
import com.dalbetro.rrbcataloguelibrary.util.SpecsAdapter;

import java.util.ArrayList;

public class SpecsActivity extends Activity{
	
	ListView specsList;
	ArrayList<Specs> specs;
	SpecsAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specs_screen);
		specsList = (ListView)findViewById(R.id.specs_list);
		
		 // current_product must already be set by ProductsActivity before this tab is created,
		 // because it is read here without any check.
		 specs = ProductsActivity.current_product.getSpecs();
		 
		 adapter = new SpecsAdapter(specs, this);
		 
		 specsList.setAdapter(adapter);
		addBackButton();
	}
		
	void addBackButton(){
		ImageView back_button = (ImageView)findViewById(R.id.back_button);
		back_button.setClickable(true);
		
		back_button.setOnClickListener(new View.OnClickListener() {

		    public void onClick(View v) {
		       finish();
		    }
		});
	}
}
