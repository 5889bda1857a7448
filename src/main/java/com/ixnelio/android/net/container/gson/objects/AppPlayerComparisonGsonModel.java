/*
 * Holds a named comparison made of player game entries, filled from JSON by Gson.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppPlayerComparisonGsonModel extends BaseGsonModel {

    @SerializedName("comparison")
    private ArrayList<PlayerGameGsonModel> comparison;
    @SerializedName("name")
    private String name;

    public String getName() {
        return this.name;
    }

    /**
     * Creates and stores an empty list when the JSON had none. toString reads the field itself, so
     * it shows null until this getter has run once.
     */
    public ArrayList<PlayerGameGsonModel> getComparison() {
        if (this.comparison == null) {
            this.comparison = new ArrayList<PlayerGameGsonModel>();
        }

        return this.comparison;
    }

    @Override
    public String toString() {
        return "AppPlayerComparisonGsonModel [name=" + this.name + ", comparison=" + this.comparison + "]";
    }
}
