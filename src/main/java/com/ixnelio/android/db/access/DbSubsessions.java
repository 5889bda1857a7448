/*
 * Builds SQLite queries over the subsessions table and runs each against getReadableDatabase from
 * BaseDb, returning the rows as an EasyCursor. Each query is assembled with
 * EasyCompatSqlModelBuilder from a column list, a chain of LEFT OUTER JOINs, a where clause with
 * positional arguments and an ordering. The three shared flag expressions turn the presence of a
 * joined agenda item, favourite row or note into 1 or 0 per subsession. getAll, getById and
 * getSubsessionsForSession all go through the private getSubsessions, while the location, id-list
 * and text searches each build their own query.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.db.access.interfaces.DataAccessLocation;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Serves subsessions through the generic, location and search data-access interfaces; the generic
 * lookups accept numeric keys only.
 */
public final class DbSubsessions extends BaseDb
        implements DataAccessGeneric, DataAccessLocation, DataAccessSearch {

    /**
     * Each flag reads from a join alias (f, FSS or n), so any query selecting it must include the
     * matching LEFT OUTER JOIN. ifnull turns the NULL of an unmatched outer join into 0, so the
     * comparison yields 0 rather than NULL.
     */
    final static String FAV_COLUMN = "(ifnull(f.relatedSubSession, 0) > 0)";
    final static String BOOKMARKED_COLUMN = "(ifnull(FSS.subsession, 0) > 0)";
    final static String NOTE_COLUMN = "(ifnull(n.relatedSubSession, 0) > 0)";

    public DbSubsessions(Context context, GenieConnectDatabase db) {
        super(context, db);
    }

    @Override
    public EasyCursor getAll() {
        return getSubsessions(null, null);
    }

    @Override
    public EasyCursor getById(long id) {
        return getSubsessions(null, id);
    }

    @Override
    public EasyCursor getById(String id) {
        // String keys are rejected outright, so callers must use the numeric getById overload.
        throw new UnsupportedOperationException("Subsessions do not have String keys!");
    }

    @Override
    public EasyCursor getByLocation(String location) {

        // A null location is swapped for a fixed placeholder string, so the where argument bound
        // below is never null.
        if (location == null) {
            location = "!$%^NO_LOCATION&**^*";
        }

        // Here the IsWaitlisted column name is filled from a.canWaitlist, whereas the other
        // queries compute it from an EXISTS test on agenda items, so the same cursor column
        // carries different data depending on the method.
        final String sqlSelect[] = {
                alias("a.id", "_id"),
                alias("a.id", "id"),
                alias("a.name", "name"),
                alias("a.fullDescription", "fullDescription"),
                alias("a.canWaitlist", AgendaItem.Properties.IsWaitlisted.columnName),
                alias("sl.locations", "locations"),
                alias(FAV_COLUMN, "isFavourite"),
                alias(BOOKMARKED_COLUMN, "isBookmarked"),
                alias(NOTE_COLUMN, "hasNote"),
        };

        // appendPermissionsCheck, inherited from BaseDb, extends the location filter before the
        // arguments are bound; the array below must still match the placeholders in the returned
        // string.
        final String sqlWhere = appendPermissionsCheck("locations=?");


        final String sqlWhereArgs[] = {
                location,
        };

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        // DISTINCT is needed because one subsession can match several agenda items, notes or
        // location rows in the joins, which would otherwise repeat it; rows still differ, and so
        // repeat, when their selected values differ.
        builder.setDistinct(true);
        builder.setTables(
                "subsessions a LEFT OUTER JOIN subsessions_locations sl ON(sl.subsessions_id = a.id)" +
                        " LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSubSession)" +
                        " LEFT OUTER JOIN favouriteSubSession FSS ON (a.id = FSS.subsession)" +
                        " LEFT OUTER JOIN sessions s ON (a.session = s.id)" +
                        " LEFT OUTER JOIN notes n ON (a.id = n.relatedSubSession)"
        );
        builder.setQueryParams(
                sqlSelect,
                sqlWhere,
                sqlWhereArgs,
                null,
                null,
                null
        );

        return builder.build().execute(getReadableDatabase());

    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.SUBSESSION;
    }

    public EasyCursor getSubsessionLocations(long subsessionId) {

        final String sqlSelect[] = {
                "seqNo AS seqNo",
                "locations AS name",
                "l.mapPosition_map AS map",

        };

        final String sqlWhereArgs[] = {
                String.valueOf(subsessionId),
        };

        // Rows are ordered by sequence number first, so the collation suffix from
        // getStringCollation only decides ties between equal seqNo values.
        final String orderBy = "seqNo, name" + getStringCollation();

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        // Locations are matched to the locations table by name, so map is NULL for a location name
        // with no matching row.
        builder.setTables("subsessions_locations LEFT OUTER JOIN" +
                " locations l ON (locations = l.name)");
        builder.setQueryParams(
                sqlSelect,
                "subsessions_id=?",
                sqlWhereArgs,
                null,
                null,
                orderBy
        );

        return builder.build().execute(getReadableDatabase());
    }

    /**
     * Both arguments are optional filters; with both null there is no where clause and every
     * subsession is returned.
     */
    private EasyCursor getSubsessions(Long sessionId, Long subSessionId) {
        final String sqlSelect[] = {
                "a.id AS _id",
                "a.id AS id",
                "a.name AS name",
                "a.fullDescription",
                "a.addToAgendaMessage AS addToAgendaMessage",
                "a.removeFromAgendaMessage AS removeFromAgendaMessage",
                "a.session",
                "a.priority",
                "a.runningTime_to AS runningTime_to",
                "a.runningTime_from AS runningTime_from",
                "a.fullDescription AS fullDescription",
                "a.shareUrl AS shareUrl",
                alias(FAV_COLUMN, "isFavourite"),
                alias(BOOKMARKED_COLUMN, "isBookmarked"),
                alias(NOTE_COLUMN, "hasNote"),
                alias("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSubSession = a.Id AND AI.isWaitlisted = 1) )", AgendaItem.Properties.IsWaitlisted.columnName),
                alias("a.canWaitlist", "canWaitlist"),
                "s.permissionGroup AS permissionGroup"
        };

        String sqlWhere = null;
        String sqlWhereArgs[] = null;

        if (subSessionId != null) {
            sqlWhere = "a.id=?";
            sqlWhereArgs = new String[]{
                            String.valueOf(subSessionId),
            };
        }

        // This check runs after the subsession one and replaces it, so when both ids are given
        // only the session filter applies; getSubsessions(5L, 9L) queries "a.session=?" with
        // argument "5".
        if (sessionId != null) {
            sqlWhere = "a.session=?";
            sqlWhereArgs = new String[]{
                            String.valueOf(sessionId),
            };
        }

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables(
                "subsessions a" +
                        " LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSubSession)" +
                        " LEFT OUTER JOIN favouriteSubSession FSS ON (a.id = FSS.subsession)" +
                        " LEFT OUTER JOIN notes n ON (a.id = n.relatedSubSession)" +
                        " LEFT OUTER JOIN sessions s ON (a.session = s.id)"
        );
        // Results are ordered by priority, then start time, so subsessions of equal priority
        // appear chronologically.
        builder.setQueryParams(
                sqlSelect,
                sqlWhere,
                sqlWhereArgs,
                null,
                null,
                "a.priority, a.runningTime_from"
        );

        return builder.build().execute(getReadableDatabase());

    }

    public EasyCursor getSubSessionsByIds(ArrayList<Long> SubSessionIds) {
        // A null or empty list returns null rather than an empty cursor, so callers must check for
        // null before reading.
        if (SubSessionIds != null && SubSessionIds.size() > 0) {

            final String sqlSelect[] = {
                    "a.id AS _id",
                    "a.id AS id",
                    "a.name AS name",
                    "a.fullDescription",
                    "a.addToAgendaMessage AS addToAgendaMessage",
                    "a.removeFromAgendaMessage AS removeFromAgendaMessage",
                    "a.session",
                    "a.priority",
                    "a.runningTime_to AS runningTime_to",
                    "a.runningTime_from AS runningTime_from",
                    "a.fullDescription AS fullDescription",
                    "a.shareUrl AS shareUrl",
                    alias(FAV_COLUMN, "isFavourite"),
                    alias(BOOKMARKED_COLUMN, "isBookmarked"),
                    alias(NOTE_COLUMN, "hasNote"),
                    alias("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSubSession = a.Id AND AI.isWaitlisted = 1) )", AgendaItem.Properties.IsWaitlisted.columnName),
            };

            String sqlWhere = "a.id=?";

            // One placeholder per id is joined with OR; three ids give "a.id=? OR a.id=? OR
            // a.id=?", bound in list order by the loop below.
            for (int i = 1; i < SubSessionIds.size(); i++) {
                sqlWhere += " OR " + "a.id=?";
            }

            final String sqlWhereArgs[] = new String[SubSessionIds.size()];
            for (int i = 0; i < SubSessionIds.size(); i++) {
                // String.valueOf on a null element yields the text "null", which is bound like any
                // other id.
                sqlWhereArgs[i] = String.valueOf(SubSessionIds.get(i));
            }

            EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
            builder.setDistinct(true);
            builder.setTables(
                    "subsessions a" +
                            " LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSubSession)" +
                            " LEFT OUTER JOIN favouriteSubSession FSS ON (a.id = FSS.subsession)" +
                            " LEFT OUTER JOIN notes n ON (a.id = n.relatedSubSession)"
            );
            builder.setQueryParams(
                    sqlSelect,
                    sqlWhere,
                    sqlWhereArgs,
                    null,
                    null,
                    "a.priority, a.runningTime_from"
            );

            return builder.build().execute(getReadableDatabase());
        } else
            return null;
    }

    public EasyCursor getSubsessionsForSession(long sessionId) {
        return getSubsessions(sessionId, null);
    }


    @Override
    public EasyCursor search(Long key) {
        // The Long is unboxed for getById(long), so a null key throws a NullPointerException.
        return getById(key);
    }

    @Override
    public EasyCursor search(String searchTerm) {
        // -1 passes the limit >= 0 check below as false, so no row limit is applied.
        return search(searchTerm, -1);
    }

    @Override
    public EasyCursor search(String searchTerm, int limit) {
        final String sqlSelect[] = {
                "a.id AS _id",
                "a.id AS id",
                "a.name AS name",
                "a.fullDescription",
                "a.addToAgendaMessage AS addToAgendaMessage",
                "a.removeFromAgendaMessage AS removeFromAgendaMessage",
                "a.session",
                "a.priority",
                "a.runningTime_to AS runningTime_to",
                "a.runningTime_from AS runningTime_from",
                "a.fullDescription AS fullDescription",
                "a.shareUrl AS shareUrl",
                alias(FAV_COLUMN, "isFavourite"),
                alias(BOOKMARKED_COLUMN, "isBookmarked"),
                alias(NOTE_COLUMN, "hasNote"),
                alias("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSubSession = a.Id AND AI.isWaitlisted = 1) )", AgendaItem.Properties.IsWaitlisted.columnName),
        };

        final String sqlWhere;
        final String sqlWhereArgs[];

        if (searchTerm != null) {
            // Matching is exact equality on name or full description, not a substring or LIKE
            // match; a null term drops the where clause and returns all subsessions.
            sqlWhere = "a.fullDescription=? OR a.name=?";
            sqlWhereArgs = new String[]{
                            String.valueOf(searchTerm),
                            String.valueOf(searchTerm),
            };
        } else {
            sqlWhere = null;
            sqlWhereArgs = null;
        }

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables(
                "subsessions a" +
                        " LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSubSession)" +
                        " LEFT OUTER JOIN favouriteSubSession FSS ON (a.id = FSS.subsession)" +
                        " LEFT OUTER JOIN notes n ON (a.id = n.relatedSubSession)"
        );

        // A limit of 0 is passed on as "0", while any negative limit means unlimited;
        // searchForLocation instead treats 0 as unlimited.
        if (limit >= 0) {
            builder.setQueryParams(
                    sqlSelect,
                    sqlWhere,
                    sqlWhereArgs,
                    null,
                    null,
                    "a.priority, a.runningTime_from",
                    String.valueOf(limit)
            );
        } else {
            builder.setQueryParams(
                    sqlSelect,
                    sqlWhere,
                    sqlWhereArgs,
                    null,
                    null,
                    "a.priority, a.runningTime_from"
            );
        }

        return builder.build().execute(getReadableDatabase());
    }

    /**
     * DO NOT USE THIS! Tag tree search is not supported for subsessions; always returns null.
     */
    @Override
    public EasyCursor search(String searchTerm, TreeNodeGsonModel<TagV2GsonModel> tree) {
        return null;
    }

    @Override
    public EasyCursor searchForLocation(String searchTerm, int searchLimit) {
        final String sqlSelect[] = {
                "a.id AS _id",
                "a.id AS id",
                "a.runningTime_from AS runningTime_from",
                "a.runningTime_to AS runningTime_to",
                "a.name AS name",
                "locations",
                alias(FAV_COLUMN, "isFavourite"),
                alias(BOOKMARKED_COLUMN, "isBookmarked"),
                alias(NOTE_COLUMN, "hasNote"),
                alias("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSubSession = a.Id AND AI.isWaitlisted = 1) )", AgendaItem.Properties.IsWaitlisted.columnName),
        };

        // A null searchTerm throws a NullPointerException at trim. Name and description get the
        // untrimmed term wrapped in % wildcards, while the location gets the trimmed term with no
        // wildcards, so it must match the whole location; " hall " binds "% hall %" twice and
        // "hall".
        final String sqlWhereArgs[] = new String[]{
                "%" + searchTerm + "%",
                "%" + searchTerm + "%",
                searchTerm.trim(),
        };

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        final String limit;

        // Zero or negative limits leave the limit null, meaning no row limit.
        if (searchLimit > 0) {
            limit = String.valueOf(searchLimit);
        } else {
            limit = null;
        }

        builder.setDistinct(true);
        builder.setTables(
                "subsessions a" +
                        " LEFT OUTER JOIN subsessions_locations sl ON(sl.subsessions_id = a.id)" +
                        " LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSubSession)" +
                        " LEFT OUTER JOIN favouriteSubSession FSS ON (a.id = FSS.subsession)" +
                        " LEFT OUTER JOIN notes n ON (a.id = n.relatedSubSession)"
        );

        // The OR group is parenthesised so the NOT NULL test applies to all three matches;
        // subsessions with no location row are excluded even if their name matches.
        builder.setQueryParams(
                sqlSelect,
                "(a.name like ? OR a.fullDescription like ? OR locations like ?)" +
                        " AND locations IS NOT NULL",
                sqlWhereArgs,
                null,
                null,
                null,
                limit
        );

        return builder.build().execute(getReadableDatabase());
    }

}
