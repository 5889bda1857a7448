/*
 * Response model with no payload beyond the message and status inherited from the base model.
 */
package com.ixnelio.android.net.container.gson.rpc;

import com.ixnelio.android.net.container.gson.BaseRpcGsonModel;

public class EmptyRpcResponseModel extends BaseRpcGsonModel {

    @Override
    public String toString() {
        return "EmptyRpcResponseModel [getMessage()=" + getMessage() + ", getStatus()=" + getStatus() + "]";
    }

    @Override
    public boolean isValid() {
        // Any status other than 1 counts as valid, including 0 and negative values.
        return getStatus() != 1;
    }
}
