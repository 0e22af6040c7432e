/*
 * Shows a three-level catalogue (categories, subcategories, products) as panels that slide
 * sideways over the category list. Each panel is placed by its RelativeLayout leftMargin and moved
 * by a 300 ms TranslateAnimation; on the animation's end the real margin is written, because the
 * animation only moves the drawing. Every list is first read from the local database and shown at
 * once. A worker thread then fetches and saves remote data, rereads it, swaps the list on the main
 * thread and posts a tag to `handler`, which refreshes the adapter. A search field can replace the
 * category list with a mixed result list. The screen size, the shadow width, the drag offset and
 * the panels' layout params are shared by all the slide and touch methods.
 */
package com.dalbetro.rrbcataloguelibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalbetro.rrbcataloguelibrary.objects.Categories;
import com.dalbetro.rrbcataloguelibrary.objects.Products;
import com.dalbetro.rrbcataloguelibrary.objects.SubCategories;
import com.dalbetro.rrbcataloguelibrary.util.Constants;
import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;
import com.dalbetro.rrbcataloguelibrary.util.RemoteDataFetcher;

import java.io.IOException;
import java.util.ArrayList;

public class RRBCatalogueActivity extends Activity {
	
	private static final String TAG = "RRBCatalogue";
	ArrayList<Products> products;
	ArrayList<Categories> categories;
	ArrayList<SubCategories> subcategories;
	ArrayList<Object> searchResults;
	RelativeLayout mainView;
	TextView categories_header, subcategory_header, products_header;
	ImageView subcategoriesSlide, splashScreen, subcat_drop_shadow;
	/**
	 * Offset between the dragged panel's leftMargin and the finger's raw X, taken on ACTION_DOWN,
	 * so the same point of the panel stays under the finger. Example: margin 928 and finger at 950
	 * give -22; a move to x 700 then sets the margin to 678.
	 */
	private static int translation;
	/**
	 * Set once in onCreate from the display metrics and read by every layout and slide method;
	 * being static, the values outlive a single activity instance.
	 */
	private static int screen_height, screen_width;
	/**
	 * Fraction of the screen width a parked panel leaves showing at the right edge. With a width
	 * of 1080 the parked margin is (int)(1080 * 0.86) = 928, a strip of about 151 px; a fully open
	 * panel sits at -shadow_width, and a hidden one at screen_width.
	 */
	private static final double slide_prop = 0.14;
	LinearLayout subcategoryLayout, productsLayout, currentLayout;
	RelativeLayout.LayoutParams currentParams;
	private ImageLoader mImageLoader;
	ListView categorylistView, subcategorylistView, productslistView, searchlistView;
	CategoryAdapter categoryAdapter;
	SubCategoryAdapter subcategoryAdapter;
	ProductsAdapter productsAdapter;
	SearchAdapter searchAdapter;
	EditText searchText;
	Button cancel_search;
	DatabaseHelper myDbHelper;
	/**
	 * product_selected is set when a subcategory row is tapped and cleared when a category row is
	 * tapped; slideOutSubcategories reads it to also push the products panel nearly off screen.
	 */
	boolean subcatMove, product_selected;
	/**
	 * Width of the drop-shadow image, taken in a runnable posted from setupSubCategories, so it
	 * holds its earlier value (0 in a new process) until the view has been laid out.
	 */
	private static int shadow_width;
	ProgressDialog progress_spinner;
	/**
	 * True when the panels were opened from search results; the subcategory slide button then
	 * sends both panels off screen instead of parking the subcategories.
	 */
	boolean isSearching;
	/**
	 * The category and subcategory whose lists the panels show. A background refresh of any other
	 * is not shown.
	 */
	int shown_category_id, shown_subcategory_id;
		
