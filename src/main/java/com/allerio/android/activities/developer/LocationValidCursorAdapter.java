package com.allerio.android.activities.developer;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The location validator's rows: the chosen diagnostic query's columns bound to the row layout.
 * Some of the queries select no _id column; their rows are then numbered by position.
 */
class LocationValidCursorAdapter extends SimpleCursorAdapter {

	public LocationValidCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		// CursorAdapter needs an _id column; a query without one is wrapped, and null passes
		// straight through.
		return super.swapCursor(c == null || c.getColumnIndex(BaseColumns._ID) >= 0 ? c : new PositionIdCursor(c));
	}

	/**
	 * Adds an _id column, after the query's own columns, that holds the row's position.
	 */
	private static class PositionIdCursor extends CursorWrapper {

		PositionIdCursor(Cursor cursor) {
			super(cursor);
		}

		private int idColumn() {
			// One past the query's last column: with 3 query columns they sit at 0 to 2, _id sits
			// at 3 and the count is 4.
			return super.getColumnCount();
		}

		@Override
		public int getColumnCount() {
			return idColumn() + 1;
		}

		@Override
		public int getColumnIndex(String columnName) {
			return BaseColumns._ID.equals(columnName) ? idColumn() : super.getColumnIndex(columnName);
		}

		@Override
		public int getColumnIndexOrThrow(String columnName) {
			return BaseColumns._ID.equals(columnName) ? idColumn() : super.getColumnIndexOrThrow(columnName);
		}

		@Override
		public String[] getColumnNames() {
			final String[] names = super.getColumnNames();
			final String[] result = new String[names.length + 1];
			System.arraycopy(names, 0, result, 0, names.length);
			result[names.length] = BaseColumns._ID;
			return result;
		}

		@Override
		public long getLong(int columnIndex) {
			// The id is the row's position, so the first row is 0 and ids are unique within the
			// cursor.
			return columnIndex == idColumn() ? getPosition() : super.getLong(columnIndex);
		}

		@Override
		public String getString(int columnIndex) {
			// The same position as text, for views bound to _id.
			return columnIndex == idColumn() ? String.valueOf(getPosition()) : super.getString(columnIndex);
		}
	}
}
