package com.ixnelio.common.net.providers;

import com.ixnelio.common.net.NetConstants;
import com.ixnelio.common.net.NetworkHeaders;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * <p>
 * Abstract CommonNetworkBase class.
 * </p>
 * 
 * 
 */
public abstract class CommonNetworkBase implements ICommonNetworkBase {

    private static final int REST_OFFSET_LIMIT_MAX = 1000;
    protected static final String UTF_8 = "UTF-8";

    private INetworkSettings mNetworkSettings;
    private OkUrlFactoryWrapper mUrlFactory;

    /**
     * <p>
     * Constructor for CommonNetworkBase.
     * </p>
     * 
     * 
     * @param networkSettings
     *            a {@link INetworkSettings} object.
     * @param urlFactory
     *            a {@link OkUrlFactoryWrapper} object.
     */
    public CommonNetworkBase(INetworkSettings networkSettings, OkUrlFactoryWrapper urlFactory) {
        mNetworkSettings = networkSettings;
        mUrlFactory = urlFactory;
    }

    /**
     * <p>
     * Getter for the field <code>urlFactory</code>.
     * </p>
     * 
     * 
     * @return a {@link OkUrlFactoryWrapper} object.
     */
    public OkUrlFactoryWrapper getOkUrlFactory() {
        return mUrlFactory;
    }

    /**
     * <p>
     * getUrlParams.
     * </p>
     * 
     * 
     * @param full
     *            a boolean.
     * @param offsetStart
     *            a Integer.
     * @param offsetLimit
     *            a Integer.
     * @param modifiedDate
     *            a {@link String} object.
     * @param orderBy
     *            a {@link String} object.
     * @param params
     *            a {@link String} object.
     * @return a {@link String} object.
     */
    protected String getUrlParams(boolean full, Integer offsetStart, Integer offsetLimit, String modifiedDate, String orderBy, String params) {

        StringBuilder stringBuilder = new StringBuilder();
        // Parameter order is fixed: liveStatus, _full, modifiedDate, sort, _offset, _limit, extra
        // params, then xclientplatform. For example, full with offset 0 and limit 500 gives
        // "?liveStatus=4&_full&_offset=0&_limit=500&xclientplatform=...".
        stringBuilder.append("?liveStatus=");
        stringBuilder.append(NetConstants.DATA_LIVE_STATUS);

        if (full) {
            stringBuilder.append("&_full");
        }
        if (modifiedDate != null) {
            // %3E is the URL-encoded '>', so only items newer than modifiedDate are asked for. The
            // date itself is appended as given, so the caller must encode it.
            stringBuilder.append("&modifiedDate=%3E");
            stringBuilder.append(modifiedDate);
        }
        if (orderBy != null) {
            stringBuilder.append("&sort(");
            stringBuilder.append(orderBy);
            stringBuilder.append(')');
        }
        if (offsetStart != null) {
            stringBuilder.append("&_offset=");
            stringBuilder.append(offsetStart);
        }
        if (offsetLimit != null) {
            stringBuilder.append("&_limit=");
            stringBuilder.append(offsetLimit);
        }
        // Appended after a single '&', so params must already be a query fragment such as
        // "a=1&b=2".
        if (params != null) {
            stringBuilder.append('&');
            stringBuilder.append(params);
        }
        stringBuilder.append('&');
        stringBuilder.append("xclientplatform=" + mNetworkSettings.getPlatformDescription());
        return stringBuilder.toString();
    }

    /**
     * This method disclose what is the offset window to be used for a specific namespace.
     * 
     * @param namespace
     * @param deviceAppropriate
     * @return
     */
    @Override
    public int getOffsetLimit(Long namespace, boolean deviceAppropriate) {
        int offsetLimit;

        // namespace is only unboxed when deviceAppropriate is false, and a null value there throws
        // NullPointerException.
        if (deviceAppropriate) {
            offsetLimit = mNetworkSettings.getAppropriateRestOffset();
        } else {
            // These two namespaces use a smaller offset limit.
            if (namespace.longValue() == 4761850969325568L || namespace.longValue() == 6582892852412416L)
                offsetLimit = 500;
            else
                offsetLimit = REST_OFFSET_LIMIT_MAX;
        }

        return offsetLimit;
    }

    /**
     * <p>
     * getNextRangeStart.
     * </p>
     * 
     * 
     * @param netConnection
     *            a {@link HttpURLConnection} object.
     * @return a int.
     */
    protected static int getNextRangeStart(HttpURLConnection netConnection) {
        int nextRangeStart = -1;
        String range = netConnection.getHeaderField(NetworkHeaders.HEADER_XJRS_RANGE);
        if (range != null) {
            // Header "start-end/total", for example "0-999/2500": end 999 and total 2500 give a
            // next start of 1000. A total of "*" is unknown, so the next page is asked for.
            String rangeMax = range.substring(range.indexOf("/") + 1);
            int endRange = Integer.parseInt(range.substring(range.indexOf("-") + 1, range.indexOf("/")));
            // For the last page, such as "2000-2499/2500", end + 1 equals the total, so -1 is
            // returned to mean no more pages.
            if ("*".equals(rangeMax) || (endRange + 1) < Integer.parseInt(rangeMax)) {
                nextRangeStart = endRange + 1;
            }
        }
        return nextRangeStart;
    }

    /**
     * <p>
     * getRangeMax.
     * </p>
     * 
     * 
     * @param netConnection
     *            a {@link HttpURLConnection} object.
     * @return a int.
     */
    protected static int getRangeMax(HttpURLConnection netConnection) {
        int rangeMax = -1;
        String range = netConnection.getHeaderField(NetworkHeaders.HEADER_XJRS_RANGE);
        if (range != null && range.length() > 0) {
            String[] rangeArr = range.split("/");
            // Exactly one '/' is required. For "0-999/2500" this returns 2500.
            if (rangeArr.length == 2) {
                try {
                    // Parse failures are swallowed and return -1, unlike getNextRangeStart, which
                    // throws.
                    rangeMax = Integer.valueOf(rangeArr[1]);
                } catch (Exception e) {
                }
            }
        }
        return rangeMax;
    }

    /**
     * <p>
     * Getter for the field <code>responseBodyAsString</code>.
     * </p>
     * 
     * 
     * @param netConnection
     *            a {@link URLConnection} object.
     * @return a {@link String} object.
     * @throws IOException
     *             if any.
     */
    public static String getResponseBodyAsString(URLConnection netConnection) throws IOException {
        return StreamUtils.convertStreamToString(getResponseBody(netConnection), UTF_8);
    }

    /**
     * <p>
     * getResponseBody.
     * </p>
     * 
     * 
     * @param netConnection
     *            a {@link URLConnection} object.
     * @return a {@link InputStream} object.
     * @throws IOException
     *             if any.
     */
    public static InputStream getResponseBody(URLConnection netConnection) throws IOException {
        // The stream may be compressed because requests can advertise gzip, so it goes through
        // StreamUtils for decompression.
        return StreamUtils.getDecompressedStream(netConnection.getInputStream());
    }

}
