/*
 * Cursor queries for one named location and a count-limited location search.
 */
package com.ixnelio.android.db.access.interfaces;

import uk.co.alt236.easycursor.EasyCursor;

public interface DataAccessLocation {

	public EasyCursor getByLocation(String location);

	public EasyCursor searchForLocation(String searchTerm, int limit);

}
