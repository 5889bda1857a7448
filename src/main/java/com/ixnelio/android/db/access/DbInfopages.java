/*
 * Reads info pages, either directly from the infopages table or through the link tables that
 * attach secondary info pages to a game or a trophy. Direct reads use SQL_SELECT_DEFAULT and no
 * ordering. Game and trophy reads add seqNo and return distinct rows ordered by seqNo, then by
 * name using the collation from getStringCollation(). Each method builds a fresh
 * EasyCompatSqlModelBuilder and runs it on the readable database.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbInfopages extends BaseDb implements DataAccessGeneric {
    /**
     * Copies id into _id for Android cursor adapters.
     */
    private static final String[] SQL_SELECT_DEFAULT = {
            "id AS _id",
            "id",
            "name",
            "html",
            "type",
            "url",
            "openNativeAppSchema",
            "nativeAppSchemaUri"

    };

    /**
     * Adds seqNo, which comes from the link-table reads; only the game and trophy queries use this
     * list.
     */
    private static final String[] SQL_SELECT_DEFAULT_GAMIFICATION_INFOPAGES = {
            "id AS _id",
            "id",
            "name",
            "url",
            "html",
            "type",
            "openNativeAppSchema",
            "nativeAppSchemaUri",
            "seqNo"
    };

    public DbInfopages(Context mContext, GenieConnectDatabase databaseHelper) {
        super(mContext, databaseHelper);
    }

    @Override
    public EasyCursor getAll() {
        // Null filter and arguments mean every row, in whatever order SQLite returns them.
        final String sqlWhere = null;
        final String[] sqlWhereArgs = null;
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setTables("infopages");
        builder.setQueryParams(SQL_SELECT_DEFAULT, sqlWhere, sqlWhereArgs, null, null, null);
        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(long entityId) {
        final String[] sqlWhereArgs = {String.valueOf(entityId)};
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setTables("infopages");
        builder.setQueryParams(SQL_SELECT_DEFAULT, "id=?", sqlWhereArgs, null, null, null);
        return builder.build().execute(getReadableDatabase());
    }

    /**
     * Always throws, because info pages are looked up only by numeric id.
     */
    @Override
    public EasyCursor getById(String name) {
        throw new UnsupportedOperationException("Infopages do not have String keys!");
    }

    public EasyCursor getInfopagesForGame(long gameId) {
        final String orderBy;
        final String sqlWhere = "games_id=?";
        final String[] sqlWhereArgs = {String.valueOf(gameId)};
        // The collation clause goes after name, so it affects only the name tiebreak and not
        // seqNo.
        orderBy = "seqNo, name" + getStringCollation();
        // LEFT OUTER JOIN keeps link rows whose page id matches no info page; those rows have null
        // page columns.
        final String tables = "games_secondaryinfopages gi LEFT OUTER JOIN infopages i  ON (gi.secondaryinfopages= i.id)";
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables(tables);
        builder.setQueryParams(SQL_SELECT_DEFAULT_GAMIFICATION_INFOPAGES, sqlWhere, sqlWhereArgs, null, null, orderBy);
        return builder.build().execute(getReadableDatabase());
    }

    /**
     * Same as getInfopagesForGame, except the link table is trophies_secondaryinfopages and the
     * filter is on trophies_id.
     */
    public EasyCursor getInfopagesForTrophy(long trophiId) {
        final String orderBy;
        final String sqlWhere = "trophies_id=?";
        final String[] sqlWhereArgs = {String.valueOf(trophiId)};
        orderBy = "seqNo, name" + getStringCollation();
        final String tables = "trophies_secondaryinfopages gi LEFT OUTER JOIN infopages i  ON (gi.secondaryinfopages= i.id)";
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables(tables);
        builder.setQueryParams(SQL_SELECT_DEFAULT_GAMIFICATION_INFOPAGES, sqlWhere, sqlWhereArgs, null, null, orderBy);
        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.INFOPAGE;
    }
}
