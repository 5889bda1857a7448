/*
 * Holds a person's contact channels as plain strings: two telephone numbers, fax, email, website,
 * blog, video and social profiles. Gson fills the fields from JSON. VisitorGsonModel.getContact
 * creates an empty instance when a visitor has none, and then every getter returns null. Values
 * are passed through exactly as received, with no format checks.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.google.gson.annotations.SerializedName;

public class ContactGsonModel extends BaseGsonModel {

    /**
     * Fields are declared alphabetically, and each JSON key is the same as its field name.
     */
    @SerializedName("blogUrl")
    private String blogUrl;
    @SerializedName("email")
    private String email;
    @SerializedName("facebook")
    private String facebook;
    @SerializedName("fax")
    private String fax;
    @SerializedName("linkedIn")
    private String linkedIn;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("telephone2")
    private String telephone2;
    @SerializedName("twitter")
    private String twitter;
    @SerializedName("www")
    private String www;
    @SerializedName("youtubeUrl")
    private String youtubeUrl;

    public String getTelephone() {
        return this.telephone;
    }

    public String getTelephone2() {
        return this.telephone2;
    }

    public String getFax() {
        return this.fax;
    }

    public String getEmail() {
        return this.email;
    }

    public String getWww() {
        return this.www;
    }

    public String getBlogUrl() {
        return this.blogUrl;
    }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public String getLinkedIn() {
        return this.linkedIn;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public String getTwitter() {
        return this.twitter;
    }

    /**
     * Prints all ten fields in the getters' order rather than the declaration order.
     */
    @Override
    public String toString() {
        return "AddressGsonModel [telephone=" + this.telephone + ", telephone2=" + this.telephone2 + ", fax="
                + this.fax + ", email=" + this.email + ", www=" + this.www + ", blogUrl=" + this.blogUrl
                + ", youtubeUrl=" + this.youtubeUrl + ", linkedIn=" + this.linkedIn + ", facebook=" + this.facebook
                + ", twitter=" + this.twitter + "]";
    }
}
