/*
 * Writes one text file per response for debugging: the URL, the result's string form, a blank
 * line, then, for a NetworkResultUdm whose downloaded file still exists, that file's bytes. The
 * file lands in "responses/<requestTime>.txt" under the app's external files directory.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.NetworkResultUdm;
import com.ixnelio.common.net.container.NetworkResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Debug aid: saves a copy of a network response, with its URL and outcome, under the app's
 * external files directory in "responses/<request start time>.txt".
 */
public class ResponsePersister {

	private final Context mContext;

	public ResponsePersister(Context context) {
		mContext = context;
	}

	public void saveResponse(long requestTime, String url, NetworkResult result) {
		final File dir = new File(mContext.getExternalFilesDir(null), "responses");
		// The result of mkdirs is ignored; it is false when the directory already exists, which is
		// the normal case after the first save.
		dir.mkdirs();

		// Two saves with the same request time write the same file name, so the later one replaces
		// the earlier.
		try (OutputStream out = new FileOutputStream(new File(dir, requestTime + ".txt"))) {
			out.write((url + "\n" + result + "\n\n").getBytes(StandardCharsets.UTF_8));

			// Only a NetworkResultUdm carries a file path; other results get just the URL and
			// summary lines.
			if (result instanceof NetworkResultUdm && ((NetworkResultUdm) result).getFilePath() != null
					&& new File(((NetworkResultUdm) result).getFilePath()).exists()) {
				try (InputStream in = new FileInputStream(((NetworkResultUdm) result).getFilePath())) {
					final byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				}
			}
		} catch (IOException e) {
			Log.err("^ NET: saveResponse() " + e.getMessage());
		}
	}
}
