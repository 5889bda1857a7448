package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.net.container.gson.entities.EventDayGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * A helper class for querying information regarding event days.
 * 
 */
public class DbEventDays extends BaseDb {

	
	public DbEventDays(final Context context, GenieConnectDatabase database) {
		super(context, database);
	}

	/**
	 * Lists all event days in start order. Each row has "_id" fixed at 0, so rows cannot be told
	 * apart by _id.
	 */
	public List<EventDayGsonModel> getEventDays() {
		final String[] params  = new String[]{
				"0 _id",
				"a.name name",
				"a.runningTime_from runningTime_from",
				"a.runningTime_to runningTime_to"};

		final String tables = "eventdays a";

		final String where = null;	
		final String groupBy = null;
		final String having = null;
		final String sortOrder = "a.runningTime_from";

		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(params, where, null, groupBy, having, sortOrder);

		EasyCursor c = smb.build().execute(getReadableDatabase());

		List<EventDayGsonModel> results = new ArrayList<EventDayGsonModel>();
		// Begins reading without calling moveToFirst, so it relies on the cursor coming back
		// already on its first row. The cursor is closed here, and callers get only the list.
		while (!c.isAfterLast()) {
			results.add(new EventDayGsonModel(c));
			c.moveToNext();
		}
		DbHelper.close(c);
		return results;
	}	

	/**
	 * This helper function queries the database to find all the days on which events are
	 * being held. If favourites is true then it filters this list of days to only include
	 * days on which the user has events they have favourited. 
	 * @param favourites
	 * @return A cursor of normal days (favourites false), or days with favourites (favourites true)
	 */
	public EasyCursor getEventDays(boolean favourites) {
		final String[] params  = new String[]{
				"0 _id",
				"a.name name",
				"a.runningTime_from runningTime_from",
				"a.runningTime_to runningTime_to"};

		final String tables = "eventdays a"
				+ " LEFT OUTER JOIN sessions b ON (a.name = b.eventDay)"
				+ " LEFT OUTER JOIN subsessions c ON (b.id = c.session)"
				+ " LEFT OUTER JOIN agendaitems f ON (b.id = f.relatedSession "
					+ this.getEventFavCriteriaSQL("f") +")"
				+ " LEFT OUTER JOIN agendaitems fs ON (c.id = fs.relatedSubSession " 
					+ this.getEventFavCriteriaSQL("fs") +")"
				+ " LEFT OUTER JOIN meetings m ON (a.name = m.eventDay)";


		final String where = null;	
		String groupBy = null;
		String having = null;
		// With favourites, rows are grouped per day, and HAVING keeps a day only if a favourited
		// session, a favourited subsession or any meeting is linked to it. The ids are compared
		// with ">0", so ids of 0 or less do not count.
		if (favourites){
			groupBy = "a.name, a.runningTime_from";
			having = "(max(f.relatedSession)>0 OR max(fs.relatedSubSession)>0 OR max(m.id)>0)";
		}
		final String sortOrder = "a.runningTime_from";

		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(params, where, null, groupBy, having, sortOrder);
		return smb.build().execute(getReadableDatabase());
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.EVENTDAY;
	}

}
