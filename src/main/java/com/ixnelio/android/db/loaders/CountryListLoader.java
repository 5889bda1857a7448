package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.os.Bundle;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Returns a cursor containing all the unique countries associated with an entity
 * 
 */
public class CountryListLoader extends AbstractCursorLoader {
    private String mParentCountry;
    private GenieEntity mEntityType;
    private GenieConnectDatabase mDb;

    /**
     * @param context
     * @param genieConnectDb
     * @param parentCountry leave null to get the list of countries, else specify a country to get a list entities for that country
     * @param entity The type of entity to search for
     * @param extras not used
     */
    public CountryListLoader(Context context, GenieConnectDatabase genieConnectDb, String parentCountry, GenieEntity entity, Bundle extras) {
        super(context);
        mEntityType = entity;
        mParentCountry = parentCountry;
        mDb = genieConnectDb;
    }

    @Override
    protected EasyCursor buildCursor() {
        // Stays null for entity types other than POI and EXHIBITOR, so callers get no cursor for
        // those.
        EasyCursor mDataCursor = null;

        // A null entity type would throw here, because switching on a null enum throws.
        switch (mEntityType) {
        case POI:
            // With no parent country the cursor lists the countries themselves; with one it lists
            // the entities in that country.
            if (mParentCountry == null) {
                mDataCursor = mDb.getPoisDb().getCountries();
            } else {
                mDataCursor = mDb.getPoisDb().getByCountry(mParentCountry);
            }

            break;
        case EXHIBITOR:
            if (mParentCountry == null) {
                mDataCursor = mDb.getExhibitorsDb().getCountries();
            } else {
                mDataCursor = mDb.getExhibitorsDb().getByCountry(mParentCountry);
            }
            break;
        default:
            Log.err("^ COUNTRYENTITYLISTFRAGMENT: No idea what to do with: " + mEntityType);
            break;
        }
        return mDataCursor;
    }
}
