package com.ixnelio.android.db.caching.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.BitmapUtils;
import com.ixnelio.android.utils.StorageUtils;

import java.io.File;

public class GenieImageLoader implements ImageLoaderFields {
    private int mPlaceholderDrawableId = R.drawable.image_placeholder;
    private final ImageLoaderThread mPhotoLoaderThread;
    private final ImageFetcher mFetcher;
    private final String mEndDirectory;
    private int mMaxPixels;
    private final boolean mCachePersistent;

    private File mCacheDir;

    /**
     * @param context the application context.
     * @param placeholderId The placeholder image drawable resource id used for
     *            the ImageView while the image load is ongoing.
     * @param cachePersistent <b>true</b> if the image cache should persist for
     *            future application launches, <b>false</b> if it should only
     *            live for the lifetime of this application invocation.
     * @param endDirectory the sub directory within the image cache directory.
     *            Set <b>null</b> to use the default sub-directory.
     */
    public GenieImageLoader(final Context context,
            final int placeholderId,
            final boolean cachePersistent,
            final String endDirectory) {
        mCachePersistent = cachePersistent;
        // A caller-given directory gets a trailing separator so it joins with the cache prefix,
        // e.g. "thumbs" becomes "thumbs/" and sits under "image_persistent/thumbs/".
        mEndDirectory = endDirectory == null ? DEFAULT_IMAGE_DIRECTORY : endDirectory + File.separator;
        mFetcher = new ImageFetcher();
        mCacheDir = getCacheDirectory(context, cachePersistent);
        // The decode limit is IMAGE_MAX_SIZE dips or the larger screen side in pixels, whichever
        // is bigger; on a 1080x1920 screen it becomes 1920.
        mMaxPixels = UIUtils.dipToPixels(IMAGE_MAX_SIZE, context);
        final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;
        final int maxWidthHeigth = Math.max(width, height);
        if (maxWidthHeigth > mMaxPixels) {
            mMaxPixels = maxWidthHeigth;
        }
        // Negative ids, as passed by the shorter constructors, keep the default placeholder.
        if (placeholderId >= 0) {
            mPlaceholderDrawableId = placeholderId;
        }
        // The worker thread is created here but started only by the first queued request.
        mPhotoLoaderThread = new ImageLoaderThread(mPlaceholderDrawableId, mCacheDir.getAbsolutePath(), mMaxPixels);
        mPhotoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    /**
     * @param context the application context.
     * @param cachePersistent <b>true</b> if the image cache should persist for
     *            future application launches, <b>false</b> if it should only
     *            live for the lifetime of this application invocation.
     * @param endDirectory the sub directory within the image cache directory.
     *            Set <b>null</b> to use the default sub-directory.
     */
    public GenieImageLoader(final Context context, final boolean cachePersistent, final String endDirectory) {
        // -1 keeps the default placeholder.
        this(context, -1, cachePersistent, endDirectory);
    }

    /**
     * @param context the application context.
     * @param placeholderId The placeholder image drawable resource id used for
     *            the ImageView while the image load is ongoing.
     * @param endDirectory the sub directory within the image cache directory.
     *            Set <b>null</b> to use the default sub-directory.
     */
    public GenieImageLoader(final Context context, final int placeholderId, final String endDirectory) {
        // This form always uses an ephemeral cache.
        this(context, placeholderId, false, endDirectory);
    }

    /**
     * @param context the application context.
     * @param endDirectory the sub directory within the image cache directory.
     *            Set <b>null</b> to use the default sub-directory.
     */
    public GenieImageLoader(final Context context, final String endDirectory) {
        this(context, -1, endDirectory);
    }

    public void clearCache() {
        ImageMemoryCache.clear();
        // listFiles returns null if the directory is missing or unreadable, and there is
        // then nothing to delete.
        final File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            f.delete();
        }
    }

    public void displayImage(final String url, final ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    public void displayImage(final String imageUrl, final ImageView imageView, final int cornerRadius) {
        // Only the memory cache is checked on the calling thread; anything slower goes to the
        // worker.
        final Bitmap bm = mFetcher.getBitmapFromMemory(imageUrl);
        if (bm != null) {
            if (cornerRadius > 0) {
                imageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bm, cornerRadius));
            } else {
				imageView.setImageBitmap(bm);
            }
        } else {
            // The worker shows the result only if the view's tag equals this url, so callers must
            // set the tag first.
            queuePhoto(imageUrl, imageView, cornerRadius);
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(mPlaceholderDrawableId);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // clear cache if using ephemeral form
            if (!isCachePersistent()) {
                invalidateCache();
            }
        } finally {
            super.finalize();
        }
    }

    private File getCacheDirectory(final Context context, final boolean cachePersistent) {
        File dir;

        // Without external storage, the app's internal cache directory is used and the
        // persistent/ephemeral and sub-directory split is not applied.
        final boolean isExternalStorageMounted = StorageUtils.isExternalMemoryAvailable();
        if (isExternalStorageMounted) {
            dir = getExternalCacheDir(context, cachePersistent);
        } else {
            dir = context.getCacheDir();
        }

        // Ensure the directory exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private File getExternalCacheDir(final Context context, final boolean persist) {
        final File baseDir = context.getExternalCacheDir();
        final File dir;
        if (persist) {
            dir = new File(baseDir, CACHE_DIR_PERSISTENT + mEndDirectory);
        } else {
            dir = new File(baseDir, CACHE_DIR_EPHEMERAL + mEndDirectory);
        }
        return dir;
    }

    /**
     * This runs the whole fetch chain, including network, on the calling thread.
     */
    public Bitmap getImageBitmap(final String url) {
        final Bitmap bmp = mFetcher.fetchBitmap(url, ImageFetcher.METHOD_ANY, true, mCacheDir.getAbsolutePath(),
                mMaxPixels);
        return bmp;
    }

    /**
     * Initiate the deletion process for cache files older than the predefined
     * days for this class.
     */
    public void invalidateCache() {
        Util.deleteFilesOlderThan(MAX_FILE_AGE_IN_DAYS, mCacheDir);
    }

    public boolean isCachePersistent() {
        return mCachePersistent;
    }

    private void queuePhoto(final String url, final ImageView imageView, final int cornerRadius) {
        mPhotoLoaderThread.addImageToQueue(url, imageView, cornerRadius);
        // A thread can be started only once; the state check stops a second start call from
        // throwing.
        if (mPhotoLoaderThread.getState() == Thread.State.NEW) {
            mPhotoLoaderThread.start();
        }
    }

    public void stopThread() {
        // After interrupt the thread ends and is never restarted, because its state is no longer
        // NEW.
        mPhotoLoaderThread.interrupt();
    }
}
