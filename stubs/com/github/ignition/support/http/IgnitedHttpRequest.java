/*
 * Stand-in for ignition-support's IgnitedHttpRequest (com.github.ignition), written from this
 * app's callers; not the real library.
 */
package com.github.ignition.support.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;

public class IgnitedHttpRequest {

    private final HttpRequestBase mRequest;
    private final int mConnectionTimeout;
    private final int mSocketTimeout;

    IgnitedHttpRequest(HttpRequestBase request, int connectionTimeout, int socketTimeout) {
        mRequest = request;
        mConnectionTimeout = connectionTimeout;
        mSocketTimeout = socketTimeout;
    }

    public HttpUriRequest unwrap() {
        return mRequest;
    }

    /**
     * Any status code gives a response; a failure to get one is reported as a ConnectException.
     */
    public IgnitedHttpResponse send() throws ConnectException {
        try {
            final HttpURLConnection conn = (HttpURLConnection) mRequest.getURI().toURL().openConnection();
            conn.setConnectTimeout(mConnectionTimeout);
            conn.setReadTimeout(mSocketTimeout);
            conn.setRequestMethod(mRequest.getMethod());
            for (Header header : mRequest.getAllHeaders()) {
                if (header.getValue() != null) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            final HttpEntity entity = mRequest instanceof HttpEntityEnclosingRequest
                    ? ((HttpEntityEnclosingRequest) mRequest).getEntity() : null;
            if (entity != null) {
                if (entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            final int status = conn.getResponseCode();
            final InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new IgnitedHttpResponse(conn, status, body.toByteArray());
        } catch (IOException e) {
            final ConnectException ce = new ConnectException(e.toString());
            ce.initCause(e);
            throw ce;
        }
    }
}
