package com.allerio.android.utils.asynctasks;

import android.os.AsyncTask;
import android.os.Environment;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.RegularExpressions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one file into the MyEvent folder on external storage; the result is TRUE only when the
 * whole body was copied.
 */
public class DownloadAssetTask extends AsyncTask<Void, Integer, Boolean>{

    // ==========================================================================
    // Private Constants
    // ==========================================================================

    private final String mFileName;
    private final String mDownloadUrl;

    // ==========================================================================
    // Constructor
    // ==========================================================================

    public DownloadAssetTask(String downloadUrl, String fileName) {
        mFileName = fileName;
	    mDownloadUrl = downloadUrl;
	}

	// ==========================================================================
	// Protected Methods
	// ==========================================================================

	@Override
	protected Boolean doInBackground(Void... params) {
	    Boolean res = Boolean.FALSE;

	    // Nothing is attempted if validate() fails, so the task returns FALSE with no log entry.
	    if (validate()) {
	        try {
	            final URL url = new URL(mDownloadUrl);
	            final URLConnection conn = url.openConnection();
	            conn.connect();    // this will be useful so that you can show a typical 0-100% progress bar
	            // Is -1 when the server sends no length; the loop below then reports no progress.
	            final int lenghOfFile = conn.getContentLength();

	            Log.info("^ Downloading: '" + mFileName + "' from '" + url + "'");

	            // mkdir() makes only the last folder and its result is ignored; a failure shows up
	            // later as an exception from FileOutputStream.
	            File sdcard = new File(Environment.getExternalStorageDirectory()+"/MyEvent/");

	            //make sure the directory we plan to store the file in exists
	            sdcard.mkdir();
	            final File outputFile = new File(sdcard, mFileName);

	            final String state = Environment.getExternalStorageState();
	            // The storage state is only logged; the write goes ahead even when the media is
	            // read-only or missing.
	            if (Environment.MEDIA_MOUNTED.equals(state)) {
	                // We can read and write the media
	                Log.debug("^ SDcard is mounted and writable");
	            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	                // We can only read the media
	                Log.warn("^ SDcard is ReadOnly");
	            } else {
	                // Something else is wrong. It may be one of many other states, but all we need
	                //  to know is we can neither read nor write
	                Log.warn("^ Something wrong with SDcard");
	            }

	            // Opens a second connection to the same URL, so the length above comes from a
	            // separate request.
	            final InputStream is = new BufferedInputStream(url.openStream());
	            final OutputStream os = new FileOutputStream(outputFile);

	            final byte data[] = new byte[1024];
	            long total = 0;
	            int count;
	            while ((count = is.read(data)) != -1) {
	                total += count;
	                // publishing the progress....
	                os.write(data, 0, count);
	                if (lenghOfFile != -1) {
	                	// Percentage of bytes copied so far, for example 512 of 2048 bytes gives
	                	// 25. This calls the callback directly on the background thread rather
	                	// than going through publishProgress.
	                	onProgressUpdate((int) (total * 100 / lenghOfFile));
	                }
	            }

	            os.flush();
	            os.close();
	            is.close();
	            // Reached only after both streams close; an exception midway leaves them open and
	            // returns FALSE.
	            res = Boolean.TRUE;

	        } catch (Exception e) {
	            Log.err("^ DOWNLOADS: Error while downloading : " + e.getMessage());
	            e.printStackTrace();
	            res = Boolean.FALSE;
	        }
	    }
	    return res;
	}

	// ==========================================================================
	// Private Methods
	// ==========================================================================

	private boolean validate() {
	    // Besides the URL pattern check, the file name must contain a dot, so a name without an
	    // extension is rejected.
	    return mDownloadUrl != null && mFileName != null && mFileName.contains(".") &&
	            RegularExpressions.HTTP_URL_PATTERN.matcher(mDownloadUrl).matches();
	}

}
