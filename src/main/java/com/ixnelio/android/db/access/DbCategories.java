/*
 * Reads category names from the "sessioncategories" and "tags" tables as a two-level hierarchy.
 * Root rows have isRootParent = 1; child rows have isRootParent = 0 and a "parent" column holding
 * a root's name. Each cursor query selects the constant 0 as "_id" next to the name and uses
 * DISTINCT, so repeated names collapse into one row. Results are ordered by name with the suffix
 * from getStringCollation, except in getTags. getTagParent instead queries "tags_children" through
 * SQLiteQueryBuilder, returns a plain String, and closes its own cursor.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbCategories extends BaseDb {
	public DbCategories(final Context context, final GenieConnectDatabase database) {
		super(context, database);
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return null;
	}

	/**
	 * Returns child categories of parentName
	 */
	public EasyCursor getSessionCategoryChildren(final String parentName) {
		// Every row gets the same "_id" of 0, so callers can tell rows apart only by name.
		final String[] SQL_SELECT = new String[] { "0 AS _id", "sessioncategories.name name" };
		// The arguments bind in placeholder order: "0" goes to isRootParent and parentName goes to
		// parent.
		final String[] whereArgs = new String[] { "0", parentName };
		// The value from getStringCollation is concatenated directly after the column name to form
		// the ORDER BY text.
		final String orderBy = "sessioncategories.name" + getStringCollation();

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("sessioncategories");
		builder.setQueryParams(SQL_SELECT, "isRootParent=? AND parent=?", whereArgs, null, null, orderBy);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns session parent categories
	 */
	public EasyCursor getSessionCategoryParents() {
		final String[] SQL_SELECT = new String[] { "0 AS _id", "sessioncategories.name name" };
		// Binding "1" to isRootParent selects only root categories.
		final String[] whereArgs = new String[] { "1" };
		final String orderBy = "sessioncategories.name" + getStringCollation();

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("sessioncategories");
		builder.setQueryParams(SQL_SELECT, "isRootParent=?", whereArgs, null, null, orderBy);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns child tags of parentName
	 */
	public EasyCursor getTagChildren(final String parentName) {
		final String[] SQL_SELECT = new String[] { "0 AS _id", "tags.name name" };
		final String[] whereArgs = new String[] { "0", parentName };
		final String orderBy = "tags.name" + getStringCollation();

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("tags");
		builder.setQueryParams(SQL_SELECT, "isRootParent=? AND parent=?", whereArgs, null, null, orderBy);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns the parent of tag "child"
	 */
	public String getTagParent(final String child) {
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// tags_name is aliased to "name" because that is the column DbHelper.getStringFromCursor
		// reads below.
		final String[] SQL_SELECT = new String[] { "0 AS _id",
				"tags_name AS name" };

		final String[] whereArgs = new String[] { child };

		qb.setTables("tags_children");
		qb.setDistinct(true);
		String SQL_WHERE = "children=?";

		final Cursor c = qb.query(getReadableDatabase(), SQL_SELECT, SQL_WHERE,
				whereArgs, null, null, null);

		// Zero rows gives null, and exactly one row gives that parent's name. More than one row is
		// logged as an error and also gives null; for example, a child listed under two parents
		// yields null.
		String res = null;
		if (c.getCount() < 1) {
			res = null;
		} else if (c.getCount() == 1) {
			c.moveToFirst();
			res = DbHelper.getStringFromCursor(c, "name");
		} else {
			Log.err("^ DBTAGS: More than one parent for child - " + child);
			res = null;
		}

		// The cursor is closed on every path before returning, since the result has already been
		// read into a String.
		DbHelper.close(c);

		return res;
	}

	/**
	 * Returns parent tags
	 */
	public EasyCursor getTagParents() {
		final String[] SQL_SELECT = new String[] { "0 AS _id", "tags.name name" };
		final String[] whereArgs = new String[] { "1" };
		final String orderBy = "tags.name" + getStringCollation();

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("tags");
		builder.setQueryParams(SQL_SELECT, "isRootParent=?", whereArgs, null, null, orderBy);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	/**
	 * Returns all tags
	 */
	public EasyCursor getTags() {
		// Lists every tag regardless of isRootParent, ordered by plain "name" without the
		// collation suffix.
		final String[] SQL_SELECT = new String[] { "0 AS _id", "name" };

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("tags");
		builder.setQueryParams(SQL_SELECT, null, null, null, null, "name");
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}
}
