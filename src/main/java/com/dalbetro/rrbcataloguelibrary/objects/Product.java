/*
 * Holds one product's full record, with each specification field kept as a string array whose
 * elements carry bracket characters from the incoming data. getSpecs turns those arrays into a
 * list of labelled Specs, skipping fields marked empty, and getFeaturedImage strips the same
 * brackets from an image entry. The literature arrays, ancestors and post_parent are public fields
 * that the constructor leaves null.
 */
package com.dalbetro.rrbcataloguelibrary.objects;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class Product {
    
    private static final String TAG = Product.class.getSimpleName();

	public int ID;
	public String post_title;
	public String post_content;
	public String post_parent;
	public int[] ancestors;
	public String[] num;
	public String[] part;
	public String[] desc;
	public String[] max_op_temp;
	public String[] min_op_temp;
	public String[] max_li_temp;
	public String[] min_li_temp;
	public String[] max_press;
	public String[] materials;
	public String[] lead;
	public String[] max_gpm;
	public String[] min_gpm;
	public String[] max_head;
	public String[] phase;
	public String[] freq;
	public String[] volt;
	public String[] hp;
	public String[] pump;
	public String[] suc;
	public String[] dis;
	public String[] standard;
	public String[] weight;
	public String[] size;
	public String[] con_type;
	public String[] featured_image;

	/**
	 * Groups of Literature by kind; the constructor sets none of these, so each is null until
	 * assigned.
	 */
	public Literature curves[], drawings[], manuals[], parts[], specs[], brochures[], guidelines[], catalog[], submittals[], technical_brochures[], literature[];

	public Product(int ID, String post_title, String post_content, String[] num,String[] part, String[] desc, String[] max_op_temp, String[] min_op_temp,
	        String[] max_li_temp, String[] min_li_temp, String[] max_press, String[] materials, String[] lead, String[] max_gpm,
	        String[] min_gpm, String[] max_head, String[] phase, String[] freq, String[] volt, String[] hp, String[] pump,
	        String[] suc, String[] dis, String[] standard, String[] weight, String[] size, String[] con_type, String[] featured_image) {

		this.ID = ID;
		this.post_title = post_title;
		this.post_content = post_content;
		this.num = num;
		this.part = part;
		this.desc = desc;
		this.max_op_temp = max_op_temp;
		this.min_op_temp = min_op_temp;
		this.max_li_temp = max_li_temp;
		this.min_li_temp = min_li_temp;
		this.max_press = max_press;
		this.materials = materials;
		this.lead = lead;
		this.max_gpm = max_gpm;
		this.min_gpm = min_gpm;
		this.max_head = max_head;
		this.phase = phase;
		this.freq = freq;
		this.volt = volt;
		this.hp = hp;
		this.pump = pump;
		this.suc = suc;
		this.dis = dis;
		this.standard = standard;
		this.weight = weight;
		this.size = size;
		this.con_type = con_type;
		this.featured_image = featured_image;
	}

	/**
	 * Drops the first character and every "]", so "[img.jpg]" becomes "img.jpg"; an index out of
	 * range, a null element or an empty string throws.
	 */
	public String getFeaturedImage(int index) {
	    return featured_image[index].substring(1).replace("]", "");
	}
	/**
	 * Every spec array must be non-null with at least one element, since each check reads element
	 * zero; a field counts as empty only when its first element is exactly "[]". Entries keep the
	 * order of the checks below.
	 */
	public ArrayList<Specs> getSpecs() {
		ArrayList<Specs> list = new ArrayList<Specs>(); 
		
		if(!num[0].equals("[]")) {
			// toString wraps the list in brackets and joins elements with ", "; substring(2) drops
			// that bracket and the element's own leading "[", and replace removes every "]". For
			// {"[5]"} the string is "[[5]]", then "5]]", then "5"; for {"[a", "b]"} it is "[[a,
			// b]]", giving "a, b". A "]" inside a value is removed too.
			list.add(new Specs("Number", Arrays.asList(num).toString().substring(2).replace("]", "")));
		}
		if(!part[0].equals("[]")) {
			list.add(new Specs("Part", Arrays.asList(part).toString().substring(2).replace("]", "")));
		}
		if(!desc[0].equals("[]")) {
			list.add(new Specs("Desc", Arrays.asList(desc).toString().substring(2).replace("]", "")));
		}
		if(!max_op_temp[0].equals("[]")) {
			list.add(new Specs("Max Operating Temperature", Arrays.asList(max_op_temp).toString().substring(2).replace("]", "")));
		}
		if(!min_op_temp[0].equals("[]")) {
			list.add(new Specs("Min Operating Temperature", Arrays.asList(min_op_temp).toString().substring(2).replace("]", "")));
		}
		if(!max_li_temp[0].equals("[]")) {
			list.add(new Specs("Max IL Temp", Arrays.asList(max_li_temp).toString().substring(2).replace("]", "")));
		}
		if(!min_li_temp[0].equals("[]")) {
			list.add(new Specs("Min IL Temp", Arrays.asList(min_li_temp).toString().substring(2).replace("]", "")));
		}
		if(!max_press[0].equals("[]")) {
			list.add(new Specs("Max Pressure", Arrays.asList(max_press).toString().substring(2).replace("]", "")));
		}
		if(!materials[0].equals("[]")) {
			list.add(new Specs("Materials", Arrays.asList(materials).toString().substring(2).replace("]", "")));
		}
		if(!lead[0].equals("[]")) {
			list.add(new Specs("Lead", Arrays.asList(lead).toString().substring(2).replace("]", "")));
		}
		if(!max_gpm[0].equals("[]") ) {
			list.add(new Specs("Max Gpm", Arrays.asList(max_gpm).toString().substring(2).replace("]", "")));
		}
		if(!min_gpm[0].equals("[]")) {
			list.add(new Specs("Min Gpm", Arrays.asList(min_gpm).toString().substring(2).replace("]", "")));
		}
		if(!max_head[0].equals("[]")) {
			list.add(new Specs("Max Head", Arrays.asList(max_head).toString().substring(2).replace("]", "")));
		}
		if(!phase[0].equals("[]")) {
			list.add(new Specs("Phase", Arrays.asList(phase).toString().substring(2).replace("]", "")));
		}
		// Runs even when phase is skipped; for {"[]"} it logs an empty value, since "[[]]" becomes
		// "]]" and then "".
		Log.d(TAG, "phase = "+Arrays.asList(phase).toString().substring(2).replace("]", ""));
		if(!freq[0].equals("[]")) {
			list.add(new Specs("Frequency", Arrays.asList(freq).toString().substring(2).replace("]", "")));
		}
		if(!volt[0].equals("[]")) {
			list.add(new Specs("Voltage", Arrays.asList(volt).toString().substring(2).replace("]", "")));
		}
		if(!hp[0].equals("[]")) {
			list.add(new Specs("Horse Power", Arrays.asList(hp).toString().substring(2).replace("]", "")));
		}
		if(!pump[0].equals("[]")) {
			list.add(new Specs("Pump", Arrays.asList(pump).toString().substring(2).replace("]", "")));
		}
		if(!suc[0].equals("[]")) {
			list.add(new Specs("Suction", Arrays.asList(suc).toString().substring(2).replace("]", "")));
		}
		if(!dis[0].equals("[]")) {
			list.add(new Specs("Dis", Arrays.asList(dis).toString().substring(2).replace("]", "")));
		}
		if(!standard[0].equals("[]")) {
			list.add(new Specs("Standard", Arrays.asList(standard).toString().substring(2).replace("]", "")));
		}
		if(!weight[0].equals("[]")) {
			list.add(new Specs("Weight", Arrays.asList(weight).toString().substring(2).replace("]", "")));
		}
		if(!size[0].equals("[]")) {
			list.add(new Specs("Size", Arrays.asList(size).toString().substring(2).replace("]", "")));
		}
		if(!con_type[0].equals("[]")) {
			list.add(new Specs("Con Type", Arrays.asList(con_type).toString().substring(2).replace("]", "")));
		}

		// Empty when every field is marked "[]"; the list is new on each call.
		return list;
	}
}
