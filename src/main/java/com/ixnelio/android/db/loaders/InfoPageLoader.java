/*
 * Loads one info page by id through the given database's info page table, returning its lookup
 * cursor from the cursor loader's buildCursor hook.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

import uk.co.alt236.easycursor.EasyCursor;

public class InfoPageLoader extends AbstractCursorLoader {

    private final long mInfopageId;
    private final GenieConnectDatabase mDb;

    public InfoPageLoader(Context context, GenieConnectDatabase db, long infopageId) {
        super(context);
        mInfopageId = infopageId;
        mDb = db;
    }

    @Override
    protected EasyCursor buildCursor() {
        return mDb.getInfopages().getById(mInfopageId);
    }
}
