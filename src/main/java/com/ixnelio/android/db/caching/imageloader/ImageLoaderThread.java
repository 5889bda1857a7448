/*
 * Runs a single background worker that takes image requests from a shared stack and fetches each
 * one through ImageFetcher from any source. It stores the result in the memory cache and posts a
 * BitmapDisplayer to the view's Activity. Other threads add requests through addImageToQueue,
 * which coordinates with run through the stack's monitor using wait and notifyAll. The loop ends
 * when the thread is interrupted.
 */
package com.ixnelio.android.db.caching.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageLoaderThread extends Thread {
    private final ImageQueue mPhotosQueue;
    private final ImageFetcher mFetcher;
    private final String mCacheDir;
    private final int mMaxPixels;
    private final int mPlaceHolderId;

    public ImageLoaderThread(final int playeholderId, final String cacheDir, final int maxPixels) {
        mPlaceHolderId = playeholderId;
        mCacheDir = cacheDir;
        mMaxPixels = maxPixels;
        mFetcher = new ImageFetcher();
        mPhotosQueue = new ImageQueue();
    }

    /**
     * Pending requests for the same view are dropped first, so a view that is rebound loads only
     * its newest URL.
     */
    public void addImageToQueue(final String url, final ImageView imageView, final int cornerRadius) {
        mPhotosQueue.Clean(imageView);
        final ImageToLoad p = new ImageToLoad(url, imageView, cornerRadius);
        synchronized (mPhotosQueue.photosToLoad) {
            mPhotosQueue.photosToLoad.push(p);
            mPhotosQueue.photosToLoad.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            do {
                // The size is checked under the lock, so the notifyAll in addImageToQueue
                // cannot be missed before the wait.
                synchronized (mPhotosQueue.photosToLoad) {
                    if (mPhotosQueue.photosToLoad.size() == 0) {
                        mPhotosQueue.photosToLoad.wait();
                    }
                }
                if (mPhotosQueue.photosToLoad.size() != 0) {
                    ImageToLoad photoToLoad;
                    synchronized (mPhotosQueue.photosToLoad) {
                        if (mPhotosQueue.photosToLoad.isEmpty()) {
                            continue;
                        }
                        // Remove the latest item from the stack.
                        photoToLoad = mPhotosQueue.photosToLoad.pop();
                    }

                    try {
                        final Bitmap bmp = mFetcher.fetchBitmap(photoToLoad.url, ImageFetcher.METHOD_ANY, true,
                                mCacheDir, mMaxPixels);
                        // A null result is stored as an empty reference, which
                        // ImageMemoryCache.get reads as a miss.
                        ImageMemoryCache.add(photoToLoad.url, new SoftReference<Bitmap>(bmp));

                        // The view's tag must be the requested URL as a String. If the view has
                        // since been tagged with another URL, or has no tag, the bitmap is cached
                        // but not shown. A tag that is not a String fails the cast, and the catch
                        // below logs it.
                        if ((photoToLoad.imageView.getTag() != null)
                                && (((String)photoToLoad.imageView.getTag()).equals(photoToLoad.url))) {
                            final BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bmp, photoToLoad.imageView,
                                    photoToLoad.cornerRadius, mPlaceHolderId);
                            // The view's context must be an Activity; any other context fails the cast
                            // and the request is skipped.
                            final Activity activity = (Activity)photoToLoad.imageView.getContext();
                            activity.runOnUiThread(bitmapDisplayer);
                        }
                    } catch (final RuntimeException e) {
                        Log.w("ImageLoaderThread", "Failed to load image " + photoToLoad.url, e);
                    }
                }
            } while (!Thread.interrupted() && !isInterrupted());
        } catch (final InterruptedException e) {
            // Allow thread to exit silently if it is blocking on wait().

        } catch (final Exception e) {
            // Any other exception ends the worker, so requests added later are queued but never
            // loaded.
            Log.e("ImageLoaderThread", "Image loader stopped", e);
        }
    }
}
