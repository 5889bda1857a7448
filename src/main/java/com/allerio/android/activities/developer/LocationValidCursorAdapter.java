package com.allerio.android.activities.developer;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The location validator's rows: the chosen diagnostic query's columns bound to the row layout.
 */
class LocationValidCursorAdapter extends SimpleCursorAdapter {

	public LocationValidCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