	/**
	 * Set-up order matters: the database must be open before setupCategories reads from it, and
	 * the image loader must exist before any product row is drawn.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).withContinueSessionMillis(10000).withLogLevel(Log.VERBOSE).build(this,Constants.flurryKey);
		setContentView(R.layout.main);
		
		mainView = (RelativeLayout)findViewById(R.id.main_view);
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    screen_height = metrics.heightPixels;
	    screen_width = metrics.widthPixels;
	    // The root is made two screens wide so that panels parked at leftMargin = screen_width
	    // still lie inside it.
	    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(screen_width * 2, screen_height);
	    mainView.setLayoutParams(mLayoutParams);
	    
	    Constants.screen_width = screen_width;
	    
	    product_selected = false;
	    
	    // A full-screen splash image over the layout; setupCategories removes it again later in
	    // this same call.
	    splashScreen = new ImageView(this);
	    splashScreen.setImageDrawable(this.getResources().getDrawable(R.drawable.splashscreen));
	    splashScreen.setBackgroundColor(Color.WHITE);
	    RelativeLayout.LayoutParams mLayoutParams1 = 
                new RelativeLayout.LayoutParams(screen_width, screen_height);
	    
	    mainView.addView(splashScreen, mLayoutParams1);
	    
	    mImageLoader = setupImageLoader();
	    
	    setupSearch();
        
        openDB();
        
        setupCategories();
        
        setupCategoriesLayout();
        
        // A 5-minute window at launch. onResume runs right after this, and since this call has
        // just stored the current time, its 60-minute check sees 0 minutes and starts no second
        // fetch.
        startFullDataFetch(5);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	
    	// Each return to the screen refreshes remote data at most once an hour.
    	startFullDataFetch(60);
    }
    
    // Runs a full remote fetch at most once every valid_mins minutes
    private void startFullDataFetch(int valid_mins){
    	
    	// Without a network nothing is fetched and the stored time is left unchanged, so the next
    	// call tries again.
    	if(!RemoteDataFetcher.isNetworkAvailable(getApplicationContext())) return;
    	
    	long current_time = System.currentTimeMillis();
    	SharedPreferences pref = getApplicationContext().getSharedPreferences(Constants.SHARED_PREF_NAME, Activity.MODE_PRIVATE);
		long last_full_fetch_time = pref.getLong(Constants.PREF_LAST_FULL_FETCH_TIME_KEY, 0);
    	
    	// Whole minutes since the last run, by integer division: 299999 ms gives 4, so with
    	// valid_mins 5 the fetch is skipped until a full 300000 ms have passed.
    	int min_ago = (int) ((current_time - last_full_fetch_time)/60000L); 
    	if(last_full_fetch_time == 0 || min_ago >= valid_mins){
    		// The time is stored before the thread starts, so the window counts from the start of
    		// a fetch, whatever that fetch's outcome.
    		pref.edit().putLong(Constants.PREF_LAST_FULL_FETCH_TIME_KEY, current_time).commit();
    		new Thread(new Runnable(){
				public void run(){
					RemoteDataFetcher.fullDataFetch(getApplicationContext(), myDbHelper);
				}
			}).start();
    	}
    	
    }
    
    /**
     * Initialises the singleton image loader: memory and disk caching for every image, RGB_565
     * bitmaps (2 bytes per pixel instead of 4), a weak-reference memory cache the garbage
     * collector can empty, a 50 MiB disk cache and four loading threads.
     */
    public ImageLoader setupImageLoader(){
    	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
    	
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(RRBCatalogueActivity.this)
		.defaultDisplayImageOptions(displayOptions)
		.threadPoolSize(4)
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(50*1024*1024)
		.build();
    	
    	ImageLoader.getInstance().init(config);
    	
    	return ImageLoader.getInstance();
    }
    
    /**
     * Gets the shared database helper, creates the database and opens it. A creation IOException
     * becomes an Error and a SQLException propagates, so either one ends start-up instead of
     * leaving the screen with no database.
     */
    void openDB(){
        myDbHelper = DatabaseHelper.getInstance(getApplicationContext());
     
        try {
        	myDbHelper.createDataBase();
     
        } catch (IOException ioe) {
     
        	throw new Error("Unable to create database");
     
        }
     
        try {
     
        	myDbHelper.openDataBase();
     
        }catch(SQLException sqle){
     
        	throw sqle;
     
        }
    }
    
    /**
     * Wires the search field and the result list that takes the category list's place while
     * searching.
     */
    void setupSearch(){
    	searchText = (EditText) findViewById(R.id.search);
    	searchText.setMaxLines(1);
    	searchText.setSingleLine(true);
    	searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);    	
    	
    	searchlistView = (ListView) findViewById(R.id.search_list);
    	    	
    	searchResults = new ArrayList<Object>();
    	
    	searchAdapter = new SearchAdapter(searchResults, this);
    	searchlistView.setAdapter(searchAdapter);
    	
    	cancel_search = (Button) findViewById(R.id.cancel_search_button);
    	// Cancel brings back the category list and empties the field; setText("") triggers
    	// onTextChanged again, so one more search runs with an empty query.
    	cancel_search.setOnClickListener(new View.OnClickListener(){
    		
    		public void onClick(View v){
    			searchlistView.setVisibility(View.GONE);
    			cancel_search.setVisibility(View.GONE);
    			categorylistView.setVisibility(View.VISIBLE);	
    			hideKeyboard();
    			searchText.setText("");
    		}
    		
    	});
    	
    	searchText.setOnTouchListener(new View.OnTouchListener(){
    		
    		public boolean onTouch(View v, MotionEvent event) {
    			
    			// The first touch on the field sends both panels fully off screen and swaps the
    			// category list for the result list. Returning false lets the EditText still take
    			// focus and place the cursor.
    			if(event.getAction() == MotionEvent.ACTION_DOWN){
    				slideSubcatOutOfScreen();
    				slideProductsOutOfScreen();
    				categorylistView.setVisibility(View.GONE);
    				searchlistView.setVisibility(View.VISIBLE);
    				cancel_search.setVisibility(View.VISIBLE);
    			}
    			
            	return false;
            }
    	});
    	
