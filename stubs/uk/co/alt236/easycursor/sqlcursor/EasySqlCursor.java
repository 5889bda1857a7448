/*
 * Stand-in for the EasyCursor library (uk.co.alt236.easycursor), written from this app's callers;
 * not the real library.
 */
package uk.co.alt236.easycursor.sqlcursor;

import android.database.Cursor;
import android.database.CursorWrapper;

import uk.co.alt236.easycursor.EasyCursor;

/** An EasyCursor over any Cursor; it leaves the position where it is. */
public class EasySqlCursor extends CursorWrapper implements EasyCursor {
    private final EasySqlQueryModel mModel;

    public EasySqlCursor(Cursor cursor) {
        this(cursor, null);
    }

    public EasySqlCursor(Cursor cursor, EasySqlQueryModel model) {
        super(cursor);
        mModel = model;
    }

    /** Column index, or -1 when the column is missing or its value is NULL. */
    private int optIndex(String columnName) {
        final int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? -1 : index;
    }

    @Override
    public boolean getBoolean(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName)) != 0;
    }

    @Override
    public int getInt(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName));
    }

    @Override
    public long getLong(String columnName) {
        return getLong(getColumnIndexOrThrow(columnName));
    }

    @Override
    public String getString(String columnName) {
        return getString(getColumnIndexOrThrow(columnName));
    }

    @Override
    public boolean isNull(String columnName) {
        return isNull(getColumnIndexOrThrow(columnName));
    }

    @Override
    public boolean optBoolean(String columnName) {
        return optBoolean(columnName, false);
    }

    @Override
    public boolean optBoolean(String columnName, boolean fallback) {
        final int index = optIndex(columnName);
        return index == -1 ? fallback : getInt(index) != 0;
    }

    @Override
    public int optInt(String columnName) {
        return optInt(columnName, 0);
    }

    @Override
    public int optInt(String columnName, int fallback) {
        final int index = optIndex(columnName);
        return index == -1 ? fallback : getInt(index);
    }

    @Override
    public Integer optIntAsWrapperType(String columnName) {
        final int index = optIndex(columnName);
        return index == -1 ? null : getInt(index);
    }

    @Override
    public long optLong(String columnName) {
        return optLong(columnName, 0);
    }

    @Override
    public long optLong(String columnName, long fallback) {
        final int index = optIndex(columnName);
        return index == -1 ? fallback : getLong(index);
    }

    @Override
    public String optString(String columnName) {
        return optString(columnName, null);
    }

    @Override
    public String optString(String columnName, String fallback) {
        final int index = optIndex(columnName);
        return index == -1 ? fallback : getString(index);
    }

    @Override
    public EasySqlQueryModel getQueryModel() {
        return mModel;
    }
}
