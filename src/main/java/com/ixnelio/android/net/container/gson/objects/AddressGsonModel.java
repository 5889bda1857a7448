package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.google.gson.annotations.SerializedName;

/**
 * Postal address read from JSON. Any field may be null. VisitorGsonModel creates an instance with
 * all fields null when the visitor has no address.
 */
public class AddressGsonModel extends BaseGsonModel {

    /**
     * The JSON keys are fixed by these annotations, so renaming a field does not change which key
     * fills it.
     */
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("address3")
    private String address3;
    @SerializedName("town")
    private String town;
    @SerializedName("county")
    private String county;
    @SerializedName("postCode")
    private String postCode;

}
