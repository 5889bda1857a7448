/*
 * Stand-in for CWAC LoaderEx's AbstractCursorLoader (com.commonsware.cwac.loaderex.acl), written
 * from this app's callers; not the real library.
 */
package com.commonsware.cwac.loaderex.acl;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A support-library loader for whatever Cursor buildCursor() makes; it keeps the last cursor and
 * closes the ones it replaces.
 */
public abstract class AbstractCursorLoader extends AsyncTaskLoader<Cursor> {
    private Cursor lastCursor;

    public AbstractCursorLoader(Context context) {
        super(context);
    }

    protected abstract Cursor buildCursor();

    @Override
    public Cursor loadInBackground() {
        final Cursor cursor = buildCursor();
        if (cursor != null) {
            // fill the window here, off the main thread
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        final Cursor oldCursor = lastCursor;
        lastCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastCursor != null) {
            deliverResult(lastCursor);
        }
        if (takeContentChanged() || lastCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (lastCursor != null && !lastCursor.isClosed()) {
            lastCursor.close();
        }
        lastCursor = null;
    }
}