    	searchText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter reads the searchResults field rather than holding its own copy, so
				// replacing the field and notifying shows the new results.
				searchResults = myDbHelper.searchAll(s.toString());
				searchAdapter.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.d("","");
			}

			public void afterTextChanged(Editable s) {
				Log.d("","");
			}
    	});
    	
    	searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    	    public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
    	        // The keyboard's Done action closes the keyboard and consumes the action.
    	        if (actionId == EditorInfo.IME_ACTION_DONE) {
    	        	hideKeyboard();
    	            return true;
    	        }
    	        return false;
    	    }
    	});
    }
    
    // Called on worker threads: the adapter's list is swapped on the main thread, ahead of the
    // handler's notify.
    void getCategories(){
    	// The list is read back from the database after the remote save, so the categories shown
    	// are the stored rows.
    	RemoteDataFetcher.fetchSaveCategories(getApplicationContext(), myDbHelper);
    	final ArrayList<Categories> fetched = myDbHelper.getCategories();
    	runOnUiThread(new Runnable(){
    		public void run(){
    			categories = fetched;
    		}
    	});
    }
    
    void setupCategories(){
    	subcategories = new ArrayList<SubCategories>();
    	products = new ArrayList<Products>();
    	
    	// The constructor below writes this list back into the same field; CategoryAdapter then
    	// reads the field on every call.
    	categories = myDbHelper.getCategories();
    	
    	categoryAdapter = new CategoryAdapter(categories, this);
    	categorylistView = (ListView) findViewById(R.id.categories_list);
    	categorylistView.setAdapter(categoryAdapter);
    	
    	categories_header = (TextView)findViewById(R.id.category_title);
    	categories_header.post(new Runnable() {     
		      public void run() {
		    	  RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) categories_header.getLayoutParams();
		    	  // Centres the header once its width is known after layout. Example: a screen
		    	  // width of 1080 and a header 300 px wide give leftMargin 540 - 150 = 390.
		    	  mLayoutParams.leftMargin = (screen_width)/2 - categories_header.getWidth()/2;
		    	  categories_header.setLayoutParams(mLayoutParams);
		      }
		    });
    	categories_header.setText(Constants.company);
    			
    	mainView.removeView(splashScreen);
    	
    	setupSubCategories();
    		
    	subcategoryAdapter = new SubCategoryAdapter(subcategories, this);
    	subcategorylistView = (ListView) findViewById(R.id.subcategories_list);
    	subcategorylistView.setAdapter(subcategoryAdapter);
    	// setupDraggingForSubCategories calls setClickable on subcategorylistView, so the list
    	// view must be found before it runs; the same holds for the products list and
    	// setupDraggingForProducts.
    	setupDraggingForSubCategories();
    	
    	productsAdapter = new ProductsAdapter(products, this);
    	productslistView = (ListView) findViewById(R.id.products_list);
    	productslistView.setAdapter(productsAdapter);
    	    	
    	setupDraggingForProducts();
    	
    	// Refreshes categories in the background; the "update cat" tag makes the handler notify
    	// the category adapter.
    	new Thread(new Runnable(){
	    	public void run(){
	    		getCategories();
	    		handler.sendMessage(handler.obtainMessage(0, "update cat"));
	    	}	
	    }).start();
    }
    
    void getSubCategories(final int c_id){
    	// Results for a category the user has since left are dropped on the main thread. Example:
    	// tap category 3, then 7 before 3's fetch returns; 3's list is then discarded and 7's is
    	// kept.
    	RemoteDataFetcher.fetchSaveSubCategories(getApplicationContext(), c_id, myDbHelper);
    	final ArrayList<SubCategories> fetched = myDbHelper.getSubCategories(c_id);
    	runOnUiThread(new Runnable(){
    		public void run(){
    			if(c_id == shown_category_id)
    				subcategories = fetched;
    		}
    	});
    }
    
    void setupSubCategories(){
    	subcategory_header = (TextView)findViewById(R.id.subcategory_title);
    	
    	subcat_drop_shadow = (ImageView)findViewById(R.id.subcat_drop_shadow);
    	subcat_drop_shadow.post(new Runnable() {     
		      public void run() {
		    	 shadow_width = subcat_drop_shadow.getWidth();
		      }
		    });
    	
	    subcategoriesSlide = (ImageView)findViewById(R.id.subcategories_slide);
	    // Toggles the panel. A negative margin means it is fully open, so it is parked (or, when
	    // opened from search, it and the products panel are sent off screen); otherwise it slides
	    // in over the screen.
	    subcategoriesSlide.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
	    		
	    		if(mLayoutParams.leftMargin < 0)
	    			if(isSearching){
	    				slideSubcatOutOfScreen();
	    				slideProductsOutOfScreen();
	    			}else
	    				slideOutSubcategories();
	    		else
	    			slideInSubcategories();
				return;
			}
	    		
	    });
    	View touch_view = findViewById(R.id.subcat_touch_view);
    	// The view must be clickable. Its listener returns false, so the view's own touch handling
    	// runs and claims ACTION_DOWN; without that, the later MOVE and UP events of the gesture
    	// would not arrive.
    	touch_view.setClickable(true);
    	// The touch strip and the header are brought above the list so that drags on them reach
    	// onPanelTouchEvent.
    	touch_view.bringToFront();
    	
    	RelativeLayout header_background = (RelativeLayout) findViewById(R.id.subcategories_header_background);
    	header_background.bringToFront();
    	header_background.setClickable(true);
    	
    	View.OnTouchListener listener = new View.OnTouchListener(){
    		
    		public boolean onTouch(View v, MotionEvent event) {
    			
    				onPanelTouchEvent(event);
                						
            	return false;
            }
    	};
    	
    	touch_view.setOnTouchListener(listener);
    	header_background.setOnTouchListener(listener);
    	
	    
    }
    
    void setupCategoriesLayout(){
    	 LinearLayout categoriesLayout = (LinearLayout) findViewById(R.id.categories_layout);
         RelativeLayout.LayoutParams mLayoutParams = 
                 new RelativeLayout.LayoutParams(screen_width, RelativeLayout.LayoutParams.MATCH_PARENT);
         // The category panel is fixed at one screen width, because the root is two screens wide.
         mLayoutParams.width = screen_width ;
         categoriesLayout.setLayoutParams(mLayoutParams);
    }
    
    void setupDraggingForSubCategories(){
    	subcategoryLayout = (LinearLayout) findViewById(R.id.subcategories_layout);
    	subcategorylistView.setClickable(false);
    	
    	
             
            RelativeLayout.LayoutParams mLayoutParams = 
                    new RelativeLayout.LayoutParams(screen_width, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The panel starts fully off screen at the right. Its width adds the shadow strip,
            // which hangs off the left edge when the panel is open at -shadow_width.
            mLayoutParams.width = screen_width + shadow_width;
            mLayoutParams.leftMargin = screen_width;
                        
            subcategoryLayout.setLayoutParams(mLayoutParams);
         
            subcategoryLayout.setVisibility(View.VISIBLE);
        
    }
    
    void getProducts(final int s_id){
    	RemoteDataFetcher.fetchSaveProducts(getApplicationContext(), s_id, myDbHelper);
    	// Like getSubCategories: the fetched products are kept only if their subcategory is still
    	// the one shown.
    	final ArrayList<Products> fetched = myDbHelper.getProducts(s_id);
    	runOnUiThread(new Runnable(){
    		public void run(){
    			if(s_id == shown_subcategory_id)
    				products = fetched;
    		}
    	});
    }
    
    void setupDraggingForProducts(){
    	products_header = (TextView)findViewById(R.id.products_title);
    	
    	 productsLayout = (LinearLayout) findViewById(R.id.products_layout);
    	 // The product list stays clickable so that its rows receive taps.
    	 productslistView.setClickable(true);
    	 
    	 ImageView slide = (ImageView)findViewById(R.id.products_slide);
    	 // Toggles the products panel: if it is fully open (negative margin) it is parked at the
    	 // right, otherwise it slides in.
    	 slide.setOnClickListener(new View.OnClickListener(){
        	 
        	 public void onClick(View v){
        		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
   	    		
   	    		if(mLayoutParams.leftMargin < 0)
   	    			slideOutProducts();
   	    		else
   	    			slideInProducts();
    				return;
        	 }
        	 
         });
    	 
    	 final View view = findViewById(R.id.products_touch_view);
    	 
         final RelativeLayout header_background = (RelativeLayout) findViewById(R.id.products_header_background);
         header_background.bringToFront();
         
         OnTouchListener listener = new OnTouchListener() {
        	         	 
             public boolean onTouch(View v, MotionEvent event) {
            	 final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
            	 // The products panel is dragged only when it shows more than a sliver. With a
            	 // width of 1080 the limit is 1027: a panel parked at 928 is dragged, but one at
            	 // 1027 (set by slideOutSubcategories) passes the gesture on, so the subcategory
            	 // panel moves instead.
            	 if(mLayoutParams.leftMargin < (int)(screen_width*0.951)){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						translation = (int) (mLayoutParams.leftMargin - event.getRawX());
	                 
	                 } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	                 
		                 // Clamped at 0, so a drag never moves the panel left of the screen edge.
		                 mLayoutParams.leftMargin = Math.max(0, (int) (event.getRawX() + translation));
		                 productsLayout.setLayoutParams(mLayoutParams);
		                 productsLayout.invalidate();
		                 
	                 } else if (event.getAction() == MotionEvent.ACTION_UP) {
	                	 // On release, a panel left of mid-screen opens fully and one right of it
	                	 // is parked. The translate deltas are relative to the current spot:
	                	 // -margin - shadow_width ends at -shadow_width, and screen_width - margin
	                	 // - 151 (for a width of 1080) ends at about 928.
	                	 if(mLayoutParams.leftMargin < screen_width/2){
	                		 	float translate = -mLayoutParams.leftMargin - shadow_width;
	                            TranslateAnimation animation = new TranslateAnimation(0, translate, 0,0);
	                            animation.setDuration(300);
	                            animation.setFillAfter(true);
	                            animation.setAnimationListener(new AnimationListener() {
	                                 
	                                public void onAnimationStart(Animation animation) {}
	                         
	                                public void onAnimationRepeat(Animation animation) {}
	                         
	                                public void onAnimationEnd(Animation animation) {
	                                    // The animation is cleared and the matching margin is
	                                    // written in the same callback, so the view lands where
	                                    // the fill-after drawing left it.
	                                    productsLayout.clearAnimation();
	                                    
	                                    mLayoutParams.leftMargin = -shadow_width;
	                                    mLayoutParams.width = screen_width + shadow_width;
	                                           
	                                    productsLayout.setLayoutParams(mLayoutParams);
	                                           
	                                }
	                            });
	                             
	                            productsLayout.startAnimation(animation);
	                	 }else{
	                		 	int offset = screen_width - mLayoutParams.leftMargin;
	                                                        
	                            TranslateAnimation animation = new TranslateAnimation(0, offset - (int)(screen_width*slide_prop), 0,0);
	                            animation.setDuration(300);
	                            animation.setFillAfter(true);
	                            animation.setAnimationListener(new AnimationListener() {
	                                 
	                                public void onAnimationStart(Animation animation) {}
	                         
	                                public void onAnimationRepeat(Animation animation) {}
	                         
	                                public void onAnimationEnd(Animation animation) {
	                                    productsLayout.clearAnimation();
	                                    mLayoutParams.leftMargin = (int)(screen_width*(1 - slide_prop));
	                                    mLayoutParams.width = screen_width + shadow_width;
	                                           
	                                    productsLayout.setLayoutParams(mLayoutParams);
	                                           
	                                }
	                            });
	                             
	                            productsLayout.startAnimation(animation);
	                	 }
	                 }else
	                	 onPanelTouchEvent(event);
				} 
            	 
                               
                // Every event is consumed, including the ones passed on to onPanelTouchEvent.
                return true;
             }
         };
         
         view.setOnTouchListener(listener);
         header_background.setOnTouchListener(listener);
         
    	
        
        RelativeLayout.LayoutParams mLayoutParams = 
                new RelativeLayout.LayoutParams(screen_width, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.width = screen_width + shadow_width;
        // The products panel also starts fully off screen at the right, one screen-plus-shadow
        // wide.
        mLayoutParams.leftMargin = screen_width;
                    
        productsLayout.setLayoutParams(mLayoutParams);
     
        productsLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Called from the touch listeners. It drags whichever panel the gesture started on.
     */
    public boolean onPanelTouchEvent(MotionEvent event) {
    	// Both panels' current layout params are read; the gesture moves one of them by changing
    	// its leftMargin.
    	final RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
    	final RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
    	subcategoryLayout.clearAnimation();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	// On ACTION_DOWN the products panel is chosen only when the subcategory panel's margin
        	// is exactly 0 and the finger is right of the products panel's left edge. Otherwise
        	// the subcategory panel is chosen if the finger is right of its edge. If neither
        	// holds, currentLayout is null and the rest of the gesture is ignored.
        	if(mLayoutParams1.leftMargin == 0 && mLayoutParams2.leftMargin < event.getRawX()){
        		currentLayout = productsLayout;
        		currentParams = mLayoutParams2;
        		translation = (int) (mLayoutParams2.leftMargin - event.getRawX());
        	}else if(mLayoutParams1.leftMargin < event.getRawX()){
        		currentLayout = subcategoryLayout;
        		currentParams = mLayoutParams1;
	        	translation = (int) (mLayoutParams1.leftMargin - event.getRawX());
        	}else
        		currentLayout = null;        	
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	if(currentLayout != null){
	            currentParams.leftMargin = Math.max(0, (int) (event.getRawX() + translation));
	            currentLayout.setLayoutParams(currentParams);
	            currentLayout.invalidate();
        	}
            
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	// On release, under half the screen width (540 of 1080), the subcategory panel opens
        	// and the products panel moves to its parked strip. Past half, the subcategory panel
        	// is parked. Both branches act on the subcategory panel, whichever panel was dragged.
        	if(currentLayout != null && currentParams.leftMargin < screen_width/2){            	
	            slideInSubcategories();
	            
	            slideProductsInJustABit();
                
            }else if(currentLayout != null){            	
                slideOutSubcategories();                                       

            }
        } 
        
        return true;
    }
    
    /**
     * Parks the subcategory panel at its strip, the animation ending at screen_width * (1 -
     * slide_prop).
     */
    void slideOutSubcategories(){
    	final RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
		int offset = screen_width - mLayoutParams1.leftMargin;
                                    
        TranslateAnimation animation1 = new TranslateAnimation(0, offset - (int)(screen_width*slide_prop), 0,0);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        animation1.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {

                 subcategoryLayout.clearAnimation();
                 mLayoutParams1.leftMargin = (int) (screen_width*(1 - slide_prop));
             
                 subcategoryLayout.setLayoutParams(mLayoutParams1); 
                 
                 // After a subcategory was picked, the products panel jumps, without animation, to
                 // 0.951 of the width (1027 of 1080), a thin sliver at the right of the parked
                 // subcategory panel.
                 if(product_selected){
                 	RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
                 	mLayoutParams2.leftMargin = (int) (screen_width * 0.951);
                 	
                 	productsLayout.setLayoutParams(mLayoutParams2);
                 }
                                    
            }
        });
         
        subcategoryLayout.startAnimation(animation1);
        
        subcategorylistView.setEnabled(true);
    }
    
    /**
     * Opens the subcategory panel over the whole screen: the delta -margin - shadow_width ends at
     * -shadow_width.
     */
    void slideInSubcategories(){
		final RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
    	
		TranslateAnimation animation = new TranslateAnimation(0, -mLayoutParams1.leftMargin - shadow_width, 0,0);
		animation.setDuration(300);        
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {
                                    
                 subcategoryLayout.clearAnimation();
                
                 mLayoutParams1.leftMargin = -shadow_width;
                 mLayoutParams1.width = screen_width + shadow_width;
                           
                 subcategoryLayout.setLayoutParams(mLayoutParams1); 
                 
                 // Opening the subcategory panel always sends the products panel fully off screen,
                 // so no products from an earlier subcategory stay in view.
                 slideProductsOutOfScreen();
                                    
            }
        });
         
        subcategoryLayout.startAnimation(animation);
        
        subcategorylistView.setEnabled(true);
    }
    
    /**
     * Hides the subcategory panel fully at the right: the delta screen_width - margin ends at
     * margin screen_width.
     */
    void slideSubcatOutOfScreen(){
    	final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
		int offset = screen_width - mLayoutParams.leftMargin;
		TranslateAnimation animation = new TranslateAnimation(0, offset, 0,0);
		animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {
                                    
                 subcategoryLayout.clearAnimation();
                
                 mLayoutParams.leftMargin = screen_width;
                           
                 subcategoryLayout.setLayoutParams(mLayoutParams); 
                 
            }
        });
         
        subcategoryLayout.startAnimation(animation);
        
        subcategorylistView.setEnabled(true);
    }
    
    /**
     * Parks the products panel at the same strip position the subcategory panel uses.
     */
    void slideOutProducts(){
    	final RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
		int offset = screen_width - mLayoutParams2.leftMargin;
                                    
        TranslateAnimation animation1 = new TranslateAnimation(0, offset - (int)(screen_width*slide_prop), 0,0);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        animation1.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {

                 productsLayout.clearAnimation();
                 mLayoutParams2.leftMargin = (int) (screen_width * (1 - slide_prop));
             
                 productsLayout.setLayoutParams(mLayoutParams2); 
                                    
            }
        });
         
        productsLayout.startAnimation(animation1);
        
        productslistView.setEnabled(true);
    }
    
    /**
     * Opens the products panel over the whole screen at -shadow_width; the width is reset so the
     * shadow part hangs off the left edge.
     */
    void slideInProducts(){
		final RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
    	
		TranslateAnimation animation = new TranslateAnimation(0, -mLayoutParams2.leftMargin - shadow_width, 0,0);
		animation.setDuration(300);        
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {
                                    
                 productsLayout.clearAnimation();
                
                 mLayoutParams2.leftMargin = -shadow_width;
                 mLayoutParams2.width = screen_width + shadow_width;
                           
                 productsLayout.setLayoutParams(mLayoutParams2); 
                 
            }
        });
         
        productsLayout.startAnimation(animation);
    }
    
    void slideProductsInJustABit(){
    	final RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
    	
		// The float constructor takes absolute pixel deltas, so the drawn movement is under one
		// pixel; the visible change is the margin set to the parked strip position on the
		// animation's end.
		TranslateAnimation animation = new TranslateAnimation(0, -0.091f, 0,0);
		animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {
                                    
                 productsLayout.clearAnimation();
                
                 mLayoutParams2.leftMargin = (int) (screen_width * (1 - slide_prop));
                           
                 productsLayout.setLayoutParams(mLayoutParams2); 
                 
            }
        });
         
        productsLayout.startAnimation(animation);
        
        productslistView.setEnabled(true);
    }
    
    /**
     * Hides the products panel fully at the right, the same way slideSubcatOutOfScreen hides the
     * subcategory panel.
     */
    void slideProductsOutOfScreen(){
    	final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
		int offset = screen_width - mLayoutParams.leftMargin;
		TranslateAnimation animation = new TranslateAnimation(0, offset , 0,0);
		animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
             
            public void onAnimationStart(Animation animation) {
            }
     
            public void onAnimationRepeat(Animation animation) {
            }
     
            public void onAnimationEnd(Animation animation) {
                                    
                 productsLayout.clearAnimation();
                
                 mLayoutParams.leftMargin = screen_width;
                           
                 productsLayout.setLayoutParams(mLayoutParams); 
                 
            }
        });
         
        productsLayout.startAnimation(animation);
        
        productslistView.setEnabled(true);
    }
    
	/**
	 * Row 0 is a fixed link row and row n >= 1 shows categories.get(n - 1), so getCount is the
	 * list size plus one. Rows 0 and 1 use the header layout, with the section titles "Local" and
	 * "Categories".
	 */
	public class CategoryAdapter extends BaseAdapter{
		
		Context context;		
		private LayoutInflater mInflater;
		
		public CategoryAdapter(ArrayList<Categories> categories, Context context){
			// Stores the list in the activity's field; every other method of the adapter reads
			// that field, so a swap of the field shows up after a notify.
			RRBCatalogueActivity.this.categories = categories;
			this.context = context;
			mInflater = LayoutInflater.from(this.context);			
		}
		
		@Override
		public int getCount() {
			return categories.size() + 1;
		}

		@Override
		public Object getItem(int pos) {
			// Row 0 has no category behind it, so it yields null.
			return pos == 0 ? null : categories.get(pos - 1);
		}
		
		@Override
		public long getItemId(int pos) {
			return 0;
		}
		
		class ViewHolder{
			TextView textLine;
			TextView header;
		}
		
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(pos == 0){
				// A new view is inflated for every row and convertView is not reused, so each
				// row's click listener captures its own position.
				view = mInflater.inflate(R.layout.category_header_item, null);
				holder = new ViewHolder();
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(Constants.headerText);
				holder.header = (TextView)view.findViewById(R.id.header_title);
				holder.header.setText("Local");
				
			}else if(pos == 1){
				view = mInflater.inflate(R.layout.category_header_item, null);
				holder = new ViewHolder();
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(categories.get(pos - 1).post_title);
				holder.header = (TextView)view.findViewById(R.id.header_title);
				holder.header.setText("Categories");
			}else{
				view = mInflater.inflate(R.layout.category_list_item, null);
				holder = new ViewHolder();
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(categories.get(pos - 1).post_title);
			}
			
			view.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					if(pos == 0){
						// The link row opens Constants.headerLink with an ACTION_VIEW intent.
						String url = Constants.headerLink;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}else{
						isSearching = false;
						product_selected = false;
						// The shown id is set before the worker starts, so the worker's result
						// passes the check in getSubCategories.
						shown_category_id = categories.get(pos - 1).ID;
						new Thread(new Runnable(){
					    	public void run(){
					    		getSubCategories(categories.get(pos - 1).ID);
					    		handler.sendMessage(handler.obtainMessage(pos - 1, "update subcat"));
					    	}	
					    }).start();
						hideKeyboard();
						// The stored subcategories are shown at once; the worker's refreshed list
						// replaces them when its message arrives. The message's what value is not
						// read.
						subcategories = myDbHelper.getSubCategories(categories.get(pos - 1).ID);
						subcategoryAdapter.notifyDataSetChanged();
					    subcategory_header.setText(categories.get(pos - 1).post_title);
					    slideInSubcategories();
					}
					
				}
				
			});
			
			return view;
		}		
	}
	
	/**
	 * Reads the activity's subcategories field on every call, so reassigning that field and
	 * notifying the adapter changes the rows.
	 */
	public class SubCategoryAdapter extends BaseAdapter{
		
		Context context;		
		private LayoutInflater mInflater;
		
		public SubCategoryAdapter(ArrayList<SubCategories> subcategories, Context context){
			this.context = context;
			mInflater = LayoutInflater.from(this.context);			
		}
		
		@Override
		public int getCount() {
			return subcategories.size();
		}

		@Override
		public Object getItem(int pos) {
			return subcategories.get(pos);
		}
		
		@Override
		public long getItemId(int pos) {
			return 0;
		}
		
		class ViewHolder{
			TextView textLine;
			TextView productsCount;
			ImageView backgroundCount;
		}
		
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.subcategory_list_item, null);
			
			view.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					isSearching = false;
					product_selected = true;
					// Same pattern as a category tap: set the shown id, start the background
					// refresh, show the stored products at once and open the panel.
					shown_subcategory_id = subcategories.get(pos).ID;
					new Thread(new Runnable(){
				    	public void run(){
				    		getProducts(subcategories.get(pos).ID);
				    		handler.sendMessage(handler.obtainMessage(pos, "update products"));
				    	}	
				    }).start();
					products = myDbHelper.getProducts(subcategories.get(pos).ID);
					productsAdapter.notifyDataSetChanged();
					products_header.setText(subcategories.get(pos).post_title);
					slideInProducts();
				}
				
			});
			
			final ViewHolder holder = new ViewHolder();
			holder.textLine = (TextView)view.findViewById(R.id.title);
			holder.productsCount = (TextView)view.findViewById(R.id.count_text);
			holder.backgroundCount = (ImageView)view.findViewById(R.id.count_background);	
			holder.textLine.setText(subcategories.get(pos).post_title);
			// Each row runs its own database count of products for its subcategory every time it
			// is drawn.
			holder.productsCount.setText(Integer.toString(myDbHelper.getProductCount(subcategories.get(pos).ID)));
		
			return view;
		}		
	}
	
	/**
	 * Reads the activity's products field; the constructor stores the given list there.
	 */
	public class ProductsAdapter extends BaseAdapter{
		
		Context context;		
		private LayoutInflater mInflater;
		
		public ProductsAdapter(ArrayList<Products> products, Context context){
			RRBCatalogueActivity.this.products = products;
			this.context = context;
			mInflater = LayoutInflater.from(this.context);	
		}
		
		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int pos) {
			return products.get(pos);
		}
		
		@Override
		public long getItemId(int pos) {
			return 0;
		}
		
		class ViewHolder{
			TextView textLine;
			ImageView productImage;
		}
		
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.products_list_item, null);
			view.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					isSearching = false;
					Intent i = new Intent(v.getContext(), ProductsActivity.class);
					// The product's ID goes to ProductsActivity as the "id" extra; the request
					// code 0 is not handled in this class.
					i.putExtra("id", products.get(pos).ID);
					startActivityForResult(i, 0);
				}
				
			});
			
			final ViewHolder holder = new ViewHolder();
			holder.textLine = (TextView)view.findViewById(R.id.title);
			holder.productImage = (ImageView)view.findViewById(R.id.product_icon);
			holder.textLine.setText(products.get(pos).post_title);
			// The string "false" in featured_image marks a product with no image, which gets the
			// placeholder; any other value is handed to the image loader, which loads and caches
			// it off the main thread.
			if(!products.get(pos).featured_image.equals("false"))
				mImageLoader.displayImage(products.get(pos).featured_image, holder.productImage);
			else
				holder.productImage.setImageDrawable(RRBCatalogueActivity.this.getResources().getDrawable(R.drawable.placeholder));
		
			return view;
		}		
	}
	
	/**
	 * Shows a mixed list of Categories, SubCategories and Products. A row gets the header layout
	 * where the type changes: the first subcategory after a category gets "SubCategories", and the
	 * first product after a subcategory gets "Products".
	 */
	public class SearchAdapter extends BaseAdapter{
		
		Context context;		
		private LayoutInflater mInflater;
		
		public SearchAdapter(ArrayList<Object> results, Context context){
			searchResults = results;
			this.context = context;
			mInflater = LayoutInflater.from(this.context);	
		}
		
		@Override
		public int getCount() {
			return searchResults.size();
		}

		@Override
		public Object getItem(int pos) {
			return searchResults.get(pos);
		}
		
		@Override
		public long getItemId(int pos) {
			return 0;
		}
		
		class ViewHolder{
			TextView textLine;
			TextView headerTitle;
			TextView productsCount;
		}
		
		public View getView(final int pos, View convertView, ViewGroup parent) {		
			if(searchResults.get(pos) instanceof Categories){
				View view;
				// A category in row 0 gets the header layout, but its header title is not set
				// here.
				if(pos == 0)
					view = mInflater.inflate(R.layout.category_header_item, null);
				else
					view = mInflater.inflate(R.layout.category_list_item, null);
				
				final ViewHolder holder = new ViewHolder();
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(((Categories)searchResults.get(pos)).post_title);
				
				view.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						// Opening from search sets isSearching. The subcategory list is not read
						// from the database here; it appears once the worker swaps it in and its
						// message triggers the notify.
						isSearching = true;
						shown_category_id = ((Categories)searchResults.get(pos)).ID;
						new Thread(new Runnable(){
					    	public void run(){
					    		getSubCategories(((Categories)searchResults.get(pos)).ID);
					    		handler.sendMessage(handler.obtainMessage(pos, "update subcat"));
					    	}	
					    }).start();
						slideInSubcategories();
						hideKeyboard();
						
					}
					
				});
				
				return view;
			}else if(searchResults.get(pos) instanceof SubCategories){
				final ViewHolder holder = new ViewHolder();
				View view;
				if(pos > 0 && searchResults.get(pos - 1) instanceof Categories){
					view = mInflater.inflate(R.layout.category_header_item, null);					
					holder.headerTitle = (TextView)view.findViewById(R.id.header_title);
					holder.headerTitle.setText("SubCategories");
				}else{
					view = mInflater.inflate(R.layout.category_list_item, null);					
				}
				
				view.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						isSearching = true;
						shown_subcategory_id = ((SubCategories)searchResults.get(pos)).ID;
						new Thread(new Runnable(){
					    	public void run(){
					    		getProducts(((SubCategories)searchResults.get(pos)).ID);
					    		handler.sendMessage(handler.obtainMessage(pos, "update products"));
					    	}	
					    }).start();
						
						final RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
						
						// Opens the products panel directly from a subcategory result, ending at
						// -shadow_width, without changing the subcategory panel.
						TranslateAnimation animation1 = new TranslateAnimation(0, -mLayoutParams1.leftMargin - shadow_width , 0,0);
					    animation1.setDuration(300);
					    animation1.setFillAfter(true);
					    animation1.setAnimationListener(new AnimationListener() {
					         
					        public void onAnimationStart(Animation animation) {
					        }
					 
					        public void onAnimationRepeat(Animation animation) {
					        }
					 
					        public void onAnimationEnd(Animation animation) {
					                             
					             productsLayout.clearAnimation();
					             mLayoutParams1.leftMargin = -shadow_width;
					      
					             productsLayout.setLayoutParams(mLayoutParams1); 
					                                
					        }
					    });
					         
					     productsLayout.startAnimation(animation1);
					     
					     productslistView.setEnabled(true);
					}
					
				});
				
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(((SubCategories)searchResults.get(pos)).post_title);
				
				return view;
			}else{
				final ViewHolder holder = new ViewHolder();
				View view;
				// Any row that is neither a Categories nor a SubCategories is cast to Products.
				if(pos > 0 && searchResults.get(pos - 1) instanceof SubCategories){
					view = mInflater.inflate(R.layout.category_header_item, null);
					holder.headerTitle = (TextView)view.findViewById(R.id.header_title);
					holder.headerTitle.setText("Products");
				}else{
					view = mInflater.inflate(R.layout.category_list_item, null);
				}
				
				view.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						// A product result opens ProductsActivity with the same "id" extra as a
						// product row.
						isSearching = true;
						Intent i = new Intent(v.getContext(), ProductsActivity.class);
						i.putExtra("id", ((Products)searchResults.get(pos)).ID);
						startActivityForResult(i, 0);
					}
					
				});
				holder.textLine = (TextView)view.findViewById(R.id.title);
				holder.textLine.setText(((Products)searchResults.get(pos)).post_title);
				
				return view;
			}
			
		}		
	}
	
	/**
	 * Built as a field, so it is tied to the main thread's looper. Worker threads have their new
	 * lists put in place on the main thread and send a string tag, and the adapters are refreshed
	 * here on the main thread. Only msg.obj is read; msg.what is ignored.
	 */
	Handler handler = new Handler() {
		
		   // A msg.obj that matches none of the three tags changes nothing.
		   @Override
		   public void handleMessage(Message msg) {
			   if(msg.obj.equals("update subcat"))
				   subcategoryAdapter.notifyDataSetChanged();
			   else if(msg.obj.equals("update products"))
				   productsAdapter.notifyDataSetChanged();
			   else if(msg.obj.equals("update cat"))
				   categoryAdapter.notifyDataSetChanged();
		   }
		};
		
	/**
	 * Back closes the innermost open panel first. With products fully open (negative margin) they
	 * are parked; otherwise an open subcategory panel is parked. Only when neither is open does
	 * the default back action run.
	 */
	@Override
	public void onBackPressed(){
		RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) subcategoryLayout.getLayoutParams();
		RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
		
		if(mLayoutParams2.leftMargin < 0)
			slideOutProducts();
		else if(mLayoutParams1.leftMargin < 0)
			slideOutSubcategories();
		else
			super.onBackPressed();
		
		return;
	}
	
	@Override 
	protected void onStart(){ 
	 	super.onStart();
	}
	
	/**
	 * Ends the analytics session started in onCreate.
	 */
	@Override
	protected void onStop(){
		FlurryAgent.onEndSession(this);
	   super.onStop();
	}
	
	public void hideKeyboard(){
		// The keyboard is hidden through the focused view's window token; with no view in focus,
		// nothing is done.
		if (this.getCurrentFocus() != null) {
		    InputMethodManager inputManager = (InputMethodManager)
		            this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
		            InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
