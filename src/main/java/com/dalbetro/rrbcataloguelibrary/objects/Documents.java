/*
 * Pairs a document title with its URL in two public fields.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class Documents {
	
	public String title;
	public String url;
	
	public Documents(String title, String url) { 
		this.title = title;
		this.url = url;
	}
}
