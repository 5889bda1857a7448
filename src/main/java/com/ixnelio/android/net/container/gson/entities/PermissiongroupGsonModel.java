/*
 * Models a permission group with an id, a name and a failure message.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class PermissiongroupGsonModel extends EntityGsonModel{

    /**
     * Returned by getEntity, and usable without an instance.
     */
    public static final String ENTITY_NAME = "permissiongroups";

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("permissionFailureMessage")
    private String permissionFailureMessage;

    public long getId() {
        return id;
    }

    public String getName() {
        // Both string getters replace null with a stored empty string, so an empty placeholder
        // group yields "" rather than null.
        if(name == null){
            name = "";
        }
        return name;
    }

    public String getPermissionFailureMessage() {
        if(permissionFailureMessage == null){
            permissionFailureMessage = "";
        }
        return permissionFailureMessage;
    }

    @Override
    public String getEntity() {
        return ENTITY_NAME;
    }
}
