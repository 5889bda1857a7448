/*
 * Stores strings as files under a private app directory, one subfolder per group and one file per
 * key, behind one lazily created shared instance. Reads, writes and deletions synchronize on a
 * single static lock. Constructing the instance first purges files last modified more than seven
 * days ago. Group names pass through StringUtils.urlEncode, with an empty group mapped to
 * "default"; a key becomes "psc_" plus the uppercased MD5 of the key plus "_" and the key length.
 */
package com.ixnelio.android.db.caching;

import android.content.Context;

import com.allerio.android.utils.FileIoUtil;
import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.crypt.HashHelper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class PersistentStringCache {

	/**
	 * Seven days is 604,800,000 ms.
	 */
	private static final int DAYS_BEFORE_DELETING_CACHE_FILES = 7;
	/**
	 * Passed to FileIoUtil.writeToFile on every put.
	 */
	private static final boolean ENABLE_COMPRESSION = true;
	private static final String DEFAULT_GROUP = "default";
	private static final String CACHE_DIR_NAME = "psc";
	private static final String FILE_NAME_PREFIX = "psc_";
	private static PersistentStringCache mInstance = null;
	/**
	 * Static, so the one lock guards both instance creation and all file access.
	 */
	private static final Object mLockObject = new Object();
	private final File mCacheBaseDir;

	protected PersistentStringCache(final Context context) {
		Log.info("^ PSC: New PSC");
		// Context.getDir creates the directory if it does not exist.
		mCacheBaseDir = context.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE);
		// Purging runs before any caller can read, so stale files are never returned by this
		// instance.
		deleteFilesOlderThanNdays(DAYS_BEFORE_DELETING_CACHE_FILES, mCacheBaseDir);
		if (!mCacheBaseDir.exists()) {
			mCacheBaseDir.mkdirs();
		}
	}

	/**
	 * Deletes all cached data
	 */
	public void clear() {
		// delete removes files only and never directories, so group folders stay behind empty.
		synchronized (mLockObject) {
			if (mCacheBaseDir.exists()) {
				try {
					delete(mCacheBaseDir);
				} catch (IOException e) {
					Log.debug("^ PSC: Error Clearing cache: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	private boolean createNecessaryFolders(String group) {

		boolean result = false;

		String folderName = getCleanGroupName(group);
		File groupFolder = new File(mCacheBaseDir, folderName);
		// mkdirs returns false when the folder already exists; callers ignore the result.
		result = groupFolder.mkdirs();

		return result;
	}

	private void delete(final File f) throws IOException {
		if (f.isDirectory()) {
			for (final File c : f.listFiles()) {
				delete(c);
			}
		} else {
			if (f.delete()) {
				Log.debug("^ PSC: Deleted file: " + f.getAbsolutePath());
			} else {
				Log.warn("^ PSC: Could not delete file: " + f.getAbsolutePath());
			}
		}
	}

	private void deleteFilesOlderThanNdays(final int daysBack, final File file) {

		// With 7 days the cutoff is now minus 604,800,000 ms; the 24L literals keep the product in
		// long arithmetic. Directories are walked but kept; only files older than the cutoff are
		// removed.
		final long purgeTime = System.currentTimeMillis() - (daysBack * 24L * 60L * 60L * 1000L);
		if (file.isDirectory()) {
			final File[] list = file.listFiles();

			for (final File c : list) {
				deleteFilesOlderThanNdays(daysBack, c);
			}
		} else if (file.lastModified() < purgeTime) {
			if (file.delete()) {
				Log.debug("^ PSC: Deleted stale file: " + file.getAbsolutePath());
			} else {
				Log.warn("^ PSC: Could not delete stale file: " + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Deletes data for a specific cache group
	 * 
	 * @param group
	 */
	public void deleteGroup(final String group) {
		synchronized (mLockObject) {
			if (mCacheBaseDir.exists()) {
				final String cleanGroupName = getCleanGroupName(group);
				// Only top-level folders are compared with the encoded group name; the loop stops
				// at the first match.
				for (final File f : mCacheBaseDir.listFiles()) {
					if (cleanGroupName.equals(f.getName())) {
						try {
							delete(f);
						} catch (IOException e) {
							Log.debug("^ PSC: Error Deleting Group " + group + "cache: " + e.getMessage());
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Retrieve data from the cache
	 * 
	 * @param group
	 * @param key
	 * @return
	 */

	public String get(final String group, final String key) {
		synchronized (mLockObject) {
			String contents = null;

			// Finding the handle creates the group folder as a side effect, even on a read.
			final File file = getFileHandleSafely(group, key);

			// A key with no file returns null.
			if (file.exists()) {
				contents = FileIoUtil.readFileAsString(file.getAbsolutePath());
			}
			return contents;
		}
	}

	/**
	 * Quite handy for debugging.... but you must be mindful of cache threading
	 * issues...
	 * 
	 * @param group
	 * @param key
	 * @return
	 */
	public File getFile(final String group, final String key) {
		File file = null;
		// An empty key returns null without touching the disk or the lock.
		if (!StringUtils.has(key)) {
			file = null;
		} else {
			synchronized (mLockObject) {
				file = getFileHandleSafely(group, key);
			}
		}
		return file;
	}

	private File getFileHandleSafely(final String group, final String key) {
		createNecessaryFolders(group);
		final String cleanGroupName = getCleanGroupName(group);
		final File groupFolder = new File(mCacheBaseDir, cleanGroupName);
		// Same key always gives the same file, so put and get meet on one path.
		final File file = new File(groupFolder, constructFileName(key));
		return file;
	}

	/**
	 * Stash some data in the cache
	 * 
	 * @param group
	 * @param key
	 * @param contents
	 * @return
	 */
	public boolean put(final String group, final String key, final JSONObject contents) {
		boolean written = false;

		// A null JSONObject writes nothing and returns false.
		if (contents != null) {
			synchronized (mLockObject) {
				final File file = getFileHandleSafely(group, key);
				written = FileIoUtil.writeToFile(file.getAbsolutePath(), contents.toString(), false, false, ENABLE_COMPRESSION);
			}
		}
		return written;
	}

	/**
	 * Stash some data in the cache
	 * 
	 * @param group
	 * @param key
	 * @param contents
	 * @return
	 */
	public boolean put(final String group, final String key, final String contents) {
		synchronized (mLockObject) {
			boolean written = false;
			final File file = getFileHandleSafely(group, key);
			// Unlike the JSONObject overload, contents are passed to the writer without a null
			// check.
			written = FileIoUtil.writeToFile(file.getAbsolutePath(), contents, false, false, ENABLE_COMPRESSION);
			return written;
		}
	}

	private static String constructFileName(final String key) {
		String fileName = null;
		if (!StringUtils.has(key)) {
			fileName = null;
		} else {
			// E.g. a key of length 3 becomes "psc_", then the uppercased MD5 hex of the key, then
			// "_3".
			fileName = FILE_NAME_PREFIX + getHash(key) + "_" + key.length();
		}

		return fileName;
	}

	private static String getCleanGroupName(final String group) {
		String cleanGroupName;
		if (StringUtils.has(group)) {
			cleanGroupName = StringUtils.urlEncode(group);
		} else {
			// Null and empty group names share the "default" folder.
			cleanGroupName = DEFAULT_GROUP;
		}

		return cleanGroupName;
	}

	private static String getHash(final String string) {
		// Locale.US keeps the uppercase result the same on every device locale, so file names stay
		// stable.
		final String hash = HashHelper.md5(string).toUpperCase(Locale.US);
		return hash;
	}

	public static PersistentStringCache getInstance(final Context context) {

		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each building one. Only the first caller's context is
		// used.
		if (mInstance == null) {
			synchronized (mLockObject) {
				if (mInstance == null) {
					mInstance = new PersistentStringCache(context);
				}
			}
		}
		return mInstance;

	}

}
