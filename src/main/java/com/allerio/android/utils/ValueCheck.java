/*
 * Null and parse guards that hand back the caller's fallback instead of failing: null-defaulting
 * overloads, number parsing that falls back on any exception, and emptiness checks for strings and
 * maps.
 */
package com.allerio.android.utils;

import java.util.Map;

public class ValueCheck {
	public static String checkForNull(String suspectValue, String defaultValue){
        return suspectValue != null ? suspectValue : defaultValue;
    }
	
	public static Double checkForNull(Double suspectValue, Double defaultValue){
        return suspectValue != null ? suspectValue : defaultValue;
    }
	
	public static Integer checkForNull(Integer suspectValue, Integer defaultValue){
        return suspectValue != null ? suspectValue : defaultValue;
    }
	
	/**
	 * Any parse failure, including a null or malformed string, yields the default; for example
	 * tryDouble("1.5x", 0.0) returns 0.0.
	 */
	public static double tryDouble(final String suspectValue, final Double defaultValue){
		double resultValue;
		try{
			resultValue = Double.parseDouble(suspectValue);
		} catch(Exception e){
			resultValue = defaultValue;
		}
		return resultValue;
	}
	
	public static long tryLong(final String suspectValue, final long defaultValue){
		long resultValue;
		try{
			resultValue = Long.parseLong(suspectValue);
		} catch(Exception e){
			resultValue = defaultValue;
		}
		return resultValue;
	}

    /**
     * True only for a non-null string of at least one character, so a string of spaces counts as
     * content.
     */
    public static boolean hasContent(String val) {
        return val != null && val.length() > 0;
    }
    public static boolean hasContent(Map<?,?> val) {
        return val != null && val.size() > 0;
    }

}
