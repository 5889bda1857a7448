/*
 * Holds one queued outgoing HTTP request (target URL, method, body, headers, user agent, namespace
 * and type code) plus its retry bookkeeping, so it can be stored as a database row and passed
 * between Android components. Instances come from three sources: the static factories build new
 * POST items, the cursor constructor reads the current row, and CREATOR rebuilds an item from a
 * Parcel. getContentValues writes the row, and writeToParcel and the Parcel constructor round-trip
 * the fields through a Bundle whose keys equal the FavQueueFields column names. A sender calls
 * decreaseTtl on each attempt, which counts down the remaining attempts and stamps the last
 * attempt time.
 */
package com.ixnelio.android.db.favqueue.container;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.favqueue.FavQueueNetwork;
import com.ixnelio.common.utils.date.UtcDateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Container class for managing favourites queue items before persisting them to the database
 * 
 */
public class FavQueueItem implements Parcelable {

    /**
     * Id of an item that has no table row yet; factory-built items use it, as do items read from a
     * row whose id lookup yields null.
     */
    public static final long NO_ID = -1;
    
    public static final String METHOD_POST = "POST";
    
    public static final String HEADER_LINE_SEPARATOR = "\n";
    public static final String HEADER_FIELD_SEPARATOR = ":";
    
    /**
     * Shared by the factory constructor and decreaseTtl, and writes UTC stamps such as "yyyy-MM-dd
     * HH:mm:ss" in a fixed US locale. Because every field is zero-padded and fixed-width,
     * comparing two stamps as text gives the same order as comparing the times.
     */
    private static final SimpleDateFormat DATE_FORMAT = new UtcDateFormatter("yyyy-MM-dd HH:mm:ss", Locale.US);
    
    /**
     * 3600000 ms is one hour; new items store it as their attemptEvery value.
     */
    private static final long TIME_RETRY_DEFAULT = 3600000L;
    /**
     * Attempt budget for a new item; each decreaseTtl call subtracts one, so ten calls take it
     * from 10 to 0.
     */
    private static final int TTL_DEFAULT = 10;
    /**
     * Type codes stored in the requestType column; the empty-cursor case uses -1, which matches
     * none of them.
     */
    private static final int TYPE_FAVOURITE = 1;
    private static final int TYPE_NOTE = 2;
    private static final int TYPE_GENERIC_DEFFERED_POST = 3;

    private final Long mId;
    private final Long mAttemptEvery;
    private final String mRequestTargetUrl;
    private final String mCreatedDate;
    private final String mRequestMethod;
    private final String mRequestBody;
    private final int mRequestType;
    /**
     * The remaining fields are not final because retries, header population and the setters change
     * them after construction.
     */
    private long mAttemptTtl;
    private String mRequestHeaders;
    private String mRequestUserAgent;
    private String mRequestNamespace;
    private String mAttemptNext;
    private String mAttemptLast;
   
    /**
     * Reads every column from the cursor's current row, so the caller must position the cursor
     * first. If the id lookup yields null, only id (NO_ID) and type (-1) get values; every other
     * object field stays null and the attempt TTL stays 0.
     */
    public FavQueueItem(final EasyCursor cursor){
        final Long id = DbHelper.getLongFromCursor(cursor, FavQueueFields.FIELD_ID);
        
        if(id == null){
            mId = NO_ID;
            mRequestTargetUrl = null;
            mCreatedDate = null;
            mRequestMethod = null;
            mAttemptEvery = null;
            mRequestBody = null;
            mRequestType = -1;
        } else {
            mId = id;
            mRequestType = cursor.getInt(FavQueueFields.FIELD_REQUEST_TYPE);
            mRequestBody = cursor.getString(FavQueueFields.FIELD_BODY);
            mRequestHeaders = cursor.getString(FavQueueFields.FIELD_HEADERS);
            mRequestMethod = cursor.getString(FavQueueFields.FIELD_METHOD);
            mRequestTargetUrl = cursor.getString(FavQueueFields.FIELD_URL);
            mRequestUserAgent = cursor.getString(FavQueueFields.FIELD_USERAGENT);
            mRequestNamespace = cursor.getString(FavQueueFields.FIELD_NAMESPACE);
            mCreatedDate = cursor.getString(FavQueueFields.FIELD_CREATED_DATE);
            mAttemptTtl = cursor.getLong(FavQueueFields.FIELD_ATTEMPT_TTL);
            mAttemptEvery = cursor.getLong(FavQueueFields.FIELD_ATTEMPT_EVERY);
            mAttemptNext = cursor.getString(FavQueueFields.FIELD_ATTEMPT_NEXT);
            mAttemptLast = cursor.getString(FavQueueFields.FIELD_ATTEMPT_LAST);
        }
    }
    
