/*
 * Caches downloaded bytes by URL in one static map shared by all threads, each entry holding its
 * data and an absolute expiry time in milliseconds. Plain entries stay in memory only, while
 * permanent ones are also written to a file in the "appx" folder of the app's cache directory.
 * That file is named by AppX.getMD5 of the URL and holds an 8-byte expiry followed by the data.
 * Lookups try memory first, then disk, and copy a disk hit back into memory. Expiry is only stored
 * here, never enforced, so callers check the item themselves.
 */
package com.pellebex.appx;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Response cache keyed by URL. Items live in memory; permanent items (images) are also written to
 * the app's cache directory so that they survive the process.
 */
class AppXCache {

	private static final String TAG = "AppXCache";
	private static final String CACHE_DIR = "appx";

	/**
	 * Guarded by synchronizing on itself; disk reads and writes happen outside that lock.
	 */
	private static final Map<String, AppXCacheItem> memoryCache = new HashMap<String, AppXCacheItem>();

	/**
	 * @param cacheDuration lifetime in seconds
	 */
	protected static void addToCache(String url, byte[] data, int cacheDuration) {
		synchronized (memoryCache) {
			// The long multiply keeps large lifetimes exact: 3,000,000 seconds gives 3,000,000,000
			// ms, which is beyond the int range.
			memoryCache.put(url, new AppXCacheItem(data, System.currentTimeMillis() + cacheDuration * 1000L));
		}
	}

	protected static void addToPermanentCache(String url, byte[] data, int cacheDuration) {
		long expiryTime = System.currentTimeMillis() + cacheDuration * 1000L;
		synchronized (memoryCache) {
			memoryCache.put(url, new AppXCacheItem(data, expiryTime));
		}
		File dir = getDiskCacheDir();
		if (dir == null) {
			return;
		}
		try {
			dir.mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, AppX.getMD5(url))));
			out.writeLong(expiryTime);
			out.write(data);
			out.close();
		} catch (Exception e) {
			AppXLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns the cached item for the URL, valid or not, or null when there is none.
	 */
	protected static AppXCacheItem getFromCache(String url) {
		synchronized (memoryCache) {
			AppXCacheItem item = memoryCache.get(url);
			if (item != null) {
				return item;
			}
		}
		File dir = getDiskCacheDir();
		if (dir == null || url == null) {
			return null;
		}
		File file = new File(dir, AppX.getMD5(url));
		if (!file.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			long expiryTime = in.readLong();
			// Everything after the 8-byte expiry is the data, so a 108-byte file yields 100 bytes.
			byte[] data = new byte[(int) file.length() - 8];
			in.readFully(data);
			in.close();
			AppXCacheItem item = new AppXCacheItem(data, expiryTime);
			synchronized (memoryCache) {
				memoryCache.put(url, item);
			}
			return item;
		} catch (Exception e) {
			AppXLog.e(TAG, Log.getStackTraceString(e));
			return null;
		}
	}

	protected static void clearAllCache() {
		synchronized (memoryCache) {
			memoryCache.clear();
		}
	}

	protected static void clearDiskCache() {
		File dir = getDiskCacheDir();
		File[] files = dir != null ? dir.listFiles() : null;
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private static File getDiskCacheDir() {
		if (AppXUtils.applicationContext == null) {
			return null;
		}
		return new File(AppXUtils.applicationContext.getCacheDir(), CACHE_DIR);
	}
}
