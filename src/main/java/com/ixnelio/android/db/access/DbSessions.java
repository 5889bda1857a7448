/*
 * Runs read-only SQL queries over session data in the app's local SQLite database and hands the
 * results back as cursors. Each query is built with one of three builders
 * (EasyCompatSqlModelBuilder, GenieQueryBuilder or the platform SQLiteQueryBuilder) and executed
 * on the readable database supplied by the inherited getReadableDatabase(). Most queries left-join
 * agendaitems, favouriteSession and notes under the aliases f, FS and n, and turn those joins into
 * 0/1 flags through the shared column expressions. Every method returns its cursor open except
 * getSessionCalendarLimits, which reads its single row and closes the cursor itself. The
 * location-filter, exhibitor and location-search queries pass their WHERE text through
 * appendPermissionsCheck; the id lookups and the free-text search do not.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.ixnelio.android.db.DbHelper;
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
 * Inherits getReadableDatabase, appendPermissionsCheck, alias and getStringCollation, and serves
 * as both a location lookup and a search source through the two interfaces.
 */
public final class DbSessions extends BaseDb implements DataAccessLocation, DataAccessSearch {
	/**
	 * Each flag turns a left-join key into 0 or 1: with no matching row the key is NULL, ifnull
	 * makes it 0 and the comparison gives 0, while any positive id gives 1. The expressions name
	 * the aliases f, FS and n directly, so a query may use one only if it joins that table under
	 * exactly that alias.
	 */
	static final String FAV_COLUMN = 		"(ifnull(f.relatedSession, 0) > 0)";
	static final String BOOKMARKED_COLUMN = 	"(ifnull(FS.session, 0) > 0)";
	static final String NOTE_COLUMN = 			"(ifnull(n.relatedSession, 0) > 0)";
	
	public DbSessions(final Context context, final GenieConnectDatabase db) {
		super(context, db);
	}
	
	/**
	 * Returns a Cursor over the Session table, that matches the filter on the
	 * Location. The Cursor columns are of those of the Session table itself
	 * 
	 * @param location
	 *            - The location to filter by.
	 * 
	 *            _id & id [Session table primary keys]
	 *            name
	 *            fullDescription
	 * 
	 * @return
	 */
	@Override
	public EasyCursor getByLocation(final String location) {
		// Substitutes a fixed marker string for null so that a real value is always bound;
		// `locations=?` then matches only a row holding that exact text.
		final String locationToUse = (location == null) ? "!$%^NO_LOCATION&**^*" : location;
		
		// `_id` repeats the id because Android's CursorAdapter requires a column with that name.
		final String[] sqlSelect = {
				"a.id _id",
				"a.id id",
				"a.name name",
				"a.fullDescription fullDescription",
				alias(FAV_COLUMN, "isFavourite"),
				alias(BOOKMARKED_COLUMN, "isBookmarked"),
				alias(NOTE_COLUMN, "hasNote"),
		};

		// The equality test on the joined locations column also drops sessions with no
		// sessions_locations row, because their left-joined value is NULL.
		final String sqlWhere = appendPermissionsCheck("locations=?");
		final String[] sqlWhereArgs = { locationToUse };	
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		
		// A session with several agenda items or notes would appear once per joined row; DISTINCT
		// collapses rows whose selected values are identical.
		builder.setDistinct(true);
		builder.setTables("sessions a " +
						"LEFT OUTER JOIN sessions_locations sl ON(sl.sessions_id = a.id) " +
						"LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSession) " +
						"LEFT OUTER JOIN favouriteSession FS ON (a.id = FS.session) " + 
						"LEFT OUTER JOIN notes n ON (a.id = n.relatedSession)");
		builder.setQueryParams(
					sqlSelect, 				// COLUMNS
					sqlWhere, 				// WHERE SQL
					sqlWhereArgs, 			// WHERE ARGS
					null,
					null,
					null);
			
		final EasyCursor cursor = builder.build().execute(getReadableDatabase());
		return cursor;
	}

	
	@Override
	public GenieEntity getPrimaryEntity(){
		return GenieEntity.SESSION;
	}	
	
