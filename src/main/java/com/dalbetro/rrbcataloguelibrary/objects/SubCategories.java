/*
 * Holds a subcategory record linked to its parent category by category_id.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class SubCategories {
	
	public int ID;
	public int products_count;
	public int category_id;
	public String post_title;
	public String post_content;

	/**
	 * products_count is not a parameter, so it stays 0 until assigned.
	 */
	public SubCategories(int ID, String post_title, String post_content, int category_id) { 
		this.ID = ID;
		this.post_title = post_title;
		this.post_content = post_content;
		this.category_id = category_id;
	}

	@Override
	public String toString() {
		// Omits products_count; category_id prints last.
		return String.format("Subcategory: id = %d,  %s, %s, %d", ID, post_title, post_content, category_id);
	}
}
