/*
 * Groups the gamification settings: a leaderboard switch plus game, trophy and player list
 * settings built from the same JSON object. Player thumbnail visibility is taken from the
 * networking features rather than from this JSON.
 */
package com.ixnelio.android.db.config.features;

import com.ixnelio.android.db.config.BaseConfig;

import org.json.JSONObject;

/*
 * {
	"enableLeaderBoard": true,
	"showTrophyThumbnail": true,
	"showGameThumbnail": true
}
 */
public final class GamificationFeatures {


    private final boolean mEnableLeaderboard;

    private final GamificationGameFeatures mGameFeatures;
    private final GamificationTrophyFeatures mTrophyFeatures;
    private final GamificationPlayerFeatures mPlayerFeatures;

    public GamificationFeatures(JSONObject json, NetworkingFeatures networkingFeatures) {
        // Leaderboard stays off unless enableLeaderBoard is present and true.
        mEnableLeaderboard = BaseConfig.optBoolean(json, "enableLeaderBoard", false);
        // All three sub-settings read their own keys from the same json object passed in here.
        mGameFeatures = new GamificationGameFeatures(json);
        mTrophyFeatures = new GamificationTrophyFeatures(json);
        // networkingFeatures is dereferenced inside this constructor, so it must not be null.
        mPlayerFeatures = new GamificationPlayerFeatures(json, networkingFeatures);

    }


    public boolean isEnableLeaderboard() {
        return mEnableLeaderboard;
    }


    public GamificationGameFeatures getGameFeatures() {
        return mGameFeatures;
    }


    public GamificationTrophyFeatures getTrophyFeatures() {
        return mTrophyFeatures;
    }


    public GamificationPlayerFeatures getPlayerFeatures() {
        return mPlayerFeatures;
    }

}
