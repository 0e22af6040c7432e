/*
 * Lists the literature entries stored for the current product, grouped under a header row for each
 * literature type. onCreate loads the list from the DatabaseHelper using
 * ProductsActivity.current_product.ID. The inner adapter then reads that list by position. A tap
 * opens an entry: video types open their URL directly, and any other type opens through the Google
 * Docs viewer. A long press offers the entry's link as HTML through a send chooser.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetro.rrbcataloguelibrary.objects.Literature;
import com.dalbetro.rrbcataloguelibrary.util.Constants;
import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;

import java.util.ArrayList;

public class LitActivity extends Activity {
	private static final String TAG = "LitActivity";
	private static final int OPEN_PDF= 1;
	private static DatabaseHelper myDbHelper; 

	/**
	 * Replaced in onCreate by the list the database returns; the adapter always reads the current
	 * value of this field.
	 */
	ArrayList<Literature> literature = new ArrayList<Literature>();
	
	/**
	 * Caches the total from getDocCount. A value of 0 means the total has not been computed yet.
	 */
	private int docCount;
	
	ListView litListView;
	LitAdapter litAdapter;
	
	RelativeLayout mainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lit_screen);

		TextView title_text = (TextView) findViewById(R.id.product_title);
		title_text.setText(ProductsActivity.current_product.post_title);

		myDbHelper = DatabaseHelper.getInstance(getApplicationContext());
		 
		literature = myDbHelper.getLiterature(ProductsActivity.current_product.ID);
		 
		litListView = (ListView)findViewById(R.id.lit_list);
		litAdapter = new LitAdapter(this);
		litListView.setAdapter(litAdapter);
		mainLayout = (RelativeLayout)findViewById(R.id.main);
		addBackButton();

	}
	/**
	 * Sums the number of documents across all literature entries on the first call that finds
	 * docCount at 0. For example, entries holding 2 and 3 documents give 5. An empty list, or
	 * entries with no documents, keep the total at 0, so it is recomputed on each call.
	 */
	private int getDocCount(){
		if(docCount == 0){
			for(Literature l : literature){
				docCount += l.documents.length;
			}
		}
		return docCount;
	}

	/**
	 * Adapts the literature list to list rows. Each row is either a plain item or a header item,
	 * depending on whether its type differs from the row above.
	 */
	public class LitAdapter extends BaseAdapter {
		Context context;
		private  LayoutInflater mInflater;

		public LitAdapter (Context context){
			this.context=context;
			mInflater=LayoutInflater.from(this.context);
		}
		@Override
		public int getCount() {
			return literature.size();
		}

		@Override
		public Literature getItem(int pos) {

			return literature.get(pos);
		}

		@Override
		public long getItemId(int pos) {

			// Every row reports id 0, so the list has no distinct item ids.
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every row and convertView is never reused. Header rows
			// work only if the entries arrive with equal types adjacent. For example, the types
			// Brochure, Brochure, Video give headers at rows 0 and 2, but Brochure, Video,
			// Brochure would show Brochure twice.
			ViewHolder holder = new ViewHolder();
			// A header row starts each new literature type
			if(pos != 0 && literature.get(pos-1).type.equals(literature.get(pos).type)){
				convertView = mInflater.inflate(R.layout.lit_list_item, null);
			}else{
				convertView = mInflater.inflate(R.layout.lit_header_item, null);
				holder.header = (TextView) convertView.findViewById(R.id.header_title);
				holder.header.setText(literature.get(pos).type);
				
			}
			// Both the header and the item layouts must contain R.id.title, because the title is
			// set in either case.
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setText(literature.get(pos).title);
			Log.d(TAG,"type = "+literature.get(pos).type);
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
				    // Builds a send intent whose text is a Spanned link made from the entry's url
				    // and title. The subject names the company taken from Constants.
				    Intent new_intent = new Intent(Intent.ACTION_SEND);
				    new_intent.setType("text/html");
				    new_intent.putExtra(Intent.EXTRA_SUBJECT, "Literature about "+Constants.company+" Products");
				    new_intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<a href=\""+ literature.get(pos).url + "\">"+literature.get(pos).title+"</a>"));
					    
					    startActivity(Intent.createChooser(new_intent, "Email:"));
					// Consumed, so the press does not also open the document.
					return true;
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String path = "";
					// The type check ignores case, so "Video" and "videos" both match. For other
					// types, the raw document URL is appended as the url query parameter of the
					// Docs viewer.
					if(literature.get(pos).type.toLowerCase().contains("video")){
						path = literature.get(pos).url;
					}else{
						path = "https://docs.google.com/gview?embedded=true&url="+literature.get(pos).url;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView title;
			TextView header;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                    Intent data) {
		Log.d(TAG,"request Code = " + requestCode + " resultCode = "+ resultCode );
		// The result is only logged.
		if (resultCode == RESULT_OK && requestCode == OPEN_PDF) {
	        Log.d(TAG,"herehere");
	        
	    } else if (resultCode == RESULT_CANCELED) {
	        Log.d(TAG,"cancelled");
	    }
	    super.onActivityResult(requestCode, resultCode, data);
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
