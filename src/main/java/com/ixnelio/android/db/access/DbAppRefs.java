/*
 * Queries the "apprefs" table in three ways: by id, by the "app" column, and a filtered listing
 * built from AppRefParams. The listing, getAppRefs, starts from the SQL_SELECT columns and ANDs on
 * one clause for each filter that is set. It always adds the clause from
 * generatePermissionsCheckWhere and orders by eventStartDate. Most of the DataAccessSearch methods
 * are thin wrappers that fill in one field of a fresh AppRefParams and pass it to getAppRefs.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.GenieQueryBuilder.WhereLink;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.db.access.queryparam.AppRefParams;
import com.ixnelio.android.db.access.queryparam.AppRefParams.TimePosition;
import com.ixnelio.android.db.access.queryparam.AppRefParams.TriState;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Access to App References (or "AppRefs"), each of which points to an app.
 * Each AppRef is either Featured or not Featured, and has a place, a time,
 * and some content.
 */
public final class DbAppRefs extends BaseDb implements DataAccessSearch {
	/**
	 * Columns in the "apprefs" table that are fetched by default.
	 */
	private static final String[] SQL_SELECT = new String[] { "id AS _id",
			"id", "name", "iconUrl", "strapLine", "eventLocation",
			"eventStartDate", "eventEndDate", "app", "isAvailable",
			"isFeatured", "isUsingHoldingPage", "holdingPageHTML" };

	public DbAppRefs(final Context context, final GenieConnectDatabase db) {
		super(context, db);
	}

	/**
	 * Returns the AppRef with the given AppRef ID.
	 */
	public EasyCursor getAppRefById(final long entityId) {
		final String[] whereArgs = { String.valueOf(entityId) };

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setTables("apprefs");
		builder.setQueryParams(SQL_SELECT, "id=?", whereArgs, null, null, null);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns details of an application when supplied with the application's
	 * namespace.
	 */
	public EasyCursor getAppRefByNamespace(final long namespace) {
		// The namespace is matched against the "app" column, bound as its decimal string form.
		final String[] whereArgs = { String.valueOf(namespace) };

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setTables("apprefs");
		builder.setQueryParams(SQL_SELECT, "app=?", whereArgs, null, null, null);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * A fresh AppRefParams leaves every filter off, so this then returns every row that passes the
	 * permissions check.
	 */
	public EasyCursor getAppRefs(final AppRefParams params) {
		final GenieQueryBuilder builder = new GenieQueryBuilder();

		for (final String field : SQL_SELECT) {
			builder.addColumn(field);
		}

		builder.addTable("apprefs");

		if (params.getTagFilter() != null) {
			final String TABLE = "apprefs_relatedTags";
			// The left join yields one row per tag link of an appref, under the alias "c". The
			// following WHERE keeps only links whose tag id equals the filter.
			builder.addLeftJoin(TABLE, "c", "apprefs.id = c.apprefs_id");

			builder.addWhere(WhereLink.AND, "c.relatedTags=?",
					String.valueOf(params.getTagFilter()));
		}

		if (params.getSearchFilter() != null) {
			// The term is wrapped in '%' on both sides, so LIKE matches it anywhere in the text.
			// For example, "expo" becomes "%expo%". The same value is bound three times, once for
			// each placeholder.
			builder.addWhere(WhereLink.AND, "name like ?"
							+ " OR strapLine like ?"
							+ " OR eventLocation like ?",
					"%" + params.getSearchFilter() + "%",
					"%" + params.getSearchFilter() + "%",
					"%" + params.getSearchFilter() + "%");
		}

		// Include or exclude the app with the given namespace
		if (params.getAppIdFilter() != null) {
			String sequel = null;

			// NOT also keeps rows whose app is NULL, because in SQL "app<>?" is not true for a
			// NULL app and such rows would otherwise drop out. Any other equality value throws
			// before a query is built.
			switch (params.getAppIdEquality()) {
			case EQUALS:
				sequel = "app=?";
				break;
			case NOT:
				sequel = "app<>? OR app IS NULL";
				break;
			default:
				throw new IllegalStateException("Cannot resolve Equality type "
						+ params.getAppIdEquality());
			}

			builder.addWhere(WhereLink.AND, sequel,
					String.valueOf(params.getAppIdFilter()));
		}

		// A TriState other than YES or NO adds no clause, so featured and non-featured rows are
		// both returned.
		if (params.isFeatured() == TriState.YES) {
			builder.addWhere(WhereLink.AND, "isFeatured=1");
		} else if (params.isFeatured() == TriState.NO) {
			builder.addWhere(WhereLink.AND, "isFeatured<>1");
		}

		// SQLite's date('now') is the current UTC date. FUTURE therefore still includes events
		// that end today, and PAST covers only those that ended before today.
		if (params.getTimePosition() == TimePosition.FUTURE) {
			builder.addWhere(WhereLink.AND, "date(eventEndDate) >= date('now')");
		} else if (params.getTimePosition() == TimePosition.PAST) {
			builder.addWhere(WhereLink.AND, "date(eventEndDate) < date('now')");
		}

		// Added unconditionally, after all the optional filters, so every listing and search
		// passes the permissions clause.
		builder.addWhere(WhereLink.AND, generatePermissionsCheckWhere());

		builder.addOrderBy("eventStartDate");

		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.APPREF;
	}


    @Override
    public EasyCursor search(String searchFilter, int limit) {
        // Delegates to the single-argument text search.
        return search(searchFilter);
    }

    @Override
	public EasyCursor search(final String searchFilter) {
		// Text search only: no tag, app, featured or time filter is set.
		return getAppRefs(new AppRefParams().setSearchFilter(searchFilter));
	}

    @Override
	public EasyCursor search(final Long tagId) {
		// Tag-only search: the tag id drives the left join on apprefs_relatedTags in getAppRefs.
		return getAppRefs(new AppRefParams().setTagFilter(tagId));
	}

	@Override
	public EasyCursor search(final String searchFilter,
			final TreeNodeGsonModel<TagV2GsonModel> relatedTags) {
		return null;
	}
}
