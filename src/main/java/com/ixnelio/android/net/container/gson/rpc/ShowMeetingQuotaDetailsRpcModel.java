/*
 * Maps a meeting quota details response and exposes it through getters that supply defaults. The
 * outer getters create an empty data object when the payload had none, so the map getters never
 * return null, and numeric targets missing from the JSON come back as -1. The per-event-day
 * targets arrive as a list of small maps, which the inner class merges once into a single map and
 * caches in a transient field. The quota type falls back to credit/debit whenever it is absent or
 * outside the three known values.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowMeetingQuotaDetailsRpcModel extends BaseRpcGsonModel {

    /**
     * Returned by the integer target getters when the JSON lacked the value.
     */
    private static final int INVALID = -1;

    /**
     * Known quota kinds. Any other received value is mapped to QUOTA_CREDIT_DEBIT by
     * getMeetingQuotaType.
     */
    public interface MeetingQuotaType {
        public static final Integer QUOTA_PER_EVENT = Integer.valueOf(0);
        public static final Integer QUOTA_PER_DAY = Integer.valueOf(1);
        public static final Integer QUOTA_CREDIT_DEBIT = Integer.valueOf(2);
    }

    @SerializedName("data")
    private ShowMeetingQuotaDetailsResponseData data;

    public int getMeetingQuotaType() {
        final int res;

        if (data == null) {
            res = MeetingQuotaType.QUOTA_CREDIT_DEBIT;
        } else {
            final Integer quotaTypa = data.getMeetingQuotaType();
            // Range check over 0 to 2. A received 1 stays per-day, while 5 or -1 fall back to 2.
            if (quotaTypa != null &&
                    quotaTypa.intValue() >= MeetingQuotaType.QUOTA_PER_EVENT.intValue() &&
                    quotaTypa.intValue() <= MeetingQuotaType.QUOTA_CREDIT_DEBIT.intValue() ) {
                res = quotaTypa.intValue();
            } else {
                res = MeetingQuotaType.QUOTA_CREDIT_DEBIT;
            }
        }

        return res;
    }

    public int getMeetingTargetAchieved() {
        if (data == null) {
            // Replaces a missing payload with an empty one, so the lookup below yields INVALID
            // instead of failing. The getters below repeat the same pattern.
            data = new ShowMeetingQuotaDetailsResponseData();
        }

        return data.getMeetingTargetAchieved() == null ? INVALID : data.getMeetingTargetAchieved().intValue();
    }

    public Map<String, Integer> getMeetingTargetAchievedPerEventDay() {
        if (data == null) {
            data = new ShowMeetingQuotaDetailsResponseData();
        }

        return data.getMeetingTargetAchievedPerEventDay();
    }

    public int getMeetingTargetPerEvent() {
        if (data == null) {
            data = new ShowMeetingQuotaDetailsResponseData();
        }

        return data.getMeetingTargetPerEvent() == null ? INVALID : data.getMeetingTargetPerEvent().intValue();
    }

    public Map<String, Integer> getMeetingTargetPerEventDay() {
        if (data == null) {
            data = new ShowMeetingQuotaDetailsResponseData();
        }

        return data.getMeetingTargetPerEventDay();
    }

    @Override
    public boolean isValid() {
        if (data == null) {
            data = new ShowMeetingQuotaDetailsResponseData();
        }
        // Always valid, because a missing payload is replaced and every getter supplies a default.
        return true;
    }

    @Override
    public String toString() {
        // Building this string runs the per-day getters, which create and cache the merged maps as
        // a side effect.
        return "ShowMeetingQuotaDetailsRpcModel [getMessage()=" + getMessage() + ", getStatus()=" + getStatus()
                + ", getMeetingTargetPerEventDay()=" + getMeetingTargetPerEventDay()
                + ", getMeetingTargetAchievedPerEventDay()=" + getMeetingTargetAchievedPerEventDay() + "]";
    }


    private static class ShowMeetingQuotaDetailsResponseData {

        @SerializedName("meetingQuotaType")
        private Integer meetingQuotaType;
        @SerializedName("meetingTargetPerEvent")
        private Integer meetingTargetPerEvent;
        @SerializedName("meetingTargetAchieved")
        private Integer meetingTargetAchieved;
        /**
         * Raw JSON form: a list of maps from day keys to targets, flattened by the getter below.
         */
        @SerializedName("meetingTargetPerEventDay")
        private ArrayList<Map<String, Integer>> meetingTargetPerEventDay;
        /**
         * Merged cache, marked transient so Gson skips it. It stays null until the first getter
         * call.
         */
        transient Map<String, Integer> meetingTargetPerEventDayRes;
        @SerializedName("meetingTargetAchievedPerEventDay")
        private ArrayList<Map<String, Integer>> meetingTargetAchievedPerEventDay;
        transient Map<String, Integer> meetingTargetAchievedPerEventDayRes;

        public Integer getMeetingQuotaType() {
            return meetingQuotaType;
        }


        public Integer getMeetingTargetAchieved() {
            return meetingTargetAchieved;
        }

        public Map<String, Integer> getMeetingTargetAchievedPerEventDay() {
            if (meetingTargetAchievedPerEventDay == null) {
                // A missing list becomes empty, so the merge yields an empty map.
                meetingTargetAchievedPerEventDay = new ArrayList<Map<String,Integer>>();
            }
            // The merge runs only on the first call, so later changes to the list do not reach the
            // cached map.
            if (meetingTargetAchievedPerEventDayRes == null) {
                meetingTargetAchievedPerEventDayRes = new HashMap<String, Integer>();
                for (Map<String, Integer> eventDayMap : meetingTargetAchievedPerEventDay) {
                    // Later maps overwrite earlier ones on a shared key: [{a=1},{a=2}] merges to
                    // {a=2}.
                    meetingTargetAchievedPerEventDayRes.putAll(eventDayMap);
                }
            }
            return meetingTargetAchievedPerEventDayRes;
        }


        public Integer getMeetingTargetPerEvent() {
            return meetingTargetPerEvent;
        }

        public Map<String, Integer> getMeetingTargetPerEventDay() {
            // Same lazy merge as the achieved map: a missing list becomes empty, and the result is
            // built once and then reused.
            if (meetingTargetPerEventDay == null) {
                meetingTargetPerEventDay = new ArrayList<Map<String,Integer>>();
            }
            if (meetingTargetPerEventDayRes == null) {
                meetingTargetPerEventDayRes = new HashMap<String, Integer>();
                for (Map<String, Integer> eventDayMap : meetingTargetPerEventDay) {
                    meetingTargetPerEventDayRes.putAll(eventDayMap);
                }
            }
            return meetingTargetPerEventDayRes;
        }


        @Override
        public String toString() {
            return "ShowMeetingQuotaDetailsResponseData [meetingQuotaType="
                    + meetingQuotaType
                    + ", meetingTargetPerEvent="
                    + meetingTargetPerEvent
                    + ", meetingTargetAchieved="
                    + meetingTargetAchieved
                    + ", meetingTargetPerEventDay="
                    + meetingTargetPerEventDay
                    + ", meetingTargetAchievedPerEventDay="
                    + meetingTargetAchievedPerEventDay
                    + "]";
        }

    }

}