	/**
	 * Looks up one session by primary key, adding its track colour, the three flags and a waitlist
	 * flag; the cursor is empty if no session has that id.
	 */
	public EasyCursor getSession(final long sessionId) {
		final GenieQueryBuilder builder = new GenieQueryBuilder();
		
        builder.addColumn("a", 			"id",						"id");
        builder.addColumn("a",			"name",						"name");
        builder.addColumn("a",			"runningTime_from",			"runningTime_from");
        builder.addColumn("a",			"runningTime_to",			"runningTime_to");	
        builder.addColumn("a",			"fullDescription", 			"fullDescription");
        builder.addColumn("a",			"eventDay",					"eventDay");
        
        builder.addColumn("track");
        builder.addColumn("location");
        builder.addColumn("addToAgendaMessage");
        builder.addColumn("removeFromAgendaMessage");
        builder.addColumn("leadChair");
        builder.addColumn("shareUrl");
                
        builder.addColumn("permissionGroup");
        builder.addColumn("b",			"colour", 				"colour");							//from track
        
        builder.addColumn(FAV_COLUMN,						"isFavourite");
        builder.addColumn(BOOKMARKED_COLUMN,				"isBookmarked");
        builder.addColumn(NOTE_COLUMN,						"hasNote");
        
        // The subquery is evaluated per session rather than per joined f row, so the waitlist flag
        // is 1 whenever any agenda item for the session is waitlisted, whichever f row the outer
        // row carries.
        builder.addColumn("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSession = a.Id AND AI.isWaitlisted = 1) )",
					AgendaItem.Properties.IsWaitlisted.columnName);
        
        builder.addTable("sessions", "a");
        
        // Tracks are matched by name, not by id, so a session whose track text matches no tracks
        // row still appears, with a NULL colour.
        builder.addLeftJoin("tracks", 				"b", 		"(a.track = b.name)");
        builder.addLeftJoin("agendaitems", 			"f", 		"(a.id = f.relatedSession)");
        builder.addLeftJoin("notes", 				"n", 		"(a.id = n.relatedSession)"); 
        builder.addLeftJoin("favouritesession", 	"FS", 		"(a.id = FS.session)") ;
        
        builder.addWhere("a.id=?", String.valueOf(sessionId));
        
		builder.setDistinct(true);
		
		return builder.build().execute(getReadableDatabase());
	}

	/**
	 * Same columns and joins as getSession, but for a list of ids; a null or empty list returns
	 * null rather than an empty cursor, so callers must check for it.
	 */
	public EasyCursor getSessionsById(final ArrayList<Long> ids) {
		if (ids == null || ids.size() <= 0) {
			return null;
		}
		
		final GenieQueryBuilder builder = new GenieQueryBuilder();
		
        builder.addColumn("a", 			"id",						"id");
        builder.addColumn("a",			"name",						"name");
        builder.addColumn("a",			"runningTime_from",			"runningTime_from");
        builder.addColumn("a",			"runningTime_to",			"runningTime_to");	
        builder.addColumn("a",			"fullDescription", 			"fullDescription");
        builder.addColumn("a",			"eventDay",					"eventDay");
        
        builder.addColumn("track");
        builder.addColumn("location");
        builder.addColumn("addToAgendaMessage");
        builder.addColumn("removeFromAgendaMessage");
        builder.addColumn("leadChair");
        builder.addColumn("shareUrl");
        
        builder.addColumn("permissionGroup");
        builder.addColumn("b",			"colour", 					"colour");							//from track
        
        builder.addColumn(FAV_COLUMN,						"isFavourite");
        builder.addColumn(BOOKMARKED_COLUMN,				"isBookmarked");
        builder.addColumn(NOTE_COLUMN,						"hasNote");
        
        builder.addColumn("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSession = a.Id AND AI.isWaitlisted = 1) )",
					AgendaItem.Properties.IsWaitlisted.columnName);
        
        builder.addTable("sessions", "a");
        
        builder.addLeftJoin("tracks", 				"b", 		"(a.track = b.name)");
        builder.addLeftJoin("agendaitems", 			"f", 		"(a.id = f.relatedSession)");
        builder.addLeftJoin("notes", 				"n", 		"(a.id = n.relatedSession)"); 
        builder.addLeftJoin("favouritesession", 	"FS", 		"(a.id = FS.session)") ;
        
        // Rows come back in ascending session id, not in the order of the input list.
        builder.addOrderBy("id");
        
        // Builds one placeholder per id and binds the ids as strings in the same order; for ids
        // [4, 9, 12] the clause is "a.id=? OR a.id=? OR a.id=?" with args {"4", "9", "12"}. A
        // repeated id adds a redundant placeholder but no extra rows.
        String clause = "a.id=?";
        for (int i = 1; i < ids.size(); i++) {
			clause += " OR a.id=?";
		}

        final String[] bindArgs = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
			bindArgs[i] = String.valueOf(ids.get(i));
		}
        
