package com.ixnelio.android.net.providers;

import android.content.Context;
import android.util.Pair;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.common.net.NetworkHeaders;
import com.github.ignition.support.http.IgnitedHttpRequest;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * All the network headers are added here
 */
public class NetworkHeaderUtils implements NetworkHeaders {

    private final Context mContext;
    private final boolean mProoferEnabled;
    private final long mNamespace;
    private final String mAuthString;

    /**
     * Call this constructor with the appropriate namespace and auth string,
     * then call the addRequestHeaders methods with the appropriate
     * dataVersion. This is a merged class including the request headers and the
     * ability to make a list of headers
     * 
     * @param context The context used for the user agent and UUID headers
     * @param authString The auth string to be used, can be null if unavailable but must be provided
     * @param namespace The namespace to be used, pass -1 to ignore
     */
    public NetworkHeaderUtils(Context context, String authString, long namespace) {
        mContext = context;
        // Read once at construction, so a change in build info later on does not affect this
        // instance.
        mProoferEnabled = AlleRioApplication.getBuildInfo().isProoferAvailable();
        mAuthString = authString;
        mNamespace = namespace;
    }

    /**
     * Add the standard headers for a request
     * 
     * @param req The request, must be assigned and connected
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     */
    public void addRequestHeaders(IgnitedHttpRequest req, String dataVersion) {
        addRequestHeaders(req, dataVersion, -1);
    }

    /**
     * Add the standard headers for a request with specific namespace
     * 
     * @param req The request, must be assigned and connected
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     * @param namespace the namespace to add, if -1 uses the default namespace for this object
     */
    public void addRequestHeaders(IgnitedHttpRequest req, String dataVersion, long namespace) {

        // only add if the connection is available
        if (req.unwrap() != null) {
            List<Pair<String, String>> headerList = getHeaderList(dataVersion, namespace);

            for (Pair<String, String> pair : headerList) {
                addHeader(req, pair.first, pair.second);
            }
        }
    }

    /**
     * Add the standard headers for a request
     * 
     * @param req The request, must be assigned and connected
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     */
    public void addRequestHeaders(URLConnection req, String dataVersion) {
        addRequestHeaders(req, dataVersion, -1);
    }

    /**
     * Add the standard headers for a request with specific namespace
     * 
     * @param req The request, must be assigned and connected
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     * @param namespace the namespace to add, if -1 uses the default namespace for this object
     */
    public void addRequestHeaders(URLConnection req, String dataVersion, long namespace) {

        // only add if the connection is available
        if (req != null) {
            List<Pair<String, String>> headerList = getHeaderList(dataVersion, namespace);

            for (Pair<String, String> pair : headerList) {
                addHeader(req, pair.first, pair.second);
            }
        }
    }

    /**
     * Add request headers for registration / login of a visitor.
     * 
     * @param req The request, must be assigned and connected
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     * @param namespace the namespace to add, if -1 uses the default namespace for this object
     */
    public void addRequestHeadersForLogin(IgnitedHttpRequest req, String dataVersion, long namespace) {

        // only add if the connection is available
        if (req.unwrap() != null) {
            List<Pair<String, String>> headerList = getHeaderList(dataVersion, namespace);

            for (Pair<String, String> pair : headerList) {
                addHeader(req, pair.first, pair.second);
            }
        }
    }

    /**
     * Get a list of all the headers, this is so that the list can be added to, and other methods can use it
     * Just calls getHeaderList(null, -1)
     * @return the list of headers
     */
    public List<Pair<String, String>> getHeaderList() {
        return getHeaderList(null, -1);
    }
    
    /**
     * Get a list of all the headers, this is so that the list can be added to, and other methods can use it
     * @param dataVersion [optional] if non null then this is added to the end of the namespace with a # to indicate version
     * @param namespace namespace to apply, if this is -1 then use the default namespace for this object
     * @return the list of headers
     */
    public List<Pair<String, String>> getHeaderList(String dataVersion, long namespace) {

        List<Pair<String, String>> headerList = new ArrayList<>();

        // Added first so it comes ahead of the standard headers when the proofer build flag is
        // set.
        if (mProoferEnabled) {
            addHeader(headerList, "MAINTENANCE-MODE", "true");
        }

        // -1 selects the namespace given at construction; any other value overrides it.
        long tmpNamespace = (namespace == -1) ? mNamespace : namespace;

        // only set this if namespace is > 0
        if (tmpNamespace > 0) {
            addHeader(headerList, "EGNAMESPACE", tmpNamespace + ((dataVersion != null) ? "#" + dataVersion : ""));
        }

        // This is added even when mAuthString is null, so the header list can hold a null value.
        addHeader(headerList, "AUTHORIZATION", mAuthString);
        addHeader(headerList, "USER-AGENT", UserAgentUtils.getInstance(mContext).getUserAgent());
        addHeader(headerList, "ACCEPT-ENCODING", "gzip");

        addHeader(headerList, "X-GC-PLATFORM-VERSION", "2.70");
        addHeader(headerList, "X-GM-PLATFORM", NetworkUtils.getGmPlatform());
        addHeader(headerList, "X-GM-USER-AGENT", UserAgentUtils.getInstance(mContext).getGmUserAgent());
        addHeader(headerList, "X-GM-UUID", NetworkUtils.getGmUuid(mContext));

        return headerList;
    }

    private static void addHeader(HttpUriRequest conn, String headerName, String headerValue) {
        if (conn != null) {
            conn.addHeader(headerName, headerValue);
        }
    }

    private static void addHeader(IgnitedHttpRequest conn, String headerName, String headerValue) {
        // only add if the connection is available
        if (conn != null) {
            // unwrap() may return null, which the HttpUriRequest overload guards against.
            addHeader(conn.unwrap(), headerName, headerValue);
        }
    }

    private static void addHeader(List<Pair<String, String>> list, String name, String value) {
        list.add(new Pair<>(name, value));
    }

    private static void addHeader(URLConnection conn, String headerName, String headerValue) {
        if (conn != null) {
            conn.addRequestProperty(headerName, headerValue);
        }
    }
}
