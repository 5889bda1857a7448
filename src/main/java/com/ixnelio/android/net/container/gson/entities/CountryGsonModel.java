/*
 * Models a country entity holding only a name; getName swaps a null name for a stored empty
 * string.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class CountryGsonModel extends EntityGsonModel {

	@SerializedName("name")
	private String name;
	
	@Override
	public String getEntity() {
		return "countries";
	}

	public String getName() {
		if(name==null){
			name = "";
		}
		return name;
	}

	@Override
	public String toString() {
		// Prints the raw field, so it can show null before getName has run.
		return "CountryGsonModel [name=" + name + "]";
	}
	
	
}