        builder.addWhere(clause, bindArgs);
        
		builder.setDistinct(true);
		
		return builder.build().execute(getReadableDatabase());
	}

	
	/**
	 * Returns {start, finish} as SQLite TIME() strings (HH:MM:SS), the earliest start and latest
	 * finish of the day, ignoring the date part. With useAgendaItems it also takes agenda items
	 * and meetings into account.
	 */
	public String[] getSessionCalendarLimits(final boolean useAgendaItems){
		final SQLiteQueryBuilder db = new SQLiteQueryBuilder();
		
		final String sqlTables;
		final String[] sqlSelect;
		
		//Set the SQL co-ords
		if (useAgendaItems) {
			// The comma list is a cross join, so each inner aggregate sees the same values it
			// would see over its own table; if any of the three tables is empty the product is
			// empty and both results are NULL.
			sqlTables = "sessions a, agendaitems b, meetings c";

			// The inner aggregates take the earliest session and agenda item times, and the
			// two-argument scalar MIN then compares them with the earliest meeting time; MAX works
			// the same way for the latest finish.
			sqlSelect = new String[]{
					"MIN(MIN(MIN(TIME(a.runningTime_from)), MIN(TIME(b.runningTime_from))), MIN(TIME(c.runningTime_from))) start",
					"MAX(MAX(MAX(TIME(a.runningTime_to)),   MAX(TIME(b.runningTime_to))),   MAX(TIME(c.runningTime_to)))   finish"
			};
		} else {
			// An empty sessions table still yields one row, with NULL start and finish.
			sqlTables = "sessions";
			
			sqlSelect = new String[]{
					"MIN(TIME(runningTime_from)) start",
					"MAX(TIME(runningTime_to)) finish"
			};
		}
		
		//Build the query
		db.setTables(sqlTables);
		
		// An aggregate query with no GROUP BY returns exactly one row, so moveToFirst always lands
		// on a row, and getString returns null for a NULL result.
		final Cursor cursor = db.query(
				getReadableDatabase(), 
				sqlSelect, 
				null, 
				null, 
				null, 
				null, 
				null);
		
		//Get the start/end times
		cursor.moveToFirst();
		
		final int startColId = cursor.getColumnIndexOrThrow("start");	
		final int finishColId = cursor.getColumnIndexOrThrow("finish");
		
		final String start = cursor.getString(startColId);
		final String finish = cursor.getString(finishColId);
		
		// Both values are already copied out as strings, so the cursor can be closed before
		// returning.
		DbHelper.close(cursor);
		
		return new String[]{start, finish};
	}
	
	/**
	 * Returns a Cursor over the Locations of a Session, ordered by their
	 * sequence number.
	 *
	 * @param sessionId
	 *            
	 *            seqNo
	 *            name
	 *            map
	 * @return
	 */
	public EasyCursor getSessionLocations(final long sessionId) {
		// Lists one row per sessions_locations link for the session; map comes from the locations
		// row with the same name and is NULL when no such row exists. There is no DISTINCT here,
		// so duplicate links stay.
		final String[] sqlSelect = {
				alias("sl.seqNo", "seqNo"),
				alias("sl.locations", "name"),
				alias("l.mapPosition_map", "map")
		};

		final String sqlWhere = "sl.sessions_id=?";
		final String[] sqlWhereArgs = { String.valueOf(sessionId) };
		// seqNo decides the order and name only breaks ties; the collation suffix is appended
		// after name, so whatever it adds applies to that last term.
		final String sqlOrderBy = "seqNo, name" + getStringCollation();
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		
		builder.setTables("sessions_locations sl LEFT OUTER JOIN locations l ON (sl.locations = l.name)");
		builder.setQueryParams(
					sqlSelect, 				// COLUMNS
					sqlWhere, 				// WHERE SQL
					sqlWhereArgs, 			// WHERE ARGS
					null, 					// GROUP BY
					null, 					// HAVING
					sqlOrderBy);			// ORDER BY
			
		final EasyCursor cursor = builder.build().execute(getReadableDatabase());
		return cursor;
	}

	/**
	 * Returns a Cursor over the Session table, that matches the filter on the
	 * Exhibitor. The Cursor columns are of those of the Session table itself
	 * 
	 * @param exhibitorId
	 *            
	 *            _id & id [Session columns]
	 *            name [Session columns]
	 *            runningTime_from [Session columns]
	 *            runningTime_to [Session columns]
	 * 
	 * @return
	 */
	public EasyCursor getSessionsForExhibitor(final long exhibitorId) {
		// There is no notes join in this query, so it has no hasNote column and NOTE_COLUMN could
		// not be added without joining notes as n.
		final String[] sqlSelect = {
				"a.id _id",
				"a.id id",
				"a.name name",
				"a.runningTime_from runningTime_from",
				"a.runningTime_to runningTime_to",
				"track",
				"location",
				"colour",
				"a.fullDescription fullDescription",
				"leadChair",
				"shareUrl",
				alias(FAV_COLUMN, "isFavourite"),
				alias(BOOKMARKED_COLUMN, "isBookmarked")
		};

		// Sessions with no exhibitors_sessions row get a NULL exhibitors_id and fail this test, so
		// the left join behaves like an inner join here.
		final String sqlWhere = appendPermissionsCheck("c.exhibitors_id=?");
		final String[] sqlWhereArgs = { String.valueOf(exhibitorId) };
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		
		builder.setDistinct(true);
		builder.setTables(" sessions a " +
							"LEFT OUTER JOIN exhibitors_sessions c ON (c.sessions = a.id) " +
							"LEFT OUTER JOIN tracks b ON (a.track = b.name) " +
							"LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSession) " +
							"LEFT OUTER JOIN favouriteSession FS ON (a.id = FS.session)");
		builder.setQueryParams(
					sqlSelect, 				// COLUMNS
					sqlWhere, 				// WHERE SQL
					sqlWhereArgs, 			// WHERE ARGS
					null, 					// GROUP BY
					null, 					// HAVING
					"a.runningTime_from, a.runningTime_to"	);	// ORDER BY
			
		final EasyCursor cursor = builder.build().execute(getReadableDatabase());
		return cursor;
	}

	/**
	 * Starts from the link table, so it lists session–location pairs rather than sessions. A link
	 * whose location name has no locations row leaves every locations column NULL, and a link to a
	 * missing session yields NULL sid and sn.
	 */
	public EasyCursor getSessionsWithoutLocation(){
		final String[] sqlSelect = {
				 "sessions.id AS _id",
				 "sessions.id AS sid",
				 "sessions.name AS sn",
				 "sessions_locations.locations AS ln"
				};
		
		final String sqlWhere = "mapPosition_vectors IS NULL";
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		
		builder.setDistinct(true);
		builder.setTables("sessions_locations " +
						"LEFT OUTER JOIN sessions ON (sessions_locations.sessions_id = sessions.id) " +
						"LEFT OUTER JOIN locations ON (sessions_locations.locations = locations.name)");
		builder.setQueryParams(
					sqlSelect, 	// COLUMNS
					sqlWhere, 	// WHERE SQL
					null, 		// WHERE ARGS
					null, 		// GROUP BY
					null, 		// HAVING
					null);		// ORDER BY
				
		final EasyCursor cursor = builder.build().execute(getReadableDatabase());
		return cursor;
	}
	
	/**
	 * Returns a Cursor over the Session table, that matches the filter on the
	 * Location or a general filter that was specified. The Cursor columns are
	 * of those of the Session table itself
	 * 
	 * @param session
	 *            - The location or free text filter to filter by.
	 * 
	 *            _id & id [Session table primary keys]
	 *            name
	 *            runningTime_from
	 *            runningTime_to
	 *            locations
	 * 
	 * @return
	 */
	@Override
	public EasyCursor searchForLocation(final String session, final int limit) {
		// The session parameter is the search text, not a session id. The flag columns repeat the
		// shared flag expressions inline.
		final String[] sqlSelect = {
				"a.id AS _id",
				"a.id AS id",
				"a.runningTime_from AS runningTime_from",
				"a.runningTime_to AS runningTime_to",
				"a.name AS name",
				"locations",
				"(ifnull(f.relatedSession, 0) > 0) isFavourite",
				"(ifnull(FS.session, 0) > 0) isBookmarked",
				"(ifnull(n.relatedSession, 0) > 0) hasNote"
		};

		// locations IS NOT NULL drops sessions that have no location link.
		final String sqlWhere = appendPermissionsCheck("(a.name like ? OR a.fullDescription like ? OR locations like ?) AND locations IS NOT NULL");
		//args 0 = name like
		//args 1 = description like
		//args 2 = locations interior match
		final String[] sqlWhereArgs = { "%"+session+"%", "%"+session+"%", session.trim()};

		// A limit of 0 or below means no LIMIT clause, unlike search, which passes any limit of 0
		// or more to the builder.
		final String sqlLimit = limit > 0 ? String.valueOf(limit) : null;
		final String sqlOrderBy = "a.runningTime_from, a.name"; 
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		
		builder.setDistinct(true);
		builder.setTables("sessions a " +
						"LEFT OUTER JOIN sessions_locations sl ON(sl.sessions_id = a.id) " +
						"LEFT OUTER JOIN agendaitems f ON (a.id = f.relatedSession) " +
						"LEFT OUTER JOIN favouriteSession FS ON (a.id = FS.session) " + 
						"LEFT OUTER JOIN notes n ON (a.id = n.relatedSession)");
		builder.setQueryParams(
					sqlSelect, 				// COLUMNS
					sqlWhere, 				// WHERE SQL
					sqlWhereArgs, 			// WHERE ARGS
					null, 					// GROUP BY
					null, 					// HAVING
					sqlOrderBy,				// ORDER BY
					sqlLimit);				// LIMIT
			
		final EasyCursor cursor = builder.build().execute(getReadableDatabase());
		return cursor;
	}

	/**
	 * Returns null whatever the arguments, so tag-tree callers get no cursor from this class.
	 */
	@Override
	public EasyCursor search(String searchTerm, TreeNodeGsonModel<TagV2GsonModel> tagTree) {
		return null;
	}

	@Override
	public EasyCursor search(final String searchTerm) {
		// -1 fails the limit >= 0 test in the two-argument search, so no limit is applied.
		return search(searchTerm, -1);
	}

	@Override
	public EasyCursor search(final String searchTerm, final int limit) {
		final GenieQueryBuilder builder = new GenieQueryBuilder();
		
        builder.addColumn("a", 			"id",						"id");
        builder.addColumn("a",			"name",						"name");
        builder.addColumn("a",			"runningTime_from",			"runningTime_from");
        builder.addColumn("a",			"runningTime_to",			"runningTime_to");	
        builder.addColumn("a",			"fullDescription", 			"fullDescription");
        
        builder.addColumn("track");
        builder.addColumn("location");
        builder.addColumn("addToAgendaMessage");
        builder.addColumn("removeFromAgendaMessage");
        builder.addColumn("leadChair");
        builder.addColumn("shareUrl");
                
        builder.addColumn("permissionGroup");
        
        builder.addColumn(FAV_COLUMN,						"isFavourite");
        builder.addColumn(BOOKMARKED_COLUMN,				"isBookmarked");
        builder.addColumn(NOTE_COLUMN,						"hasNote");
        
        builder.addColumn("EXISTS (SELECT * FROM AgendaItems AI WHERE (AI.RelatedSession = a.Id AND AI.isWaitlisted = 1) )",
					AgendaItem.Properties.IsWaitlisted.columnName);
        
        builder.addTable("sessions", "a");
        
        builder.addLeftJoin("tracks", 				"b", 		"(a.track = b.name)");
        builder.addLeftJoin("agendaitems", 			"f", 		"(a.id = f.relatedSession)");
        builder.addLeftJoin("notes", 				"n", 		"(a.id = n.relatedSession)"); 
        builder.addLeftJoin("favouritesession", 	"FS", 		"(a.id = FS.session)") ;
        
        // A session matches if the term appears in its name, its track name, the name of any
        // joined agenda item or the text of any joined note. The term is bound as a parameter and
        // wrapped in % by SQL concatenation, and DISTINCT removes repeats from multiple matching
        // joined rows.
        builder.addWhere(GenieQueryBuilder.WhereLink.OR, "a.name LIKE '%' || ? || '%'", searchTerm);
		builder.addWhere(GenieQueryBuilder.WhereLink.OR, "b.name LIKE '%' || ? || '%'", searchTerm);
		builder.addWhere(GenieQueryBuilder.WhereLink.OR, "f.name LIKE '%' || ? || '%'", searchTerm);
		builder.addWhere(GenieQueryBuilder.WhereLink.OR, "n.note LIKE '%' || ? || '%'", searchTerm);
        
		builder.setDistinct(true);
		
		if (limit >= 0) {
			builder.setLimit(limit);
		}
		
		return builder.build().execute(getReadableDatabase());
	}

	@Override
	public EasyCursor search(Long tagId) {
		return getSession(tagId);
	}
}
