/*
 * Static helpers shared by the network classes. They clear a directory's files, report the
 * platform name and the stored session id, and check whether the active network is connected. They
 * also decide whether a request succeeded by turning its method into an HttpAction and passing it
 * with the response code to the inherited isRequestSuccessful, and they log headers for two
 * request types.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.common.net.container.NetworkResultGm;
import com.ixnelio.common.net.providers.CommonNetworkUtils;
import com.ixnelio.common.net.utils.HttpAction;
import com.github.ignition.support.http.IgnitedHttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;

public class NetworkUtils extends CommonNetworkUtils {
	/*
	 * Deletes the files in the directory but does not remove the dir itself
	 * 
	 * @return true if it deleted everything, otherwise false
	 */
	protected static boolean clearDirectory(final Context c, final String dir) {
		// res starts true and turns false on any failed delete. A non-empty subdirectory fails to
		// delete, so it makes the result false. listFiles returns null when the path is missing or
		// is not a directory, and then the result stays true.
		boolean res = true;
		final File directory = new File(dir);
		final File[] files = directory.listFiles();

		if (files != null) {
			for (final File file : files) {
				if (!file.delete()) {
					res = false;
				}
			}
		}
		return res;
	}

	public static String getGmPlatform() {
		return (AlleRioApplication.getDeviceInformation()
				.isThisBlackberryHardware()) ? "blackberry"
				: "android";
	}

	public static String getGmUuid(final Context c) {
		// Returns an empty string when no session id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(
				"user_session_uid", "");
	}

	public static boolean isConnected(final Context c) {
		boolean res = false;

		// Any exception here is logged and reported as not connected instead of being thrown.
		try {
			final ConnectivityManager cm = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm != null) {
				final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

				if (activeNetwork != null
						&& activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
					res = true;
				} else {
					Log.warn("^ NET: isConnected() = false");
				}
			} else {
				Log.err("^ NET: isConnected() = false - cm is null!");
			}
		} catch (final Exception e) {
			Log.err("^ NET: isConnected() = false - error!", e);
		}

		return res;
	}

	public static boolean isRequestSuccessful(final NetworkResultGm result) {
		return isRequestSuccessful(result.getAction(),
				result.getResponseCode());
	}

	public static boolean isRequestSuccessful(final HttpRequestBase conn,
			final int responseCode) {
		return isRequestSuccessful(HttpAction.fromString(conn.getMethod()),
				responseCode);
	}

	public static boolean isRequestSuccessful(final IgnitedHttpRequest req,
			final int responseCode) {
		// unwrap exposes the underlying Apache request, whose method name is mapped to an
		// HttpAction.
		return isRequestSuccessful(
				HttpAction.fromString(req.unwrap().getMethod()), responseCode);
	}

	public static void logHeaders(final HttpURLConnection conn) {
		if (conn != null) {
			// HttpURLConnection lists the status line under a null key, so it is logged as a
			// header named null.
			final Map<String, List<String>> headers = conn.getHeaderFields();
			final Set<String> headerKeys = headers.keySet();

			for (final String header : headerKeys) {
				// A header with several values logs one line per value.
				for (final String val : headers.get(header)) {
					Log.debug("^ NET: HEADER: " + header + " : " + val);
				}
			}
		}
	}

	public static void logHeaders(final IgnitedHttpRequest conn) {
		if (conn != null) {
			final Header[] headers = conn.unwrap().getAllHeaders();

			for (final Header header : headers) {
				Log.debug("^ NET: HEADER: " + header.getName() + " : "
						+ header.getValue());
			}
		}
	}

}
