/*
 * Base type for a URL request. It carries the URL, optional POST parameters, a cache duration, a
 * cancelled flag and a force flag, along with the HTTP client, GET method or connection handed to
 * it through setters. Subclasses supply processData for the response bytes, plus postExecute and
 * onFailure. run only calls postExecute, so executing a request as a Runnable performs just the
 * post-processing step.
 */
package com.pellebex.appx;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

abstract class AppXURLRequest implements Runnable {

    /**
     * These are static and shared by all requests for the life of the process; the Hashtable's
     * methods are synchronized, but the ArrayList's are not.
     */
    public static final Hashtable<String, String> cookies = new Hashtable<String, String>();

    public static List<String> cookieHeaders = new ArrayList<String>();

    protected int cacheDuration;

    protected AppXRequestStateListner requestStateListner = null;

    protected HttpClient httpClient;
    protected HttpGet method;
    protected HttpURLConnection conn;

    protected String url;

    protected String postParams = null;

    protected boolean cancelled = false;

    protected boolean forceRequest = false;

    public long start = 0;

    public AppXURLRequest(String url, int cacheDuration) {
        this.url = url;
        this.cacheDuration = cacheDuration;
    }

    public AppXURLRequest(String url, String postParams, int cacheDuration) {
        super();
        this.url = url;
        this.postParams = postParams;
        this.cacheDuration = cacheDuration;
    }

    public abstract void postExecute();

    public abstract boolean processData(byte[] byteData, boolean forceRequest);

    public abstract void onFailure();

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpGet getMethod() {
        return method;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setMethod(HttpGet method) {
        this.method = method;
    }

    public void setConnection(HttpURLConnection conn) {
        this.conn = conn;
    }

    public HttpURLConnection getConnection() {
        return conn;
    }

    public String getUrl() {
        return url;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }

    /**
     * Disconnects any open connection, ignoring failures, and then always sets cancelled, which
     * subclasses such as the screen-cast image request check before using data. The reference is
     * cleared only after a disconnect that does not throw.
     */
    public void cancel() {
        if (conn != null) {
            try {
                //abort connection
                conn.disconnect();
                conn = null;
            } catch (Exception e) {
                // Ignore
            }
        }
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isForceRequest() {
        return forceRequest;
    }

    public void setForceRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    public void setRequestStateListner(AppXRequestStateListner requestStateListner) {
        this.requestStateListner = requestStateListner;
    }

    public AppXRequestStateListner getRequestStateListner() {
        return requestStateListner;
    }

    /**
     * Hash and equality use only url, so two requests for the same URL count as one in a set or
     * map; url must be non-null.
     */
    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof AppXURLRequest) {
            AppXURLRequest r = (AppXURLRequest) o;
            return r.url.equals(this.url);
        }
        return false;
    }

    @Override
    public void run() {
        postExecute();
    }
}
