/*
 * Forwards to android.util.Log only while AppX.enableLogs is true, read afresh on every call. The
 * format-string overloads build the message with String.format, and the Throwable variants pass
 * the exception on so its stack trace is logged.
 */
package com.pellebex.appx;

import android.util.Log;

public class AppXLog {
	public static void e(String tag, String message) {
		if (AppX.enableLogs) {
			Log.e(tag, message);
		}
	}

	public static void e(String tag, String message, Throwable e) {
		if (AppX.enableLogs) {
			Log.e(tag, message, e);
		}
	}

	public static void v(String tag, String message) {
		if (AppX.enableLogs) {
			Log.v(tag, message);
		}
	}

	public static void v(String tag, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			// Formatting sits inside the check, so disabled logging skips it, and a
			// format/argument mismatch throws only when logging is on.
			String message = String.format(messageFormat, args);
			Log.v(tag, message);
		}
	}

	/**
	 * With no v(tag, message, throwable) overload, such a call binds to the varargs form above,
	 * making the Throwable a format argument instead of a logged stack trace.
	 */
	public static void v(String tag, Throwable e, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.v(tag, message, e);
		}
	}

	public static void w(String tag, String message) {
		if (AppX.enableLogs) {
			Log.w(tag, message);
		}
	}

	public static void w(String tag, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.w(tag, message);
		}
	}

	public static void w(String tag, Throwable e, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.w(tag, message, e);
		}
	}

	public static void i(String tag, String message) {
		if (AppX.enableLogs) {
			Log.i(tag, message);
		}
	}

	public static void i(String tag, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.i(tag, message);
		}
	}

	public static void i(String tag, Throwable e, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.i(tag, message, e);
		}
	}

	public static void d(String tag, String message) {
		if (AppX.enableLogs) {
			Log.d(tag, message);
		}
	}

	public static void d(String tag, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.d(tag, message);
		}
	}

	public static void d(String tag, Throwable e, String messageFormat, Object... args) {
		if (AppX.enableLogs) {
			String message = String.format(messageFormat, args);
			Log.d(tag, message, e);
		}
	}
}