    /**
     * Must read the same keys that writeToParcel writes; renaming a key on one side only silently
     * yields null or 0 for that field.
     */
    public FavQueueItem(final Parcel in) {
        final Bundle b = in.readBundle();
        
        mId = b.getLong("id");
        mRequestBody = b.getString("requestBody");
        mRequestHeaders = b.getString("requestHeaders");
        mRequestMethod = b.getString("requestMethod");
        mRequestTargetUrl = b.getString("requestTargetUrl");
        mRequestUserAgent = b.getString("requestUserAgent");
        mRequestNamespace = b.getString("requestNamespace");
        mAttemptTtl = b.getLong("attemptTtl");
        mCreatedDate = b.getString("createdDate");
        mAttemptEvery = b.getLong("attemptEvery");
        mAttemptNext = b.getString("attemptNext");
        mAttemptLast = b.getString("attemptLast");
        mRequestType = b.getInt("requestType");
    }
    
    /**
     * Reached only through the factories, so every new item starts unsaved, POST, stamped with the
     * current UTC time, retrying hourly with a TTL of 10.
     */
    private FavQueueItem(final String targetUrl, final String body, final int type) {
        final Date now = new Date();
        
        mId = NO_ID;
        mCreatedDate = DATE_FORMAT.format(now);
        mRequestTargetUrl = targetUrl;
        mRequestMethod = METHOD_POST;
        mRequestBody = body;
        mAttemptEvery = TIME_RETRY_DEFAULT;
        mAttemptTtl = TTL_DEFAULT;
        mRequestType = type;

    }

