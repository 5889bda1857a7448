/*
 * Stand-in for the EasyCursor library (uk.co.alt236.easycursor), written from this app's callers;
 * not the real library.
 */
package uk.co.alt236.easycursor;

import android.database.Cursor;

import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;

/**
 * A Cursor read by column name. getX throws when the column is missing; optX gives the fallback
 * (false, 0, null or the one passed) when the column is missing or its value is NULL.
 */
public interface EasyCursor extends Cursor {

    boolean getBoolean(String columnName);

    int getInt(String columnName);

    long getLong(String columnName);

    String getString(String columnName);

    boolean isNull(String columnName);

    boolean optBoolean(String columnName);

    boolean optBoolean(String columnName, boolean fallback);

    int optInt(String columnName);

    int optInt(String columnName, int fallback);

    Integer optIntAsWrapperType(String columnName);

    long optLong(String columnName);

    long optLong(String columnName, long fallback);

    String optString(String columnName);

    String optString(String columnName, String fallback);

    /** The query that made this cursor, or null. */
    EasySqlQueryModel getQueryModel();
}
