/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the generated DAOs: the generated part maps rows to entities by column position (the
 * Properties' ordinal order), this part runs the SQL.
 */
public abstract class AbstractDao<T, K> implements Dao<T, K> {
    protected final SQLiteDatabase db;
    protected final DaoConfig config;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    /**
     * daoSession is ignored in this stub; greenDAO keeps it in the DAO.
     */
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.db = config.db;
    }

    public String getTablename() {
        return config.tablename;
    }

    @Override
    public Property[] getProperties() {
        return config.properties;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<T>(this);
    }

    @Override
    public void deleteByKey(K key) {
        // A null key matches no row here, unlike greenDAO, which throws DaoException.
        db.delete(config.tablename, config.pkProperty.columnName + "=?", new String[]{String.valueOf(key)});
    }

    /** Every row of the cursor as an entity; the cursor holds the table's columns in order. */
    public List<T> loadAllFromCursor(Cursor cursor) {
        List<T> list = new ArrayList<T>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Dates are stored as SQLite datetime text in UTC ("yyyy-MM-dd HH:mm:ss"); a value written by
     * bindValues is epoch milliseconds.
     */
    protected Date getDate(String value) {
        if (value.matches("-?\\d+")) {
            return new Date(Long.parseLong(value));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new DaoException("Not a date: " + value, e);
        }
    }

    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    public abstract K readKey(Cursor cursor, int offset);

    public abstract T readEntity(Cursor cursor, int offset);

    public abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    public abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();
}
