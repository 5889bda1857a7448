/*
 * Lookups that return EasyCursor rows for one country or all countries.
 */
package com.ixnelio.android.db.access.interfaces;

import uk.co.alt236.easycursor.EasyCursor;

public interface DataAccessCountry {

	public EasyCursor getByCountry(String country);

	public EasyCursor getCountries();

}
