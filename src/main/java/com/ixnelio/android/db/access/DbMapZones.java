/*
 * Reads map zone rows from the table named by GenieEntity.MAPZONE and returns them as open
 * EasyCursor results for the caller to manage. Every method builds its own
 * EasyCompatSqlModelBuilder from the table, a where clause, bound arguments and an optional order
 * or limit, then runs it on the readable database from BaseDb. All queries share one six-column
 * projection, so callers can read any result the same way. Zones can be listed, fetched by numeric
 * id or exact location, found by text search, or found by related tag through the
 * mapzones_relatedtags join table.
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

public final class DbMapZones extends BaseDb implements DataAccessGeneric, DataAccessSearch, DataAccessLocation {

    private static final String MAIN_TABLE = GenieEntity.MAPZONE.getEntityName();
    
    /**
     * Selecting id as _id as well as id gives the cursor the column name Android cursor adapters
     * need.
     */
    private static final String[] SQL_SELECT_DEFAULT = new String[] {
        "id AS _id", "id", "name", "logoUrl", "location", "fullDescription"
    };

    public DbMapZones(final Context context, final GenieConnectDatabase helper) {
        super(context, helper);
    }
    
    @Override
    public EasyCursor getAll() {
        final String sqlTables = MAIN_TABLE;

        // Without a where clause or arguments, the query returns the whole table in no set order.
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
        // The numeric id is bound as its decimal string; for example, 7 becomes "7".
        final String[] sqlWhereArgs = new String[]{String.valueOf(id)};

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(final String id) {
        // Zones are only looked up by number, so this overload always throws.
        throw new UnsupportedOperationException("MapFacilities do not have String keys!");
    }

    @Override
    public EasyCursor getByLocation(final String location) {
        /*
         * TODO: if a map zone has a NULL location then
         * we will select all map zones with the VALUE OF
         * "!$%^NO_LOCATION&**^*" selected too.
         * since it is very unlikely that a customer will enter
         * the value !$%^NO_LOCATION&**^* as a location then
         * this should not be a problem.
         */
        final String loc = location == null ? "!$%^NO_LOCATION&**^*" : location;
            
        final String sqlTables = MAIN_TABLE;

        // SQL equality never matches NULL, which is why a null location is first swapped for the
        // fixed string above. Rows with a NULL location are still never returned.
        final String sqlWhere = "location=?";
        final String[] sqlWhereArgs = new String[]{loc};

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.MAPZONE;
    }

    @Override
    public EasyCursor search(final String searchTerm) {
        final String sqlTables = MAIN_TABLE;

        // The two LIKE arguments wrap the term in % for substring matching. Location must equal
        // the trimmed term, so " Lobby " matches a location of "Lobby". A null term throws a
        // NullPointerException at trim().
        final String sqlWhere = "name like ? OR fullDescription like ? OR location=?";
        final String[] sqlWhereArgs = new String[] {
                "%" + searchTerm + "%",
                "%" + searchTerm + "%",
                searchTerm.trim()};

        // With a null limit, the query has no LIMIT clause.
        final String sqlLimit = null;

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null, sqlLimit);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor search(final String searchTerm, final int limitResults) {
        // The limit argument is dropped here, so every match is returned.
        return search(searchTerm);
    }

    @Override
    public EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        // Callers receive null here, not a cursor.
        return null;
    }

    @Override
    public EasyCursor searchForLocation(final String searchTerm, final int limit) {
        final String sqlTables = MAIN_TABLE;

        // The OR branches are grouped, and COLLATE NOCASE applies only to "location=?". As a result,
        // every branch excludes null locations.
        final String sqlWhere = "(name like ? OR fullDescription like ? OR location=?"
            + " COLLATE NOCASE)" + " AND location IS NOT NULL";

        final String[] sqlWhereArgs = new String[] {
                "%" + searchTerm + "%",
                "%" + searchTerm + "%",
                searchTerm.trim()};

        // A positive limit becomes the LIMIT value; for example, 10 becomes "10". Zero or a
        // negative value means no limit.
        final String sqlLimit = limit > 0 ? String.valueOf(limit) : null;

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null, sqlLimit);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor search(final Long tagId) {
        // Zones with no tag link only come out of the join with NULL tag columns, and the where
        // clause on c.relatedtags removes them.
        final String sqlTables = MAIN_TABLE + " LEFT OUTER JOIN mapzones_relatedtags c ON (mapzones.id = c.mapzones_id)";
        final String sqlWhere = "c.relatedtags=?";
        // Long.toString unboxes tagId, so a null tag id throws a NullPointerException.
        final String[] sqlWhereArgs = new String[] { Long.toString(tagId) };
        final String orderBy = "name" + getStringCollation();

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        // Distinct merges duplicate joined rows for one zone, and results are sorted by name using
        // the collation suffix from getStringCollation.
        sql.setDistinct(true);
        sql.setTables(sqlTables);
        sql.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, orderBy);

        return sql.build().execute(getReadableDatabase());
    }
    
}
