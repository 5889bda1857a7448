/*
 * Reads product rows from the local SQLite database as EasyCursor results for lists, detail
 * screens, exhibitor pages and search. Most queries start from the products table and left-join
 * exhibitors, favouriteproducts and notes, so each row also carries the exhibitor name and 1/0
 * flags for favourite and note. The shared select arrays keep these column names the same across
 * queries. getAll, getById and search by tag all go through getProducts, while text and tag-tree
 * search builds raw SQL through TagsV2QueryBuilder.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.help.SetUtils;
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

public final class DbProducts extends BaseDb implements DataAccessGeneric, DataAccessSearch {

	/**
	 * Taken from getPrimaryEntity during construction; field initialisers run in textual order, so
	 * this must stay above ENTITY_NAME_DOT and the select arrays that read it.
	 */
	private final String ENTITY_NAME = getPrimaryEntity().getEntityName();

	private final String ENTITY_NAME_DOT = ENTITY_NAME + ".";

	/**
	 * Summary columns for queries on the bare products table, without exhibitorName, isFavourite
	 * or hasNote because those need the joins. The id is selected twice, as _id for Android cursor
	 * adapters and as id.
	 */
	private final String[] SQL_SELECT_SUMMARY_NO_JOINS = new String[] {
			ENTITY_NAME_DOT + "id AS _id",
			ENTITY_NAME_DOT + "id AS id",
			ENTITY_NAME_DOT + "name AS name",
			ENTITY_NAME_DOT + "mainImageUrl AS mainImageUrl",
			ENTITY_NAME_DOT + "exhibitor AS exhibitor",
			ENTITY_NAME_DOT + "fullDescription AS fullDescription",
	};

	/**
	 * Summary columns for list rows; isFavourite and hasNote are 1 only when a joined favourite or
	 * note row exists, since an unmatched left join leaves f.product and n.relatedProduct NULL.
	 */
	private final String[] SQL_SELECT_SUMMARY = new String[] {
			ENTITY_NAME_DOT + "id AS _id",
			ENTITY_NAME_DOT + "id AS id",
			ENTITY_NAME_DOT + "name AS name",
			ENTITY_NAME_DOT + "mainImageUrl AS mainImageUrl",
			ENTITY_NAME_DOT + "exhibitor AS exhibitor",
			ENTITY_NAME_DOT + "fullDescription AS fullDescription",
			alias("exhibitors.name", "exhibitorName"),
			alias("f.product IS NOT NULL", "isFavourite"),
			alias("n.relatedProduct IS NOT NULL", "hasNote"),
	};

	/**
	 * Used when one product is fetched by id; adds contact, share and custom fields to the summary
	 * columns.
	 */
	private final String[] SQL_SELECT_DETAIL = new String[] {
			ENTITY_NAME_DOT + "id AS _id",
			ENTITY_NAME_DOT + "id id",
			ENTITY_NAME_DOT + "name name",
			ENTITY_NAME_DOT + "contact_email AS contact_email",
			ENTITY_NAME_DOT + "contact_fax AS contact_fax",
			ENTITY_NAME_DOT + "contact_telephone AS contact_telephone",
			ENTITY_NAME_DOT + "contact_www AS contact_www",
			ENTITY_NAME_DOT + "contact_blogUrl AS contact_blogUrl",
			ENTITY_NAME_DOT + "contact_facebook AS contact_facebook",
			ENTITY_NAME_DOT + "contact_twitter AS contact_twitter",
			ENTITY_NAME_DOT + "contact_twitter AS contact_twitter",
			ENTITY_NAME_DOT + "contact_linkedIn AS contact_linkedIn",
			ENTITY_NAME_DOT + "contact_youtubeUrl AS contact_youtubeUrl",
			ENTITY_NAME_DOT + "shareUrl AS shareUrl",
			ENTITY_NAME_DOT + "fullDescription AS fullDescription",
			ENTITY_NAME_DOT + "mainImageUrl AS mainImageUrl",
			ENTITY_NAME_DOT + "customField1 AS customField1",
			ENTITY_NAME_DOT + "customField2 AS customField2",
			ENTITY_NAME_DOT + "customField3 AS customField3",
			ENTITY_NAME_DOT + "customField4 AS customField4",
			ENTITY_NAME_DOT + "customField5 AS customField5",
			ENTITY_NAME_DOT + "exhibitor AS exhibitor",
			alias("exhibitors.name", "exhibitorName"),
			alias("f.product IS NOT NULL", "isFavourite"),
			alias("n.relatedProduct IS NOT NULL", "hasNote"),
	};

	public DbProducts(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

	@Override
	public EasyCursor getAll() {
		return getProducts(null, null, false);
	}

	@Override
	public EasyCursor getById(final long id) {
		return getProducts(id, null, false);
	}

	@Override
	public EasyCursor getById(String id) {
		throw new UnsupportedOperationException("POIs do not have String keys!");
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.PRODUCT;
	}

	/**
	 * Returns one row per image URL held for the product in the products_imagesUrl side table,
	 * matched on products_id with the id bound as an argument.
	 */
	public EasyCursor getProductImagesUrl(long productId) {

		final String[] sqlSelect = new String[] { "imagesUrl" };

		final String[] sqlWhereArgs = new String[] { String.valueOf(productId) };

		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setTables("products_imagesUrl");
		builder.setQueryParams(sqlSelect, "products_id=?", sqlWhereArgs, null, null, null);
		EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * A null id selects the summary columns and a non-null id the detail columns. Filters do not
	 * combine: a tag id replaces the id filter, and an id replaces the favourites filter, so
	 * getProducts(5L, 7L, true) returns products tagged 7 rather than product 5.
	 */
	public EasyCursor getProducts(Long id, Long tagId, boolean favouritesOnly) {

		final String[] sqlSelect;
		if (id == null) {
			sqlSelect = SQL_SELECT_SUMMARY;
		} else {
			sqlSelect = SQL_SELECT_DETAIL;
		}

		// The favourite and note criteria sit inside the ON clauses, so they only limit which
		// favourite or note rows match and never drop a product from the result.
		String sqlTables = "products"
			+ leftOuterJoin(
					"exhibitors",
					ENTITY_NAME_DOT + "exhibitor",
					"exhibitors.id")
			+ " LEFT OUTER JOIN favouriteproducts f ON (products.id = f.product " + getEventFavCriteriaSQL("f")
			+ ") LEFT OUTER JOIN notes n ON (products.id = n.relatedProduct " + getEventNoteCriteriaSQL("n") + ")";

		String sqlWhere = null;
		String[] sqlWhereArgs = null;

		if (favouritesOnly) {
			sqlWhere = "f.product IS NOT NULL";
		}

		if (id != null) {
			sqlWhere = "products.id=?";
			sqlWhereArgs = new String[] { id.toString() };
		}

		if (tagId != null) {
			// A product with several tags gives one joined row per tag; only rows whose tag
			// matches pass the where clause.
			sqlTables += " LEFT OUTER JOIN products_relatedtags c ON (products.id = c.products_id)";
			sqlWhere = "c.relatedTags=?";
			sqlWhereArgs = new String[] { String.valueOf(tagId) };

		}

		final String sqlOrderBy = ENTITY_NAME_DOT + "name" + getStringCollation();

		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		// Collapses repeated rows, such as several notes on one product, which the joins return as
		// identical rows because only hasNote is selected.
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, sqlOrderBy);
		EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	public EasyCursor getProductsByIds(final ArrayList<Long> ids) {

		final String[] sqlSelect = SQL_SELECT_SUMMARY_NO_JOINS;
		final String sqlTables = "products";
		String sqlWhere = "id=?";

		// Starts at 1 because the first placeholder is already in sqlWhere; for ids [5, 9, 12] the
		// clause becomes id=? OR id=? OR id=? with arguments 5, 9 and 12.
		for (int i = 1; i < ids.size(); i++) {
			sqlWhere = sqlWhere + " OR id=?";
		}

		final String[] sqlWhereArgs = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			sqlWhereArgs[i] = String.valueOf(ids.get(i));
		}

		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, null);
		EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Combines two ways a product can belong to an exhibitor: its own exhibitor column and rows in
	 * the products_exhibitors link table. Each becomes a subquery with the same select list,
	 * joined by UNION, so a product found both ways appears once.
	 */
	public EasyCursor getProductsForExhibitor(final long exhibitorId) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		final String[] sqlSelect = SQL_SELECT_SUMMARY;
		final String sqlOrderBy = "name" + getStringCollation();

		qb.setDistinct(true);

		String sqlTables = "products"
			+ leftOuterJoin(
					"exhibitors",
					ENTITY_NAME_DOT + "exhibitor",
					"exhibitors.id")
			+ " LEFT OUTER JOIN favouriteproducts f ON (products.id = f.product " + getEventFavCriteriaSQL("f")
			+ ") LEFT OUTER JOIN notes n ON (products.id = n.relatedProduct " + getEventNoteCriteriaSQL("n") + ")";

		String sqlWhere = "c.exhibitors=" + String.valueOf(exhibitorId);
		// The link table alias c is joined only for this first subquery; the second one resets the
		// tables without it.
		qb.setTables(sqlTables + " LEFT OUTER JOIN products_exhibitors c ON (c.products_id = products.id)");

		// Passing the select list itself as the set of present columns makes SQLiteQueryBuilder
		// emit every column as written instead of replacing any with NULL.
		final String query_products = qb.buildUnionSubQuery(
				"query_products",
				sqlSelect,
				SetUtils.convertStringArrayToSet(sqlSelect),
				0,
				"TEXT",
				sqlWhere,
				null,
				null,
				null);

		qb.setTables(sqlTables);

		sqlWhere = "products.exhibitor=" + String.valueOf(exhibitorId);

		final String query_exhibitor = qb.buildUnionSubQuery(
				"query_exhibitor",
				sqlSelect,
				SetUtils.convertStringArrayToSet(sqlSelect),
				0,
				"TEXT",
				sqlWhere,
				null,
				null,
				null);

		// Orders by the bare alias name because ORDER BY on a compound select must refer to result
		// columns, not to products.name.
		final String q = qb.buildUnionQuery(new String[] { query_exhibitor, query_products }, sqlOrderBy, null);

		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setQueryParams(q, null);
		EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	@Override
	public EasyCursor search(Long tagId) {
		return getProducts(null, tagId, false);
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
	public EasyCursor search(final String searchTerm,
			final TreeNodeGsonModel<TagV2GsonModel> tagTree) {

		// Calls without a limit pass -1 on to the builder.
		return search(searchTerm, tagTree, -1);
	}

	/**
	 * Returns null when no tag is selected in tagTree and there is no search term, so callers must
	 * handle a null cursor. Otherwise it groups by groupById, the product id, to return one row
	 * per product despite the tag joins.
	 */
	private EasyCursor search(final String searchTerm,
			final TreeNodeGsonModel<TagV2GsonModel> tagTree, final int limit) {

		EasyCursor cursor = null;

		final List<String> tagList = TagsV2QueryHelper.getSelectedTagsListFromTree(tagTree);

		if (tagList.size() > 0 || (searchTerm != null && StringUtils.has(searchTerm))) {
			final TagsV2QueryBuilder builder = new TagsV2QueryBuilder(ENTITY_NAME, tagTree);

			builder.setLimit(limit);
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "id", "_id"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "id", "id"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "id", "groupById"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "name", "name"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "mainImageUrl", "mainImageUrl"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "exhibitor", "exhibitor"));
			builder.addSelectColumn(alias(ENTITY_NAME_DOT + "fullDescription", "fullDescription"));
			builder.addSelectColumn(alias("exhibitors.name", "exhibitorName"));
			builder.addSelectColumn(alias("f.product IS NOT NULL", "isFavourite"));
			builder.addSelectColumn(alias("n.relatedProduct IS NOT NULL", "hasNote"));
			builder.addJoin("LEFT OUTER JOIN exhibitors ON " + ENTITY_NAME_DOT
					+ "exhibitor=exhibitors.id");
			builder.addJoin("LEFT OUTER JOIN favouriteproducts f ON products.id = f.product "
					+ getEventFavCriteriaSQL("f"));
			builder.addJoin("LEFT OUTER JOIN notes n ON products.id = n.relatedProduct "
					+ getEventNoteCriteriaSQL("n"));
			builder.addJoin("LEFT OUTER JOIN products_relatedTags d ON products.id = d.products_id ");
			builder.addJoin("LEFT OUTER JOIN tagsv2 x ON d.relatedTags = x.id");
			builder.addOrderBy("name" + getStringCollation());
			builder.addGroupBy("groupById");
			builder.setDistinct(true);

			// TODO Not searching tags name...
			if (StringUtils.has(searchTerm)) {
				// The term is wrapped in % for a substring LIKE match and bound once for each of
				// the seven columns, so cof matches any product whose name, description or custom
				// field contains cof.
				builder.addSearchTerm(
						TagsV2QueryBuilder.buildWhereStatement(
								"products.name like ? OR products.fullDescription like ? OR products.customField1 like ? OR products.customField2 like ? OR products.customField3 like ? OR products.customField4 like ? OR products.customField5 like ?",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%"));

			}

			final String rawQuery = builder.build();
			final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder().setRawSql(rawQuery).build();
			cursor = model.execute(getReadableDatabase());
		}

		return cursor;
	}

}
