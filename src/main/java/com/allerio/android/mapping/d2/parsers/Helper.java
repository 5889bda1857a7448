package com.allerio.android.mapping.d2.parsers;

/**
 * Parse fallbacks for the map data parsers, and elapsed time for their logs.
 */
class Helper {

	/**
	 * Null or empty text (the data sync stores a missing string as empty) yields the default.
	 */
	static String tryString(final String suspectValue, final String defaultValue) {
		return suspectValue != null && suspectValue.length() > 0 ? suspectValue : defaultValue;
	}

	/**
	 * Null or unparsable text yields the default.
	 */
	static double tryDouble(final String suspectValue, final double defaultValue) {
		try {
			// Also accepts "NaN", "Infinity" and text with surrounding whitespace.
			return Double.parseDouble(suspectValue);
		} catch (final Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Null or unparsable text yields the default; a decimal such as "1.5" does too.
	 */
	static long tryLong(final String suspectValue, final long defaultValue) {
		try {
			return Long.parseLong(suspectValue);
		} catch (final Exception e) {
			return defaultValue;
		}
	}

	/**
	 * For example 1234 ms gives "1.234s".
	 */
	static String getHumanTime(final long millis) {
		// Locale.US keeps the digits ASCII whatever the device locale.
		return String.format(java.util.Locale.US, "%d.%03ds", millis / 1000, millis % 1000);
	}
}
