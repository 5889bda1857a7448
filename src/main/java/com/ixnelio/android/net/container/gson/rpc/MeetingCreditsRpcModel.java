/*
 * Maps a meeting credits response and turns its counts into values for the UI. isValid requires
 * the nested data and its available-credit count. The getters then derive a debit count and a
 * localized "x out of y" text, reading 9999 available credits as no limit. The available-count
 * getter replaces a missing count with -1, while the other getters pass nulls through.
 */
package com.ixnelio.android.net.container.gson.rpc;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.google.gson.annotations.SerializedName;

public class MeetingCreditsRpcModel extends BaseRpcGsonModel {

    @SerializedName("data")
    private MeetingCreditsResponseData data;

    public MeetingCreditsResponseData getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        boolean res = true;

        // Reads the field directly rather than the getter, since the getter maps null to -1 and
        // the count would always look present.
        if (getData() == null) {
            res = false;
        } else if (getData().totalCreditAvailable == null) {
            res = false;
        }
        Log.debug("^ MeetingCreditsResponseData.isValid? + " + res);

        return res;
    }

    @Override
    public String toString() {
        return "MeetingCreditsResponseGsonModel [message=" + getMessage() + ", status="
                + getStatus() + ", data=" + data + "]";
    }

    public static class MeetingCreditsResponseData {

        /**
         * Available-credit value that the text method treats as having no limit.
         */
        public static final int UNLIMITED_CREDITS = 9999;

        @SerializedName("totalCreditAvailable")
        private Integer totalCreditAvailable;
        @SerializedName("meetingCreditsMax")
        private Integer meetingCreditsMax;
        @SerializedName("meetingQuotaMin")
        private Integer meetingQuotaMin;


        public Integer getTotalCreditAvailable() {
            // Returns -1 when the count is missing, so the comparison against UNLIMITED_CREDITS
            // never unboxes a null.
            return totalCreditAvailable != null ? totalCreditAvailable : -1;
        }


        public Integer getMeeetingCreditsMax() {
            return meetingCreditsMax;
        }

        public Integer getMeetingDebits() {

            final Integer res;

            if (totalCreditAvailable != null && meetingCreditsMax != null) {
                // Credits used so far. A maximum of 10 with 7 available gives 3. The result is
                // null if either count is missing.
                res = meetingCreditsMax - totalCreditAvailable;
            } else {
                res = null;
            }
            return res;
        }


        public Integer getMeetingQuotaMin() {
            return meetingQuotaMin;
        }

        @Override
        public String toString() {
            return "MeetingCreditsResponseData [totalCreditAvailable="
                    + totalCreditAvailable
                    + ", meetingCreditsMax="
                    + meetingCreditsMax
                    + ", meetingQuotaMin="
                    + meetingQuotaMin + "]";
        }


        /**
         *
         * @return null if no limit
         */
        public String getNumberOfCreditsAvailableText(final Context context) {
            final String res;

            // A null maximum also yields null, even when the count is limited. With 5 available
            // out of 10, the format gets 5 and 10.
            if (getTotalCreditAvailable() != UNLIMITED_CREDITS && getMeeetingCreditsMax() != null) {
                res = context.getString(R.string.meeting_you_have_x_out_of_y_credits,
                        getTotalCreditAvailable(), getMeeetingCreditsMax());
            } else {
                res = null;
            }
            return res;
        }
    }


}
