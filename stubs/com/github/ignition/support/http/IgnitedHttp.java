/*
 * Stand-in for ignition-support's IgnitedHttp (com.github.ignition), written from this app's
 * callers; not the real library. Requests are described with Apache HttpClient request objects
 * and sent over HttpURLConnection.
 */
package com.github.ignition.support.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class IgnitedHttp {

    private int mConnectionTimeout = 5000;
    private int mSocketTimeout = 35000;

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public void setSocketTimeout(int timeout) {
        mSocketTimeout = timeout;
    }

    /**
     * Responses are not cached by this stand-in; every request goes to the network.
     */
    public void enableResponseCache(Context context, int initialCapacity, long expirationInMinutes,
            int maxConcurrentThreads, int diskCacheStorageDevice) {
    }

    public IgnitedHttpRequest get(String url) {
        return request(new HttpGet(url));
    }

    public IgnitedHttpRequest get(String url, boolean cached) {
        // The cached flag is ignored here; ignition serves such a GET from its response cache when
        // that cache is enabled.
        return get(url);
    }

    public IgnitedHttpRequest post(String url) {
        return request(new HttpPost(url));
    }

    public IgnitedHttpRequest post(String url, HttpEntity entity) {
        final HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return request(post);
    }

    private IgnitedHttpRequest request(HttpRequestBase request) {
        return new IgnitedHttpRequest(request, mConnectionTimeout, mSocketTimeout);
    }
}
