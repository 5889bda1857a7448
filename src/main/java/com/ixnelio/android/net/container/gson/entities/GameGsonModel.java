/*
 * Models a game with an id, name and featured flag. Unlike the entity models it has no base class
 * and no null guards, so getName may return null.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.google.gson.annotations.SerializedName;

public class GameGsonModel {
	
	@SerializedName("id")
	private long id;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("isFeatured")
	private boolean isFeatured;
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isFeatured() {
		return isFeatured;
	}


	@Override
	public String toString() {
		return "GameGsonModel [id=" + id + ", name=" + name + ", isFeatured=" + isFeatured + "]";
	}
	
	

}
