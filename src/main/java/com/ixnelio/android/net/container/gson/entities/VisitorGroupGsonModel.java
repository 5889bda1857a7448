/*
 * Holds a visitor group's name and the groups nested under it, filled from JSON by Gson.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VisitorGroupGsonModel extends BaseGsonModel {

    @SerializedName("name")
    private String name;
    @SerializedName("visibleGroups")
    private ArrayList<VisitorGroupGsonModel> visibleGroups;

    public String getName() {
        return this.name;
    }

    /**
     * A missing list is replaced by an empty one and stored, so callers can loop without a null
     * check and anything they add stays on the group.
     */
    public ArrayList<VisitorGroupGsonModel> getVisibleGroups() {
        if (this.visibleGroups == null) {
            this.visibleGroups = new ArrayList<VisitorGroupGsonModel>();
        }
        return this.visibleGroups;
    }
}
