/*
 * Adapts a SectionCursorAdapter to CursorAdapterWrapper by passing each cursor call straight to
 * the wrapped adapter.
 */
package com.allerio.android.adapters.entity.wrapper;

import android.database.Cursor;
import android.widget.ListAdapter;

import com.twotoasters.sectioncursoradapter.SectionCursorAdapter;

public class SectionCursorAdapterWrapper implements CursorAdapterWrapper {

	private SectionCursorAdapter mAdapter;

	public SectionCursorAdapterWrapper(final SectionCursorAdapter aAdapter) {
		this.mAdapter = aAdapter;
	}

	@Override
	public void swapCursor(final Cursor aCursor) {
		mAdapter.swapCursor(aCursor);
	}

	@Override
	public void changeCursor(final Cursor aCursor) {
		mAdapter.changeCursor(aCursor);
	}

	@Override
	public ListAdapter getAdapter() {
		// The wrapped adapter itself is returned, so a list bound to it sees the cursor changes
		// made through this wrapper.
		return mAdapter;
	}

	@Override
	public Cursor getCursor() {
		return mAdapter.getCursor();
	}
}
