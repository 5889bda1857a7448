package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbArticles extends BaseDb implements DataAccessGeneric {
	public DbArticles(final Context context,
			final GenieConnectDatabase database) {
		super(context, database);
	}

	/**
	 * @see com.ixnelio.android.db.access.interfaces.DataAccessGeneric#getAll()
	 */
	@Override
	public EasyCursor getAll() {
		// No id, no group and featured false leave the where clause null, so every article row
		// comes back.
		return getArticles(null, null, false);
	}

	/**
	 * Returns a cursor for an Article Group
	 * 
	 * @param name
	 *            The name of the Article Group
	 */
	public EasyCursor getArticleGroup(final String name) {
		final String[] SQL_SELECT = new String[] { "a.isDashboardFeaturedOnly",
				"a.name" };

		final String where = "a.name = ?";
		// A null name would be passed as a bind argument, so callers need a non-null group name.
		final String[] whereArgs = { name };

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("articlegroups a");
		builder.setQueryParams(SQL_SELECT, where, whereArgs, null, null, null);
		final EasySqlQueryModel model = builder.build();
		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns one or more cursored articles.
	 * 
	 * <p>
	 * The "articleId", "articleGroup" and "featured" parameters should not be
	 * used together.
	 * 
	 * @param articleId
	 *            A specific article
	 * @param articleGroupId
	 *            The ID of an articlegroup
	 * @param featured
	 *            "true" means: "only show articles that have been labelled 'As
	 *            Featured'"; "false" means: show all articles
	 */
	private EasyCursor getArticles(final Long articleId,
			final String articleGroupId, final boolean featured) {
		// Columns are prefixed with "a." where the joined articles_articlegroups table could make
		// a name ambiguous.
		final String[] SQL_SELECT = new String[] { "a.id AS _id", "a.id",
				"author", "a.name", "html",
				"brief", "shareUrl", "featured",
				"a.modifiedDate", "a.timestamp",
				"a.author",
				"a.thumbImageUrl AS thumbImage",
				"a.mainImageUrl AS mainImage",
				"d.articleGroups" };

		String where = null;
		String[] whereArgs = null;

		// Later filters overwrite earlier ones rather than combining, so precedence is featured,
		// then group, then id. For example, an id plus a group yields the group query.
		if (articleId != null) {
			where = "a.id=?";
			final String[] whereArgsTmp = { String.valueOf(articleId) };
			whereArgs = whereArgsTmp;
		}

		if (articleGroupId != null) {
			where = "d.articleGroups=?";
			final String[] whereArgsTmp = { articleGroupId };
			whereArgs = whereArgsTmp;
		}

		if (featured) {
			where = "featured=1";
			whereArgs = null;
		}

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		// An article in several groups appears once per group because d.articleGroups is selected.
		// DISTINCT only removes identical rows, and articles with no group keep a NULL group.
		builder.setTables("articles a"
				+ " LEFT OUTER JOIN articles_articlegroups d"
				+ " ON (a.id = d.articles_id)");
		builder.setQueryParams(SQL_SELECT, where, whereArgs, null, null,
				"featured DESC, a.timestamp DESC, featured DESC");
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns all cursored articles that belong to an articlegroup.
	 */
	public EasyCursor getArticlesForGroup(final String articleGroupId) {
		return getArticles(null, articleGroupId, false);
	}

	/**
	 * Returns all cursored articles that are marked as "Featured".
	 */
	public EasyCursor getArticlesForHome() {
		// This query reads from articles alone, so no group column is returned and each article
		// appears once.
		final String[] SQL_SELECT = new String[] { "a.id _id", "id", "author",
				"name", "html", "brief",
				"shareUrl", "modifiedDate", "timestamp",
				"author",
				"thumbImageUrl thumbImage",
				"mainImageUrl mainImage" };

		final String where = "featured=1";
		final String[] whereArgs = null;

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("articles a");
		builder.setQueryParams(SQL_SELECT, where, whereArgs, null, null,
				"a.timestamp DESC");
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * @see com.ixnelio.android.db.access.interfaces.DataAccessGeneric#getById(long)
	 */
	@Override
	public EasyCursor getById(final long entityId) {
		return getArticles(entityId, null, false);
	}

	/**
	 * @see com.ixnelio.android.db.access.interfaces.DataAccessGeneric#getById(java.lang.String)
	 */
	@Override
	public EasyCursor getById(final String entityId) {
		// Articles are keyed only by long ids, so string lookups are rejected outright.
		throw new UnsupportedOperationException(
				"Articles do not have String keys!");
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.ARTICLE;
	}
}
