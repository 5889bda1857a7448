/*
 * Reads map facility rows from the table named by GenieEntity.MAPFACILITY and hands them back as
 * open EasyCursor results, which the caller then owns. Each query method builds a fresh
 * EasyCompatSqlModelBuilder, sets the table, a where clause with bound arguments and sometimes an
 * order or limit, then runs it on the readable database supplied by BaseDb. Every query selects
 * the same six columns, so all cursors share one layout. Rows can be fetched all at once, by
 * numeric id, by exact location, by free-text search, or by related tag through a join table.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.db.access.interfaces.DataAccessLocation;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbMapFacilities extends BaseDb implements DataAccessGeneric, DataAccessSearch, DataAccessLocation {

    private static final String MAIN_TABLE = GenieEntity.MAPFACILITY.getEntityName();
    
    /**
     * The id column is selected twice so each cursor also has the _id column that Android cursor
     * adapters look for.
     */
    private static final String[] SQL_SELECT_DEFAULT = new String[] {
        "id AS _id", "id", "name", "logoUrl", "location", "fullDescription"
    };

    public DbMapFacilities(final Context context, final GenieConnectDatabase helper) {
        super(context, helper);
    }
    
    @Override
    public EasyCursor getAll() {
        final String sqlTables = MAIN_TABLE;

        // A null where clause and null arguments mean no filter, so every row in the table is
        // returned in no set order.
        final String sqlWhere = null;
        final String[] sqlWhereArgs = null;

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(final long id) {
        final String sqlTables = MAIN_TABLE;

        final String sqlWhere = "id=?";
        // The id is passed as a bound argument, not written into the SQL text; for example, id 42
        // becomes the argument "42".
        final String[] sqlWhereArgs = new String[]{String.valueOf(id)};

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(final String id) {
        // Facilities are keyed only by number, so callers must use getById(long).
        throw new UnsupportedOperationException("MapFacilities do not have String keys!");
    }

    @Override
    public EasyCursor getByLocation(final String location) {
        /*
         * TODO: if a map facility has a NULL location then
         * we will select all map facilities with the VALUE OF
         * "!$%^NO_LOCATION&**^*" selected too.
         * since it is very unlikely that a customer will enter
         * the value !$%^NO_LOCATION&**^* as a location then
         * this should not be a problem.
         */
        final String loc = location == null ? "!$%^NO_LOCATION&**^*" : location;
            
        final String sqlTables = MAIN_TABLE;

        // In SQL, "=" never matches NULL, so a null argument could not find rows with a null
        // location. Because of the substitution above, a null request returns only rows that store
        // that exact string.
        final String sqlWhere = "location=?";
        final String[] sqlWhereArgs = new String[]{loc};

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.MAPFACILITY;
    }

    @Override
    public EasyCursor search(final Long tagId) {
        // The join adds one row per tag link. The where clause on c.relatedtags drops facilities
        // that have no link to the tag, and the distinct setting below merges repeated rows for
        // the same facility.
        final String sqlTables = MAIN_TABLE + " LEFT OUTER JOIN mapfacilities_relatedtags c ON (mapfacilities.id = c.mapfacilities_id)";
        String sqlWhere = "c.relatedtags=?";
        // Unboxing a null tagId throws a NullPointerException here.
        final String[] sqlWhereArgs = new String[] { Long.toString(tagId.longValue()) };
        // The order clause is the name column followed by whatever suffix
        // BaseDb.getStringCollation returns.
        final String orderBy = "name" + getStringCollation();

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setDistinct(true);
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, orderBy);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor search(final String searchTerm) {
        final String sqlTables = MAIN_TABLE;

        // Name and description are matched as substrings, and location as an exact match on the
        // trimmed term. For example, " Hall " gives name like '% Hall %' and location='Hall'. A
        // null term throws a NullPointerException at trim().
        final String sqlWhere = "name like ? OR fullDescription like ? OR location=?";
        final String[] sqlWhereArgs = new String[] {
                "%" + searchTerm + "%",
                "%" + searchTerm + "%",
                searchTerm.trim()};

        // A null limit means no LIMIT clause is added.
        final String sqlLimit = null;

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null, sqlLimit);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor search(final String searchTerm, final int limitResults) {
        // limitResults is not applied, so the result is the same as search(searchTerm).
        return search(searchTerm);
    }

    @Override
    public EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        // Returns null rather than a cursor, so callers must check for null before using the
        // result.
        return null;
    }

    @Override
    public EasyCursor searchForLocation(final String searchTerm, final int limit) {
        final String sqlTables = MAIN_TABLE;

        // COLLATE NOCASE binds only to the location comparison. The OR branches are grouped, so
        // the NOT NULL check guards every branch.
        final String sqlWhere = "(name like ? OR fullDescription like ? OR location=?"
            + " COLLATE NOCASE)" + " AND location IS NOT NULL";

        final String[] sqlWhereArgs = new String[] {
                "%" + searchTerm + "%",
                "%" + searchTerm + "%",
                searchTerm.trim()};

        // Any limit of zero or less means no limit. A limit of 5 becomes the clause value "5".
        final String sqlLimit = limit > 0 ? String.valueOf(limit) : null;

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null, sqlLimit);

        return sql.build().execute(getReadableDatabase());
    }
    
}
