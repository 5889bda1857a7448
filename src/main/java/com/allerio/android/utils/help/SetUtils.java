package com.allerio.android.utils.help;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Conversions between sets and arrays. Iteration order of the result follows the source set.
 */
public class SetUtils
{
	
	/**
	 * convertLongSetToArray - converts Set<Long> into Long[]
	 * 
	 * @param source
	 * @return
	 */
	public static Long[] convertLongSetToArray (final Set<Long> source)
	{
		return source.toArray(new Long[source.size()]);
	}
	
	
	/**
	 * convertStringArrayToSet - array into Set
	 * 
	 * @param source
	 * @return
	 */
	public static Set<String> convertStringArrayToSet (final String[] source)
	{
		// Duplicate strings in the array collapse into one entry.
		return new HashSet<String>(Arrays.asList(source));
	}
	
	
	/**
	 * convertStringSetToArray - Set into array
	 * 
	 * @param source
	 * @return
	 */
	public static String[] convertStringSetToArray (final Set<String> source)
	{
		return source.toArray(new String[source.size()]);
	}
	
}
