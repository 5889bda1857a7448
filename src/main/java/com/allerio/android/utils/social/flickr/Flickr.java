/*
 * Talks to the Flickr REST API through one shared instance from get(). Each public query builds a
 * method name and URL-encoded parameters and hands them to call. call adds the API key, sends a
 * GET through a lazily created caching HTTP client, and returns the parsed JSON only when the body
 * reports success. The query then copies fields into the nested model classes: Photo and Photoset
 * keep the farm, server, id and secret that image URLs are built from, and PhotoList wraps the
 * parsed photos. Failures are logged in call and reach the caller as null.
 */
package com.allerio.android.utils.social.flickr;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the Flickr REST API (JSON responses): user info, a user's photosets, and the public
 * photos of a user or of a photoset. Every call returns null when the request fails.
 */
public class Flickr {

    /**
     * The API key and method name fill the placeholders, and call appends each query's own
     * parameters after them, each beginning with "&".
     */
    private static final String API_REST_URL = "https://api.flickr.com/services/rest/?format=json&nojsoncallback=1&api_key=%s&method=%s";

    /** URL of a photo file: farm, server, id, secret and size suffix. */
    private static final String PHOTO_URL = "https://farm%s.staticflickr.com/%s/%s_%s%s.jpg";

    /**
     * Filled with iconfarm, iconserver and the person's nsid from the people.getInfo response.
     */
    private static final String BUDDY_ICON_URL = "https://farm%s.staticflickr.com/%s/buddyicons/%s.jpg";
    private static final String DEFAULT_BUDDY_ICON_URL = "https://www.flickr.com/images/buddyicon.gif";

    private static final String PHOTO_PAGE_URL = "https://www.flickr.com/photos/%s/%s";
    private static final String PHOTO_PAGE_URL_MOBILE = "https://m.flickr.com/photos/%s/%s";

    /**
     * Created lazily in get() and kept for the life of the process.
     */
    private static Flickr sInstance;

    /**
     * Created on first use by getHttpClient and then shared by every call on this instance.
     */
    private IgnitedHttp mHttpClient;

    /**
     * Sizes offered by Flickr, each with the suffix of its file name.
     */
    public enum PhotoSize {
        SMALL_SQUARE("_s"),
        THUMBNAIL("_t"),
        SMALL("_m"),
        /**
         * MEDIUM has an empty suffix, so its file name has no size part after the secret and ends
         * as id_secret.jpg.
         */
        MEDIUM(""),
        LARGE("_b");

        /**
         * Read directly by Photo.getUrl to build the file name.
         */
        private final String mSuffix;

        PhotoSize(final String suffix) {
            mSuffix = suffix;
        }
    }

    /**
     * Holds only the user id, which each query reads directly and URL-encodes.
     */
    public static class User {
        private final String mId;

        public User(final String id) {
            mId = id;
        }
    }

    public static class UserInfo {
        private String mBuddyIconUrl;

        public String getBuddyIconUrl() {
            return mBuddyIconUrl;
        }
    }

    /**
     * Fields are set only by Flickr's parsing code and by CREATOR, so they are not final.
     */
    public static class Photo implements Parcelable {
        private String mId;
        private String mOwner;
        private String mSecret;
        private String mServer;
        private String mFarm;
        private String mTitle;
        private String mDate;

        /**
         * Farm "1", server "2", id "3", secret "abc" and THUMBNAIL give the file 3_abc_t.jpg under
         * server 2 on farm 1.
         */
        public String getUrl(final PhotoSize size) {
            return String.format(PHOTO_URL, mFarm, mServer, mId, mSecret, size.mSuffix);
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDate() {
            return mDate;
        }

        /**
         * The mobile flag only swaps the host; owner and id fill the path in both cases.
         */
        public String getPhotpageUrl(final boolean mobile) {
            return String.format(mobile ? PHOTO_PAGE_URL_MOBILE : PHOTO_PAGE_URL, mOwner, mId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The write order must match the read order in createFromParcel exactly, so a new
            // field has to go in at the same position in both.
            dest.writeString(mId);
            dest.writeString(mOwner);
            dest.writeString(mSecret);
            dest.writeString(mServer);
            dest.writeString(mFarm);
            dest.writeString(mTitle);
            dest.writeString(mDate);
        }

        public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
            public Photo createFromParcel(final Parcel in) {
                // Uses the implicit no-argument constructor and sets the private fields directly,
                // which the enclosing class allows.
                final Photo photo = new Photo();
                photo.mId = in.readString();
                photo.mOwner = in.readString();
                photo.mSecret = in.readString();
                photo.mServer = in.readString();
                photo.mFarm = in.readString();
                photo.mTitle = in.readString();
                photo.mDate = in.readString();
                return photo;
            }

            public Photo[] newArray(final int size) {
                return new Photo[size];
            }
        };
    }

