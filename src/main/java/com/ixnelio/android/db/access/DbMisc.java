/*
 * Provides static helpers that work on a given SQLiteDatabase rather than on this instance's own
 * database. They find the next unused id for an entity table, fetch one entity row by id, and
 * count favourite-style records. The count helpers include rows whose _namespace equals the given
 * namespace and rows whose _namespace is NULL. getPrimaryEntity returns null here, because no
 * single table belongs to this class.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbMisc extends BaseDb {
    
    public DbMisc(final Context context, final GenieConnectDatabase helper) {
        super(context, helper);
    }

    /**
     * The next id is one more than the largest id in the table; for example, a table whose highest
     * id is 41 gives 42. The cursor is closed before the value is returned.
     */
    protected static long findFreeIdForEntity(final SQLiteDatabase db, final GenieEntity entity) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String[] sqlSelect = {"MAX(" + "id" + ") max"};
        qb.setTables(entity.getEntityName());

        final Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);

        c.moveToFirst();
        final long freeId = c.getLong(c.getColumnIndex("max")) + 1;
        c.close();

        return freeId;
    }

    /**
     * Returns every column of the row whose id matches in the table named by entity. The cursor is
     * left open for the caller.
     */
    protected static EasyCursor getEntityRow(final SQLiteDatabase db, final String entity, final long mEntityId) {
        final String[] sqlSelect = new String[] { "*" };
        final String sqlTables = entity;

        final String sqlWhere = "id" + "=?";
        final String[] sqlWhereArgs = new String[] { String.valueOf(mEntityId) };

        final EasyCompatSqlModelBuilder sql = new EasyCompatSqlModelBuilder();
        sql.setDistinct(true);
        sql.setTables(sqlTables);
        sql.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, null);
        return sql.build().execute(db);
    }

    /**
     * Returns -1 when entity is null or is not one of the listed cases. Otherwise it returns the
     * row count from the matching table.
     */
    protected static int getNumberOfFav(final SQLiteDatabase db, final GenieEntity entity, final long namespace) {
        String query;
        int total = -1;
        if (entity != null) {
            // Notes are counted by getNumberOfNotes, which applies the same namespace rule to the
            // notes table.
            if (entity == GenieEntity.NOTE) {
                total = getNumberOfNotes(db, namespace);
            } else {

                final String table;
                // Each base entity and its FAV_ variant count the same favourites table. SESSION,
                // SUBSESSION and AGENDAITEM all count agendaitems.
                switch (entity) {
                    case SPEAKER:
                    case FAV_SPEAKER:
                        table = "favouritespeakers";
                        break;
                    case PRODUCT:
                    case FAV_PRODUCT:
                        table = "favouriteproducts";
                        break;
                    case EXHIBITOR:
                    case FAV_EXHIBITOR:
                        table = "favouriteExhibitors";
                        break;
                    case VISITOR:
                    case FAV_VISITOR:
                        table = "favouritevisitors";
                        break;
                    case POI:
                    case FAV_POI:
                        table = "favouritepoi";
                        break;
                    case DOWNLOADABLE:
                    case FAV_DOWNLOADABLE:
                        table = "favouritedownloadables";
                        break;
                    case SESSION:
                    case SUBSESSION:
                    case AGENDAITEM:
                        table = "agendaitems";
                        break;
                    // Favourite sessions are spread over two tables. This case adds both counts
                    // and returns at once, so it skips the shared query below.
                    case FAV_SESSION:
                        query = "SELECT COUNT(*) from " + "favouriteSession" + " WHERE " + "_namespace" + " = '" + namespace + "' OR " + "_namespace" + " IS NULL";
                        int non_connected_count = (int) DatabaseUtils.longForQuery(db, query, null);

                        query = "SELECT COUNT(*) from " + "favouriteSubSession" + " WHERE " + "_namespace" + " = '" + namespace + "' OR " + "_namespace" + " IS NULL";
                        int connected_count = (int) DatabaseUtils.longForQuery(db, query, null);

                        total = connected_count + non_connected_count;
                        return total;
                    case MESSAGE:
                        table = "messages";
                        break;
                    case QRCODE_CUSTOM:
                        table = "QrCodeCustom";
                        break;
                    // An unknown entity is logged and returns -1 without any query.
                    default:
                        Log.warn("^ DB: getNumberOfFav() Unknown input: " + entity);
                        return total;
                }

                // The namespace is written into the SQL in quotes. For namespace 7, the clause is
                // "_namespace = '7' OR _namespace IS NULL".
                query = "SELECT COUNT(*) from " + table + " WHERE " + "_namespace" + " = '" + namespace + "' OR " + "_namespace" + " IS NULL";
                total = (int) DatabaseUtils.longForQuery(db, query, null);
            }
        }
        return total;
    }

    /**
     * Maps each widget to the entity whose favourites it shows, then delegates the count. A null
     * widget returns -1 without delegating.
     */
    protected static int getNumberOfFav(final SQLiteDatabase db, final GenieWidget widget, final long namespace) {
        int total;

        if (widget == null) {
            total = -1;
        } else {
            final GenieEntity entity;
            switch (widget) {
                case PRODUCTS:
                case MY_PRODUCTS:
                    entity = GenieEntity.PRODUCT;
                    break;
                case EXHIBITORS:
                case MY_EXHIBITORS:
                    entity = GenieEntity.EXHIBITOR;
                    break;
                case SPEAKERS:
                case MY_SPEAKERS:
                    entity = GenieEntity.SPEAKER;
                    break;
                case MY_AGENDA:
                case SCHEDULE:
                    entity = GenieEntity.SESSION;
                    break;
                case MY_FAVOURITE_SESSIONS:
                    entity = GenieEntity.FAV_SESSION;
                    break;
                case FIND_PEOPLE:
                case MY_VISITORS:
                    entity = GenieEntity.VISITOR;
                    break;
                case POI:
                case MY_POI:
                    entity = GenieEntity.POI;
                    break;
                case MY_DOWNLOADS:
                    entity = GenieEntity.DOWNLOADABLE;
                    break;
                case MY_NOTES:
                    entity = GenieEntity.NOTE;
                    break;
                case MY_INBOX:
                    entity = GenieEntity.MESSAGE;
                    break;
                case QRREADER:
                    entity = GenieEntity.QRCODE_CUSTOM;
                    break;
                // An unmapped widget leaves entity null, and the delegate then returns -1.
                default:
                    entity = null;
                    Log.warn("^ DB: getNumberOfFav() Unknown input: " + widget);
            }
            total = getNumberOfFav(db, entity, namespace); //Delegate
        }
        return total;
    }

    protected static int getNumberOfNotes(final SQLiteDatabase db, final long namespace) {
        // Uses the same rule as the favourite counts: notes count when they are in the namespace
        // or have no namespace.
        final String query = "SELECT COUNT(*) from " + "notes" + " WHERE " + "_namespace" + " = '" + namespace + "' OR " + "_namespace" + " IS NULL";
        return (int) DatabaseUtils.longForQuery(db, query, null);
    }
    
    @Override
    public GenieEntity getPrimaryEntity() {
        return null;
    }
    
   
}
