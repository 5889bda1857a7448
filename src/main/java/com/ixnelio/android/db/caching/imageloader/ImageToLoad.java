/*
 * Immutable record of one load request: the URL, the target view and the corner radius that is
 * passed on to BitmapDisplayer.
 */
package com.ixnelio.android.db.caching.imageloader;

import android.widget.ImageView;

class ImageToLoad {
    public final String url;
    public final ImageView imageView;
    public final int cornerRadius;

    public ImageToLoad(final String url, final ImageView imageView, final int cornerRadius) {
        this.url = url;
        this.imageView = imageView;
        this.cornerRadius = cornerRadius;
    }
}