    /**
     * Changes only this object: for example, a TTL of 10 becomes 9 and the last-attempt stamp
     * becomes now. The caller must write getContentValues back to persist the change, and can use
     * the returned count to decide whether to drop the item.
     */
    public long decreaseTtl(){
        mAttemptTtl--;
        
        final Date now = new Date();
        
        mAttemptLast = DATE_FORMAT.format(now);
        
        return mAttemptTtl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public Long getAttemptEvery() {
        return mAttemptEvery;
    }

    public String getAttemptLast() {
        return mAttemptLast;
    }

    public String getAttemptNext() {
        return mAttemptNext;
    }

    public long getAttemptTtl() {
        return mAttemptTtl;
    }
    
    /**
     * Leaves the id column out, so these values describe the row's content only. An update must
     * identify the row separately, for example with getId in its selection.
     */
    public ContentValues getContentValues(){
        final ContentValues cv = new ContentValues();
        cv.put(FavQueueFields.FIELD_ATTEMPT_EVERY, mAttemptEvery);
        cv.put(FavQueueFields.FIELD_ATTEMPT_LAST, mAttemptLast);
        cv.put(FavQueueFields.FIELD_ATTEMPT_NEXT, mAttemptNext);
        cv.put(FavQueueFields.FIELD_ATTEMPT_TTL, mAttemptTtl);
        cv.put(FavQueueFields.FIELD_BODY, mRequestBody);
        cv.put(FavQueueFields.FIELD_CREATED_DATE, mCreatedDate);
        cv.put(FavQueueFields.FIELD_HEADERS, mRequestHeaders);
        cv.put(FavQueueFields.FIELD_METHOD, mRequestMethod);
        cv.put(FavQueueFields.FIELD_NAMESPACE, mRequestNamespace);
        cv.put(FavQueueFields.FIELD_URL, mRequestTargetUrl);
        cv.put(FavQueueFields.FIELD_USERAGENT, mRequestUserAgent);
        cv.put(FavQueueFields.FIELD_REQUEST_TYPE, mRequestType);
        
        return cv;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public long getId() {
        return mId;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public String getRequestHeaders() {
        return mRequestHeaders;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public String getRequestNamespace() {
        return mRequestNamespace;
    }

    public String getRequestTargetUrl() {
        return mRequestTargetUrl;
    }

    public String getRequestUserAgent() {
        return mRequestUserAgent;
    }

    public boolean isFireable(){
        return true;
    }
    
    /**
     * Replaces any existing headers with those FavQueueNetwork builds for the given namespace id.
     * It does not set mRequestNamespace.
     */
    public void populateHeaderInfo(final Context context, long namespace){
        mRequestHeaders = FavQueueNetwork.getHeaders(context, namespace);
    }
    
    public void setAttemptLast(final String dateStamp) {
        mAttemptLast = dateStamp;
    }
    
    public void setAttemptNext(final String dateStamp) {
        mAttemptNext = dateStamp;
    }
    
    public void setAttemptTtl(final long value) {
        mAttemptTtl = value;
    }

    public void setRequestHeaders(final String value){
        mRequestHeaders = value;
    }
    
    public void setRequestNamespace(final String value){
        mRequestNamespace = value;
    }
    
    public void setRequestUserAgent(final String value){
        mRequestUserAgent = value;
    }
    
    @Override
    public String toString() {
        return "FavQueueItem [mId=" + mId + ", mAttemptEvery=" + mAttemptEvery + ", mRequestTargetUrl=" + mRequestTargetUrl
                + ", mCreatedDate=" + mCreatedDate + ", mRequestMethod=" + mRequestMethod + ", mRequestBody=" + mRequestBody
                + ", mRequestType=" + mRequestType + ", mAttemptTtl=" + mAttemptTtl + ", mRequestHeaders=" + mRequestHeaders
                + ", mRequestUserAgent=" + mRequestUserAgent + ", mRequestNamespace=" + mRequestNamespace + ", mAttemptNext="
                + mAttemptNext + ", mAttemptLast=" + mAttemptLast + "]";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        final Bundle b = new Bundle();
        b.putInt("requestType", mRequestType);
        b.putLong("id", mId);
        b.putLong("attemptTtl", mAttemptTtl);
        b.putLong("attemptEvery", mAttemptEvery);
        b.putString("requestBody", mRequestBody);
        b.putString("requestHeaders", mRequestHeaders);
        b.putString("requestMethod", mRequestMethod);
        b.putString("requestTargetUrl", mRequestTargetUrl);
        b.putString("requestUserAgent", mRequestUserAgent);
        b.putString("requestNamespace", mRequestNamespace);
        b.putString("createdDate", mCreatedDate);
        b.putString("attemptNext", mAttemptNext);
        b.putString("attemptLast", mAttemptLast);
        
        dest.writeBundle(b);
    }

    /**
     * A favourite request carries no body, only the target URL.
     */
    public static FavQueueItem getFavInstance(final String url){
        return new FavQueueItem(url, null, TYPE_FAVOURITE);
    }
    
    public static FavQueueItem getGenericPostInstance(final String url, final String body){
        return new FavQueueItem(url, body, TYPE_GENERIC_DEFFERED_POST);
    }
    
    public static FavQueueItem getNoteInstance(final String url, final String body){
        return new FavQueueItem(url, body, TYPE_NOTE);
    }
    
    /**
     * Column names for the queue table, and the same strings are used as Bundle keys when
     * parcelling.
     */
    public interface FavQueueFields {
        public static final String FIELD_ID = "id";
        public static final String FIELD_REQUEST_TYPE = "requestType";
        public static final String FIELD_NAMESPACE = "requestNamespace";
        public static final String FIELD_URL = "requestTargetUrl";
        public static final String FIELD_USERAGENT = "requestUserAgent";
        public static final String FIELD_CREATED_DATE = "createdDate";
        public static final String FIELD_METHOD = "requestMethod";
        public static final String FIELD_HEADERS = "requestHeaders";
        public static final String FIELD_BODY = "requestBody";
        public static final String FIELD_ATTEMPT_EVERY = "attemptEvery";
        public static final String FIELD_ATTEMPT_TTL = "attemptTtl";
        public static final String FIELD_ATTEMPT_LAST = "attemptLast";
        public static final String FIELD_ATTEMPT_NEXT = "attemptNext";
    }
    
    /**
     * Android uses this to rebuild items from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<FavQueueItem> CREATOR = new Parcelable.Creator<FavQueueItem>() {

        @Override
        public FavQueueItem createFromParcel(final Parcel in) {
            return new FavQueueItem(in);
        }

        @Override
        public FavQueueItem[] newArray(final int size) {
            return new FavQueueItem[size];
        }

    };

}
