/*
 * Holds a fixed snapshot of one Twitter status for display. It is built from a twitter4j Status
 * and passed between components either as a JSON object or through an Android Parcel. The JSON map
 * and the Parcel Bundle use the same string keys, so toMap and toJSON output feeds the JSONObject
 * constructor, and writeToParcel output feeds the private Parcel constructor. Every constructor
 * sends the profile image URL through getURI, so that field may be null, and both writers check
 * for that. Sorting uses the raw creation timestamp, not the formatted creation text.
 */
package com.allerio.android.utils.social.twitter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.utils.social.StatusDateUtils;
import com.ixnelio.android.utils.string.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Status;

public class Tweet implements Parcelable, Comparable<Tweet> {

    /**
     * These keys are shared by toMap and the JSONObject constructor, and by writeToParcel and the
     * Parcel constructor; renaming one stops data written under the old name from being read back.
     */
    private static final String TWITTER_CREATED_AT = "createdAt";
    private static final String TWITTER_STATUS = "status";
    private static final String TWITTER_PROFILE_URL = "profileImageUrl";
    private static final String TWITTER_USER_NAME = "userName";
    private static final String TWITTER_IS_RETWEETED = "isRetweeted";
    private static final String TWITTER_IS_RETWEETED_BY_ME = "isRetweetedByMe";
    private static final String TWITTER_IS_FAVOURTITED = "isFavourited";
    private static final String TWITTER_ID = "id";
    private static final String TWITTER_USER = "user";
    private static final String TWITTER_TIMESTAMP = "timestamp";

    /**
     * Android rebuilds Parcelable objects through this static CREATOR, which delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<Tweet> CREATOR = new Parcelable.Creator<Tweet>() {
        public Tweet createFromParcel(Parcel in) {
            return new Tweet(in);
        }

        public Tweet[] newArray(int size) {
            return new Tweet[size];
        }
    };
    
    private final long mId;
    /**
     * Relative time text is worked out once when built from a Status; JSON and Parcel copy it as
     * text and never recompute it.
     */
    private final String mCreatedAt;
    private final String mUser;
    private final String mUserName;
    private final String mStatus;
    private final URI mProfileImageUrl;
    private final boolean mIsRetweeted, mIsRetweetedByMe, mIsFavourited;
    /**
     * Creation time in epoch milliseconds; compareTo orders by this field.
     */
    private final long mTimestamp;

    public Tweet(Context context, Status status) {
        mUser = status.getUser().getScreenName();
        mUserName = status.getUser().getName();
        // The relative text is fixed at construction time, while mTimestamp keeps the raw
        // milliseconds for sorting.
        mCreatedAt = StatusDateUtils.getInstance(context).getTimeDiffString(status.getCreatedAt().getTime());
        mStatus = status.getText();
        mProfileImageUrl = getURI(status.getUser().getProfileImageURL());
        mIsRetweeted = status.isRetweet();
        mId = status.getId();
        mTimestamp = status.getCreatedAt().getTime();
        mIsRetweetedByMe = status.isRetweetedByMe();
        mIsFavourited = status.isFavorited();
    }
    
    /**
     * Reads the keys that toMap writes; get throws JSONException when a key is absent, and the
     * casts expect the value types toMap stored (String, Boolean, Long).
     */
    public Tweet(JSONObject map) throws JSONException {
        mUser = (String) map.get(TWITTER_USER);
        mUserName = (String) map.get(TWITTER_USER_NAME);
        mCreatedAt = (String) map.get(TWITTER_CREATED_AT);
        mStatus = (String) map.get(TWITTER_STATUS);
        // isNull is true for both a missing key and an explicit JSON null, so the profile URL is
        // the only optional field here.
        mProfileImageUrl = map.isNull(TWITTER_PROFILE_URL) ? null : getURI((String) map.get(TWITTER_PROFILE_URL));
        mIsRetweeted = (Boolean) map.get(TWITTER_IS_RETWEETED);
        mId = (Long) map.get(TWITTER_ID);
        mTimestamp = (Long) map.get(TWITTER_TIMESTAMP);
        mIsRetweetedByMe = (Boolean) map.get(TWITTER_IS_RETWEETED_BY_ME);
        mIsFavourited = (Boolean) map.get(TWITTER_IS_FAVOURTITED);
    }

