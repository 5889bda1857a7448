/*
 * Models a visitor's profile as received in JSON: names, work details, contact and address, locale
 * and time zone, gamification data and visitor groups. Nested objects and lists are created empty
 * on first access when the JSON left them out, so callers can chain getters without null checks,
 * and the created objects stay on this model. Two values are derived from the fields: a display
 * name that can prefer the game nickname, and the set of all group names from the primary and
 * secondary groups.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.ixnelio.android.net.container.gson.objects.AddressGsonModel;
import com.ixnelio.android.net.container.gson.objects.ContactGsonModel;
import com.ixnelio.android.net.container.gson.objects.GamePersonaGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VisitorGsonModel extends EntityGsonModel {

    @SerializedName("address")
    private AddressGsonModel address;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("contact")
    private ContactGsonModel contact;

    @SerializedName("department")
    private String department;

    @SerializedName("enableGamification")
    private boolean enableGamification;

    @SerializedName("firstNames")
    private String firstNames;

    @SerializedName("fullDescription")
    private String fullDescription;

    @SerializedName("gamePersona")
    private GamePersonaGsonModel gamePersona;

    @SerializedName("id")
    private long id;

    @SerializedName("jobTitle")
    private String jobTitle;

    @SerializedName("lastNames")
    private String lastNames;

    @SerializedName("locale")
    private String locale;

    @SerializedName("meetingDebits")
    private int meetingDebits;

    @SerializedName("messageDebits")
    private int messageDebits;

    @SerializedName("mugShotUrl")
    private String mugShotUrl;

    @SerializedName("reasonForAttending")
    private String reasonForAttending;

    @SerializedName("secondaryVisitorGroups")
    private List<VisitorGroupGsonModel> secondaryVisitorGroups;

    @SerializedName("showMe")
    private boolean showMe;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("title")
    private String title;

    @SerializedName("totalPlayerPoints")
    private long totalPlayerPoints;

    @SerializedName("userType")
    private long userType;

    @SerializedName("username")
    private String username;

    @SerializedName("visitorGroup")
    private VisitorGroupGsonModel visitorGroup;

    /**
     * Joins title, first names and last names with single spaces, treating null parts as empty
     * strings. trim only removes outer spaces, so title "Dr", no first names and last name "Lee"
     * give "Dr  Lee" with two spaces, and all three null give an empty string.
     */
    private String formFullName() {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.title == null ? "" : this.title);
        sb.append(' ');
        sb.append(this.firstNames == null ? "" : this.firstNames);
        sb.append(' ');
        sb.append(this.lastNames == null ? "" : this.lastNames);

        return sb.toString().trim();
    }

    /**
     * Synchronized on this visitor, so two threads making the first call at the same time get the
     * same new address object.
     */
    public synchronized AddressGsonModel getAddress() {
        if (this.address == null) {
            this.address = new AddressGsonModel();
        }
        return this.address;
    }

    /**
     * Collecting into a set removes duplicates and leaves the order undefined. Primary "Press"
     * with secondaries "Press", null and "VIP" gives {"Press", "VIP"}. Names that StringUtils.has
     * rejects are left out.
     */
    public Set<String> getAllVisitorGroupNames() {
        final Set<String> methodResult = new HashSet<String>();

        // getVisitorGroup creates and stores an empty group when none was received, so this call
        // can change the model.
        if (StringUtils.has(this.getVisitorGroup().getName())) {
            methodResult.add(this.getVisitorGroup().getName());
        }

        for (final VisitorGroupGsonModel vg : this.getSecondaryVisitorGroups()) {
            // The received secondary list may hold null entries, so each entry is checked before
            // its name is read.
            if (vg != null && StringUtils.has(vg.getName())) {
                methodResult.add(vg.getName());
            }
        }

        return methodResult;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public synchronized ContactGsonModel getContact() {
        if (this.contact == null) {
            this.contact = new ContactGsonModel();
        }
        return this.contact;
    }

    public String getDepartment() {
        return this.department;
    }

    @Override
    public String getEntity() {
        return "visitors";
    }

    public String getFirstNames() {
        return this.firstNames;
    }

    public String getFullDescription() {
        return this.fullDescription;
    }

    /**
     * The nickname is used only when forGamification is true and a persona exists whose nickname
     * StringUtils.has accepts. Every other case falls back to formFullName. For example, a
     * nickname "Ace" gives "Ace" for gamification but the formal name otherwise.
     */
    public String getFullName(final boolean forGamification) {
        String fullName = "";

        if (forGamification) {
            // Reads the field rather than calling getGamePersona, so asking for a name does not
            // create an empty persona.
            if (this.gamePersona != null && StringUtils.has(this.gamePersona.getNickname())) {
                fullName = this.gamePersona.getNickname();
            } else {
                fullName = this.formFullName();
            }
        } else {
            fullName = this.formFullName();
        }

        return fullName;
    }

    /**
     * Lazily created like the address. After this call gamePersona is never null, and getFullName
     * then decides on the nickname alone.
     */
    public synchronized GamePersonaGsonModel getGamePersona() {
        if (this.gamePersona == null) {
            this.gamePersona = new GamePersonaGsonModel();
        }
        return this.gamePersona;
    }

    public long getId() {
        return this.id;
    }

    public String getJobTitle() {
        return this.jobTitle;
    }

    public String getLastNames() {
        return this.lastNames;
    }

    public String getLocale() {
        return this.locale;
    }

    public int getMeetingDebits() {
        return this.meetingDebits;
    }

    public int getMessageDebits() {
        return this.messageDebits;
    }

    public String getMugShotUrl() {
        return this.mugShotUrl;
    }

    public String getReasonForAttending() {
        return this.reasonForAttending;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTotalPlayerPoints() {
        return this.totalPlayerPoints;
    }

    public String getUsername() {
        return this.username;
    }

    public long getUserType() {
        return this.userType;
    }

    /**
     * Lazily creates and stores an empty group when the JSON had none. Unlike the address, contact
     * and persona getters, it is not synchronized.
     */
    public VisitorGroupGsonModel getVisitorGroup() {
        if (this.visitorGroup == null) {
            this.visitorGroup = new VisitorGroupGsonModel();
        }
        return this.visitorGroup;
    }

    /**
     * Private, and used here only by getAllVisitorGroupNames. The empty list it creates is stored
     * on the model.
     */
    private List<VisitorGroupGsonModel> getSecondaryVisitorGroups() {
        if (this.secondaryVisitorGroups == null) {
            this.secondaryVisitorGroups = new ArrayList<VisitorGroupGsonModel>();
        }
        return this.secondaryVisitorGroups;
    }

    public boolean isEnableGamification() {
        return this.enableGamification;
    }

    public boolean isShowMe() {
        return this.showMe;
    }

    /**
     * Reads the fields directly, so it prints null for nested objects not yet created and never
     * creates them. The visitor groups are not included.
     */
    @Override
    public String toString() {
        return "VisitorGsonModel [id=" + this.id + ", userType=" + this.userType + ", timezone=" + this.timezone
                + ", username=" + this.username + ", mugShotUrl=" + this.mugShotUrl + ", fullDescription="
                + this.fullDescription + ", messageDebits=" + this.messageDebits + ", lastNames=" + this.lastNames
                + ", firstNames=" + this.firstNames + ", meetingDebits=" + this.meetingDebits
                + ", totalPlayerPoints=" + this.totalPlayerPoints + ", companyName=" + this.companyName
                + ", department=" + this.department + ", locale=" + this.locale + ", reasonForAttending="
                + this.reasonForAttending + ", contact=" + this.contact + ", title=" + this.title + ", jobTitle="
                + this.jobTitle + ", enableGamification=" + this.enableGamification + ", address=" + this.address
                + ", gamePersona=" + this.gamePersona + ", showMe=" + this.showMe + "]";
    }
}
