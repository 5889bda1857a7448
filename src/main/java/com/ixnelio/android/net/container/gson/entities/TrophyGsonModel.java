/*
 * Carries one trophy as received in JSON: its id, name, icon, the game it belongs to, its running
 * time and its threshold levels. Gson fills every field, and there are no constructors or setters,
 * so a key missing from the JSON leaves null or 0. Getters hand out the stored objects and list
 * themselves, so a change made by a caller shows in this model.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.objects.RunningTimeGsonModel;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrophyGsonModel extends BaseGsonModel {

    @SerializedName("game")
    private GameGsonModel game;
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    @SerializedName("runningTime")
    private RunningTimeGsonModel runningTime;
    /**
     * Not defaulted, so getThresholds returns null when the JSON has no thresholds key.
     */
    @SerializedName("thresholds")
    private ArrayList<TrophyThresholdGsonModel> thresholds;

    public GameGsonModel getGame() {
        return this.game;
    }

    public String getIcon() {
        return this.icon;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public RunningTimeGsonModel getRunningTime() {
        return this.runningTime;
    }

    public ArrayList<TrophyThresholdGsonModel> getThresholds() {
        return this.thresholds;
    }

    @Override
    public String toString() {
        return "TrophyGsonModel [id=" + this.id + ", name=" + this.name + ", icon=" + this.icon + ", game=" + this.game
                + ", thresholds=" + this.thresholds + ", runningTime=" + this.runningTime + "]";
    }
}
