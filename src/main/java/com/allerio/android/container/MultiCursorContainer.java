/*
 * Holds an ordered group of cursors, each with a title at the same index, so one screen can show
 * several query results as titled sections. The container owns the cursors and closes every one in
 * closeCursors, which finalize also calls. Index-based getters give access to each cursor, its
 * title and the total count.
 */
package com.allerio.android.container;

import android.app.Activity;

import com.ixnelio.android.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public final class MultiCursorContainer {
    private final List<EasyCursor> mCursorList;
    private final List<String> mTitleList;

    public MultiCursorContainer(final Activity activity) {
        mCursorList = new ArrayList<>();
        mTitleList = new ArrayList<>();
    }

    public void addCursor(final EasyCursor cursor, final String title) {
        // Both lists grow together, keeping each cursor and its title at the same index.
        mCursorList.add(cursor);
        mTitleList.add(title);
    }

    public void closeCursors() {
        for (final EasyCursor c : mCursorList) {
            // A cursor that is already closed stays in the list, so closeCursors can run more than
            // once over the same cursors.
            DbHelper.close(c);
        }
    }

    @Override
    protected void finalize() {
        // Runs only if the garbage collector finalizes the container, with no timing guarantee, so
        // an explicit closeCursors call is the dependable way to release the cursors.
        closeCursors();
    }

    public EasyCursor getCursor(final int location) {
        // An index outside 0 to getCount() minus 1 throws IndexOutOfBoundsException, and the same
        // holds for getTitle.
        return mCursorList.get(location);
    }

    public int getCount() {
        return mCursorList.size();
    }

    public String getTitle(final int location) {
        return mTitleList.get(location);
    }
}
