/*
 * On each background load, hands the entity type and an options Bundle to the database's
 * getEntityList and returns the resulting cursor.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.os.Bundle;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Cursor loader for getting the genie connect version of the entity list
 * 
 * 
 */
public class GenericFullEntityListLoader extends AbstractCursorLoader {
    private final GenieConnectDatabase mDb;
    private final GenieEntity mEntity;
    private final Bundle mBundle;

    public GenericFullEntityListLoader(final Context context, final GenieConnectDatabase db, final GenieEntity entity, final Bundle bundle) {
        super(context);
        mDb = db;
        mEntity = entity;
        
        // Null is replaced by an empty Bundle once, here, so getEntityList never receives null.
        // The caller's own Bundle object is kept as is, so changes made to it later are seen on
        // the next reload.
        if(bundle == null){
            mBundle = new Bundle();
        } else {
            mBundle = bundle;
        }
    }

    @Override
    protected EasyCursor buildCursor() {
        return mDb.getEntityList(mEntity, mBundle);
    }
}
