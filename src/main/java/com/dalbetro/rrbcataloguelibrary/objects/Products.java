/*
 * Holds a product summary row, tying a product ID to its category and subcategory IDs plus title,
 * content and one featured image string.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class Products {
	
	public int ID;
	public int category_id;
	public int subcategory_id;
	public String post_title;
	public String post_content;
	public String post_parent;
	public String featured_image;

	/**
	 * Takes category_id and subcategory_id after post_content, not in field order; post_parent
	 * stays null.
	 */
	public Products(int ID, String post_title, String post_content, int category_id, int subcategory_id, String featured_image) {
		this.ID = ID;
		this.category_id = category_id;
		this.subcategory_id = subcategory_id;
		this.post_title = post_title;
		this.post_content = post_content;
		this.featured_image = featured_image;
	}

	@Override
	public String toString() {
		// Prints both IDs without labels, after title and content.
		return String.format("Product: id = %d,  %s, %s, %d, %d", ID, post_title, post_content, category_id, subcategory_id);
	}
}