    private Tweet(Parcel in) {
        // The whole tweet travels as one Bundle, so fields are looked up by key and need not be
        // read in the order writeToParcel wrote them.
        Bundle b = in.readBundle();
        mUser = b.getString(TWITTER_USER);
        mUserName = b.getString(TWITTER_USER_NAME);
        mCreatedAt = b.getString(TWITTER_CREATED_AT);
        mStatus = b.getString(TWITTER_STATUS);
        // An absent URL comes back from getString as null and goes through getURI, as in the other
        // constructors.
        mProfileImageUrl = getURI(b.getString(TWITTER_PROFILE_URL));
        mIsRetweeted = b.getBoolean(TWITTER_IS_RETWEETED);
        mId = b.getLong(TWITTER_ID);
        mTimestamp = b.getLong(TWITTER_TIMESTAMP);
        mIsRetweetedByMe = b.getBoolean(TWITTER_IS_RETWEETED_BY_ME);
        mIsFavourited = b.getBoolean(TWITTER_IS_FAVOURTITED);
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public long getId() {
        return mId;
    }

    public URI getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public String getStatus() {
        return mStatus;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getUser() {
        return mUser;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isFavourited() {
        return mIsFavourited;
    }

    public boolean isRetweeted() {
        return mIsRetweeted;
    }

    public boolean isRetweetedByMe() {
        return mIsRetweetedByMe;
    }
    
    /**
     * Sorts newest first: a later timestamp compares as smaller. Two tweets with the same timestamp
     * compare as equal.
     */
    @Override
    public int compareTo(Tweet another) {
        // Want to switch order so list is reverse.
        return (mTimestamp > another.mTimestamp) ? -1 : ((mTimestamp < another.mTimestamp) ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    public JSONObject toJSON() {
        return new JSONObject(toMap());
    }

    /**
     * Values are stored boxed as Long, String and Boolean, so the JSONObject constructor can cast
     * them straight back.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(TWITTER_ID, this.getId());
        m.put(TWITTER_USER, this.getUser());
        m.put(TWITTER_CREATED_AT, this.getCreatedAt());
        m.put(TWITTER_STATUS, this.getStatus());
        // The URI is stored as its string form; a null URI stays null instead of being turned into
        // text.
        m.put(TWITTER_PROFILE_URL, this.getProfileImageUrl() == null ? null : this.getProfileImageUrl().toString());
        m.put(TWITTER_USER_NAME, this.getUserName());
        m.put(TWITTER_IS_RETWEETED, this.isRetweeted());
        m.put(TWITTER_IS_RETWEETED_BY_ME, this.isRetweetedByMe());
        m.put(TWITTER_IS_FAVOURTITED, this.isFavourited());
        m.put(TWITTER_TIMESTAMP, mTimestamp);
        
        return m;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle b = new Bundle();
        b.putLong(TWITTER_ID, this.getId());
        b.putString(TWITTER_USER, this.getUser());
        b.putString(TWITTER_CREATED_AT, this.getCreatedAt());
        b.putString(TWITTER_STATUS, this.getStatus());
        b.putString(TWITTER_PROFILE_URL, this.getProfileImageUrl() == null ? null : this.getProfileImageUrl().toString());
        b.putString(TWITTER_USER_NAME, this.getUserName());
        b.putBoolean(TWITTER_IS_RETWEETED, this.isRetweeted());
        b.putBoolean(TWITTER_IS_RETWEETED_BY_ME, this.isRetweetedByMe());
        b.putBoolean(TWITTER_IS_FAVOURTITED, this.isFavourited());
        b.putLong(TWITTER_TIMESTAMP, mTimestamp);
        // Written as a single Bundle, which the private constructor reads back with a single
        // readBundle.
        dest.writeBundle(b);
    }
    
    /**
     * Returns null for a url that StringUtils.has rejects or that URI cannot parse, so callers
     * never see URISyntaxException.
     */
    private static URI getURI(String url) {
        URI uri = null;
        if (StringUtils.has(url)) {
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                // Uri will be null
            }
        }

        return uri;
    }
}
