/*
 * Adapts a support-library SimpleCursorAdapter to CursorAdapterWrapper by passing each cursor call
 * straight to the wrapped adapter.
 */
package com.allerio.android.adapters.entity.wrapper;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ListAdapter;

public class SimpleCursorAdapterWrapper implements CursorAdapterWrapper {

	private SimpleCursorAdapter mAdapter;
	
	public SimpleCursorAdapterWrapper(final SimpleCursorAdapter aAdapter) {
		this.mAdapter = aAdapter;
	}
	
	@Override
	public void swapCursor(final Cursor aCursor) {
		mAdapter.swapCursor(aCursor);
	}

	@Override
	public void changeCursor(final Cursor aCursor) {
		// Unlike swapCursor, changeCursor closes the previous cursor, so callers still reading the
		// old cursor must use swapCursor.
		mAdapter.changeCursor(aCursor);
	}


	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public Cursor getCursor() {
		return mAdapter.getCursor();
	}
}
