/*
 * Runs the app's HTTP requests on background AsyncTasks and keeps a shared queue for requests that
 * cannot start yet, with an optional cache shortcut in front. addRequest first cancels outstanding
 * work when a page request arrives. It then serves a valid cache entry directly, or else starts a
 * task or queues the request; both static collections are guarded by locking on requestInProgress.
 * Each task makes up to four connection attempts through openHttpConnection and reads, processes
 * and caches the body in getServerData; its finally block frees its slot and starts the next
 * queued request. Results reach the request through postExecute or onFailure on the UI thread, and
 * errors are shown by showAlert.
 */
package com.pellebex.appx;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class AppXURLRequestTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Appended after the uid parameter in openHttpConnection, only for URLs on the baseUrl domain.
     */
    public static String URL_SUFFIX_DEVICEHASH = "&uidType=IMEI&appXVersion=1.2.5";
    /**
     * Holds the running tasks and is also the lock object for both this set and requestQueue; the
     * initial capacity of 5 is only a sizing hint.
     */
    private static HashSet<AppXURLRequestTask> requestInProgress = new HashSet<AppXURLRequestTask>(
            5);
    /**
     * Holds requests waiting for a free slot; they are taken in FIFO order by poll in the finally
     * block of doInBackground.
     */
    private static LinkedList<AppXURLRequest> requestQueue = new LinkedList<AppXURLRequest>();

    /**
     * Created once at class load from AppXUtils.applicationContext, so that context must be set
     * before this class is first touched.
     */
    private static CookieSyncManager cookieSyncManager = CookieSyncManager
            .createInstance(AppXUtils.applicationContext);

    /**
     * Shared WebView cookie store: it is read for outgoing baseUrl requests and written from
     * Set-Cookie headers in getServerData.
     */
    private static CookieManager cookieManager = CookieManager.getInstance();

    /**
     * Holds the Location header of a 302 response; while it is set, the next attempt in
     * openHttpConnection targets it instead of the request URL.
     */
    private String redirectUrl = null;
    /**
     * A non-null value makes the task fail and is shown to the user in onPostExecute.
     */
    private String errorMessage = null;
    private AppXURLRequest request = null;

    public AppXURLRequestTask(final AppXURLRequest request) {
        this.request = request;
    }

    public static void addRequest(final AppXURLRequest request) {
        // A new page request cancels only the in-flight page tasks when autorefresh is on, and
        // otherwise cancels every running task and every queued request.
        if (request instanceof AppXPageRequest) {
            if (((AppXPageRequest) request).isAutorefreshOn()) {
                cancelPendingPageRequests(false);
            } else {
                cancelPendingRequests(false);
            }
        }

        // The cache is bypassed for forced requests, when caching is off, or when the cache
        // duration is zero or negative; the empty branch falls through to the network path.
        if (request.isForceRequest() || !AppXConstants.isCachingEnabled
                || request.getCacheDuration() <= 0) {
        } else {
            AppXCacheItem cache = AppXCache.getFromCache(request.getUrl());
            if (cache != null && cache.getData() != null) {
                try {
                    // A valid entry is processed synchronously on the caller's thread with the
                    // cache flag true. The method returns even when processData reports failure,
                    // so no network request follows. An exception from isValid or processData
                    // falls through to the network path.
                    if (cache.isValid()) {
                        AppXUtils.processDataStartTime = System
                                .currentTimeMillis();
                        boolean sucess = request.processData(cache.getData(),
                                true);
                        if (sucess)
                            request.postExecute();
                        return;
                    }
                } catch (Exception e) {

                }

            }
        }
        synchronized (requestInProgress) {

            // A task starts only when fewer than eight are running and nothing is queued, so
            // queued requests are never overtaken; for example, with eight tasks running, the
            // ninth request waits in the queue.
            if (requestInProgress.size() < 8
                    && requestQueue.size() == 0) {
                final AppXURLRequestTask urlRequestTask = new AppXURLRequestTask(
                        request);
                requestInProgress.add(urlRequestTask);
                // From API 11 on, tasks run on the thread-pool executor so several can overlap;
                // older versions use plain execute.
                if (android.os.Build.VERSION.SDK_INT >= 11)
                    urlRequestTask
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    urlRequestTask.execute();

                AppXLog.i("AppXURLRequestTask", "Executing "
                        + urlRequestTask.request.getUrl());
            } else {

                requestQueue.add(request);
            }
        }
    }

    /**
     * For each running page task, cancels both the AsyncTask and its request and drops it from the
     * set. Queued requests and non-page tasks are left untouched, and the flag is not read.
     */
    private static void cancelPendingPageRequests(
            boolean rescheduleAutoRefresh) {
        AppXLog.i("Cancel request", "");
        synchronized (requestInProgress) {
            // Tasks to drop are collected first, because removing from requestInProgress while
            // iterating over it would throw ConcurrentModificationException.
            HashSet<AppXURLRequestTask> pgRequests = new HashSet<AppXURLRequestTask>();
            for (AppXURLRequestTask r : requestInProgress) {
                if (r.request instanceof AppXPageRequest) {
                    r.cancel(true);
                    if (r.request != null) {
                        AppXLog.i("cancelPendingPageRequests",
                                "Canceling page request " + r.request.getUrl());
                        r.request.cancel();
                    }
                    pgRequests.add(r);
                }
            }
            requestInProgress.removeAll(pgRequests);
        }
    }

    /**
     * Cancels every queued request and every running task, then empties both collections, all
     * under the shared lock; the flag is not read.
     */
    public static void cancelPendingRequests(boolean rescheduleAutoRefresh) {
        AppXLog.i("Cancel request", "");
        synchronized (requestInProgress) {
            for (AppXURLRequest r : requestQueue) {
                r.cancel();
            }
            requestQueue.clear();
            for (AppXURLRequestTask r : requestInProgress) {
                r.cancel(true);
                if (r.request != null) {
                    AppXLog.i("cancelPendingRequests",
                            "Canceling request " + r.request.getUrl());
                    r.request.cancel();
                }
            }
            requestInProgress.clear();
        }
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        AppXLog.i("doInBackground", "");
        boolean success = false;
        try {
            if (request != null) {
                AppXLog.i("request not null", "");
                if (!request.isCancelled()) {
                    AppXLog.i("request not cancelled ", "");
                    int responseCode = -1;
                    try {
                        AppXLog.i("Opening URL", request.getUrl());
                        // Each attempt passes its index to openHttpConnection. A non-200 code
                        // moves on to the next attempt, and a 200 reads the body and ends the
                        // loop; a 302 sets redirectUrl, so the following attempt fetches the
                        // Location target.
                        int noOfTrys = 4;
                        for (int i = 0; i < noOfTrys; i++) {
                            AppXLog.i("Attempting connection ", i + " - "
                                    + request.getUrl());
                            // Once the request is cancelled, the remaining attempts are skipped
                            // without connecting, and success stays false.
                            if (request.isCancelled()) {
                                AppXLog.e("Request is cancelled. Won't retry",
                                        "");
                                continue;
                            }
                            responseCode = openHttpConnection(request, i);
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                AppXLog.i("Got thre resp code as ",
                                        responseCode + "");
                                // After the fourth failed attempt of a registration background
                                // request, a registration retry is triggered.
                                if (i == noOfTrys - 1
                                        && request instanceof AppXRegistrationBackgroundRequest) {
                                    AppXRegistrationBackgroundRequest
                                            .retryRegistration();
                                }
                                continue;
                            }
                            AppXLog.i("Got thre resp code as 200 ",
                                    request.getUrl());
                            getServerData(request);
                            // getServerData signals failure only by setting errorMessage, so
                            // success is derived from it.
                            success = errorMessage == null;
                            redirectUrl = null;
                            break;

                        }

                        // Only uncancelled page requests get an error message. The code -2,
                        // returned for an unknown host on the last attempt, maps to the network
                        // message; other failures map to the connection message unless
                        // getServerData already set one.
                        if (!success && request instanceof AppXPageRequest
                                && !request.isCancelled()) {
                            if (responseCode == -2) {
                                errorMessage = AppXConstants.NETWORK_ERR_MSG;
                            } else if (errorMessage == null) {
                                errorMessage = AppXConstants.CONNECTION_ERR_MSG;
                            }
                            // This early return still runs the finally block, so the slot is freed
                            // and the queue keeps moving.
                            return false;
                        }
                    } catch (Exception ex) {
                        AppXLog.e("URLRequestTask",
                                "Expections handling response outside wait  :: "
                                        + Log.getStackTraceString(ex));
                    }
                } else {
                    AppXLog.e("request is cancelled ", "");
                }
            }
        } finally {
            // Free this slot and start the next queued request, if any
            synchronized (requestInProgress) {
                requestInProgress.remove(this);
                try {
                    // poll returns null on an empty queue, in which case no follow-up task is
                    // started.
                    final AppXURLRequest nextRequest = requestQueue.poll();
                    if (nextRequest != null) {
                        final AppXURLRequestTask urlRequestTask = new AppXURLRequestTask(
                                nextRequest);
                        requestInProgress.add(urlRequestTask);
                        urlRequestTask.execute();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result && request != null) {
            AppXLog.e("onPostExecute", "Executing onpostexecute request not null " + request.getUrl());
            request.postExecute();
            request.cancel();
            request = null;
        } else {
            AppXLog.e("onPostExecute", "Executing onpostexecute request isnull ");
            if (errorMessage != null) {
                showAlert(errorMessage);
            }
            request.onFailure();
            request = null;
        }
    }

    @Override
    protected void onCancelled() {
        if (request != null) {
            AppXLog.e("onCancelled", "url is " + request.getUrl());
            request.cancel();
        } else {
            AppXLog.e("onCancelled", "url is null");
        }
    }

    /**
     * Builds the final URL, sets headers, cookies and the POST body, and returns the HTTP status.
     * It returns -2 for an unknown host on attempt index 3 and -1 for any other failure. The
     * connection is stored on the request for getServerData.
     */
    private int openHttpConnection(final AppXURLRequest request,
                                   final int retry) {
        String url = resolve(request.getUrl());
        if (redirectUrl != null) {
            redirectUrl = redirectUrl.indexOf("?") == -1 ? redirectUrl + "?"
                    : redirectUrl + "&";
            url = resolve(redirectUrl) + "iPhoneMode=app"
                    + "&appMode=true&platform=android&appXVersion="
                    + "1.2.5";
        }
        String connectionUrl = url;
        // Only URLs whose domain equals baseUrl, ignoring case, get the device parameters: the uid
        // hash, the fixed suffix, the network type, the local IP and the MAC address.
        if (AppXConstants.baseUrl != null
                && AppXConstants.baseUrl.equalsIgnoreCase(AppXUtils.getDomainUrl(url))) {
            if (url.indexOf("?") == -1) {
                url += "?";
            } else {
                url += "&";
            }
            connectionUrl = url + "uid=" + AppXDeviceUtils.getmd5HashUUID(AppXUtils.applicationContext) + URL_SUFFIX_DEVICEHASH + "&network=" + AppXDeviceUtils.getNetworkType() +
                    "&ip=" + AppXDeviceUtils.getLocalIpAddress() + "&mac=" + AppXDeviceUtils.getMACAddress(AppXUtils.applicationContext);
        }
        if (request instanceof AppXPageRequest) {
            AppXLog.i("Opening connection url is ", connectionUrl);
        }
        HttpURLConnection httpConn;
        try {
            long startView = System.currentTimeMillis();
            httpConn = (HttpURLConnection) new URL(connectionUrl)
                    .openConnection();
            if (AppXUtils.debug && request instanceof AppXPageRequest) {
                AppXUtils.debugString = null;
                AppXUtils.debugString += "Create connection : " + (System.currentTimeMillis() - startView) + "\n";
            }
            // Background requests go out as POST with output enabled, so postParams can be written
            // before the response is read.
            if (request instanceof AppXBackgroundRequest) {
                httpConn.setRequestMethod("POST");
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
            }
            // The User-Agent is a fixed browser-style string filled in with the device's Android
            // release, build ID, brand and model.
            StringBuilder ua = new StringBuilder();
            ua.append("Mozilla/5.0 (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ");
            ua.append(Build.ID).append("; ");
            ua.append(Build.BRAND).append("; ").append(Build.MODEL).append("; ");
            ua.append("en-us; dream) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2");
            httpConn.setRequestProperty("User-Agent", ua.toString());
            // gzip is requested here; getServerData unwraps the body when the response's
            // Content-Encoding is gzip.
            httpConn.setRequestProperty("Accept-Encoding", "gzip");
            httpConn.setRequestProperty("x-july-client", "appx");
            // For registration-id requests, the header is added only when a non-empty registration
            // id is stored, and its value is the fixed string shown.
            if (request instanceof AppXRegIdBackgroundRequest) {
                String regId = AppXGCMPushRegisterMessaging
                        .getRegistrationId(AppXUtils.applicationContext);
                if (regId != null && !"".equalsIgnoreCase(regId))
                    httpConn.setRequestProperty("x-july-androidregid", "appx");
            }
            String cookie = null;
            if (AppXConstants.baseUrl != null
                    && AppXConstants.baseUrl.equalsIgnoreCase(AppXUtils.getDomainUrl(connectionUrl))) {
                cookie = cookieManager.getCookie(AppXConstants.baseUrl);
            }
            // Only requests to the baseUrl domain carry the cookies stored for baseUrl.
            if (cookie != null && cookie.length() > 0) {
                httpConn.setRequestProperty("Cookie", cookie.toString());
            }

            // Failures while writing the body are only logged, and the attempt still goes on to
            // getResponseCode.
            if (request instanceof AppXBackgroundRequest) {
                try {
                    if (request.postParams != null) {
                        final OutputStream os = httpConn.getOutputStream();
                        os.write(request.postParams.getBytes());
                        os.flush();
                    }
                } catch (UnknownHostException e) {
                    AppXLog.v("URLRequestTask", Log.getStackTraceString(e));
                } catch (Exception e) {
                    AppXLog.v("URLRequestTask", Log.getStackTraceString(e));
                }
            }
            if (AppXUtils.debug && request instanceof AppXPageRequest) {
                request.start = System.currentTimeMillis();
            }
            // The connection is kept on the request so getServerData can read its headers and body
            // after a 200.
            request.setConnection(httpConn);
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            final int responseCode = httpConn.getResponseCode();
            if (AppXUtils.debug && request instanceof AppXPageRequest) {

                AppXUtils.debugString += "Connection URL:  " + connectionUrl;
                AppXUtils.debugString += "Get Responsecode : " + (System.currentTimeMillis() - request.start) + "\n";
            }
            // Only 302 is recorded as a redirect; any other 3xx code simply counts as a failed
            // attempt.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                redirectUrl = httpConn.getHeaderField("Location");
                // HandleRedirect
            }
            return responseCode;
        } catch (UnknownHostException e) {
            // On the last attempt, report a network error
            if (retry == 3) {
                return -2;
            }
        } catch (Exception e) {
            AppXLog.v("URLRequestTask", Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * Stores baseUrl cookies, reads and decompresses the body, passes it to processData, and
     * caches it on success. It disconnects the connection whenever it got past the initial check.
     */
    private void getServerData(final AppXURLRequest request) {
        final HttpURLConnection httpConn = request
                .getConnection();
        if (!request.isCancelled() && httpConn != null) {
            try {
                // "max-age=" is stripped from the header value: "max-age=300" becomes "300", while
                // "public, max-age=60" becomes "public, 60", which fails Integer.parseInt below,
                // so that response is not cached.
                String cacheDuration = httpConn.getHeaderField("cache-control");
                if (cacheDuration != null)
                    cacheDuration = cacheDuration.replaceAll("max-age=", "");
                try {
                    final Set<String> keySet = httpConn.getHeaderFields()
                            .keySet();
                    final Iterator<String> iter = keySet.iterator();

                    while (iter.hasNext()) {
                        final String key = iter.next();

                        // Set-Cookie values from the baseUrl domain are stored under baseUrl. They
                        // are also kept in AppXURLRequest.cookieHeaders.
                        if ("Set-Cookie".equals(key) && AppXConstants.baseUrl != null
                                && AppXConstants.baseUrl.equalsIgnoreCase(
                                AppXUtils.getDomainUrl(httpConn.getURL().toString()))) {
                            final List<String> values = httpConn
                                    .getHeaderFields().get(key);
                            AppXURLRequest.cookieHeaders = httpConn.getHeaderFields().get(key);
                            for (String val : values) {
                                if (AppXConstants.baseUrl != null) {
                                    cookieManager.setCookie(
                                            AppXConstants.baseUrl,
                                            val);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    AppXLog.v("URLRequestTask",
                            "Expections handling response headers "
                                    + Log.getStackTraceString(ex));
                }
                if (AppXUtils.debug && request instanceof AppXPageRequest) {
                    request.start = System.currentTimeMillis();
                }
                final InputStream is = httpConn.getInputStream();
                final String contentEncoding = httpConn
                        .getHeaderField("Content-Encoding");
                final InputStream is_gzip = "gzip".equals(contentEncoding) ? new GZIPInputStream(
                        is) : is;

                // The buffer is sized to Content-Length but at least 4096 bytes; getContentLength
                // returns -1 when the length is unknown, which gives 4096.
                final int len = Math.max(httpConn.getContentLength(), 4096);
                final ByteArrayOutputStream bos = new ByteArrayOutputStream(len);

                AppXUtils.copyStream(is_gzip, bos);
                byte[] data = bos.toByteArray();
                // Closing the gzip wrapper also closes the underlying stream it wraps.
                is_gzip.close();

                if (AppXUtils.debug && request instanceof AppXPageRequest) {
                    AppXUtils.debugString += "Read Data : " + (System.currentTimeMillis() - request.start) + "\n";
                    AppXUtils.processDataStartTime = System.currentTimeMillis();
                }
                boolean sucess = request.processData(data, false);
                // Only successfully processed data is cached, and not while AppX.histroyRequest is
                // set or when the URL contains "ih=1". Without a cache-control header, the
                // request's own duration is used.
                if (sucess && !AppX.histroyRequest
                        && request.getUrl().contains("ih=1") == false) {
                    try {
                        int cacheDur = 0;
                        if (cacheDuration == null)
                            cacheDur = request.getCacheDuration();
                        else
                            cacheDur = Integer.parseInt(cacheDuration);
                        // Image requests go to the permanent cache, and all other requests go to
                        // the regular cache.
                        if (request instanceof AppXImageRequest)
                            AppXCache.addToPermanentCache(request.getUrl(), data, cacheDur);
                        else
                            AppXCache.addToCache(request.getUrl(), data, cacheDur);
                    } catch (NumberFormatException ex) {
                    }
                }
            } catch (IOException ex) {
                // A read failure sets errorMessage, which the caller treats as failure. This
                // message is shown only if the task ends in failure.
                errorMessage = AppXConstants.NETWORK_SERVER_ERR_MSG;
                AppXLog.v("URLRequestTask",
                        "Expections handling http response ::" + request.getUrl() + "\n"
                                + Log.getStackTraceString(ex));
            } finally {
                if (httpConn != null) {
                    try {
                        httpConn.disconnect();
                    } catch (final Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Trims the URL and prefixes baseUrl unless it starts with http (which covers https), mailto:,
     * tel: or sms:; for example, " page.php " becomes baseUrl + "page.php".
     */
    private String resolve(final String url) {
        String url1 = url.trim();
        if (!url1.startsWith("http") && !url1.startsWith("mailto:") &&
                !url1.startsWith("tel:") && !url1.startsWith("sms:")) {
            url1 = AppXConstants.baseUrl + url1;
        }
        return url1;
    }

    /**
     * Called here from onPostExecute on the UI thread, which Toast needs because it requires a
     * thread with a Looper. It first dismisses the loader and notifies the network listener if one
     * is registered.
     */
    public static void showAlert(String msg) {
        AppXUtils.hideLoader = false;
        AppXUtils.dismissLoader();
        if (AppX.mAppXNetworkListner != null)
            AppX.networkError(msg);
        Toast.makeText(AppXUtils.applicationContext, msg,
                Toast.LENGTH_LONG).show();
    }
}
