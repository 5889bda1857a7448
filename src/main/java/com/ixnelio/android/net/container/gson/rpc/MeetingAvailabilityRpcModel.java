/*
 * Maps a meeting availability response. Its "data" object holds a list of days to show and a list
 * of availability entries, and each entry pairs an event day with its time slots. Gson fills the
 * nested static classes from the JSON keys, and callers read them through the getters once isValid
 * confirms that both lists are present.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.ixnelio.android.net.container.gson.entities.EventDayGsonModel;
import com.ixnelio.android.net.container.gson.objects.TimeSlotGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MeetingAvailabilityRpcModel extends BaseRpcGsonModel {

    @SerializedName("data")
    private MeetingAvailabilityResponseData data;


    public MeetingAvailabilityResponseData getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        // Both lists must be non-null, but either may be empty. The time slots inside each
        // Availability are not checked, so getTimeSlots can still return null.
        return getData() != null && getData().getAvailability() != null && getData().getDaysToDisplay() != null;
    }

    @Override
    public String toString() {
        return "MeetingAvailabilityResponseGsonModel [message=" + getMessage() + ", status="
                + getStatus() + ", data=" + data + "]";
    }

    /**
     * One entry of the availability list: the event day and the time slots offered on it.
     */
    public static class Availability {

        @SerializedName("eventDay")
        private EventDayGsonModel eventDay;
        @SerializedName("timeSlots")
        private ArrayList<TimeSlotGsonModel> timeSlots;

        public EventDayGsonModel getEventDay() {
            return eventDay;
        }

        public ArrayList<TimeSlotGsonModel> getTimeSlots() {
            return timeSlots;
        }

        @Override
        public String toString() {
            return "MeetingAvailabilityResponseData [eventDay=" + eventDay + ", timeSlots=" + timeSlots + "]";
        }

    }

    /**
     * Payload of the "data" key. Each list stays null when its key is absent from the JSON.
     */
    public static class MeetingAvailabilityResponseData {
        @SerializedName("daysToDisplay")
        private ArrayList<String> daysToDisplay;
        @SerializedName("availability")
        private ArrayList<Availability> availability;

        @Override
        public String toString() {
            return "MeetingAvailabilityResponseData [daysToDisplay=" + daysToDisplay + ", availability="
                    + availability + "]";
        }

        public ArrayList<String> getDaysToDisplay() {
            return daysToDisplay;
        }

        public ArrayList<Availability> getAvailability() {
            return availability;
        }


    }

}