    /**
     * Only parsePhotos adds photos, so outside code can read the list but not change it.
     */
    public static class PhotoList {
        private final List<Photo> mPhotos = new ArrayList<Photo>();

        public int getCount() {
            return mPhotos.size();
        }

        public Photo get(final int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount minus one.
            return mPhotos.get(position);
        }

        public boolean hasPhotos() {
            return !mPhotos.isEmpty();
        }
    }

    public static class Photoset {
        private String mId;
        private String mTitle;
        private int mPhotoCount;
        /**
         * From the set listing the primary photo gets only id, secret, server and farm, which is
         * enough for getPrimaryUrl; its owner, title and date stay null.
         */
        private final Photo mPrimary = new Photo();

        public String getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getPhotoCount() {
            return mPhotoCount;
        }

        public String getPrimaryUrl(final PhotoSize size) {
            return mPrimary.getUrl(size);
        }
    }

    /**
     * Synchronized, so two threads calling at first use cannot create two instances.
     */
    public static synchronized Flickr get() {
        if (sInstance == null) {
            sInstance = new Flickr();
        }
        return sInstance;
    }

    public UserInfo getUserInfo(final User user, final Context context, final boolean forceCache) {
        // The id is URL-encoded because it is appended to the query string as it stands.
        final JSONObject response = call(context, "flickr.people.getInfo", "&user_id=" + StringUtils.urlEncode(user.mId), forceCache);
        if (response == null) {
            return null;
        }
        final JSONObject person = response.optJSONObject("person");
        if (person == null) {
            return null;
        }
        final UserInfo info = new UserInfo();
        final String iconServer = person.optString("iconserver");
        // An empty or "0" iconserver falls back to the default icon. Otherwise iconfarm 5,
        // iconserver 1234 and nsid N give the farm-5 path 1234/buddyicons/N.jpg.
        if (StringUtils.has(iconServer) && !"0".equals(iconServer)) {
            info.mBuddyIconUrl = String.format(BUDDY_ICON_URL, person.optString("iconfarm"), iconServer, person.optString("nsid"));
        } else {
            info.mBuddyIconUrl = DEFAULT_BUDDY_ICON_URL;
        }
        return info;
    }

    public List<Photoset> getPhotosets(final User user, final Context context, final boolean forceCache) {
        final JSONObject response = call(context, "flickr.photosets.getList", "&user_id=" + StringUtils.urlEncode(user.mId), forceCache);
        // A response without a photosets object is treated the same as a failed request.
        if (response == null || response.optJSONObject("photosets") == null) {
            return null;
        }
        final List<Photoset> sets = new ArrayList<Photoset>();
        final JSONArray array = response.optJSONObject("photosets").optJSONArray("photoset");
        // The null check on the array sits in the loop condition, so a missing photoset array
        // yields an empty list, not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            final JSONObject item = array.optJSONObject(i);
            final Photoset set = new Photoset();
            set.mId = item.optString("id");
            // The title may arrive as a plain string or as an object with _content, and getContent
            // accepts both.
            set.mTitle = getContent(item, "title");
            // optInt gives 0 when photos is missing or not a number.
            set.mPhotoCount = item.optInt("photos");
            set.mPrimary.mId = item.optString("primary");
            set.mPrimary.mSecret = item.optString("secret");
            set.mPrimary.mServer = item.optString("server");
            set.mPrimary.mFarm = item.optString("farm");
            sets.add(set);
        }
        return sets;
    }

    public PhotoList getPublicPhotos(final User user, final int perPage, final int page, final Context context,
            final boolean forceCache) {
        // The date_upload extra asks for the dateupload field that parsePhotos turns into each
        // photo's date.
        final JSONObject response = call(context, "flickr.people.getPublicPhotos", "&user_id=" + StringUtils.urlEncode(user.mId)
                + "&extras=date_upload&per_page=" + perPage + "&page=" + page, forceCache);
        // A response without a photos object also gives null, through parsePhotos.
        return response == null ? null : parsePhotos(response.optJSONObject("photos"), null);
    }

