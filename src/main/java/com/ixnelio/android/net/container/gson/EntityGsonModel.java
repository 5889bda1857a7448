/*
 * Base for JSON entities with an id, created and modified dates, an import key, and an entity type
 * name that each subclass supplies.
 */
package com.ixnelio.android.net.container.gson;

import com.google.gson.annotations.SerializedName;

public abstract class EntityGsonModel extends BaseGsonModel{
	
	public static final String UNKNOWN_ENTITY = "Unknown Entity";

	@SerializedName("_id")
	private String _id;
	
	@SerializedName("modifiedDate")
	private String modifiedDate;
	
	@SerializedName("createdDate")
	private String createdDate;
	
	@SerializedName("importKey")
	private String importKey;

	public String get_id() {
		// Each getter here replaces a null field with an empty string and stores it, so it never
		// returns null and writes the field on first read.
		if(_id == null){
			_id = "";
		}
		return _id;
	}

	public String getCreatedDate() {
		if(createdDate ==null){
			createdDate = "";
		}
		return createdDate;
	}

	public String getImportKey() {
		if(importKey == null){
			importKey ="";
		}
		return importKey;
	}

	public String getModifiedDate() {
		if(modifiedDate == null){
			modifiedDate ="";
		}
		return modifiedDate;
	}


	/**
	 * @return The entity type
	 */
	public abstract String getEntity();

}
