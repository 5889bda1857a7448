/*
 * Models an app reference entity: live and scheduled status codes, event dates and location, a
 * strap line, a holding page, and links to an app and a permission group. Every string getter
 * replaces a null field with a stored empty string. The two object getters create and keep empty
 * models. As a result no getter returns null, and the first call to a getter may write its field.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class AppRefGsonModel extends EntityGsonModel {

    /**
     * Shared with getEntity, so code can name the entity type without an instance.
     */
    public static final String ENTITY_NAME = "apprefs";

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    /**
     * Status codes are longs and read 0 when the JSON omits them.
     */
    @SerializedName("liveStatus")
    private long liveStatus;

    /**
     * Primitive booleans read false when the JSON omits them; their getters use the get prefix
     * rather than is.
     */
    @SerializedName("isUsingHoldingPage")
    private boolean isUsingHoldingPage;

    @SerializedName("isFeatured")
    private boolean isFeatured;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("isAvailable")
    private boolean isAvailable;

    @SerializedName("scheduledDate")
    private String scheduledDate;

    @SerializedName("scheduledLiveStatus")
    private long scheduledLiveStatus;

    @SerializedName("app")
    private AppGsonModel app;

    @SerializedName("eventEndDate")
    private String eventEndDate;

    @SerializedName("eventLocation")
    private String eventLocation;

    @SerializedName("strapLine")
    private String strapLine;

    @SerializedName("eventStartDate")
    private String eventStartDate;

    @SerializedName("holdingPageHTML")
    private String holdingPageHTML;

    @SerializedName("permissionGroup")
    private PermissiongroupGsonModel permissionGroup;

    public long getLiveStatus() {
        return liveStatus;
    }

    public boolean getIsUsingHoldingPage() {
        return isUsingHoldingPage;
    }

    public boolean getIsFeatured() {
        return isFeatured;
    }

    public String getIconUrl() {
        if(iconUrl == null){
            iconUrl = "";
        }
        return iconUrl;
    }

    public String getEventEndDate() {
        if(eventEndDate == null){
            eventEndDate = "";
        }
        return eventEndDate;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public long getId() {
        return id;
    }

    public String getScheduledDate() {
        if(scheduledDate == null){
            scheduledDate = "";
        }
        return scheduledDate;
    }

    public long getScheduledLiveStatus() {
        return scheduledLiveStatus;
    }

    public String getName() {
        if(name == null){
            name = "";
        }
        return name;
    }

    public AppGsonModel getApp() {
        if(app == null){
            // An empty AppGsonModel has namespace 0, and its title and name getters return "null"
            // because they pass through returnValue.
            app = new AppGsonModel();
        }
        return app;
    }

    public String getEventLocation() {
        if(eventLocation == null){
            eventLocation = "";
        }
        return eventLocation;
    }

    public String getStrapLine() {
        if(strapLine == null){
            strapLine = "";
        }
        return strapLine;
    }

    public String getEventStartDate() {
        if(eventStartDate == null){
            eventStartDate = "";
        }
        return eventStartDate;
    }

    public String getHoldingPageHTML() {
        if(holdingPageHTML == null){
            holdingPageHTML = "";
        }
        return holdingPageHTML;
    }

    public PermissiongroupGsonModel getPermissionGroup() {
        if(permissionGroup == null){
            // The placeholder group has id 0, and its name and failure message read as empty
            // strings.
            permissionGroup = new PermissiongroupGsonModel();
        }
        return permissionGroup;
    }

    @Override
    public String getEntity() {
        return ENTITY_NAME;
    }
}
