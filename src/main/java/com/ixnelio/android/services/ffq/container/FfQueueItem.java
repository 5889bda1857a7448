package com.ixnelio.android.services.ffq.container;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request in the fire-and-forget queue. Type 1 is a plain web request to url + data (offline
 * form submissions, lead capture URLs); type 2 is a REST call whose url may be relative to the REST
 * server, sent with its stored headers and data as the body.
 */
public class FfQueueItem {

    /**
     * Number of sending attempts a new item gets before it is dropped.
     */
    private static final int TTL_DEFAULT = 10;

    private final int mType;
    private final String mMethod;
    private final String mUrl;
    private final String mData;
    private String mRequestHeaders;
    /**
     * Every new item starts with the full TTL_DEFAULT attempts; fromJson restores the stored
     * count.
     */
    private int mAttemptTtl = TTL_DEFAULT;

    public FfQueueItem(final int type, final String url, final String data) {
        // Without a method the request is a GET.
        this(type, "GET", url, data);
    }

    public FfQueueItem(final int type, final String method, final String url, final String data) {
        mType = type;
        mMethod = method;
        mUrl = url;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getData() {
        return mData;
    }

    public String getRequestHeaders() {
        return mRequestHeaders;
    }

    public void setRequestHeaders(final String headers) {
        mRequestHeaders = headers;
    }

    /**
     * Uses up one attempt and returns the attempts left.
     */
    public int decreaseTtl() {
        // Pre-decrement: a fresh item returns 9 after its first failed attempt and 0 after its
        // tenth.
        return --mAttemptTtl;
    }

    public JSONObject toJson() throws JSONException {
        // putOpt skips "headers" while they are null, so items without headers are stored without
        // that key.
        return new JSONObject().put("type", mType).put("method", mMethod).put("url", mUrl).put("data", mData)
                .putOpt("headers", mRequestHeaders).put("ttl", mAttemptTtl);
    }

    /**
     * Missing fields read as 0 for type and "" for method, url and data. A missing ttl restores
     * all 10 attempts.
     */
    public static FfQueueItem fromJson(final JSONObject json) {
        final FfQueueItem item = new FfQueueItem(json.optInt("type"), json.optString("method"), json.optString("url"),
                json.optString("data"));
        // The null default keeps an item stored without headers at null rather than "".
        item.mRequestHeaders = json.optString("headers", null);
        item.mAttemptTtl = json.optInt("ttl", TTL_DEFAULT);
        return item;
    }
}
