/*
 * Shows the pressure_screen layout as one of the product tabs, and wires its back_button image so
 * that a tap finishes this activity and returns to the screen beneath it.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class PressureActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pressure_screen);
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
