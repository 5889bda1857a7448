/*
 * Base for RPC responses that carry a message and a numeric status; each subclass decides validity
 * through isValid.
 */
package com.ixnelio.android.net.container.gson;

import com.google.gson.annotations.SerializedName;

public abstract class BaseRpcGsonModel extends BaseGsonModel {

  public final static int STATUS_SUCCESS = 1;
  public final static int STATUS_WARNING = 2;
  public final static int STATUS_ERROR = 4;
  public final static int STATUS_FILE = 8;
  public final static int STATUS_DATAONLY = 16;
  public final static int STATUS_WTF = -1;

  @SerializedName("message")
  private String message;

  @SerializedName("status")
  private Integer status;

  public String getMessage() {
    return message;
  }

  public int getStatus() {
    // A missing status field leaves the Integer null, which maps to STATUS_WTF (-1) instead of
    // failing on unboxing.
    return status == null ? STATUS_WTF : status;
  }

  public abstract boolean isValid();
}
