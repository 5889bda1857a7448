/*
 * Adapts the shared IDatabase calls to an Android SQLiteDatabase. Each insert or replace first
 * turns the typed GenieContentValues into Android ContentValues, choosing the typed put from each
 * entry's type tag.
 */
package com.ixnelio.android.platform;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixnelio.common.db.entityfactory.GenieContentValues;
import com.ixnelio.common.platform.db.IDatabase;

import java.util.Map;

/**
 * IDatabase over an Android SQLiteDatabase.
 */
public class DatabaseWrapper implements IDatabase {

    private final SQLiteDatabase mDb;

    public DatabaseWrapper(SQLiteDatabase db) {
        mDb = db;
    }

    @Override
    public long delete(String table, String whereClause, String[] args) {
        // Returns the number of rows deleted, as SQLiteDatabase.delete does.
        return mDb.delete(table, whereClause, args);
    }

    @Override
    public long insert(String table, String nullColumnHack, GenieContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        return mDb.insert(table, nullColumnHack, toContentValues(values));
    }

    @Override
    public long replace(String table, String nullColumnHack, GenieContentValues initialValues) {
        // On a constraint conflict SQLite removes the existing row and inserts the new one; the
        // return is the row id or -1.
        return mDb.replace(table, nullColumnHack, toContentValues(initialValues));
    }

    private static ContentValues toContentValues(GenieContentValues values) {
        final ContentValues cv = new ContentValues(values.size());
        for (Map.Entry<String, GenieContentValues.Entry> e : values.valueSet()) {
            final String key = e.getKey();
            // A null entry and an entry with a null value both become SQL NULL.
            final Object value = (e.getValue() == null) ? null : e.getValue().value;
            if (value == null) {
                cv.putNull(key);
                continue;
            }
            // The cast follows the type tag, so a value whose class does not match its tag throws
            // ClassCastException.
            switch (e.getValue().type) {
                case EntryTypeString:
                    cv.put(key, (String) value);
                    break;
                case EntryTypeByte:
                    cv.put(key, (Byte) value);
                    break;
                case EntryTypeShort:
                    cv.put(key, (Short) value);
                    break;
                case EntryTypeInt:
                    cv.put(key, (Integer) value);
                    break;
                case EntryTypeLong:
                    cv.put(key, (Long) value);
                    break;
                case EntryTypeFloat:
                    cv.put(key, (Float) value);
                    break;
                case EntryTypeDouble:
                    cv.put(key, (Double) value);
                    break;
                case EntryTypeBoolean:
                    cv.put(key, (Boolean) value);
                    break;
                case EntryTypeByteArray:
                    cv.put(key, (byte[]) value);
                    break;
                default:
                    // Any other tag is stored as the value's toString text.
                    cv.put(key, value.toString());
                    break;
            }
        }
        return cv;
    }
}
