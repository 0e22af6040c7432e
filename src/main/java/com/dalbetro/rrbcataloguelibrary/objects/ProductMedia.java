/*
 * Links a media URL and its type string to a product by ID.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class ProductMedia {

	public int product_id;
	public String type;
	public String url;
	
	public ProductMedia(int product_id, String type, String url) { 
		this.product_id = product_id;
		this.type = type;
		this.url = url;
	}

}
