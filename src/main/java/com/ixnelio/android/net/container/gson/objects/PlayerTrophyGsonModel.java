/*
 * Pairs a player's total points for a trophy with that trophy, and exposes the trophy only through
 * its id.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.entities.TrophyGsonModel;
import com.google.gson.annotations.SerializedName;

public class PlayerTrophyGsonModel extends BaseGsonModel {

    @SerializedName("totalTrophyPoints")
    private int totalTrophyPoints;
    @SerializedName("trophy")
    private TrophyGsonModel trophy;

    public int getTotalTrophyPoints() {
        return this.totalTrophyPoints;
    }

    public long getTrophyId() {
        // Returns 0 when no trophy was received, so callers cannot tell that case apart from a
        // trophy whose id is 0.
        return this.trophy == null ? 0 : this.trophy.getId();
    }

    @Override
    public String toString() {
        return "PlayerTrophyGsonModel [totalTrophyPoints=" + this.totalTrophyPoints + "]";
    }

}
