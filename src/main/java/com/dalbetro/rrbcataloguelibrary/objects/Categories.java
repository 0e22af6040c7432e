/*
 * Holds one category record, an integer ID with title and content strings, all public and filled
 * by the constructor.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class Categories {
	@SuppressWarnings("unused")
    private static final String TAG = Categories.class.getSimpleName();
	
	public int ID;
	public String post_title;
	public String post_content;

	public Categories(int ID, String post_title, String post_content) { 
		this.ID = ID;
		this.post_title = post_title;
		this.post_content = post_content;
	}

}
