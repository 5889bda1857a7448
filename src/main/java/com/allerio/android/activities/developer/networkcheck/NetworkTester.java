/*
 * Produces the text for the network section of the report. getConnectionInformation reports
 * whether the device is connected and the active network's type. getClientInformation fetches a
 * JSON page from a public IP lookup service. performPreAggreedContentCheck requests each listed
 * URL with a random query suffix, compares the body with the agreed string and times each attempt.
 * All HTTP fetches go through getPageContent, which turns failures into text instead of throwing.
 */
package com.allerio.android.activities.developer.networkcheck;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

/**
* Helper class to do the network testing and return formatted strings of results.
*
*/
class NetworkTester {

    private static final String CLIENT_INFO_URL = "https://api.ipify.org?format=json";

    // Connect and read timeout in milliseconds
    private static final int HTTP_TIMEOUT = 5000;

    // URLS to use as input to content checks:
    private static final String[] PRE_AGGREED_CONTENT_URLS = {
            "https://primary.example/login/ping.jsp",
            "https://backup.example/login/ping.jsp",
            "https://regional.example/login/ping.jsp",
            "http://primary.example/login/ping.jsp",
            "http://backup.example/login/ping.jsp",
            "http://regional.example/login/ping.jsp"
    };
    // Known content
    private static final String PRE_AGGREED_CONTENT = "helloworld";

    private final Activity mActivity;

    public NetworkTester(final Activity activity) {
        mActivity = activity;
    }

    /**
     * @return a string containing the Client information for the device.
     */
    public String getClientInformation() {
        // getPageContent returns "ERROR: " plus the exception message on failure, so a failed
        // lookup shows as "Got: ERROR: ..." in the report rather than throwing.
        final String page = "\tGot: " + getPageContent(CLIENT_INFO_URL);
        return ">>> Trying '" + CLIENT_INFO_URL + "':\n" + page + "\n";
    }

    /**
     *
     * @return a string containing the current connection information for the device.
     */
    public String getConnectionInformation() {
        // Both lines end with a newline so the two values stack, e.g. "Device Connected:
        // true\nConnection Type: WIFI (1)\n".
        final String connected = "Device Connected: " + NetworkUtils.isConnected(mActivity) + "\n";
        final String connectionType = "Connection Type: " + getCurrentConnectionType() + "\n";
        return connected + connectionType;
    }

