package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * Retrieves a raw cursor containing all the columns from database table.
 * 
 */
public class EntityRawRowLoader extends AbstractCursorLoader {

    private final GenieConnectDatabase mDb;
    private final GenieEntity mEntity;


    /**
     * 
     * @param context
     * @param genieConnectDb
     * @param entity
     */
    public EntityRawRowLoader(Context context, GenieConnectDatabase genieConnectDb, GenieEntity entity) {
        super(context);
        mDb = genieConnectDb;
        mEntity = entity;
    }

    @Override
    protected Cursor buildCursor() {
        // Returns every column of the entity's table, so the column set follows the table layout.
        return mDb.getEntityRawRows(mEntity);
    }
}
