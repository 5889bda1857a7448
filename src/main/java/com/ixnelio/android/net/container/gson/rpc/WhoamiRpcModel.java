/*
 * Maps the current-user response, whose "data" field is a single visitor record, and logs each
 * validity check at debug level.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.google.gson.annotations.SerializedName;

public class WhoamiRpcModel extends BaseRpcGsonModel {


    @SerializedName("data")
    private VisitorGsonModel data;

    public VisitorGsonModel getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        // Validity rests only on the visitor record being present. The result is logged before it
        // is returned.
        final boolean res = true && getData() != null;
        Log.debug("^ WhoamiResponseGsonModel.isValid? " + res);
        return res;
    }

    @Override
    public String toString() {
        return "WhoamiResponseGsonModel [data=" + data + "]";
    }

}
