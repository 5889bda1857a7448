/*
 * Resolves a video URL by following at most one temporary or permanent redirect, then opens the
 * resulting URL in a viewer activity with an ACTION_VIEW intent. A progress dialog is shown in
 * onPreExecute and dismissed after the probing loop, and the last connection opened is
 * disconnected in onPostExecute.
 */
package com.pellebex.appx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class AppXVideoAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * The progress dialog is created on AppXUtils.currentActivity and stays null until
     * onPreExecute runs.
     */
    private ProgressDialog pd = null;
    /**
     * These fields belong to each instance, so every task keeps its own URL and connection.
     */
    protected String videoUrl;
    protected URL url;
    protected URLConnection connection;
    protected HttpURLConnection httpURLConn;

    public AppXVideoAsyncTask(final String url) {
        videoUrl = url;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // An existing dialog is dismissed and shown again instead of creating a second one.
            if (pd == null) {
                pd = ProgressDialog.show(AppXUtils.currentActivity, "",
                        "Loading ...", true, true);
            } else {
                pd.dismiss();
                pd.show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows a redirect of the video url, then opens the video in a viewer.
     */
    @Override
    protected String doInBackground(final String... params) {
        try {
            final int noOfTrys = 3;
            // Up to three probes are made. A 301 or 302 with an absolute Location (one containing
            // "://") replaces videoUrl and stops, and a 200 stops with videoUrl unchanged.
            // Anything else, including -1 or a relative Location, retries the same URL; a
            // redirected URL is not probed again.
            for (int i = 0; i < noOfTrys; i++) {
                final int responseCode = openConnection(videoUrl);

                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    String alternateURL = connection.getHeaderField(
                            "Location");
                    if (alternateURL != null) {
                        alternateURL = alternateURL.trim();
                    }
                    if (alternateURL != null && alternateURL.contains("://")) {
                        videoUrl = alternateURL;
                        break;
                    }
                } else if (responseCode == HttpURLConnection.HTTP_OK) {
                    break;
                }
            }
            if (pd != null) {
                pd.dismiss();
            }
            // After three failed probes the original URL is still opened; only a null or empty URL
            // skips the intent.
            if (videoUrl != null && !"".equalsIgnoreCase(videoUrl)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                AppXUtils.currentActivity.startActivity(intent);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread after {@link #doInBackground}.
     */
    @Override
    protected void onPostExecute(final String result) {

        // Only the last connection opened is disconnected, because openConnection overwrites this
        // field on each attempt.
        if (httpURLConn != null) {
            try {
                httpURLConn.disconnect();
                httpURLConn = null;
            } catch (final Exception e) {
            }
        }
    }

    /**
     * This method is to open the connection for url provided.
     *
     * @param connectionURL
     * @return Response Code
     */
    private int openConnection(final String connectionURL) {

        // Redirects are turned off so a 301 or 302 returns its own code and Location header to the
        // caller. Any exception, including a malformed URL or a non-HTTP connection failing the
        // cast, yields -1.
        try {
            url = new URL(connectionURL);
            connection = url.openConnection();
            httpURLConn = (HttpURLConnection) connection;
            httpURLConn.setInstanceFollowRedirects(false);
            httpURLConn.connect();
            return httpURLConn.getResponseCode();
        } catch (final MalformedURLException me) {
            AppXLog.d("VIDEO", "MalformedURLException = " + me.toString());
        } catch (final Exception e) {
            AppXLog.d("VIDEO", "Exception = " + e.toString());
        }
        return -1;
    }
}
