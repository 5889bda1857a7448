/*
 * Static helpers for Android cursors and SQLite databases, with no state beyond one debug flag.
 * Typed column reads return null for missing columns, and the null-safe wrappers ignore absent
 * cursors or databases. The cursor walkers leave the cursor past its last row. Literal SQL can be
 * built by replacing each '?' with a quoted, escaped argument.
 */
package com.ixnelio.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DbHelper {

	/**
	 * Starts false; a missing-column warning is logged only when this flag and the log's debug
	 * status are both true.
	 */
	private final static AtomicBoolean mDebugEnabled = new AtomicBoolean(false);
	
	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Moves the cursor to the first row, so it reads every row whatever the starting position and
	 * leaves the cursor past the end. An empty cursor gives an empty list.
	 */
	public static List<String> cursorColumnToList(Cursor cursor, String columnName) {
		final List<String> list = new ArrayList<String>();
		
		boolean doNext = cursor.moveToFirst();
		
		while (doNext) {
			final int columnIndex = cursor.getColumnIndex(columnName);
			final String value = cursor.getString(columnIndex);
				
			list.add(value);
			
			doNext = cursor.moveToNext();
		}
		
		return list;
	}
	
	public static void endTransaction(SQLiteDatabase db) {
		if (db != null) {
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns null when the column does not exist, true only for the integer 1, and false for any
	 * other value such as 0 or 2.
	 */
	public static Boolean getBooleanFromCursor(Cursor cursor, String columnName) {
		final int columnNo = cursor.getColumnIndex(columnName);
		final Boolean result;
		
		if (columnNo == -1) {
			if (Log.getDebugLogStatus() && mDebugEnabled.get()) {
				Log.warn("^ getBooleanFromCursor(): Column '" + columnName + "' does not exist."); 
			}
			result = null;
		} else {
			result = cursor.getInt(columnNo)== 1 ? true : false;
		}
		
		return result;
	}
	
	public static Integer getIntegerFromCursor(Cursor cursor, String columnName) {
		final int columnNo = cursor.getColumnIndex(columnName);
		final Integer result;
		
		if (columnNo == -1) {
			if (Log.getDebugLogStatus() && mDebugEnabled.get()) {
				Log.warn("^ getIntegerFromCursor(): Column '" + columnName + "' does not exist."); 
			}
			result = null;
		} else {
			result = cursor.getInt(columnNo);
		}
		
		return result;
	}
	
	public static Long getLongFromCursor(Cursor cursor, String columnName) {
		final int columnNo = cursor.getColumnIndex(columnName);
		final Long result;
		
		if (columnNo == -1) {
			if (Log.getDebugLogStatus() && mDebugEnabled.get()) {
				Log.warn("^ getLongFromCursor(): Column '" + columnName + "' does not exist."); 
			}
			result = null;
		} else {
			result = cursor.getLong(columnNo);
		}
		
		return result;
	}
	
	public static String getStringFromCursor(Cursor cursor, String columnName) {
		final int columnNo = cursor.getColumnIndex(columnName);
		final String result;
		
		if (columnNo == -1) {
			if (Log.getDebugLogStatus() && mDebugEnabled.get()) {
				Log.warn("^ getStringFromCursor(): Column '" + columnName + "' does not exist."); 
			}
			result = null;
		} else {
			result = cursor.getString(columnNo);
		}
		
		return result;
	}
	
	/**
	 * False for a null cursor or one with zero rows.
	 */
	public static boolean has(Cursor cursor) {
		return cursor != null && cursor.getCount() >= 1;
	}
	
	public static boolean isDbLockedByOtherThreads(SQLiteDatabase db) {
		return db.isDbLockedByOtherThreads();
	}
	
	/**
	 * Dumps a header row of quoted column names, then each remaining row as quoted,
	 * comma-separated strings, starting from the current position and advancing to the end. The
	 * rows total is the cursor's whole count, not the number of rows dumped.
	 */
	public static String logFullCursor(Cursor cursor) {
		final StringBuilder sb = new StringBuilder();
		int rows = 0;
		
		if (!Log.getDebugLogStatus()) {
			sb.append("LOGGING DISABLED - Will not dump cursor!");
		} else if (cursor == null) {
			sb.append("Cursor is NULL!");
		} else if (!cursor.isAfterLast()) {
			rows = cursor.getCount();
			final String[] cols = cursor.getColumnNames();
			int idx = 0;
			
			final int columnsQty = cursor.getColumnCount();
			
			for (idx = 0; idx < columnsQty; idx++) {
				sb.append('"');
				sb.append(cols[idx]);
				sb.append('"');
				
				if (idx < columnsQty - 1) {
					sb.append(',');
				}
			}
			
			sb.append('\n');
			
			while (!cursor.isAfterLast()) {
				for (idx = 0; idx < columnsQty; idx++) {
					sb.append('"');
					sb.append(cursor.getString(idx));
					sb.append('"');
					
					if (idx < columnsQty - 1) {
						sb.append(',');
					}
				}
				
				sb.append('\n');
				
				cursor.moveToNext();
			}
		} else {
			sb.append("Cursor after last!");
		}
		
		Log.debug("DB DUMP - Total rows = " + rows + ":\n" + sb.toString());
		
		return sb.toString();
	}
	
	/**
	 * The '?' count must equal the argument count or it throws. Every '?' is counted, including
	 * any inside string literals. Example: "a = ? AND b = ?" with "x" and "it's" gives "a = 'x'
	 * AND b = 'it''s'", and an empty argument becomes ''.
	 */
	public static String replaceQuestionMarksWithArgs(String query, String... queryArgs) {
		final int nQuestionMarks = StringUtils.countMatches(query, "?");
		
		if (nQuestionMarks != queryArgs.length) {
			throw new IllegalStateException("The number of '?' in the query are different than the number of arguements!");
		}
		
		final StringBuilder sb = new StringBuilder(query.length() * 2);
		int i = 0;
		for (char c : query.toCharArray()) {
			if (c == '?') {
				sb.append(StringUtils.has(queryArgs[i]) ? sanitiseSqlParameter(queryArgs[i]) : "''");
				i++;
			} else {
				sb.append(c);
			}
		}
		
		return sb.toString();
	}
	
	public static void requery(Cursor cursor) {
		if (cursor != null) {
			cursor.requery();
		}
	}
	
	/**
	 * Wraps the value in single quotes and doubles each embedded quote, e.g. it's becomes 'it''s'.
	 * Input rejected by StringUtils.has returns an empty string, without quotes.
	 */
	public static String sanitiseSqlParameter(String sqlString) {
		final String methodResult;
		
		if (StringUtils.has(sqlString)) {
			final StringBuilder result = new StringBuilder(sqlString.length() + 15);
			
			result.append('\'');
			
			if (sqlString.indexOf('\'') != -1) {
				final int length = sqlString.length();
				
				for (int x = 0; x < length; x++) {
					final char c = sqlString.charAt(x);
						
					if (c == '\'') {
						result.append('\'');
						
					}
					result.append(c);
				}
			} else {
				result.append(sqlString);
			}
			
			result.append('\'');
			
			methodResult = result.toString();
		} else {
			methodResult = "";
		}
		
		return methodResult;
	}
}
