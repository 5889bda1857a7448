/*
 * Shows a fetched bitmap on an ImageView when run on the UI thread. It fades the bitmap in over
 * 300 ms and rounds its corners when the radius is positive.
 */
package com.ixnelio.android.db.caching.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allerio.android.utils.help.BitmapUtils;

/**
 * Helper class for displaying a {@link Bitmap} on a {@link ImageView} from a
 * non-UI thread.
 */
class BitmapDisplayer implements Runnable {
    private static final int CROSSFADE_DURATION = 300;

    /**
     * May be null when every source failed, in which case run falls back to the placeholder.
     */
    final Bitmap mBitmap;
    final ImageView mImageView;
    final int mCornerRadius;
    final int mPlaceholderDrawableId;

    public BitmapDisplayer(final Bitmap bitmap, final ImageView imageView, final int cornerRadius,
            final int placeholderDrawableId) {
        mBitmap = bitmap;
        mImageView = imageView;
        mCornerRadius = cornerRadius;
        mPlaceholderDrawableId = placeholderDrawableId;
    }

    @Override
    public void run() {
        if (mBitmap != null) {
            if (mCornerRadius > 0) {
                BitmapUtils.setImageDrawableWithFade(mImageView,
                        BitmapUtils.getRoundedCornerBitmap(mBitmap, mCornerRadius), CROSSFADE_DURATION);
            } else {
                BitmapUtils.setImageDrawableWithFade(mImageView, mBitmap, CROSSFADE_DURATION);
            }
        } else {
            // With no bitmap, the placeholder is set only if the view shows nothing, so an image
            // already on it is kept.
            if (mImageView.getDrawable() == null) {
                mImageView.setImageResource(mPlaceholderDrawableId);
            }
        }
    }
}
