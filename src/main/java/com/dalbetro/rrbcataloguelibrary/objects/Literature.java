/*
 * Describes literature attached to a product by ID, in one of two shapes: a single typed link, or
 * a named group of documents.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class Literature {
	
	public int product_id;
	public String type;
	public String url;
	public String title;
	public String name;
	public Documents[] documents;
	
	/**
	 * Fills only type, url and title, so name and documents stay null.
	 */
	public Literature(int product_id, String type, String url, String title) { 
		this.product_id = product_id;
		this.type = type;
		this.url = url;
		this.title = title;
	}
	/**
	 * Fills only name and documents, so type, url and title stay null.
	 */
	public Literature(int product_id, String name, Documents[] documents) { 
		this.product_id = product_id;
		this.name = name;
		this.documents = documents;
	}
}