    public PhotoList getPublicPhotos(final String photosetId, final int perPage, final int page, final Context context,
            final boolean forceCache) {
        final JSONObject response = call(context, "flickr.photosets.getPhotos", "&photoset_id=" + StringUtils.urlEncode(photosetId)
                + "&extras=date_upload&per_page=" + perPage + "&page=" + page, forceCache);
        if (response == null || response.optJSONObject("photoset") == null) {
            return null;
        }
        final JSONObject photoset = response.optJSONObject("photoset");
        // Passing the set's owner makes every photo in the set take it instead of any owner listed
        // on the item.
        return parsePhotos(photoset, photoset.optString("owner"));
    }

    /**
     * Photos of a user list their own owner; the photos of a photoset take the set's owner.
     */
    private static PhotoList parsePhotos(final JSONObject container, final String owner) {
        if (container == null) {
            return null;
        }
        final PhotoList list = new PhotoList();
        final JSONArray array = container.optJSONArray("photo");
        // One medium-length date format in the default locale is built once and reused for every
        // photo in the list.
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (int i = 0; array != null && i < array.length(); i++) {
            final JSONObject item = array.optJSONObject(i);
            final Photo photo = new Photo();
            photo.mId = item.optString("id");
            photo.mOwner = owner != null ? owner : item.optString("owner");
            photo.mSecret = item.optString("secret");
            photo.mServer = item.optString("server");
            photo.mFarm = item.optString("farm");
            photo.mTitle = item.optString("title");
            final long uploaded = item.optLong("dateupload", 0);
            // dateupload is in seconds since the epoch, hence the factor of 1000, so 60 becomes
            // 60000 ms. A missing or zero value gives an empty date string.
            photo.mDate = uploaded > 0 ? dateFormat.format(new Date(uploaded * 1000L)) : "";
            list.mPhotos.add(photo);
        }
        return list;
    }

    /**
     * Reads a value given either as a plain string or as {"_content": "..."}.
     */
    private static String getContent(final JSONObject item, final String key) {
        final JSONObject obj = item.optJSONObject(key);
        // {"title": {"_content": "Trip"}} and {"title": "Trip"} both give "Trip", and a missing
        // key gives "".
        return obj != null ? obj.optString("_content") : item.optString(key);
    }

    /**
     * Sends one REST call and returns the response when Flickr answers with stat "ok". The cache
     * is used when the caller forces it or when there is no network connection.
     */
    private JSONObject call(final Context context, final String method, final String params, final boolean forceCache) {
        // Without a connection the cached copy is requested even when forceCache is false, so
        // earlier results can still be shown offline.
        final boolean useCache = forceCache || !NetworkUtils.isConnected(context);
        // Parameters go after the formatted base, so they must already be encoded and begin with
        // "&".
        final String url = String.format(API_REST_URL, context.getString(R.string.flickr_api_key), method) + params;
        try {
            final IgnitedHttpRequest req = getHttpClient(context).get(url, useCache);
            final IgnitedHttpResponse res = req.send();
            // A successful HTTP status is not enough: errors are reported in the body with a stat
            // other than "ok", and those are logged with their message and turned into null.
            if (NetworkUtils.isRequestSuccessful(req, res.getStatusCode())) {
                final JSONObject response = new JSONObject(NetworkBase.getResponseBodyAsString(res));
                if ("ok".equals(response.optString("stat"))) {
                    return response;
                }
                Log.err("^ Flickr " + method + " failed: " + response.optString("message"));
            }
        } catch (final IOException e) {
            Log.err("^ Flickr " + method + " failed: " + e.getMessage());
        } catch (final JSONException e) {
            Log.err("^ Flickr " + method + " gave bad JSON: " + e.getMessage());
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls share one client. The application context is
     * passed so the long-lived client is not handed a short-lived activity context.
     */
    private synchronized IgnitedHttp getHttpClient(final Context context) {
        if (mHttpClient == null) {
            mHttpClient = NetworkBase.getHttpClient(context.getApplicationContext(), true);
        }
        return mHttpClient;
    }
}
