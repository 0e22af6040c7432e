/*
 * Shows one product's title, its HTML description and an optional featured image. It reads all of
 * these from the static ProductsActivity.current_product, so that field must be set before this
 * tab is created. The description is rewritten into entity-escaped HTML and loaded into a WebView.
 * When the product has a featured image, it is downloaded into a second ImageView. That view sits
 * in the main RelativeLayout at 0x0 size, and tapping either image view switches it between hidden
 * and full screen.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class InfoActivity extends Activity {
	private static final String TAG = "InfoActivity";

	WebView content;
	ImageView featured_image;
	
	ImageView overlay_image;
	RelativeLayout main_layout;
	boolean image_expanded ;
	
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
		main_layout = (RelativeLayout)findViewById(R.id.main_layout);

		TextView title_text = (TextView) findViewById(R.id.product_title);
		title_text.setText(ProductsActivity.current_product.post_title);

		content = (WebView) findViewById(R.id.webview);
	
		// Rewrites the post body for the WebView. Typographic characters become numeric character
		// references, bullets start a new line, newlines become <br/>, and img tags gain a width
		// attribute. Each step is a regex replaceAll, and none of these patterns contains regex
		// metacharacters.
		String pure = ProductsActivity.current_product.post_content;
		pure = pure.replaceAll("<img ", "<img width='100%25' ");
		pure = pure.replaceAll("\u2022","<br/>&#8226;");
		pure = pure.replaceAll("\u00b0","&#186;");
		pure = pure.replaceAll("\u2033","&#34;");
		pure = pure.replaceAll("\u2013","&#45;");
		pure = pure.replaceAll("\u201d","&#34;");
		pure = pure.replaceAll("\u201c","&#34;");
		pure = pure.replaceAll("\u2019","&#8217;");
		pure = pure.replaceAll("\u2032","&#8217;");
		pure = pure.replaceAll("-","&#45;");
		pure = pure.replaceAll("%","&#37;");
		pure = pure.replaceAll("\u00ae","&#174;");
		pure = pure.replaceAll("\n", "<br/>");
		pure = pure.replaceAll("\u00bd", "&#189;");
		pure = pure.replaceAll("\u00be", "&#190;");
		pure = pure.replaceAll("\u00a0", " ");
		pure = pure.replaceAll("\u2122", "<sup>TM</sup>");
		content.loadData(pure, "text/html", null);
		
		featured_image = (ImageView)findViewById(R.id.featured_image);
		// overlay_image is a second ImageView used as a full-screen overlay. It starts at 0x0 so
		// it stays hidden until tapped.
		overlay_image = new ImageView(this);
		
		overlay_image.setClickable(true);
		overlay_image.setBackgroundColor(this.getResources().getColor(R.color.dark_text_color_trans));
		
		
		// A featured image is used only when the array exists and its first entry is longer than
		// 10 characters. Otherwise the featured_image view is hidden, which also hides its tap
		// target. The download goes into overlay_image, not featured_image.
		if(ProductsActivity.current_product.featured_image != null && ProductsActivity.current_product.featured_image[0].length()>10){
			mImageLoader = setupImageLoader();
			mImageLoader.displayImage(ProductsActivity.current_product.getFeaturedImage(0), overlay_image);
		}else{
			featured_image.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
		
		main_layout.addView(overlay_image, params);
		
		// The screen size is read once here and captured by both click listeners below. The
		// overlay's full-screen size is therefore fixed at the size of the display when onCreate
		// ran.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screen_height = displaymetrics.heightPixels;
	    int screen_width = displaymetrics.widthPixels;
	    
		// Toggles the overlay: a width equal to the screen width means it is open, so it shrinks
		// back to 0x0; any other width opens it at full screen. bringToFront then draws it above
		// the WebView and the other children.
		featured_image.setOnClickListener(new View.OnClickListener() {

		    public void onClick(View v) {
		    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlay_image.getLayoutParams();
		    	if(params.width==screen_width){
		    		params.width = 0;
		    		params.height = 0;
		    	}else{
		    		params.width = screen_width;
		    		params.height = screen_height;
		    	}
		    	overlay_image.setLayoutParams(params);
		    	overlay_image.bringToFront();
		    }
		});
		
		
		// Uses the same toggle as the featured image, so a tap on the open overlay closes it.
		overlay_image.setOnClickListener(new View.OnClickListener() {

		    public void onClick(View v) {
		    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlay_image.getLayoutParams();
		    	if(params.width==screen_width){
		    		params.width = 0;
		    		params.height = 0;
		    	}else{
		    		params.width = screen_width;
		    		params.height = screen_height;
		    	}
		    	overlay_image.setLayoutParams(params);
		    	overlay_image.bringToFront();
		    }
		});
		
		addBackButton();
	}
	
	/**
	 * Configures and initialises the shared ImageLoader singleton and returns it. Images are
	 * cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of
	 * 4. The memory cache is weak, so bitmaps can be reclaimed under memory pressure. Four threads
	 * load images, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	public ImageLoader setupImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
		
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(InfoActivity.this)
         .defaultDisplayImageOptions(defaultOptions)
         .threadPoolSize(4)
         .memoryCache(new WeakMemoryCache())
         .discCacheSize(50 * 1024 * 1024) // 50 Mb
         .build();
		 ImageLoader.getInstance().init(config);
		 mImageLoader = ImageLoader.getInstance();
		 return mImageLoader;
	}
	
	/**
	 * Makes back_button close this tab's activity when tapped.
	 */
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
