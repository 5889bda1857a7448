package com.ixnelio.common.platform.db;

import com.ixnelio.common.db.entityfactory.GenieContentValues;

/**
 * Interface representing the main operations of a database.
 * This is an abstraction over a database specific implemenation.
 */
public interface IDatabase {
    /**
     * Deletes data from a table.
     * @param table the table name
     * @param whereClause the where clause
     * @param args the where clause arguments
     * @return The number of deleted entries
     */
    long delete(String table, String whereClause, String[] args);

    /**
     * Inserts values to a table.
     * @param table the table name
     * @param nullColumnHack The column name for a null hack
     * @param values the values
     * @return the number of inserted entries
     */
    long insert(String table, String nullColumnHack,
                        GenieContentValues values);

    /**
     * Replaces values to a table.
     * @param table the table name
     * @param nullColumnHack The column name for a null hack
     * @param initialValues the values
     * @return the number of updated entries
     */
    long replace(String table, String nullColumnHack, GenieContentValues initialValues);

}
