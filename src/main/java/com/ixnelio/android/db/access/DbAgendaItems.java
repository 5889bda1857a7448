/*
 * Reads one agenda item from the "agendaitems" table by its id and returns it as an EasyCursor
 * from a DISTINCT select on the readable database.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public class DbAgendaItems extends BaseDb {
	public DbAgendaItems(final Context context,
			final GenieConnectDatabase database) {
		super(context, database);
	}

	public EasyCursor getAgendaItem(final long entityId) {
		// The id is selected twice: once as "_id", the key column Android cursor adapters look up,
		// and once under its own name for code that reads "id".
		final String[] SQL_SELECT = new String[] { "id AS _id", "id AS id",
				"name", "eventDay", "fullDescription", "type", "relatedMeeting",
				"relatedSession", "relatedSubSession", "visitor",
				"isDeletable", "isWaitlisted",
				"runningTime_from AS runningTime_from",
				"runningTime_to AS runningTime_to" };

		final String[] whereArgs = { String.valueOf(entityId) };

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables("agendaitems");
		// The entity id is bound as a string to the single "?" placeholder rather than pasted into
		// the SQL.
		builder.setQueryParams(SQL_SELECT, "id=?", whereArgs, null, null, null);
		final EasySqlQueryModel model = builder.build();

		return model.execute(getReadableDatabase());
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.AGENDAITEM;
	}
}
