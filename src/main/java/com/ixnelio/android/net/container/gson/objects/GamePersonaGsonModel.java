/*
 * Holds a game persona's nickname from JSON, which VisitorGsonModel uses as the gamification
 * display name when it is present.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.google.gson.annotations.SerializedName;

public class GamePersonaGsonModel extends BaseGsonModel {

    @SerializedName("nickname")
    private String nickname;

    public String getNickname() {
        return this.nickname;
    }

}
