/*
 * Holds a from/to time range as strings, filled from JSON by Gson, from a database row, or from
 * two given strings.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.google.gson.annotations.SerializedName;

import uk.co.alt236.easycursor.EasyCursor;

public class RunningTimeGsonModel extends BaseGsonModel {

    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;

    public RunningTimeGsonModel() {
        super(); // intentional
    }

    /**
     * Each column value goes through TimeFormatter.convertFromSqliteToJson before it is stored, so
     * the fields never hold the raw column text.
     */
    public RunningTimeGsonModel(final EasyCursor c) {
        super();
        this.to = TimeFormatter.convertFromSqliteToJson(c.getString("runningTime_to"));
        this.from = TimeFormatter.convertFromSqliteToJson(c.getString("runningTime_from"));
    }

    /**
     * The second argument, named until, is stored as the to value, and neither string is
     * converted.
     */
    public RunningTimeGsonModel(final String from, final String until) {
        super();
        this.from = from;
        this.to = until;
    }

    public String getTo() {
        return this.to;
    }

    public String getFrom() {
        return this.from;
    }

    @Override
    public String toString() {
        return "RunningTimeGsonModel [from=" + this.from + ", to=" + this.to + "]";
    }
}
