/*
 * Describes a meeting time slot: start and end times as strings, the meeting locations available
 * in it, and a visitor id. Gson fills it from JSON, and there are no constructors or setters.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.entities.MeetingLocationGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeSlotGsonModel extends BaseGsonModel {
    @SerializedName("endTime")
    private String endTime;

    @SerializedName("meetingLocations")
    private ArrayList<MeetingLocationGsonModel> meetingLocations;

    @SerializedName("startTime")
    private String startTime;

    /**
     * Stays 0 when the JSON has no visitorId key.
     */
    @SerializedName("visitorId")
    private long visitorId;

    public String getEndTime() {
        return this.endTime;
    }

    public long getVisitorId() {
        return this.visitorId;
    }

    public ArrayList<MeetingLocationGsonModel> getMeetingLocations() {
        // Returned as received, so this is null when the JSON had no meetingLocations key.
        return this.meetingLocations;
    }

    public String getStartTime() {
        return this.startTime;
    }

    @Override
    public String toString() {
        return "TimeSlotGsonModel [startTime=" + this.startTime + ", endTime=" + this.endTime
                + ", meetingLocations=" + this.meetingLocations + ", visitorId=" + this.visitorId + "]";
    }

}
