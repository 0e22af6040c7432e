/*
 * Shared static settings: mutable fields read and written app-wide, plus fixed preference key
 * names for stored ETags and the last full fetch time.
 */
package com.dalbetro.rrbcataloguelibrary.util;

public class Constants {
	
	public static String company;
	public static int screen_width;
	public static String second_id;
	public static String packageName;
	public static String headerLink;
	public static String headerText;
	public static String app_id;
	
	public static String   flurryKey;
	public static final String   PREF_CATEGORIES_ETAG_KEY = "categories_etag";
	public static final String   PREF_SUB_CATEGORIES_ETAG_KEY = "sub_categories_etag";
	public static final String   PREF_PRODUCTS_ETAG_KEY = "products_etag";
	public static final String   PREF_PRODUCT_ETAG_KEY = "product_etag";
	public static final String   PREF_LAST_FULL_FETCH_TIME_KEY = "full_fetch_time";
	public static final String TAG = "RRBCatalogue";

    /**
     * The preferences file name reuses TAG, so both equal "RRBCatalogue".
     */
    public static final String SHARED_PREF_NAME = TAG;
    
	/**
	 * Left null until assigned; no default is set here.
	 */
	public static String baseUrl;
    
}
