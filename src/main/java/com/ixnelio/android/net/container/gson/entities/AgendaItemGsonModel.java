/*
 * Models an agenda item, either parsed from JSON or built locally through getAdhocInstance. The
 * getters for event day, running time and visitor create and keep an empty object when the field
 * is null, so callers can chain on them without null checks.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.ixnelio.android.net.container.gson.objects.RunningTimeGsonModel;
import com.google.gson.annotations.SerializedName;

public class AgendaItemGsonModel extends EntityGsonModel {
	
	@SerializedName("fullDescription")
	private String fullDescription;
	
	@SerializedName("name")
	private String name;
	@SerializedName("id")
	private long id;
	@SerializedName("isWaitlisted")
	private boolean isWaitlisted;
	@SerializedName("type")
	private String type;
	@SerializedName("runningTime")
	private RunningTimeGsonModel runningTime;
	@SerializedName("eventDay")
	private EventDayGsonModel eventDay;
	@SerializedName("isDeletable")
	private boolean isDeletable;

	@SerializedName("visitor")
	private VisitorGsonModel visitor;

	public EventDayGsonModel getEventDay() {
		if(eventDay == null){
			eventDay = new EventDayGsonModel();
		}
		return eventDay;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	/**
	 * The id is a primitive, so it reads 0 when the JSON omitted it or when an ad hoc item was
	 * built with a null id.
	 */
	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public RunningTimeGsonModel getRunningTime() {
		if(runningTime == null){
			runningTime = new RunningTimeGsonModel();
		}
		return runningTime;
	}

	public String getType() {
		return type;
	}
	
	public boolean isDeletable() {
		return isDeletable;
	}
	
	public boolean isWaitlisted() {
		return isWaitlisted;
	}

	public VisitorGsonModel getVisitor() {
		if(visitor == null) {
			visitor = new VisitorGsonModel();
		}
		return visitor;
	}

	private AgendaItemGsonModel(
	        String type, Long agendaItemId,
	        String eventDayString,
	        String from, String until,
	        String adhocName, String adhocDescription) {
		// A null agendaItemId leaves id at its default of 0; a value such as 42 is unboxed into
		// id.
		if (agendaItemId != null)
			this.id = agendaItemId;

		this.name = adhocName;
		this.type = type;
		this.fullDescription = adhocDescription;

		// The event day gets only its name here; its running time and timezone offset stay at
		// their defaults.
		EventDayGsonModel eventDaySimple = new EventDayGsonModel(eventDayString);
		this.eventDay = eventDaySimple;

		RunningTimeGsonModel runningTime = new RunningTimeGsonModel(from, until);
		this.runningTime = runningTime;

		// Every ad hoc item is deletable and never waitlisted.
		this.isDeletable = true;
		this.isWaitlisted = false;
	}

	/**
	 * @param agendaItemId Pass in null for a new agenda item, pass in an id
	 * to mimic an existing agendaitem database row
	 */
	public static AgendaItemGsonModel getAdhocInstance(Long agendaItemId, String eventDayString,
			String from, String until, String adhocName, String adhocDescription) {
		// The type is fixed to "adhoc" for every instance made here.
		return new AgendaItemGsonModel("adhoc", agendaItemId, eventDayString, from, until, adhocName, adhocDescription);
	}
	

	@Override
	public String getEntity() {
		return "agendaitems";
	}

}
