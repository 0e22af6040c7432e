/*
 * One label and value pair; Product.getSpecs creates one per filled field.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

public class Specs {

	public String type;
	public String content;
	
	public Specs(String type, String content) { 
		this.type = type;
		this.content = content;
	}
}
