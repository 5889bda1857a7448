/*
 * Stand-in for ignition-support's IgnitedHttpResponse (com.github.ignition), written from this
 * app's callers; not the real library. The body is read in full when the response arrives.
 */
package com.github.ignition.support.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class IgnitedHttpResponse {

    private final HttpURLConnection mConnection;
    private final int mStatusCode;
    private final byte[] mBody;

    IgnitedHttpResponse(HttpURLConnection connection, int statusCode, byte[] body) {
        mConnection = connection;
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getHeader(String name) {
        return mConnection.getHeaderField(name);
    }

    public InputStream getResponseBody() {
        return new ByteArrayInputStream(mBody);
    }

    @Override
    public String toString() {
        return "IgnitedHttpResponse [status=" + mStatusCode + ", url=" + mConnection.getURL() + "]";
    }
}
