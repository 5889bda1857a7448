/*
 * Builds read-only SQL queries over the exhibitors table and its link tables (locations, types,
 * favourites, notes, sessions, products, tags, images, visitors) and returns each result as an
 * EasyCursor over the readable database. Most list lookups, including those by country, location,
 * tag and featured flag, go through getExhibitorsWithSingleLineLocations, which turns its
 * positional filter arguments into ANDed clauses and groups rows to one per exhibitor. Free-text
 * and tag-tree search goes through TagsV2QueryBuilder instead, and product lookups union two
 * subqueries. Favourite and note flags come from left joins whose extra join criteria are supplied
 * by getEventFavCriteriaSQL and getEventNoteCriteriaSQL.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.access.GenieQueryBuilder.WhereLink;
import com.ixnelio.android.db.access.interfaces.DataAccessCountry;
import com.ixnelio.android.db.access.interfaces.DataAccessLocation;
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

@SuppressWarnings("deprecation")
public final class DbExhibitors extends BaseDb implements DataAccessSearch,
		DataAccessCountry, DataAccessLocation {

	/**
	 * Field initializers run after the super constructor returns, and getPrimaryEntity only
	 * returns a constant, so the name is ready before any query method is called.
	 */
	private final String ENTITY_NAME 		= getPrimaryEntity().getEntityName();
	private final String ENTITY_NAME_DOT	= ENTITY_NAME +".";
	
	/* ######################## Constructors ######################## */
	public DbExhibitors(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

	/* ######################## Getters ######################## */
	@Override
	public EasyCursor getByCountry(final String country) {
		EasyCursor result = null;

		// A null country is not a wildcard: it sets isEmptyCountry, so only exhibitors whose
		// address_country IS NULL are returned.
		if (country == null) {
			result = getExhibitorsWithSingleLineLocations(null, null, null,
					true, null, null, null, false, false, false, 0);
		} else {
			result = getExhibitorsWithSingleLineLocations(null, null, country,
					false, null, null, null, false, false, false, 0);
		}

		return result;
	}

	@Override
	public EasyCursor getByLocation(String location) {
		// The location must equal an exhibitors_locations entry exactly; there is no partial match
		// here.
		return getExhibitorsWithSingleLineLocations(null, null, null, false,
				null, location, null, false, false, false, 0);
	}

	@Override
	public EasyCursor getCountries() {
		return CommonQueries.getCountries(getReadableDatabase(),
				ENTITY_NAME, false);
	}

	/**
	 * Returns one row per image URL stored for the exhibitor in the exhibitors_imagesUrl link
	 * table.
	 */
	public EasyCursor getExhibitorsImagesUrl(long exhibitorId) {
		final String[] sqlSelect = { "imagesUrl" };

		final String sqlTables = "exhibitors_imagesUrl";
		final String sqlWhere = "exhibitors_id=?";
		final String[] sqlWhereArgs = { String.valueOf(exhibitorId) };
		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, null);
		EasySqlQueryModel model = esmb.build();

		return model.execute(getReadableDatabase());
	}

	public EasyCursor getExhibitorDetails(long exhibitorId) {
		// The left join to exhibitors_locations can yield one row per location for the same
		// exhibitor, and DISTINCT only removes rows that are identical in every selected column.
		final String[] sqlSelectDetail = { 
				// Exhibitors
				ENTITY_NAME_DOT + "id AS _id", ENTITY_NAME_DOT + "id AS id",
				ENTITY_NAME_DOT + "name AS name", "locations",
				"contact_email", "contact_fax",
				"contact_telephone", "contact_www", "contact_blogUrl",
				"contact_facebook", "contact_linkedIn", "contact_telephone2",
				"contact_twitter", "contact_youtubeUrl", "address_address1",
				"address_address2", "address_address3", "address_country",
				"address_county", "address_postCode", "address_town",
				"exhibitorType", "featured", "fullDescription", "locations", "shareUrl",
				"logoUrl",
				// Favs
				"f.exhibitor IS NOT NULL isFavourite",
				// Notes
				"n.relatedExhibitor IS NOT NULL hasNote"};

		// isFavourite and hasNote are true only when the left join finds a matching favourite or
		// note row that also meets the extra event criteria; otherwise the joined column is NULL
		// and the flag is false.
		final String sqlTables = "exhibitors "
				+ "LEFT OUTER JOIN exhibitors_locations ON (exhibitors.id = exhibitors_locations.exhibitors_id) "
				// Favs
				+ "LEFT OUTER JOIN favouriteexhibitors f ON "
						+ "(exhibitors.id = f.exhibitor " + getEventFavCriteriaSQL("f") + ") "
				// Notes
				+ "LEFT OUTER JOIN notes n ON (exhibitors.id = n.relatedExhibitor " + getEventNoteCriteriaSQL("n") + ")";
		final String sqlWhere = "exhibitors.id=?";
		final String[] sqlWhereArgs = { String.valueOf(exhibitorId) };
		
		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelectDetail, sqlWhere, sqlWhereArgs, null, null, null);
		EasySqlQueryModel model = esmb.build();
		
		return model.execute(getReadableDatabase());	
	}

	/**
	 * Summary list with optional keyword, featured, favourite and has-location filters; a limit of
	 * zero or less means no LIMIT clause.
	 */
	public EasyCursor getExhibitors(final String keywords,
			final boolean featured, final boolean favourites,
			final boolean hasLocation, final int limit) {

		final String[] sqlSelectSummary = { ENTITY_NAME_DOT + "id AS _id", ENTITY_NAME_DOT + "id AS id",
				ENTITY_NAME_DOT + "name AS name", "address_country", "exhibitorType",
				"featured", "locations", "shareUrl", "logoUrl",
				getSubStringDeclaration("fullDescription",
						"fullDescription"), "t.colour AS colour",
						// Favs
						"f.exhibitor IS NOT NULL isFavourite",
						// Notes
						"n.relatedExhibitor IS NOT NULL hasNote" };

		final String sqlTables = "exhibitors "
				+ "LEFT OUTER JOIN exhibitors_locations ON (exhibitors.id = exhibitors_locations.exhibitors_id) "
				+ "LEFT OUTER JOIN sessions_exhibitors c ON (c.exhibitors = exhibitors.id) "
				// Exhibitor type
				+ "LEFT OUTER JOIN exhibitortypes t ON (t.name = exhibitors.exhibitorType) "
				// Favs
				+ "LEFT OUTER JOIN favouriteexhibitors f ON "
						+ "(exhibitors.id = f.exhibitor " + getEventFavCriteriaSQL("f") + ") "
				// Notes
				+ "LEFT OUTER JOIN notes n ON (exhibitors.id = n.relatedExhibitor " + getEventNoteCriteriaSQL("n") + ")";

		String sqlWhere = null;
		String[] sqlWhereArgs = null;

		final String COLLATE_NOCASE = " COLLATE NOCASE";
		String orderBy;

		if (featured) {
			sqlWhere = "featured=1";
		}

		if (favourites) {
			sqlWhere = "f.exhibitor IS NOT NULL";
		}

		if (keywords != null) {
			// Summary where clause, bracketed so that a following AND applies to all terms
			sqlWhere = ("(exhibitors.name like ? "
					+ "OR exhibitors.fullDescription like ? "
					+ "OR exhibitors_locations.locations=?" + COLLATE_NOCASE + ")");

			// For summary
			sqlWhereArgs = new String[] { "%" + keywords + "%",
					"%" + keywords + "%", keywords.trim() };
		}

		// The location test is appended with AND, so it narrows whichever filter was set above, or
		// stands alone when none was.
		if (hasLocation) {
			if (sqlWhere!=null) {
				sqlWhere=sqlWhere+" AND locations IS NOT NULL";
			} else {
				sqlWhere="locations IS NOT NULL"; 
			}
		}
		
		orderBy = "exhibitors.name " + getStringCollation();
		String limitValue=null;
		// With limit 0 or negative, limitValue stays null and all matching rows are returned.
		if (limit>0) {
			limitValue=String.valueOf(limit);
		}
		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelectSummary, sqlWhere,sqlWhereArgs, null, null, orderBy, limitValue);
		EasySqlQueryModel model = esmb.build();
		

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns null, not an empty cursor, when ids is null or empty, so callers must check for
	 * null.
	 */
	public EasyCursor getExhibitorsByIds(ArrayList<Long> ids) {
		EasyCursor result = null;

		if (ids != null && ids.size() > 0) {
			final GenieQueryBuilder sqlb = new GenieQueryBuilder();
			sqlb.addColumn(ENTITY_NAME, "id", "_id");
			sqlb.addColumn(ENTITY_NAME, "id", "id");
			sqlb.addColumn(ENTITY_NAME, "name", "name");
			sqlb.addColumn("logoUrl");
			sqlb.addColumn(getSubStringDeclaration("fullDescription", "fullDescription"));
			sqlb.addColumn("exhibitorType");
			sqlb.addColumn("featured");
			sqlb.addTable("exhibitors");

			// Each id becomes its own ORed, bound clause; for [3, 7] the filter is exhibitors.id=?
			// OR exhibitors.id=? with arguments "3" and "7".
			for (final long id : ids) {
				sqlb.addWhere(WhereLink.OR, "exhibitors.id=?", String.valueOf(id));
			}

			sqlb.addOrderBy("exhibitors.name " + getStringCollation());
			sqlb.setDistinct(true);
			// Grouping by id keeps one row per exhibitor even if the same id appears twice in the
			// list.
			sqlb.addGroupBy("exhibitors.id");
			final EasySqlQueryModel model = sqlb.build();
			result = model.execute(getReadableDatabase());
		}

		return result;
	}

	/**
	 * Unions the exhibitors linked to the product with, when exhibitorId is given, that exhibitor
	 * itself, sorted together by name.
	 */
	public EasyCursor getExhibitorsForProduct(Long productId, Long exhibitorId) {
		EasyCursor result = null;
		String queryProduct = null;
		String queryExhibitor = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setDistinct(true);

		final String[] sqlSelect = { 
				"NULL AS multilocations",
				ENTITY_NAME_DOT + "id AS _id", ENTITY_NAME_DOT + "id AS id",
				ENTITY_NAME_DOT + "name AS name", ENTITY_NAME_DOT + "logoUrl AS logoUrl",
				getSubStringDeclaration(ENTITY_NAME_DOT + "fullDescription", "fullDescription"),
				ENTITY_NAME_DOT + "exhibitorType AS exhibitorType",
				ENTITY_NAME_DOT + "featured AS featured", "t.colour AS colour", "f.exhibitor IS NOT NULL isFavourite",
				// Notes
				"n.relatedExhibitor IS NOT NULL hasNote"};

		final String sqlTables = "exhibitors "
				+ "LEFT OUTER JOIN exhibitors_locations ON (exhibitors.id = exhibitors_locations.exhibitors_id) "
				// Exhibitor Types
				+ "LEFT OUTER JOIN exhibitortypes t ON (t.name = exhibitors.exhibitorType) "
				// Favs
				+ "LEFT OUTER JOIN favouriteexhibitors f ON "
						+ "(exhibitors.id = f.exhibitor " + getEventFavCriteriaSQL("f") + ") "
				// Notes
				+ "LEFT OUTER JOIN notes n ON (exhibitors.id = n.relatedExhibitor " + getEventNoteCriteriaSQL("n") + ")";

		// The products_exhibitors join is only added for the product subquery; it is removed again
		// before the exhibitor subquery is built.
		qb.setTables(sqlTables + " LEFT OUTER JOIN products_exhibitors c ON "
				+ "(c.exhibitors = exhibitors.id)");

		// productId is written into the SQL as a literal rather than a bound argument.
		String sqlWhere = "c.products_id=" + productId;

		// Every select entry is also passed as present in the table, so SQLiteQueryBuilder emits
		// each one unchanged, and because the discriminator name is not in the select list no
		// discriminator column is added.
		queryProduct = qb.buildUnionSubQuery("query_exhibitors", sqlSelect,
				SetUtils.convertStringArrayToSet(sqlSelect), 0, "TEXT",
				sqlWhere, null, null, null);

		if (exhibitorId != null) {
			// Resetting the tables drops the product join, so the given exhibitor is found whether
			// or not it is linked to the product.
			qb.setTables(sqlTables);
			sqlWhere = ENTITY_NAME_DOT + "id" + "="
					+ (exhibitorId == null ? -1 : exhibitorId);

			queryExhibitor = qb.buildUnionSubQuery("query_exhibitor", sqlSelect,
					SetUtils.convertStringArrayToSet(sqlSelect), 0, "TEXT",
					sqlWhere, null, null, null);
		}

		String[] unionArray = null;

		if (queryExhibitor != null) {
			unionArray = new String[] { queryExhibitor, queryProduct };
		} else {
			unionArray = new String[] { queryProduct };
		}

		// UNION drops duplicate rows, so an exhibitor that is both the given one and linked to the
		// product appears once; the outer ORDER BY uses the name alias shared by both subqueries.
		String sql = qb.buildUnionQuery(unionArray, "name"+ " " + getStringCollation(), null);

		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setQueryParams(sql, null);
		EasySqlQueryModel model = esmb.build();
		result = model.execute(getReadableDatabase());

		return result;
	}

	/**
	 * Lists locations that have no map vectors together with the exhibitors placed in them;
	 * because the join starts from locations, a location with no exhibitor gives a row with a NULL
	 * _id.
	 */
	public EasyCursor getExhibitorsWithAtLeastOneInvalidLocation() {
		final String[] sqlSelect = { "exhibitors_id AS _id", "name", "mapPosition_vectors" };
		
		/*
		SELECT DISTINCT exhibitors_id AS _id,name,mapPosition_vectors 
		FROM locations 
		LEFT OUTER JOIN exhibitors_locations 
		ON (locations.name = exhibitors_locations.locations)
		WHERE mapPosition_vectors IS NULL
		 
		 */

		final String sqlTables = "locations LEFT OUTER JOIN exhibitors_locations"
				+ " ON (locations.name = exhibitors_locations.locations)";
		final String sqlWhere = "mapPosition_vectors IS NULL";

		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelect, sqlWhere,null, null, null, null);
		EasySqlQueryModel model = esmb.build();

		return model.execute(getReadableDatabase());

	}

	/**
	 * Central list query: every non-null or true argument adds one ANDed filter, and grouping by
	 * exhibitors.id yields one row per exhibitor with its locations merged into multilocations.
	 */
	public EasyCursor getExhibitorsWithSingleLineLocations(Long exhibitorId, Long tagId,
															final String country, final boolean isEmptyCountry, 
															final String searchTerm, final String location,
															final Long sessionId, final boolean featured, final boolean favourites,
															final boolean orderBySequence, final int limit) {


		final GenieQueryBuilder gqb = new GenieQueryBuilder();
		// With the group by below, GROUP_CONCAT joins all of an exhibitor's locations with commas,
		// e.g. locations A1 and B2 give "A1,B2".
		gqb.addColumn("GROUP_CONCAT(locations)", "multilocations");
		gqb.addColumn(ENTITY_NAME, "id", "_id");
		gqb.addColumn(ENTITY_NAME, "id", "id");
		gqb.addColumn(ENTITY_NAME, "name", "name");
		gqb.addColumn("logoUrl");
		gqb.addColumn(getSubStringDeclaration("fullDescription", "fullDescription"));
		gqb.addColumn("exhibitorType");
		gqb.addColumn("featured");
		gqb.addColumn("locations");
		// Exhibitor Types
		gqb.addColumn("t", "colour", "colour");
		// Favs
		gqb.addColumn("f", "exhibitor IS NOT NULL", "isFavourite");
		// Notes
		gqb.addColumn("n", "relatedExhibitor IS NOT NULL", "hasNote");
		gqb.addTable("exhibitors");
		gqb.addLeftJoin("exhibitors_locations", "exhibitors.id = exhibitors_locations.exhibitors_id");
		// Exhibitor Types
		gqb.addLeftJoin("exhibitortypes", "t", 
				"t.name = exhibitors.exhibitorType");
		// Favs
		gqb.addLeftJoin("favouriteexhibitors", "f", 
				"exhibitors.id = f.exhibitor " + getEventFavCriteriaSQL("f"));
		// Notes
		gqb.addLeftJoin("notes", "n", 
				"exhibitors.id = n.relatedExhibitor " + getEventNoteCriteriaSQL("n"));

		
		// When requested, seqNo is the primary sort and name only breaks ties; otherwise rows are
		// sorted by name alone.
		if (orderBySequence){
			gqb.addOrderBy("exhibitors.seqNo");
		}
		gqb.addOrderBy("exhibitors.name " + getStringCollation());
		
		// The tag link table is joined only when a tag filter is given, since it adds one row per
		// related tag.
		if (tagId!=null){
			gqb.addLeftJoin("exhibitors_relatedTags", "d", "exhibitors.id = d.exhibitors_id");
			gqb.addWhere(WhereLink.AND, "relatedTags=?",String.valueOf(tagId));
		}
		
		if (country != null) {
			gqb.addWhere(WhereLink.AND, "address_country=?", country);
		}

		if (isEmptyCountry) {
			gqb.addWhere(WhereLink.AND, "address_country IS NULL");
		}

		if (featured) {
			gqb.addWhere(WhereLink.AND, "featured=1");
		}

		if (favourites) {
			gqb.addWhere(WhereLink.AND, "f.exhibitor IS NOT NULL");
		}

		if (exhibitorId!=null){
			gqb.addWhere(WhereLink.AND, "exhibitors.id=?",String.valueOf(exhibitorId));
		}
		
		// Name and description match anywhere, but the location only matches as a prefix: "Hall"
		// matches "Hall 3" but not "Main Hall".
		if (searchTerm != null) {
			gqb.addWhere(WhereLink.AND,
					 "exhibitors.name like ? "
					+ "OR exhibitors.fullDescription like ? "
					+ "OR exhibitors_locations.locations like ?" + " COLLATE NOCASE", "%" + searchTerm + "%", "%" + searchTerm + "%", searchTerm + "%");
		}

		if (location != null) {
			gqb.addWhere(WhereLink.AND, 
					 "exhibitors_locations.locations=?", location);
		}
		
		// The session link table is joined only for this filter, which keeps exhibitors attached
		// to the given session.
		if (sessionId!=null){
			gqb.addLeftJoin("sessions_exhibitors", "c", "c.exhibitors = exhibitors.id");
			gqb.addWhere(WhereLink.AND, "c.sessions_id=?",String.valueOf(sessionId));
		}
		
		if (limit>0){
			gqb.setLimit(limit);
		}
		
		gqb.setDistinct(true);
		gqb.addGroupBy("exhibitors.id");

		EasySqlQueryModel model = gqb.build();
		return model.execute(getReadableDatabase());

	}

	public EasyCursor getExhibitorVisitors(long exhibitorId) {
		String[] sqlSelect={"visitors"};
		String sqlTables = ENTITY_NAME+"_visitors";
		String sqlWhere = "exhibitors_id=?";
		String[] sqlWhereArgs={String.valueOf(exhibitorId)};

		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelect, sqlWhere,sqlWhereArgs, null, null, null);
		EasySqlQueryModel model = esmb.build();
		
		return model.execute(getReadableDatabase());
	}

	/**
	 * Same list query with only the featured filter set.
	 */
	public EasyCursor getFeaturedExhibitors() {
		return getExhibitorsWithSingleLineLocations(null, null, null, false, null, null, null, true, false, false, 0);
	}
	
	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.EXHIBITOR;
	}

	@Override
	public EasyCursor search(Long tagId) {
		// Filters only by one tag id, with no text term.
		return getExhibitorsWithSingleLineLocations(null, tagId, null, false, null, null, null, false, false, false, 0);
	}

	@Override
	public EasyCursor search(String searchTerm) {
		return search(searchTerm, null);
	}
	
	@Override
	public EasyCursor search(final String searchTerm, final int limit){
		return search(searchTerm, null, limit);
	}
	
	@Override
	public EasyCursor search(String searchTerm, TreeNodeGsonModel<TagV2GsonModel> groupedTags) {
		// Passes -1 as the limit, so the call carries no positive row limit.
		return search(searchTerm, groupedTags, -1);
	}
	
	/**
	 * Returns null when no tags are selected in the tree and the search term is empty, so callers
	 * must handle a null cursor.
	 */
	private EasyCursor search(String searchTerm, TreeNodeGsonModel<TagV2GsonModel> groupedTags, int limit) {

		EasyCursor results=null;
		final List<String> selectedTagIdStringList = TagsV2QueryHelper.getSelectedTagsListFromTree(groupedTags);

		if (selectedTagIdStringList.size() > 0 || StringUtils.has(searchTerm)) {
			final TagsV2QueryBuilder qb = new TagsV2QueryBuilder(ENTITY_NAME, groupedTags);
			qb.setLimit(limit);
			qb.addSelectColumn(ENTITY_NAME + ".id AS _id");
			qb.addSelectColumn(ENTITY_NAME + ".id AS groupById");
			qb.addSelectColumn(ENTITY_NAME + ".id AS id");
			// An empty multilocations column keeps the same column set as
			// getExhibitorsWithSingleLineLocations, without concatenating locations.
			qb.addSelectColumn("'' AS multilocations");
			qb.addSelectColumn(ENTITY_NAME + ".name AS name");
			qb.addSelectColumn("logoUrl");
			qb.addSelectColumn(getSubStringDeclaration("fullDescription", "fullDescription"));
			qb.addSelectColumn("exhibitorType");
			qb.addSelectColumn("featured");
			qb.addSelectColumn("locations");
			// Favs
			qb.addSelectColumn("f.exhibitor IS NOT NULL as isFavourite");
			// Notes
			qb.addSelectColumn("n.relatedExhibitor IS NOT NULL as hasNote");
			// Exhibitor types
			qb.addSelectColumn("t.colour AS colour");
			qb.addJoin("LEFT OUTER JOIN exhibitors_relatedTags d " + "ON exhibitors.id = d.exhibitors_id");
			qb.addJoin("LEFT OUTER JOIN tagsv2 x " + "ON d.relatedTags = x.id");
			qb.addJoin("LEFT OUTER JOIN exhibitors_locations ON exhibitors.id = exhibitors_locations.exhibitors_id");
			// Exhibitor types
			qb.addJoin("LEFT OUTER JOIN exhibitortypes t" + " ON t.name = exhibitors.exhibitorType");
			// Favs
			qb.addJoin("LEFT OUTER JOIN favouriteexhibitors f" + " ON " +
					"exhibitors.id = f.exhibitor " + getEventFavCriteriaSQL("f"));
			// Notes
			qb.addJoin("LEFT OUTER JOIN notes n " + "ON exhibitors.id = n.relatedExhibitor " + getEventNoteCriteriaSQL("n"));
			qb.addOrderBy("name" + " " + getStringCollation());

			qb.setDistinct(true);
			// Grouping by the groupById alias collapses the extra rows produced by the tag and
			// location joins to one per exhibitor.
			qb.addGroupBy("groupById");

			if (StringUtils.has(searchTerm)) {
				// Unlike the other searches, this also matches country and town, each as a
				// contains match.
				final String whereClause = TagsV2QueryBuilder.buildWhereStatement(
						"exhibitors.name like ? "
								+ "OR exhibitors.fullDescription like ? "
								+ "OR exhibitors.address_country like ? "
								+ "OR exhibitors.address_town like ? "
								+ "OR exhibitors_locations.locations like ?",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%");

				qb.addSearchTerm(whereClause);
			}

			final String preBuiltQuery = qb.build();
			// The prebuilt SQL is run as a raw query with no separate bind arguments; the search
			// values are passed to buildWhereStatement instead.
			EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder().setRawSql(preBuiltQuery).build();
			results=model.execute(getReadableDatabase());
		}

		return results;
	}
	
	@Override
	public EasyCursor searchForLocation(String searchTerm,int limit) {
		// Delegates with hasLocation set, so only exhibitors that have at least one location are
		// returned, capped by limit when it is positive.
		return getExhibitors(searchTerm, false, false, true, limit);
	}
}
