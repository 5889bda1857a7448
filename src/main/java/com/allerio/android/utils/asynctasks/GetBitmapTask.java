/*
 * Loads a bitmap off the UI thread for the URL given as the first execute argument, using
 * GenieImageLoader with the namespace (as a string) and the persistent-cache flag. A fetch is
 * attempted only when the URL is non-empty and either the device is connected or the persistent
 * cache is enabled; otherwise the task logs a warning and returns null.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.UrlUtils;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;

public class GetBitmapTask extends AsyncTask<String, Integer, Bitmap> {

    //======================================================================
    // Private Members
    //======================================================================

    private final Context mContext;
    private final long mNamespace;
    private final boolean mPersistent;

    //======================================================================
    // Constructor
    //======================================================================

    public GetBitmapTask(Context context, long namespace, boolean persistantCache) {
        mContext = context;
        mNamespace = namespace;
        mPersistent = persistantCache;
    }

    //======================================================================
    // Protected Methods
    //======================================================================

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is read; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        final String url = params[0];
        final Bitmap bitmap;

        // With mPersistent set, the fetch goes ahead even while offline.
        if ((NetworkUtils.isConnected(mContext) || mPersistent) && StringUtils.has(url)) {
            // It manages the disk caching of post scaled images
            final String sanitisedUrl = UrlUtils.sanitiseUrl(url);
            Log.debug("^ BITMAP: fetching '" + sanitisedUrl + "'");
            // The application context is passed rather than the caller's context, and a new loader
            // is created for each call.
            final GenieImageLoader imageLoader = new GenieImageLoader(mContext.getApplicationContext(), mPersistent, String.valueOf(mNamespace));
            bitmap = imageLoader.getImageBitmap(sanitisedUrl);
        }
        else {
            Log.warn("^ BITMAP: Invalid URL '" + url + "'");
            // This branch covers both an empty URL and being offline without a persistent cache.
            bitmap = null;
        }
        return bitmap;
    }



}
