package com.allerio.android.utils;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * Package-private helpers used when formatting dates for display.
 */
class TimeFormatterHelper {
	
	/**
	 * Replaces some of the localised words for morning/evening to AM and PM respectively to bring them inline with the English
	 * 
	 * @param the string being abbreviated
	 * @return the abbreviated string
	 */
	static String abbreviateLocaleString(String dateString) {
		// Null or empty input yields an empty string, never null.
		if (dateString == null || dateString.length() < 1) {
		  dateString = "";
		} else {
            //Dirty hack to allow for Portuguese.
            if(getLocaleManager().getCurrentLocale() != null
                    && getLocaleManager().getCurrentLocale().length() > 0
                    && getLocaleManager().getCurrentLocale().startsWith("pt")){
                // Replacement runs only for locales beginning with "pt", and only on exact full
                // phrases, so other wording passes through untouched.
                dateString = dateString.replace("Antes do meio-dia", "AM");
                dateString = dateString.replace("Depois do meio-dia", "PM");
            }
		}
		return dateString;
	}

    /**
	 * Checks if a String that will be used to build a Date has content.
	 * 
	 * @param the
	 *            String being validated
	 * @return true if the String is valid, false otherwise.
	 */
	static boolean validateDateString(String date) {
		// Content check is delegated to StringUtils.has; whitespace handling follows that method.
		return StringUtils.has(date);
	}

	private static LocaleManager getLocaleManager() {
		return AlleRioApplication.getLocaleManager();
	}

}
