/*
 * Wraps OkHttp's OkUrlFactory so callers open HttpURLConnections and set the connect timeout
 * through one object.
 */
package com.ixnelio.common.net;

import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class OkUrlFactoryWrapper {
    private final OkUrlFactory mFactory;

    public OkUrlFactoryWrapper(OkUrlFactory factory) {
        mFactory = factory;
    }

    public HttpURLConnection open(URL url) {
        return mFactory.open(url);
    }

    /**
     * Sets the timeout on the factory's client, affecting connections opened afterwards.
     */
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        mFactory.client().setConnectTimeout(timeout, unit);
    }
}
