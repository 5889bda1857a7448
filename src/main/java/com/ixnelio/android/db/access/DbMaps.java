/*
 * Looks up entries in the maps table. Two methods return single values: a map's name from its id,
 * and a map's id from its emspId. Both run SQLiteQueryBuilder queries and close their cursors
 * before returning. getMaps returns an open EasyCursor of display columns for one map type, which
 * the caller must close.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbMaps extends BaseDb {

    /**
     * This projection is used by getMaps. The _id alias makes the cursor usable by Android cursor
     * adapters.
     */
    private final static String[] SELECT_MAPS = new String[] {
        "id AS _id",
        "id",
        "name",
        "colour",
        "imageUrl",
        "cameraX",
        "cameraY",
        "cameraZ",
        "cameraMinZ",
        "rotationOffset",
        "type",
        "seqNo"
    };
    
    public DbMaps(final Context context, final GenieConnectDatabase helper) {
        super(context, helper);
    }

    /**
     * This returns either an empty string if the id is -1 or
     * the name of the map
     */
    public String getMapName(final long mapId) {
        String result;
        
        // A mapId of -1 means no map, so the method returns an empty name without querying.
        if (mapId == -1) {
            result = "";
        } else {
            final Cursor cursor;
            
            final SQLiteQueryBuilder mapsQB = new SQLiteQueryBuilder();
            final String[] mapsSqlSelect = { "id", "name" };
            // mapId is a long, so writing it into the clause gives text such as "id=12".
            final String mapsSqlWhere = "id" + "=" + mapId;
            
            mapsQB.setTables("maps");
            
            cursor = mapsQB.query(getReadableDatabase(), mapsSqlSelect, mapsSqlWhere, null, null, null, null);

            // A missing row, or a null cursor, both give an empty name. When there is a row, the
            // name comes from the first one.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = DbHelper.getStringFromCursor(cursor, "name");
            } else {
                result = "";
            }
    
            DbHelper.close(cursor);
        }
        
        return result;
    }
    
    /**
     * @param emspId The EmspId of a map whose id we wish to retrieve
     * @return the id of the map that this EmspId refers to
     *         or -1 if the EmspId is empty or
     *         such a map does not exist
     */
    public long getMapIDForEmspId(final String emspId) {
        // -1 is returned unless a matching row is found.
        long resultId = -1;
        
        // The query runs only when StringUtils.has accepts emspId. Otherwise the method returns
        // -1.
        if (StringUtils.has(emspId)) {
            final Cursor cursor;
            
            final SQLiteQueryBuilder mapsQB = new SQLiteQueryBuilder();
            final String[] mapsSqlSelect = { "id", "emspId" };
            final String mapsSqlWhere = "emspId" + "=?";
            final String[] mapsWhereArgs = { emspId };
            
            mapsQB.setTables("maps");
            
            Log.info("^FOO: " + mapsQB.toString());
            cursor = mapsQB.query(getReadableDatabase(), mapsSqlSelect, mapsSqlWhere, mapsWhereArgs, null, null, null);
            
            // If several maps share the emspId, the id of the first row returned is used.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                resultId = DbHelper.getLongFromCursor(cursor, "id");
            }
            
            DbHelper.close(cursor);
        }
        
        return resultId;
    }
    
    public EasyCursor getMaps(final int mapType) {
        // The integer type is written straight into the clause. Results are sorted by seqNo, then
        // by name.
        final String sqlWhere = "type=" + mapType;
        final String orderBy = "seqNo,name ASC";
        
        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setDistinct(true);
        sql.setTables("maps");
        sql.setQueryParams(SELECT_MAPS, sqlWhere, null, null, null, orderBy);

        return sql.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.MAP;
    }

}
