/*
 * Maps a message credits response holding an available-credit count and a maximum, and builds a
 * localized "x out of y" text from them. isValid requires the nested data and its available count.
 * The getter reports a missing count as -1, and a count of 9999 means no limit, for which no text
 * is produced.
 */
package com.ixnelio.android.net.container.gson.rpc;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.google.gson.annotations.SerializedName;

public class MessageCreditsRpcModel extends BaseRpcGsonModel {

    @SerializedName("data")
    private MessageCreditsResponseData data;

    public MessageCreditsResponseData getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        boolean res = true;

        if (getData() == null) {
            res = false;
        } else if (getData().totalCreditAvailable == null) {
            res = false;
        }
        Log.debug("^ MessageCreditsResponseData.isValid? " + res);

        return res;
    }

    @Override
    public String toString() {
        return "MeetingCreditsResponseGsonModel [message=" + getMessage() + ", status="
                + getStatus() + ", data=" + data + "]";
    }

    public static class MessageCreditsResponseData {

        public static final int UNLIMITED_CREDITS = 9999;

        @SerializedName("totalCreditAvailable")
        private Integer totalCreditAvailable;
        @SerializedName("messageCreditsMax")
        private Integer messageCreditsMax;


        public Integer getTotalCreditAvailable() {
            return totalCreditAvailable != null ? totalCreditAvailable : -1;
        }


        public Integer getMessageCreditsMax() {
            return messageCreditsMax;
        }


        @Override
        public String toString() {
            return "MessageCreditsResponseData [totalCreditAvailable="
                    + totalCreditAvailable
                    + ", messageCredits="
                    + messageCreditsMax
                    + "]";
        }

        public String getNumberOfCreditsAvailableText(final Context context) {
            final String res;

            // Returns null when the count is unlimited or the maximum is missing. For 4 available
            // out of 20, the format gets 4 and 20.
            if (getTotalCreditAvailable() != UNLIMITED_CREDITS && getMessageCreditsMax() != null) {
                res = context.getString(R.string.messages_you_have_x_out_of_y_credits,
                        getTotalCreditAvailable(), getMessageCreditsMax());
            } else {
                res = null;
            }
            return res;
        }


    }

}
