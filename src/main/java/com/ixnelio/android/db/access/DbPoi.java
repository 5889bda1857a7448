/*
 * Reads point-of-interest rows from the app's SQLite database and returns them as EasyCursor
 * results. The list lookups (all, favourites, by country, by tag) all go through the private
 * getPois builder, which picks a filter from whichever argument is set and uses the summary
 * columns unless a single id is given. The list, detail and search queries left-join the favourite
 * and notes tables, scoped by the base class's event criteria, so each row carries isFavourite and
 * hasNote flags. Free-text and tag-tree searches build a raw SQL statement through
 * TagsV2QueryBuilder instead. Every query runs on the readable database supplied by BaseDb.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessCountry;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbPoi extends BaseDb
        implements DataAccessGeneric, DataAccessSearch, DataAccessCountry {
    /**
     * Table name taken from getPrimaryEntity, which returns the POI entity. The join and where
     * strings below also write the table as poi literally, so they assume this name resolves to
     * poi.
     */
    private final String ENTITY_NAME = getPrimaryEntity().getEntityName();
    /**
     * Prefix used to qualify columns, because the joined favourite, notes and tag tables are in
     * the same FROM clause.
     */
    private final String ENTITY_NAME_DOT = ENTITY_NAME + ".";

    public DbPoi(final Context contextIn, final GenieConnectDatabase databaseIn) {
        super(contextIn, databaseIn);
    }

    @Override
    public EasyCursor getAll() {
        // With every filter argument null or false, no where clause is set, so this returns the
        // summary columns for every POI, ordered by name.
        return getPois(null, null, false, null, false, false);
    }

    public EasyCursor getFavouritePois() {
        // The favourite flag sets the where clause to f.poi IS NOT NULL, keeping only POIs that
        // matched a row in the favourite join.
        return getPois(null, null, false, null, false, true);
    }

    @Override
    public EasyCursor getByCountry(final String country) {
		/* If country is null, only return POIs with no country */
        if (country == null) {
            // The uncountrised flag makes getPois use address_country IS NULL, so POIs with any
            // country set are excluded.
            return getPois(null, null, false, null, true, false);
        } else {
            return getPois(null, null, false, country, false, false);
        }
    }

    @Override
    public EasyCursor getById(final long id) {
        // Detail column list for a single POI. isFavourite and hasNote are SQL IS NOT NULL tests
        // on the joined rows, so each comes back as 0 or 1.
        final String[] sqlSelectDetail = new String[]{
                ENTITY_NAME_DOT + "id AS _id",
                ENTITY_NAME_DOT + "id AS id",
                ENTITY_NAME_DOT + "name AS name",
                "contact_email",
                "contact_fax",
                "contact_telephone",
                "contact_www",
                "contact_blogUrl",
                "contact_facebook",
                "contact_linkedIn",
                "contact_telephone2",
                "contact_twitter",
                "contact_youtubeUrl",
                "address_address1",
                "address_address2",
                "address_address3",
                "address_country",
                "address_county",
                "address_postCode",
                "address_town",
                "fullDescription",
                "shareUrl",
                "thumbUrl",
                "f.poi IS NOT NULL isFavourite",
                "n.relatedPoi IS NOT NULL hasNote"};

        // The event criteria sit inside each ON clause, so they narrow which favourite or note
        // rows join. Because the joins are LEFT OUTER, a POI with no matching row is still
        // returned, with the flag at 0.
        final String sqlTables = ENTITY_NAME
                + " LEFT OUTER JOIN favouritepoi f " +
                "ON (poi.id = f.poi " + getEventFavCriteriaSQL("f") +
                ") LEFT OUTER JOIN notes n " +
                "ON (poi.id = n.relatedPoi " + getEventNoteCriteriaSQL("n") + ")";
        final String sqlWhere = "poi.id=?";
        final String[] sqlWhereArgs = new String[]{String.valueOf(id)};
        EasyCompatSqlModelBuilder sqlModel = new EasyCompatSqlModelBuilder();
        // DISTINCT collapses the identical rows that would appear if several favourite or note
        // rows matched the same POI.
        sqlModel.setDistinct(true);
        sqlModel.setTables(sqlTables);
        sqlModel.setQueryParams(sqlSelectDetail, sqlWhere, sqlWhereArgs, null, null, null);
        // The cursor is empty when no POI has this id.
        return sqlModel.build().execute(getReadableDatabase());
    }

    /**
     * Builds one id=? placeholder per id, joined with OR, and binds the ids as strings. For
     * example, ids [4, 9, 12] give "id=? OR id=? OR id=? OR id=?"… no: they give "id=? OR id=? OR
     * id=?" with arguments "4", "9", "12". There is no ORDER BY, so SQLite decides the row order.
     */
    public EasyCursor getPoisByIds(final ArrayList<Long> ids) {
        final String[] sqlSelectSummary = new String[]{
                "id AS _id",
                "id",
                "fullDescription",
                "shareUrl",
                "thumbUrl"};

        final String sqlTables = ENTITY_NAME;
        String sqlWhere = "id=?";
        for (int i = 1; i < ids.size(); i++) {
            sqlWhere += " OR id=?";
        }
        // The argument array has exactly ids.size() entries, matching the number of placeholders
        // built above.
        final String[] sqlWhereArgs = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            sqlWhereArgs[i] = String.valueOf(ids.get(i));
        }
        EasyCompatSqlModelBuilder sqlModel = new EasyCompatSqlModelBuilder();
        sqlModel.setDistinct(true);
        sqlModel.setTables(sqlTables);
        sqlModel.setQueryParams(sqlSelectSummary, sqlWhere, sqlWhereArgs, null, null, null);
        return sqlModel.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(final String id) {
        // POIs are keyed by numeric id, so callers must use getById(long).
        throw new UnsupportedOperationException("POIs do not have String keys!");
    }

    @Override
    public EasyCursor getCountries() {
        // Delegates to the shared country query, passing this entity's table name.
        return CommonQueries.getCountries(getReadableDatabase(), ENTITY_NAME, false);
    }

    /**
     * Builds a POI cursor. The detail columns are selected when a single POI id
     * is given, the summary columns otherwise. Later filters replace the where
     * clause set by earlier ones.
     *
     * @return poi cursor
     */
    private EasyCursor getPois(
            final Long sessionIdIn,
            final Long tagId,
            final boolean uncategorized,
            final String country,
            final boolean uncountrised,
            final boolean favourite) {

        final String[] sqlSelectSummary = new String[]{
                ENTITY_NAME_DOT + "id AS _id",
                ENTITY_NAME_DOT + "id AS id",
                ENTITY_NAME_DOT + "name AS name",
                ENTITY_NAME_DOT + "fullDescription AS fullDescription",
                ENTITY_NAME_DOT + "thumbUrl AS thumbUrl",
                ENTITY_NAME_DOT + "address_address1",
                ENTITY_NAME_DOT + "address_address2",
                ENTITY_NAME_DOT + "address_address3",
                ENTITY_NAME_DOT + "address_country",
                ENTITY_NAME_DOT + "address_county",
                ENTITY_NAME_DOT + "address_postCode",
                ENTITY_NAME_DOT + "address_town",
                "f.poi IS NOT NULL isFavourite",
                "n.relatedPoi IS NOT NULL hasNote"};

        final String[] sqlSelectDetail = new String[]{
                ENTITY_NAME_DOT + "id AS _id",//0
                ENTITY_NAME_DOT + "id AS id",
                ENTITY_NAME_DOT + "name AS name",
                ENTITY_NAME_DOT + "contact_email AS contact_email",
                ENTITY_NAME_DOT + "contact_fax AS contact_fax",
                ENTITY_NAME_DOT + "contact_telephone AS contact_telephone",//5
                ENTITY_NAME_DOT + "contact_www AS contact_www",
                ENTITY_NAME_DOT + "contact_blogUrl AS contact_blogUrl",
                ENTITY_NAME_DOT + "contact_facebook AS contact_facebook",
                ENTITY_NAME_DOT + "contact_twitter AS contact_twitter",
                ENTITY_NAME_DOT + "contact_twitter AS contact_twitter",//10
                ENTITY_NAME_DOT + "contact_linkedIn AS contact_linkedIn",
                ENTITY_NAME_DOT + "contact_youtubeUrl AS contact_youtubeUrl",
                ENTITY_NAME_DOT + "shareUrl AS shareUrl",
                ENTITY_NAME_DOT + "fullDescription AS fullDescription",//14
                ENTITY_NAME_DOT + "thumbUrl AS thumbUrl",//15
                ENTITY_NAME_DOT + "address_address1",
                ENTITY_NAME_DOT + "address_address2",
                ENTITY_NAME_DOT + "address_address3",
                ENTITY_NAME_DOT + "address_country",
                ENTITY_NAME_DOT + "address_county",//20
                ENTITY_NAME_DOT + "address_postCode",
                ENTITY_NAME_DOT + "address_town",
                ENTITY_NAME_DOT + "relatedTags",
                "f.poi IS NOT NULL isFavourite",
                "n.relatedPoi IS NOT NULL hasNote"};

        // A non-null sessionIdIn switches to the detail columns and a single-row filter. Every
        // caller in this class passes null here.
        final String[] sqlSelect;
        if (sessionIdIn == null) {
            sqlSelect = sqlSelectSummary;
        } else {
            sqlSelect = sqlSelectDetail;
        }

        String sqlTables = ENTITY_NAME + " LEFT OUTER JOIN favouritepoi f " +
                "ON (poi.id = f.poi " + getEventFavCriteriaSQL("f") +
                ") LEFT OUTER JOIN notes n " +
                "ON (poi.id = n.relatedPoi " + getEventNoteCriteriaSQL("n") + ")";

        String sqlWhere = null;
        String[] sqlWhereArgs = null;

        // Each filter below assigns sqlWhere outright rather than combining with it. The tag and
        // country filters also replace the bound arguments.
        if (favourite) {
            sqlWhere = "f.poi IS NOT NULL";
        }

        if (sessionIdIn != null) {
            // Single POI
            sqlWhere = "poi.id=?";
            sqlWhereArgs = new String[]{sessionIdIn.toString()};
        }

        // For example, tagId 7 adds a join to poi_relatedtags as c and filters on c.relatedtags=?
        // with the argument "7".
        if (tagId != null) {
            // List POIs for a specific tag
            sqlTables += " LEFT OUTER JOIN poi_relatedtags c " +
                    "ON (poi.id = c.poi_id)";

            sqlWhere = "c.relatedtags=?";
            sqlWhereArgs = new String[]{Long.toString(tagId)};
        }

        if (uncategorized) {
            sqlWhere = "categories IS NULL";
        }

        // For example, country "France" gives address_country=? bound to "France".
        if (country != null) {
            sqlWhere = "address_country=?";
            sqlWhereArgs = new String[]{country};
        }

        if (uncountrised) {
            sqlWhere = "address_country IS NULL";
        }

        // Sorts by poi.name, followed by the collation clause supplied by the base class.
        final String orderBy = ENTITY_NAME_DOT + "name" + getStringCollation();
        EasyCompatSqlModelBuilder sqlModel = new EasyCompatSqlModelBuilder();
        sqlModel.setDistinct(true);
        sqlModel.setTables(sqlTables);

        sqlModel.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs,
                null, null, orderBy);

        return sqlModel.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.POI;
    }

    @Override
    public EasyCursor search(final Long tagId) {
        // Tag-id searches reuse getPois with its poi_relatedtags join rather than the raw
        // TagsV2QueryBuilder path.
        return getPois(null, tagId, false, null, false, false);
    }

    @Override
    public EasyCursor search(final String searchTerm) {
        return search(searchTerm, null);
    }

    @Override
    public EasyCursor search(final String searchTerm, final int limit) {
        return search(searchTerm, null, limit);
    }

    @Override
    public EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        // Passes -1 as the limit when the caller gives none. TagsV2QueryBuilder decides how that
        // value is applied.
        return search(searchTerm, tagTree, -1);
    }

    private EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> tagTree, final int limit) {
        // Stays null when there is neither a selected tag nor a search term, so callers get null
        // rather than an empty cursor.
        EasyCursor res = null;
        List<String> selectedTags = TagsV2QueryHelper.getSelectedTagsListFromTree(tagTree);
        // A query runs only if the tag tree yields at least one selected tag or the term passes
        // StringUtils.has.
        boolean somethingToResolve = (selectedTags.size() > 0 || (searchTerm != null && StringUtils.has(searchTerm)));
        if (somethingToResolve) {
            TagsV2QueryBuilder rawSqlQuery = new TagsV2QueryBuilder(ENTITY_NAME, tagTree);
            rawSqlQuery.setLimit(limit);
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "id AS _id");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "id AS id");
            // The groupById alias feeds the GROUP BY below, so each POI yields one row even though
            // the tag joins can produce one row per related tag.
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "id AS groupById");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "name AS name");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "fullDescription AS fullDescription");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "thumbUrl AS thumbUrl");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_address1");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_address2");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_address3");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_country");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_county");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_postCode");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_town");
            rawSqlQuery.addSelectColumn(ENTITY_NAME_DOT + "address_town");
            rawSqlQuery.addSelectColumn("f.poi IS NOT NULL isFavourite");
            rawSqlQuery.addSelectColumn("n.relatedPoi IS NOT NULL hasNote");

            // The same event-scoped LEFT OUTER joins as getPois, so the isFavourite and hasNote
            // columns have rows to test.
            rawSqlQuery.addJoin("LEFT OUTER JOIN favouritepoi AS f " +
                    "ON (poi.id = f.poi " + getEventFavCriteriaSQL("f") + ")");

            rawSqlQuery.addJoin("LEFT OUTER JOIN notes AS n " +
                    "ON (poi.id = n.relatedPoi " + getEventNoteCriteriaSQL("n") + ")");

            // Joins each POI to its related tags (d) and then to the tag rows (x). A POI with
            // several tags therefore appears several times before grouping.
            rawSqlQuery.addJoin("LEFT OUTER JOIN poi_relatedtags AS d ON poi.id = d.poi_id");
            rawSqlQuery.addJoin("LEFT OUTER JOIN tagsv2 AS x ON d.relatedTags = x.id");
            rawSqlQuery.addOrderBy("name" + getStringCollation());
            rawSqlQuery.setDistinct(true);
            rawSqlQuery.addGroupBy("groupById");
            // The term is wrapped in % on both sides for a substring LIKE over name, description,
            // country and town. For example, "cafe" matches a POI named "Old Cafe" or one whose
            // town contains "cafe".
            if (StringUtils.has(searchTerm)) {
                rawSqlQuery.addSearchTerm(TagsV2QueryBuilder.buildWhereStatement("poi.name like ? OR poi.fullDescription like ? OR poi.address_country like ? OR poi.address_town like ?",
                        "%" + searchTerm + "%",
                        "%" + searchTerm + "%",
                        "%" + searchTerm + "%",
                        "%" + searchTerm + "%"));
            }

            // Build RAW SQL Query
            final String finalQueryParams = rawSqlQuery.build();
            // The builder's output is run as a raw SQL statement.
            final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder().setRawSql(finalQueryParams).build();

            res = model.execute(getReadableDatabase());
        }

        return res;
    }
}
