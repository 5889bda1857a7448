/*
 * Models an event day with a name, running time and timezone offset. It can be built by Gson, from
 * a bare day name, or from a database cursor row.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.ixnelio.android.net.container.gson.objects.RunningTimeGsonModel;
import com.google.gson.annotations.SerializedName;

import uk.co.alt236.easycursor.EasyCursor;

public class EventDayGsonModel extends EntityGsonModel {

	@SerializedName("name")
	private String name;

	@SerializedName("runningTime")
	private RunningTimeGsonModel runningTime;

	@SerializedName("timezoneOffset")
	private int timezoneOffset;
	
	
	public EventDayGsonModel() {}

	public EventDayGsonModel(String simpleDay) {
		this.name = simpleDay;
	}
	
	
	public EventDayGsonModel(EasyCursor c){
		this.name = c.getString("name");
		// Reads the running time from the same cursor row; timezoneOffset is not read and stays 0.
		this.runningTime = new RunningTimeGsonModel(c);
	}
	
	@Override
	public String getEntity() {
		return "eventdays";
	}

	public String getName() {
		return name;
	}

	public RunningTimeGsonModel getRunningTime() {
		// Null for instances from the no-argument or name-only constructors unless Gson filled it.
		return runningTime;
	}
	

	public int getTimezoneOffset() {
		return timezoneOffset;
	}

	@Override
	public String toString() {
		return "EventDayGsonModel [name=" + name + ", runningTime=" + runningTime + ", timezoneOffset=" + timezoneOffset
				+ "]";
	}
	
}
