/*
 * Common interface that lets callers replace or read a list adapter's cursor and get the adapter,
 * whatever the concrete adapter class is.
 */
package com.allerio.android.adapters.entity.wrapper;

import android.database.Cursor;
import android.widget.ListAdapter;

public interface CursorAdapterWrapper {

	public void swapCursor(final Cursor aCursor);
	public void changeCursor(final Cursor aCursor);
	public ListAdapter getAdapter();
	public Cursor getCursor();
}
