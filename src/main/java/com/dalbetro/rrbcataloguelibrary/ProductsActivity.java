/*
 * Hosts the tabs for one product, chosen by the "id" intent extra. It publishes that product
 * through the static current_product field, which the tab activities read when they are created.
 * If the database already holds the product, the tabs are built at once. Otherwise a progress
 * dialog is shown until a background fetch stores the product and the handler builds the tabs. A
 * background thread always re-fetches the product and saves it through the DatabaseHelper.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dalbetro.rrbcataloguelibrary.objects.Product;
import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;
import com.dalbetro.rrbcataloguelibrary.util.RemoteDataFetcher;

public class ProductsActivity extends TabActivity {
	private static final String TAG = "ProductsActivity";
	private static DatabaseHelper myDbHelper; 
	/**
	 * Static so the tab activities can read the selected product without extras; a later product
	 * screen overwrites both fields.
	 */
	public static int product_id;
	public static Product current_product;
	ProgressDialog progress_spinner;

	/**
	 * Created as a field on the UI thread, so handleMessage runs there. This lets setTabs and
	 * dismiss, which touch views, be triggered from the worker thread. A message is sent only when
	 * no product was stored at start, which is the only case where the spinner exists.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// A product that is neither stored nor fetched, e.g. offline, gets no tabs to read it.
			if(current_product != null)
				setTabs();
			progress_spinner.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_tab);

		// A missing extra yields product id 0.
		product_id = getIntent().getIntExtra("id",0);
		
		/*=================Setting up database===================*/
		myDbHelper = DatabaseHelper.getInstance(getApplicationContext());
		/*=================Setting up database===================*/
		
		
		Log.i("WP_ID", String.valueOf(product_id));
		current_product = myDbHelper.getProduct(product_id);
		if(current_product!=null)
			setTabs();
		if(current_product ==null)
			progress_spinner = ProgressDialog.show(this, null, "Loading..." );
			
		// Runs even when a stored product was found, so the stored copy is refreshed on every
		// visit.
		Thread get_product_thread = new Thread(new Runnable(){
			public void run(){
				getProduct(product_id);
			}

		});
		get_product_thread.start();

	}

	/**
	 * Fetches the product remotely and saves it, then rereads it only if nothing was stored at
	 * start. If tabs are already showing, the refreshed record is saved but the shown object is
	 * not replaced.
	 */
	private void getProduct(int pid){
		RemoteDataFetcher.fetchSaveProduct(getApplicationContext(), pid, myDbHelper);
		if(current_product==null){
			current_product = myDbHelper.getProduct(pid);
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Tabs are added in this order, so Info is first and is the one selected by default.
	 */
	private void setTabs(){
		addTab("Info", R.drawable.info_tab, InfoActivity.class);
		addTab("Specs", R.drawable.specs_tab, SpecsActivity.class);
		addTab("Drawing", R.drawable.drawing_tab, DrawingActivity.class);
		addTab("Pressure", R.drawable.pressure_tab, PressureActivity.class);
		addTab("Literature", R.drawable.lit_tab, LitActivity.class);
		
	}

	/**
	 * Adds one tab that hosts activity class c. Its tag is "tab" plus the label, and its indicator
	 * is the inflated tab_indicator layout with the drawable set as the icon's background.
	 */
	private void addTab(String labelId, int drawableId, Class<?> c) {
		TabHost tabHost = getTabHost();
		// Create an Intent to launch an Activity for the tab (to be reused)
		Intent intent = new Intent(this, c);
		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec spec = tabHost.newTabSpec("tab"+labelId);
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
	    ImageView imageView = (ImageView) indicator.findViewById(R.id.icon);
	    imageView.setBackgroundResource(drawableId);
				
		spec.setIndicator(indicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}


}
