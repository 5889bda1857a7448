/*
 * Fetches all rows, or rows by a numeric or string id, as EasyCursors.
 */
package com.ixnelio.android.db.access.interfaces;

import uk.co.alt236.easycursor.EasyCursor;

public interface DataAccessGeneric {

	public EasyCursor getAll();

	public EasyCursor getById(final long id);

	public EasyCursor getById(final String id);

}
