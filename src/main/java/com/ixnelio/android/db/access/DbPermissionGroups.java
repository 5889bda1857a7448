/*
 * Reads permission groups and their links to visitor-group permission sets, and looks up the
 * permission group of a single entity row. The lookup reads the permissionGroup column from the
 * entity's own table, named by GenieEntity, and returns null rather than throwing. The two list
 * queries return all columns, and the caller reads and closes the cursors.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbPermissionGroups extends BaseDb {

    public DbPermissionGroups(final Context context, final GenieConnectDatabase database){
        super(context, database);
    }
    /**
     * Get the permission group id for the given object, or null if permissions are disabled or the lookup fails.
     */
    public Long getPermissionGroupFor(final GenieEntity entity, final long entityId){
        Long permissionGroupId;
        // Entities with permissions disabled are never queried.
        if (!entity.isPermissionsEnabled()) {
            permissionGroupId = null;

        } else {
            final String sqlTable = entity.getEntityName();
            final String[] sqlSelectDetail = {"permissionGroup"};
            final String[] sqlWhereArgs = {String.valueOf(entityId)};
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            Cursor c = null;

            // Any exception during the lookup is logged and turns into null. The finally block
            // closes the cursor on both paths.
            try {
                qb.setTables(sqlTable);
                c = qb.query(getReadableDatabase(), sqlSelectDetail, "id=?", sqlWhereArgs, null, null, null);
                c.moveToFirst();
                permissionGroupId = DbHelper.getLongFromCursor(c, "permissionGroup");

            } catch (Exception e) {
                Log.err("^ DB: getPermissionGroupFor() " + entity + ", id=" + entityId + ". Error: " + e.getMessage());
                permissionGroupId = null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return permissionGroupId;
    }

    public EasyCursor getPermissionGroups() {
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("permissiongroups");
        // All columns, ordered by group id.
        builder.setQueryParams(new String[] { "*" },null,null, null, null, "id ASC");

        return builder.build().execute(getReadableDatabase());
    }
    public EasyCursor getPermissionSets() {
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("permissiongroups_visitorgrouppermissionsets");
        // One row per link between a group and a permission set, ordered by group id.
        builder.setQueryParams(new String[] { "*" },null,null, null, null, "permissiongroups_id ASC");

        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.PERMISSIONGROUP;
    }
}
