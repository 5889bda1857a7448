/*
 * Reports whether a string contains the pattern's substring, returning false and logging the stack
 * trace when compiling or matching throws.
 */
package com.pellebex.appx;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AppxStringMatcher {

	static String pattern = ".*apppromo.*";

	public static boolean isMatch(String matcherString) {
		boolean matches;
		try {
		  Pattern patt = Pattern.compile(pattern);
		  Matcher matcher = patt.matcher(matcherString);
		  // matches() needs the whole input to match, so the surrounding .* allow the substring
		  // anywhere; without DOTALL, input containing a line break never matches.
		  matches = matcher.matches();
		}
		catch (RuntimeException e) {
			AppXLog.e("AppXView loadAppXFullPage regId", Log.getStackTraceString(e)); 
			matches = false;
		}

		return matches;
	}

}
