/*
 * Replays one queued item as an HTTP request through Apache HttpClient. send handles only the
 * method "POST". methodPost resolves a relative target URL against the REST server and rebuilds
 * headers from the item's stored text. It then turns the body into an entity, executes the request
 * and maps the response status to true or false. getHeaders produces header text in the
 * newline-separated "KEY:value" form that addRequestHeaders parses. isConnected is a separate
 * check on the active network.
 */
package com.ixnelio.android.db.favqueue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.favqueue.container.FavQueueItem;
import com.ixnelio.android.net.NetworkHelper;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.net.providers.UserAgentUtils;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.net.NetworkHeaders;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class FavQueueNetwork implements NetworkHeaders {
    private final FavQueueItem mItem;
    private final Context mContext;

    public FavQueueNetwork(final Context context, final FavQueueItem item) {
        super();
        mItem    = item;
        mContext = context;
    }

    /**
     * Parses the item's stored headers, one "key:value" per line. Text without both a ':' and a
     * '\n' adds no headers at all, so a lone header with no newline is ignored. Lines that do not
     * split into exactly two parts are skipped; for example "a:b:c" gives three parts and is
     * dropped. Keys and values are not trimmed.
     */
    private void addRequestHeaders(final HttpRequest req) {
        if (req == null) {
            Log.err("^ FAVQNET: addRequestHeaders() INVALID REQUEST");
            return;
        }

        final String str = mItem.getRequestHeaders();

        if (StringUtils.has(str) && str.contains(":") && str.contains("\n")) {
            final String[] rows = str.split("\n");

            for (final String row : rows) {
                String newKey = null;
                String newValue = null;

                if (row == null 
                        || row.trim().length() <= 0) {
                    continue;
                }

                final String[] data = row.split(":");

                if (data.length != 2) {
                    continue;
                }
                
                // A stored header matching this fixed Basic credential is replaced by the visitor
                // auth string when one is available; otherwise the stored pair is sent as it is.
                if ("AUTHORIZATION".equalsIgnoreCase(data[0]) 
                        && "Basic YW5vbnltb3VzOmd1ZXN0".equalsIgnoreCase(data[1])) {
                    final String authString = VisitorLoginManager.instance().getVisitorAuthString();
                    if (StringUtils.has(authString)) {
                        newKey = "AUTHORIZATION";
                        newValue = authString;
                    } else {
                        newKey = data[0];
                        newValue = data[1];
                    }
                } else {
                    newKey = data[0];
                    newValue = data[1];
                }

                req.addHeader(newKey, newValue);
            }
        }
    }

    /**
     * An empty body becomes the dummy POST entity. A body longer than 3 characters that starts
     * with '{' and ends with '}' is sent as UTF-8 JSON. Anything else is sent as a plain string
     * entity; for example "{}" has length 2 and is not marked as JSON.
     */
    private HttpEntity convertToHttpEntity(final String string) throws Exception{
        HttpEntity res = null;

        if (!StringUtils.has(string)) {
            res = NetworkHelper.getDummyPostEntity();
        } else if (string.length() > 3) {
            if (string.startsWith("{") && string.endsWith("}")) {
                // is JSON
                final StringEntity se = new StringEntity(string, "UTF-8");

                se.setContentEncoding("UTF-8");
                se.setContentType("application/json;charset=utf-8");
                res = se;
            } else {
                res = new StringEntity(mItem.getRequestBody(), "UTF-8");
            }
        } else {
            res = new StringEntity(mItem.getRequestBody(), "UTF-8");
        }

        return res;
    }

    private boolean methodPost() {
        boolean ok = false;
        String url = "";

        try {
            // The check is case-insensitive and also matches "https". A relative target such as
            // "/favs" becomes the REST server address followed by "/favs".
            if (!mItem.getRequestTargetUrl().toLowerCase(Locale.US).startsWith("http")) {
                url = NetworkBase.getRestServer(mContext) + mItem.getRequestTargetUrl();
            } else {
                url = mItem.getRequestTargetUrl();
            }

            Log.debug("^ FAVQNET: POST URL : " + url + "\n.. " + mItem.getRequestBody());

            final HttpClient      httpclient = new DefaultHttpClient();
            final HttpPost        httppost   = new HttpPost(url);

            addRequestHeaders(httppost);

            final HttpEntity entity = convertToHttpEntity(mItem.getRequestBody());

            httppost.setEntity(entity);

            final HttpResponse res                = httpclient.execute(httppost);
            final StatusLine   resulting_status   = res.getStatusLine();
            Log.debug("^ FAVQNET: StatusLine  : " + resulting_status);

            // A missing status line counts as a failure, so the caller lowers the item's TTL.
            if (resulting_status == null) {
                return false;
            }

            final int responseCode = resulting_status.getStatusCode();

            if (NetworkUtils.isRequestSuccessful(httppost, responseCode) == true) {
                Log.info("^ FAVQNET: RESULT: " + responseCode);
                ok = true;
            } else if (responseCode == 500 || responseCode == 401 || responseCode == 400) {
                Log.debug("^ FAVQNET: ignoring: " + responseCode);
                ok = true;
            } else {
                Log.warn("^ FAVQNET: RESULT: " + responseCode);

                ok = false;
            }
        } catch (final Exception e) {
            Log.err("^ FAVQNET: methodPost(): " + e);
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    public boolean send() {
        boolean ok = false;

        // Items with any other method are never sent; each run returns false, which lowers their
        // TTL.
        if ("POST".equals(mItem.getRequestMethod())) {
            ok = methodPost();
        }

        return ok;
    }

    private static synchronized String formatHeader(final String key, final String value) {
        // Only the value is trimmed; each row ends with '\n' so rows can be split apart again.
        return key + ":" + value.trim() + "\n";
    }

    /**
     * Returns null when the device UUID is missing. Otherwise it returns seven header rows. The
     * final trim removes only the last newline, so the rows are still separated by '\n' and
     * addRequestHeaders accepts them.
     */
    public static synchronized String getHeaders(final Context context, final long namespace) {
        String s = null;
        final String guid = NetworkUtils.getGmUuid(context);

        if (guid == null || guid.length() < 1) {
            Log.warn("^ FAVQNET: Invalid setup. Aborting header compilation");
        } else {
            s = formatHeader("AUTHORIZATION"          , NetworkBase.getVisitorAuthString(context));
            s += formatHeader("EGNAMESPACE"           , String.valueOf(namespace));
            s += formatHeader("ACCEPT-ENCODING"       , "gzip");
            s += formatHeader("X-GC-PLATFORM-VERSION" , "2.70");
            s += formatHeader("X-GM-PLATFORM"         , NetworkUtils.getGmPlatform());
            s += formatHeader("X-GM-USER-AGENT"       , UserAgentUtils.getInstance(context).getGmUserAgent());
            s += formatHeader("X-GM-UUID"             , guid);

            s = s.trim();
        }

        return s;
    }

    /**
     * Returns true only when the active network is in the CONNECTED state; a missing
     * ConnectivityManager, no active network or any exception gives false.
     */
    public static boolean isConnected(final Context c) {
        boolean ok = false;

        try {
            final ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                final NetworkInfo i = cm.getActiveNetworkInfo();

                if (i != null && i.getState() == NetworkInfo.State.CONNECTED) {
                    ok = true;
                }
            } else {
                Log.err("^ FAVQNET: isConnected() = false - cm is null!");
                ok = false;
            }
        } catch (final Exception e) {
            Log.err("^ FAVQNET: isConnected() = false - error!", e);
            ok = false;
        }

        return ok;
    }
}
