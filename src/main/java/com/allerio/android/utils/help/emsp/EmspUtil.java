/*
 * Static helpers for the EMSP calls: URL templates, a JSON GET over HttpURLConnection and a JSON
 * POST over the Apache HttpClient, plus readers for the device's MAC address, SSID, package name
 * and best cached location fix. Both HTTP helpers return a NetworkResultJsonContent rather than
 * throwing. It is marked successful only for HTTP 200 with a JSON-object body, and otherwise
 * carries an internal error code, a response code of -1 for exceptions, and the elapsed time. The
 * device readers likewise swallow exceptions and return null, so callers must check results
 * instead of catching errors.
 */
package com.allerio.android.utils.help.emsp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class EmspUtil
{
    // Location lookup from SSID URL
    protected static final String URL_LOCATIONS_LOOKUP = "https://%s/v1/emsp/locations";

    // Url for device registration
    protected static final String URL_DEVICE_REGISTRATION = "https://%s/v1/emsp/devices";

    // URL Format for device location lookup
    protected static final String URL_DEVICE_LOCATION_URL = "https://%s/v1/emsp/%s/devices/%s/location";

    // JSON operation names
    private static final String FIELD_PLATFORM = "platform";
    /**
     * These are the keys of the registration payload that getRegistrationPayload builds, alongside
     * "platform", whose value is always ANDROID.
     */
    private static final String FIELD_OS_VERSION = "osVersion";
    private static final String FIELD_APPLICATION_ID = "applicationId";
    private static final String FIELD_MAC_ADDRESS = "macAddress";
    private static final String FIELD_DEVICE_UID = "deviceUID";

    // JSON operation fields
    private static final String VALUE_PLATFORM = "ANDROID";


    protected static String extractAuthority(String endpointUrl)
    {
        String authority = null;
        if (StringUtils.has(endpointUrl))
        {
            if (!endpointUrl.toLowerCase(Locale.US).startsWith("https"))
            {
                endpointUrl =  "https://" + endpointUrl;
            }

            try
            {
                URL aURL = new URL(endpointUrl);
                authority = aURL.getAuthority();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }

        return authority;
    }

    protected static NetworkResultJsonContent getForJson(final String urlString, final List<Header> headerList)
    {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.GET);

        Log.debug("^ EMSP: getForJson() - '" + urlString + "'");
        long startTime = System.currentTimeMillis();
        try
        {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only a connect timeout of 5 seconds is set here, so a connection that fails to open
            // fails within that time.
            connection.setConnectTimeout(5000);

            // Set the request method and generic headers...
            connection.setRequestMethod("GET");
            // Headers must be set before getResponseCode sends the request; setting request
            // properties after connecting throws IllegalStateException.
            for (Header header : headerList)
            {
                connection.setRequestProperty(header.getName(), header.getValue());
            }

            int responseCode = connection.getResponseCode();

            // Only exactly 200 counts as success; a 201 or 204, for example, is reported as
            // HTTP_NOT_2xx.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream content = connection.getInputStream();
                BufferedReader in   = new BufferedReader(new InputStreamReader(content));

                StringBuilder strBuild = new StringBuilder();
                int cp;
                // The body is read one character at a time until end of stream, decoded with the
                // platform's default charset.
                while ((cp = in.read()) != -1)
                {
                    strBuild.append((char) cp);
                }
                in.close();

                // The body must be a single JSON object; an array or an empty body raises
                // JSONException and is reported as JSON_EXCEPTION.
                result.setJsonObject(GenieJsonObject.fromRaw(new JSONObject(strBuild.toString())));
                result.setIsSuccesful(true, responseCode, null);
            }
            else
            {
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }
        }
        catch (ConnectException e)
        {
            // ConnectException is caught before IOException because it is a subclass. A malformed
            // URL raises MalformedURLException, another IOException, and is reported as
            // IO_EXCEPTION.
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        catch (IOException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        }

        // The elapsed time is recorded on every path, including failures caught above.
        result.setTimeElapsed(System.currentTimeMillis() - startTime);

        return result;
    }

    protected static String getMacAddress(Context context)
    {
        try
        {
            // Any exception while reading Wi-Fi information leads to a null return instead of an
            // error.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            return wInfo.getMacAddress();
        }
        catch (final Exception ex)
        {
            // Do nothing - we really don't care!
        }
        
        return null;
    }

    public static String getPackageName(Context mContext)
    {
        return AlleRioApplication.getBuildInfo().getPackageName();
    }

    /**
     * Builds the registration body from the OS release, the given package name and MAC address,
     * and the device serial from Build.SERIAL.
     */
    protected static JSONObject getRegistrationPayload(String packageName, String macAddress) throws JSONException
    {
        JSONObject jsonArray = new JSONObject();
        JsonPayloadHelper.add(jsonArray, FIELD_PLATFORM, VALUE_PLATFORM);
        JsonPayloadHelper.add(jsonArray, FIELD_OS_VERSION, android.os.Build.VERSION.RELEASE);
        JsonPayloadHelper.add(jsonArray, FIELD_APPLICATION_ID, packageName);
        JsonPayloadHelper.add(jsonArray, FIELD_DEVICE_UID, Build.SERIAL);
        JsonPayloadHelper.add(jsonArray, FIELD_MAC_ADDRESS, macAddress);

        return jsonArray;
    }

    protected static String getSsid(Context context)
    {
        String ssid = null;
        try
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            // Android wraps a UTF-8 SSID in double quotes, which are stripped next. For example,
            // the quoted name "Office" becomes Office, so it can be compared with the SSIDs in the
            // lookup response.
            ssid = info.getSSID();
            if (ssid != null)
            {
                // Strip the surrounding quotes Android adds to the SSID
                ssid = ssid.replaceAll("^\"|\"$", "");
            }
        }
        catch (Exception e)
        {
            ssid = null;
        }
        return ssid;
    }

    /**
     * Returns the cached last fix with the smallest accuracy value from all providers, or null when
     * none has one.
     */
    protected static Location getCurrentLocation(Context context)
    {
        LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();

        List<Location> locationList = new ArrayList<Location>();
        for (String provider : providers)
        {
            try
            {
                // Each provider is queried on its own, so a provider that throws, for example
                // because a location permission is missing, is skipped while the others are still
                // used.
                Location loc = manager.getLastKnownLocation(provider);
                if (loc != null)
                {
                    locationList.add(loc);
                }
            }
            catch (Exception e)
            {
                // Provider might not work on this device, it is not an error.
            }
        }

        Location location = null;
        // With no cached fix from any provider, the method returns null.
        if (locationList.size() > 0)
        {
            // Order the list by accuracy value, smallest first
            Collections.sort(locationList, new Comparator<Location>()
            {
                @Override
                public int compare(Location lhs, Location rhs)
                {
                    // Android's accuracy is a radius in meters, so sorting smallest first puts the
                    // most precise fix at index 0.
                    return lhs.getAccuracy() < rhs.getAccuracy() ? -1
                            : lhs.getAccuracy() == rhs.getAccuracy() ? 0 : 1;
                }
            });

            for (Location loc : locationList)
            {
                Log.debug("^ EMSP: Location: " + loc.getTime() + " " + loc.getProvider() + " " + TimeFormatter.toJsonString(loc.getTime()));
            }

            // After sorting, index 0 holds the smallest accuracy radius. For example, fixes of 20,
            // 5 and 50 metres give the 5 metre fix.
            location = locationList.get(0);
        }

        return location;
    }

    public static boolean isWifiPresent(Context context)
    {
        return AlleRioApplication.getDeviceInformation().isWifiPresent();
    }

    protected static NetworkResultJsonContent postForJson(String urlString, HttpEntity entity, List<Header> headerList)
    {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);

        Log.debug("^ EMSP: postForJson() - '" + urlString + "'");
        // The payload is rendered for the log only when debug logging is on.
        if (entity != null && Log.getDebugLogStatus())
        {
            try
            {
                Log.debug("^ EMSP: postForJson() Payload: " + EntityUtils.toString(entity));
            }
            catch (ParseException | IOException e) { /* Ignored */ }
        }

        long startTime = System.currentTimeMillis();
        try
        {
            // An unparsable URL raises URISyntaxException, which is reported as MALFORMED_URL
            // rather than an IO failure.
            URI webServerURL = new URI(urlString);
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(webServerURL);

            for (Header header : headerList)
            {
                httpPost.setHeader(header);
            }

            httpPost.setEntity(entity);

            // A new client is created for each call, so no connection state is shared between
            // requests.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpresponse = httpClient.execute(httpPost);

            int responseCode = httpresponse.getStatusLine().getStatusCode();
            // The same rule as getForJson applies: only HTTP 200 with a JSON-object body counts as
            // success.
            if (httpresponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
            {
                HttpEntity httpEntity = httpresponse.getEntity();
                result.setJsonObject(GenieJsonObject.fromRaw(new JSONObject(EntityUtils.toString(httpEntity))));
                result.setIsSuccesful(true, responseCode, null);
            }
            else
            {
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }
        }
        catch (ConnectException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        catch (IOException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        }
        catch (URISyntaxException e)
        {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.MALFORMED_URL);
            e.printStackTrace();
        }
        

        result.setTimeElapsed(System.currentTimeMillis() - startTime);

        return result;
    }

    /**
     * Only asks the Wi-Fi service to start a scan; it does not wait for results, and any exception
     * is ignored.
     */
    public static void scan(Context context)
    {
        try
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();
        }
        catch (Exception ex)
        {
            // Do nothing
        }
    }
}
