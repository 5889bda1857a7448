/*
 * Holds one level of a trophy: its colour, name, threshold value and icon. Gson fills it from
 * JSON, or the constructor fills it from a database row.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.google.gson.annotations.SerializedName;

import uk.co.alt236.easycursor.EasyCursor;

public class TrophyThresholdGsonModel extends BaseGsonModel {

    @SerializedName("colour")
    private String colour;
    @SerializedName("name")
    private String name;
    @SerializedName("thresholdValue")
    private long thresholdValue;
    /**
     * Has no SerializedName. The row constructor sets it from the "icon" column.
     */
    private String icon;

    public TrophyThresholdGsonModel() {
        super(); // intentional
    }

    /**
     * Uses EasyCursor's opt accessors, which give a fallback value instead of failing when a
     * column is missing.
     */
    public TrophyThresholdGsonModel(final EasyCursor trophies) {
        this.colour = trophies.optString("colour");
        this.name = trophies.optString("name");
        this.thresholdValue = trophies.optLong("thresholdValue");
        this.icon = trophies.optString("icon");
    }

    public String getColour() {
        return this.colour;
    }

    public String getName() {
        return this.name;
    }

    public long getThresholdValue() {
        return this.thresholdValue;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Leaves out the icon.
     */
    @Override
    public String toString() {
        return "TrophyThresholdGsonModel [colour=" + this.colour + ", name=" + this.name + ", thresholdValue="
                + this.thresholdValue + "]";
    }

}
