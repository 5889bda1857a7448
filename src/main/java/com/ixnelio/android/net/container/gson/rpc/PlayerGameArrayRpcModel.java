/*
 * Holds a parsed RPC response whose "data" field is a list of player game entries; the response is
 * valid whenever that list was present.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayerGameArrayRpcModel extends BaseRpcGsonModel {


    @SerializedName("data")
    private ArrayList<PlayerGameGsonModel> data;

    /**
     * The lock covers only the read of the field. The returned list is the same object held by
     * this model.
     */
    public synchronized ArrayList<PlayerGameGsonModel> getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        return getData() != null;
    }

    @Override
    public String toString() {
        return "PlayerGameArrayResponseGsonModel [data=" + data + "]";
    }
}
