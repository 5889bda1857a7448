/*
 * Reads data-version records from the table named by GenieEntity.DATAVERSION, whose name is
 * resolved once in the constructor. getDataVersion filters rows by name and returns them as an
 * EasyCursor.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbDataversions extends BaseDb {
	private final String mMainTable;

	public DbDataversions(final Context context,
			final GenieConnectDatabase database) {
		super(context, database);
		// This works inside the constructor because getPrimaryEntity returns a constant.
		mMainTable = getPrimaryEntity().getEntityName();
	}

	public EasyCursor getDataVersion(final String name) {
		final String[] SQL_SELECT = new String[] { "_id", "name",
				"timestamp",
				"datetime(max(timestamp), '+1 seconds') timestamp_adjusted" };
		final String SQL_TABLES = mMainTable;
		final String[] whereArgs = new String[] { name };
		final String SQL_WHERE = "name=?";

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables(SQL_TABLES);
		builder.setQueryParams(SQL_SELECT, SQL_WHERE, whereArgs, null, null, null);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.DATAVERSION;
	}
}