    public String getCurrentConnectionType() {
        String description;
        try {
            final ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only a network in the CONNECTED state is described; a missing connectivity
                // service, no active network or any other state all give "offline".
                if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    final int type = activeNetwork.getType();
                    // Each label carries the numeric type in brackets, so TYPE_MOBILE becomes
                    // "MOBILE (0)", and any type not listed here becomes "UNKNOWN (n)" with its
                    // number.
                    switch(type) {
                        case ConnectivityManager.TYPE_BLUETOOTH:
                            description = "BLUETOOTH (" + type + ")";
                            break;
                        case ConnectivityManager.TYPE_DUMMY:
                            description = "DUMMY (" + type + ")";
                            break;
                      case ConnectivityManager.TYPE_ETHERNET:
                            description = "ETHERNET (" + type + ")";
                            break;
                      case ConnectivityManager.TYPE_MOBILE:
                            description = "MOBILE (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_MOBILE_MMS:
                            description = "MOBILE - MMS (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_MOBILE_DUN:
                          description = "MOBILE - DUN (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_MOBILE_HIPRI:
                          description = "MOBILE - HIPRI (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_MOBILE_SUPL:
                          description = "MOBILE - SUPL (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_WIMAX:
                          description = "MOBILE - WIMAX (" + type + ")";
                          break;
                      case ConnectivityManager.TYPE_WIFI:
                          description = "WIFI (" + type + ")";
                          break;
                      default:
                          description = "UNKNOWN (" + type + ")";
                          break;
                    }
                } else {
                    description = "offline";
                }
            } else {
                description = "offline";
            }
        } catch (Exception e) {
            // Any exception while querying the service is reported as text rather than propagated,
            // so the connection section still renders.
            description = "Exception: " + e.getMessage();
        }
        return description;

    }

    /**
     * Overload pointing at the hard-coded URLS.
     */
    public String performPreAggreedContentCheck() {
        // Runs the check against the fixed URL list, expecting each body to be exactly
        // PRE_AGGREED_CONTENT.
        return performPreAggreedContentCheck(PRE_AGGREED_CONTENT_URLS,
                PRE_AGGREED_CONTENT);
    }

    /**
     * Generic method used to download the contents at a URL.
     */
    private static String getPageContent(final String targetURL) {
        final StringBuilder returnSb = new StringBuilder();
        InputStreamReader openReader = null;
        try {
            final URL page = new URL(targetURL);
            final HttpURLConnection conn = (HttpURLConnection) page.openConnection();
            // A stalled connect or read ends in an exception caught below, which becomes the
            // returned ERROR text instead of blocking the background thread.
            conn.setConnectTimeout(HTTP_TIMEOUT); // 5s
            conn.setReadTimeout(HTTP_TIMEOUT); // 5s
            conn.connect();
            openReader = new InputStreamReader((InputStream) conn.getContent());
            final BufferedReader buff = new BufferedReader(openReader);
            final int code = conn.getResponseCode();
            // A non-200 status is noted before the body, so such a reply can never equal the
            // agreed content; a 200 reply adds no prefix.
            if (code != HttpURLConnection.HTTP_OK) {
                returnSb.append("HTTP CODE: " + code + "\n");
            }
            String line;
            while ((line = buff.readLine()) != null) {
                returnSb.append(line);
                // Each line is rejoined with '\n' and the final trim removes the last one, so a
                // body "helloworld\n" is returned as "helloworld".
                returnSb.append('\n');
            }

        } catch (Exception e) {
            return ("ERROR: " + e.getMessage());
        } finally {
            StreamUtils.close(openReader);
        }
        return returnSb.toString().trim();
    }

    private static String getRandomSuffix() {
        final Random randomGenerator = new SecureRandom();
        // The bound Integer.MAX_VALUE - 1 gives a value from 0 to 2147483645, appended as
        // "?random=n" so each request URL differs.
        return "?random=" + randomGenerator.nextInt(Integer.MAX_VALUE - 1);
    }

    /**
     * Compares the content returned by each URL against the pre-agreed content to determine whether
     * the resource is working or not.
     * A random query string is appended to each URL so that responses are not served from caches.
     */
    private static String performPreAggreedContentCheck(final String[] urls, final String content) {
        final StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            final String actualUrl = url + getRandomSuffix();
            sb.append(">>> Trying '" + actualUrl + "':\n");
            final long startTime = System.currentTimeMillis();
            try {
                final String response = getPageContent(actualUrl);
                // The comparison is exact after getPageContent's trim: "helloworld" passes, while
                // "HelloWorld", an "HTTP CODE: ..." prefixed body or an "ERROR: ..." message is
                // printed under "URL response Invalid".
                if (content.equals(response)) {
                    sb.append("\tURL response OK!\n");
                } else {
                    sb.append("URL response Invalid:\n");
                    sb.append(response);
                    sb.append("\n");
                }
            } catch (Exception e) {
                // The log line names the URL without its random suffix, while the report above
                // shows the suffixed one.
                Log.err("^ REACH: Error when trying page: " + url + " - " + e, e);
                sb.append("URL response invalid (Exception!):\n");
                sb.append(e.getMessage());
                sb.append("\n");
            }
            // Timing covers the whole fetch and comparison and is recorded after the try, so
            // failed attempts also get a "Time taken" line.
            final long endTime = System.currentTimeMillis();
            sb.append("\tTime taken: " + (endTime - startTime) + "ms\n");
        }
        return sb.toString();
    }
}
