/*
 * Describes one choice dialog with its texts, ordered options, bound button and chosen value.
 */
package com.pellebex.appx;

import android.widget.Button;

import java.util.LinkedHashMap;

class AppXDialog{ 	
	static int currentId = -1;
	public String title = null;
	public String name = null;
	public String url = null;
	public LinkedHashMap<String, String> options =  new LinkedHashMap<String,String>();
	public Button button = null;
	public String value = null;
	/**
	 * Ids come from one static counter shared by all instances, so the first dialog gets 0.
	 */
	public int id = ++currentId;
	
	/**
	 * Returns option keys in insertion order because the map is linked.
	 */
	public String[] getItems(){
		int i=0;
		String[] ret = new String[options.keySet().size()];
		for(String key: options.keySet())
			ret[i++] = key;
		return ret;
	}
}
