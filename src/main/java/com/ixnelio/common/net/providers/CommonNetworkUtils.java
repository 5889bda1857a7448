package com.ixnelio.common.net.providers;

import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.utils.CommonLog;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A set of utils for the Network module.
 *
 * <p>Contains methods for redundant functionality such as URI conversions and checking response codes.</p>
 */
public class CommonNetworkUtils {

    /**
     * Returns a boolean to determine succes or failure based on the http action type and response code.
     *
     * <p>Succes or failure is not always determined by the response code and the meaning of the code is sometimes based
     * on the type of request. This method provides functionality to hide that complexity from outside the Network module
     * and solely relies upon the commonly used (but not always completely relied upon) basic HTTP Response Codes.</p>
     *
     * @param httpAction   HTTP Action (GET, PUT, POST, ...)
     * @param responseCode Raw Response Code from Server
     * @return true if request was succesful, false if not
     */
    public static boolean isRequestSuccessful(HttpAction httpAction, int responseCode) {
        boolean result;
        // Each action accepts 200 plus at most one extra code: 201 for POST, 204 for PUT and 202
        // for DELETE; every other code, including other 2xx codes, counts as a failure.
        switch (httpAction) {
            case GET:
                result = responseCode == 200;
                break;
            case HEAD:
                result = responseCode == 200;
                break;
            case POST:
                result = responseCode == 200 || responseCode == 201;
                break;
            case PUT:
                result = responseCode == 200 || responseCode == 204;
                break;
            case DELETE:
                result = responseCode == 200 || responseCode == 202;
                break;
            case UNKNOWN:
                result = responseCode == 200;
                break;
            // Reached only by enum values not listed above; these fall back to accepting 200 alone
            // and log a warning.
            default:
                CommonLog.warn("^ NETUTILS: isRequestSuccessful() Checking unspecified action '" + httpAction + "'");
                result = responseCode == 200;
        }
        // Every check is logged, and failures are logged at error level, so callers do not have to
        // log the code again.
        logHttpCode(result, responseCode);
        return result;
    }

    /**
     * Outputs a log containing the HTTP code, at debug level if the code is 'successful' and at error level otherwise
     *
     * @param successFul   Whether or not code is successful (highly depends on the actual action!)
     * @param responseCode HTTP Code
     */
    private static void logHttpCode(boolean successFul, int responseCode) {
        if (successFul) {
            CommonLog.debug("^ NET: HTTP code: " + responseCode);
        } else {
            CommonLog.err("^ NET: HTTP code: " + responseCode);
        }
    }

    /**
     * Converts a String to a java.net.URI.
     *
     * @param s String to be converted
     * @return java.net.URI. Will be null if something went wrong instantiating the conversion since "the input string
     * could not be parsed as a URI reference" (which is a checked exception).
     */
    public static URI getUri(String s) {
        // Returns null on bad syntax instead of throwing, so callers must check for null.
        URI uri = null;
        try {
            uri = new URI(s);
        } catch (URISyntaxException e) {
            // uri will get set to null
        }
        return uri;
    }

    /**
     * Converts a String to a java.net.URL.
     *
     * @param s String to be converted
     * @return java.net.URL. Will be null if something went wrong instantiating the conversion since "the URL could not
     * be parsed" (which is a checked exception).
     */
    public static URL getUrl(String s) {
        // Returns null for a malformed URL instead of throwing, so callers must check for null.
        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            // url will get set to null
        }
        return url;
    }

    /**
     * Have a shortcut checking if a HttpURLConnection had a succesful response code
     *
     * @param httpUrlConnection HttpURLConnection for which the response code should be checked
     * @param responseCode      Response code
     * @return see isRequestSuccesful(HttpAction, int)
     */
    public static boolean isRequestSuccessful(HttpURLConnection httpUrlConnection, int responseCode) {
        // The method name from the connection, such as "GET", is mapped back to an HttpAction so
        // both overloads apply the same rules.
        HttpAction httpAction = HttpAction.fromString(httpUrlConnection.getRequestMethod());

        return isRequestSuccessful(httpAction, responseCode);
    }
}
