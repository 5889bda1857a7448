/*
 * Holds a parsed RPC response whose "data" field is a list of player comparison entries. The
 * response counts as valid only when that list was present in the payload.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.ixnelio.android.net.container.gson.objects.AppPlayerComparisonGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppPlayerComparisonRpcModel extends BaseRpcGsonModel {

    @SerializedName("data")
    private ArrayList<AppPlayerComparisonGsonModel> data;

    public synchronized ArrayList<AppPlayerComparisonGsonModel> getData () {
        return data;
    }

    @Override
    public boolean isValid() {
        // An empty list still passes. Only a missing or null "data" fails.
        return getData() != null;
    }

    @Override
    public String toString() {
        return "AppPlayerComparisonRpcGsonModel [data=" + data + "]";
    }
}
