/*
 * Models a meeting location entity with only a name, which getName returns as is, null included,
 * unlike the guarded getters in other entities.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class MeetingLocationGsonModel extends EntityGsonModel {
	
	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}
	
	@Override
	public String getEntity() {
		return "meetinglocations";
	}

	@Override
	public String toString() {
		return "MeetingLocationGsonModel [name=" + name + "]";
	}
	
	

}
