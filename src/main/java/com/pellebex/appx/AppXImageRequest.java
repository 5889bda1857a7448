/*
 * Loads one bitmap for an ImageView as an AppXURLRequest: processData turns the fetched bytes into
 * a Bitmap, and postExecute later sets it on the view and drops the reference. A cancelled request
 * or a failed decode leaves the view unchanged.
 */
package com.pellebex.appx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class AppXImageRequest extends AppXURLRequest {
	private Bitmap bitmap = null;
	private final ImageView imageView;

	public AppXImageRequest(String url, int cacheDuration, ImageView imageView) {
		super(url, cacheDuration);
		this.imageView = imageView;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public boolean processData(byte[] data, boolean isModified) {

		boolean success = false;
		if (!cancelled) {

			try {
				AppXCacheItem cacheItem = AppXCache.getFromCache(url);
				// A cached entry gets the first try at building the bitmap, and plain decoding is
				// the fallback.
				bitmap = (cacheItem != null) ? cacheItem.getBitmap(data) : null;

				if (bitmap == null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}

				success = true;
			} catch (Exception e) {
				AppXLog.e("ImageRequest", Log.getStackTraceString(e));
			}
		}
		return success;
	}

	@Override
	public void postExecute() {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			bitmap = null;
		}
	}

}
