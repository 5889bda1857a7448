package com.pellebex.appx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

/**
 * One cached response: its bytes, when it expires and, for images, the decoded bitmap (held
 * softly).
 */
class AppXCacheItem {

	/**
	 * Stored as given, without a copy.
	 */
	private final byte[] data;
	private final long expiryTime;
	private SoftReference<Bitmap> bitmapRef;

	protected AppXCacheItem(byte[] data, long expiryTime) {
		this.data = data;
		this.expiryTime = expiryTime;
	}

	public byte[] getData() {
		return data;
	}

	protected long getExpiryTime() {
		return expiryTime;
	}

	public boolean isValid() {
		// Strictly before expiry; at the exact expiry millisecond the item is already invalid.
		return System.currentTimeMillis() < expiryTime;
	}

	/**
	 * Returns the decoded bitmap, decoding the given bytes (or, when null, the cached bytes) the
	 * first time or after the bitmap was released.
	 */
	public Bitmap getBitmap(byte[] imageData) {
		Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;
		if (bitmap == null) {
			byte[] bytes = imageData != null ? imageData : data;
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				bitmapRef = new SoftReference<Bitmap>(bitmap);
			}
		}
		return bitmap;
	}
}
