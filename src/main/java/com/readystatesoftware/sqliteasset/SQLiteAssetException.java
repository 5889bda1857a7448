package com.readystatesoftware.sqliteasset;

import android.database.sqlite.SQLiteException;

/**
 * A database could not be made or upgraded from the scripts or archives in assets.
 */
public class SQLiteAssetException extends SQLiteException {

    public SQLiteAssetException(String error) {
        super(error);
    }
}
