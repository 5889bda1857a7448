/*
 * Holds a parsed RPC response whose "data" field is a list of visitors. isValid accepts any
 * present list, including an empty one.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VisitorArrayRpcModel extends BaseRpcGsonModel {


    @SerializedName("data")
    private ArrayList<VisitorGsonModel> data;

    /**
     * Synchronized only for the field read. Callers get the list object held by this model.
     */
    public synchronized ArrayList<VisitorGsonModel> getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        return getData() != null;
    }

    @Override
    public String toString() {
        return "VisitorArrayResponseGsonModel [data=" + data + "]";
    }

}
