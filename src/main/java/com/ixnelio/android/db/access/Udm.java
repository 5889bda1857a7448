package com.ixnelio.android.db.access;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.UdmFavouriteTask;
import com.allerio.android.utils.asynctasks.UdmNoteTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.caching.PSCGroups;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.favqueue.FavQueueDatabase;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.DatabaseSymbolConstants;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.Message;
import com.ixnelio.common.db.model.Note;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Accessor for the user data (favourites, bookmarks, notes, messages, QR codes) stored in the
 * Genie Connect Database.
 */
public final class Udm implements DatabaseSymbolConstants {
	
	/*
	 * Context and variables
	 */
	/** Application context. */
	private final Context mContext;
	private final GenieConnectDatabase mDatabase;
	private final Set<Long> mFavouriteVisitorsCache;
	private final GameStore mGameStore;

	
	/**
	 * Constructor. Both arguments MUST be non-null.
	 * 
	 * @param context
	 *            the android context
	 * @param db
	 *            the database this accessor works on
	 */
	protected Udm(final Context context, final GenieConnectDatabase db) {
		mContext = context;
		mDatabase = db;
		
 		// The set is synchronized because favourites can change from callers while
 		// setVisitorFavCache replaces the whole set.
 		mFavouriteVisitorsCache = Collections.synchronizedSet(new HashSet<Long>());
 		
 		mGameStore = new GameStore(mContext, db);
	}

	/**
	 * Allows adding or removing a bookmark based on the given action. This method also checks for
	 * duplicates (i.e. asking to bookmark but already marked or visa-versa) and will ignore
	 * anything it deems unecessary.
	 * 
	 * @param context
	 *            the application context to update when done
	 * @param entity
	 *            the entity type to map the given id to
	 * @param id
	 *            the local database id of the entry to bookmark
	 * @param namespace
	 *            the namespace of the local entry
	 * @param action
	 *            What to do (either bookmarking or removing)
	 * @return the final result of the action
	 */
	public FavouriteResult bookmark(final Context context,
			final String entity, final long id, final long namespace, final FavouriteAction action) {
		// ignore invalid things in simple edge case
		if (id <= 0) {
			return FavouriteResult.ERROR;
		}

		// determine table and id fields from entity
		final Pair<String, String> details = UdmEntityLists.getFavouriteTableInfo(entity);
		if (details == null) {
			return FavouriteResult.ERROR;
		}
		final String table = details.first;
		final String field = details.second;
		
		if (table == null || field == null) {
			return FavouriteResult.ERROR;
		}
		
		final SQLiteDatabase db = getWritableDatabase();
		final String[] cols = { "id" };
		final String[] arg = { String.valueOf(id) };
		// The existence check runs before any write, so a repeat request becomes UNECESSARY
		// instead of inserting a duplicate or deleting nothing.
		final Cursor c = db.query(table, cols, (field + "=?"), arg, null, null, null);
		switch (action) {
			case BOOKMARK:
				if (c.getCount() > 0) {
					// entry already present, so ignore
					DbHelper.close(c);
					return FavouriteResult.UNECESSARY;
				}

				final ContentValues cv = new ContentValues();
				cv.put(field, id);
				cv.put("_namespace", String.valueOf(namespace));
				// The result of insert is only logged. An insert failure (-1) still returns
				// COMPLETED_SUCCESFULLY and still triggers the badge refresh.
				long res = db.insert(table, null, cv);

				Log.info("^ UDM: " + entity + " - bookmarked inserted: " + id + " ( " + res + ")");

				DbHelper.close(c);
				break;
			case UN_BOOKMARK:
				if (c.getCount() < 1) {
					// entry not present, so ignore
					DbHelper.close(c);
					return FavouriteResult.UNECESSARY;
				}

				db.delete(table, (field + "=?"), arg);

				Log.info("^ UDM: " + entity + " - bookmark deleted: " + id);

				DbHelper.close(c);
				break;
		}

		// Badge counts are refreshed only when a row was actually added or removed. The UNECESSARY
		// paths return before this point.
		final Intent intent = new Intent("com.allerio.android.REFRESH_BADGES");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		return FavouriteResult.COMPLETED_SUCCESFULLY;
	}

	/**
	 * Allows adding or removing an item to this user's favourites based on the given action. This
	 * method also checks for duplicates (i.e. asking to add but already marked or visa-versa) and
	 * will ignore anything it deems unecessary.
	 * 
	 * @param context
	 *            the application context to update when done
	 * @param entity
	 *            the entity type to map the given id to
	 * @param id
	 *            the local database id of the entry to bookmark
	 * @param namespace
	 *            the Namespace for the event id
	 * @param action
	 *            What to do (either bookmarking or removing)
	 * @return the final result of the action
	 */
	public FavouriteResult favorite(final Context context, final String entity, final long id,
			final long namespace, final FavouriteAction action) {
		final SQLiteDatabase db = getWritableDatabase();
		// Analytics fires only on a real change. A duplicate add, or a remove of something absent,
		// returns UNECESSARY and is just logged as a warning.
		FavouriteResult resultOfFav = favouriteApply(entity, id, namespace, action, db);
		if(resultOfFav == FavouriteResult.COMPLETED_SUCCESFULLY){
			Analytics.notifyEntityFavouriteChanged(context, entity, action, id);
		} else {
			Log.warn("^ UDM: " + entity + " - fav inserted: " + id + " ( " + resultOfFav + ")");
		}
		return resultOfFav;
	}

	private FavouriteResult favouriteApply(final String entity, final long id,
			final long namespace, final FavouriteAction action, final SQLiteDatabase db) {
		// ignore invalid things in simple edge case
		if (id <= 0) {
			return FavouriteResult.ERROR;
		}

		// determine table and id fields from entity
		final Pair<String, String> details = UdmEntityLists.getFavouriteTableInfo(entity);
		if (details == null) {
			return FavouriteResult.ERROR;
		}
		final String table = details.first;
		final String field = details.second;

		if (table == null || field == null) {
			return FavouriteResult.ERROR;
		}
		final String[] cols = { "id" };
		final String[] arg = { String.valueOf(id) };
		final Cursor c = db.query(table, cols, (field + "=?"), arg, null, null, null);
		switch (action) {
			case ADD:
				if (c.getCount() > 0) {
					// entry already present, so ignore
					DbHelper.close(c);
					return FavouriteResult.UNECESSARY;
				}
				
				final ContentValues cv = new ContentValues();
				cv.put(field, id);
				
				// Agenda item favourites created here are flagged deletable. isFavouriteDeletable
				// reads isDeletable, so rows added some other way without the flag can be refused
				// removal.
				if (table.equals("agendaitems")) {
					// favourite was made from agendaitems table so isDeletable should be 1
					cv.put(AgendaItem.Properties.IsDeletable.columnName, true);
				}
				
				cv.put("_namespace", String.valueOf(namespace));
				final long res = db.insert(table, null, cv);

				Log.info("^ UDM: " + entity + " - fav inserted: " + id + " ( " + res + ")");

				DbHelper.close(c);
				break;
			case REMOVE:
				if (c.getCount() < 1) {
					// entry not present, so ignore
					DbHelper.close(c);
					return FavouriteResult.UNECESSARY;
				}

				db.delete(table, (field + "=?"), arg);

				Log.info("^ UDM: " + entity + " - fav deleted: " + id);

				DbHelper.close(c);
				break;
		}

		// The cache mirrors the favourite table for visitors. It is only touched after a real
		// insert or delete, because the UNECESSARY and ERROR paths have already returned.
		if ("visitors".equals(entity) || "favouritevisitors".equals(entity)) {
			// The set is already synchronized, but locking it explicitly keeps
			// setVisitorFavCache's clear-then-addAll sequence atomic with respect to these
			// updates.
			synchronized (mFavouriteVisitorsCache) {
				if (action == FavouriteAction.ADD) {
					mFavouriteVisitorsCache.add(id);
				} else if (action == FavouriteAction.REMOVE) {
					mFavouriteVisitorsCache.remove(id);
				}
			}
		}

		final Intent intent = new Intent("com.allerio.android.REFRESH_BADGES");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		//only upload if the user is authenticated
		if(VisitorLoginManager.instance().isVisitorAuthenticated()) {
			final UdmFavouriteTask task = new UdmFavouriteTask(mContext, action, entity);
			AsyncTaskUtils.execute(task, new Long[] { id });
		}

		return FavouriteResult.COMPLETED_SUCCESFULLY;
	}

	/**
	 * Removes all the favourites for the given entity type. This is called when the local user
	 * data is cleared.
	 * 
	 * @param entity
	 *            the entity type to clear out
	 * @return true, if deletion was performed and false if the entity is not favouritable
	 */
	private boolean favouritesDeleteAll(final String entity) {
		// determine table and id fields from type
		final Pair<String, String> details = UdmEntityLists.getFavouriteTableInfo(entity);
		if (details == null) {
			return false;
		}

		final String table = details.first;
		if (table == null) {
			return false;
		}

		final SQLiteDatabase db = getWritableDatabase();		
		// The where clause "1" matches every row, so the whole table is emptied regardless of
		// namespace.
		final int res = db.delete(table, "1", null);

		Log.debug("^ UDM: Deleting Favourites for " + entity + " (" + res + ")");

		return true;
	}

	/**
	 * Returns a list of ids we believe should be favourited for a certain type. This just checks
	 * our local database.
	 * 
	 * @param entity
	 *            the entity type to get all favourite ids for
	 * @return Cursor containing a list of ids which the server should have. Returns null if the
	 *         entity is not favouritable.
	 */
	public EasyCursor favouritesGet(final GenieEntity entity, final long namespace) {
		return favouritesGet(entity.getEntityName(), namespace);
	}

	/**
	 * Returns a list of ids we believe should be favourited for a certain type. This just checks
	 * our local database.
	 * 
	 * @param entity
	 *            the entity type to get all favourite ids for
	 * @return Cursor containing a list of ids which the server should have. Returns null if the
	 *         entity is not favouritable.
	 */
	public EasyCursor favouritesGet(final String entity, final long namespace) {
		
		EasyCursor c = null;
		// The namespace is concatenated as a quoted string to match how it is stored:
		// String.valueOf(namespace) goes into _namespace. Rows with a null namespace count as
		// belonging to every event.
		final String sqlWhere = "_namespace = '" + namespace + "'" + " OR " + "_namespace" + " IS NULL";
		
		// determine table and id fields from entity
		final Pair<String, String> details = UdmEntityLists.getFavouriteTableInfo(entity);
		if (details == null) {
			return c;
		}
		
		final String table = details.first;
		final String field = details.second;
		if (table == null || field == null) {
			return c;
		}

		final String[] sqlSelect = new String[] { field };
		final String sqlTables = table;
		final String sqlGroupBy = null;
		final String sqlHaving = null;
		final String sqlOrderBy = null;

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		// DISTINCT collapses duplicate ids, for example two rows for id 42 in different
		// namespaces, so each favourite id appears once in the result.
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(sqlSelect, sqlWhere, null, sqlGroupBy, sqlHaving, sqlOrderBy);
		final SQLiteDatabase db = mDatabase.getReadableDatabase();
		// Returns null when the entity has no favourite table. Callers must check for null before
		// using the cursor.
		c = builder.build().execute(db);
		
		Log.debug("^ UDM: Getting Favourites for " + entity + " (" + c.getCount() + ")");
		return c;
	}


	/**
	 * Returns false when the type has no favourite table, and true otherwise, even when nothing
	 * was uploaded.
	 */
	public boolean favouritesUpload(final String type) {
		// determine table and id fields from type
		final Pair<String, String> details = UdmEntityLists.getFavouriteTableInfo(type);
		final NetworkSender net = new NetworkSender(mContext);

		if (details == null) {
			return false;
		}

		final String table = details.first;
		final String field = details.second;

		if (table == null || field == null) {
			return false;
		}

		final SQLiteDatabase db = getReadableDatabase();
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		final String[] sqlSelect = new String[] { field };
		final String sqlTables = table;
		qb.setTables(sqlTables);

		// Only rows with an id, inside the current event, and with no server _id are selected.
		// This means only favourites not yet known to the server are posted.
		final String sqlWhere = field + " not null"
				+ getEventFavCriteriaSQL(table) + " AND " + "_id"
				+ " IS NULL";
		final Cursor c = qb.query(db, sqlSelect, sqlWhere, null, null,null, null);

		Log.debug("^ UDM: Uploading Favourites for " + type + " ("
				+ c.getCount() + ")");

		boolean hasData = c.moveToFirst();

		while (hasData) {
			final long the_id = c.getLong(c.getColumnIndexOrThrow(field));
			// The last argument is passed as true for every post in this bulk upload loop.
			net.postFavourite(type, the_id, FavouriteAction.ADD, true);
			hasData = c.moveToNext();
		}

		c.close();

		return true;
	}

	/**
	 * Generates SQL criteria that will filter the favourites of the given table to those related
	 * to the current event.
	 * 
	 * @param table
	 *            the favourite table (used as alias) for which to perform the search
	 * @return the sql criteria to append to a "WHERE" clause
	 */
	private String getEventFavCriteriaSQL(final String table) {
		return DbMisc.getEventFavCriteriaSQL(mContext, table); 
	}
	
	/**
	 * @return the mGameStore
	 */
	public GameStore getGameStore() {
		return mGameStore;
	}

	/**
	 * Gets the latest message timestamp stored in the database. This is useful for limiting a
	 * refresh request to only retrieving messages more recent than this.
	 * 
	 * @return the latest message timestamp or NULL if no messages at all are found
	 */
	public String getMessageLastSyncedTimestamp() {
		return DbNetworking.getLatestMessageTimestamp(getReadableDatabase());
	}

	/**
	 * Get how many favourites a user has for a particular entity.
	 * 
	 * @param entity
	 *            the entity type for which to count
	 * @return the number of favourites.
	 */
	public int getNumberOfFav(final GenieEntity entity, final long namespaceID) {
		return DbMisc.getNumberOfFav(getReadableDatabase(), entity, namespaceID);
	}

	/*
	 * Helper methods
	 */

	/**
	 * Get how many favourites a user has for a particular entity.
	 * 
	 * @param widget
	 *            the widget type for which to count
	 * @param namespaceID
	 * @return the number of favourites.
	 */
	public int getNumberOfFav(final GenieWidget widget, final long namespaceID) {
		return DbMisc.getNumberOfFav(getReadableDatabase(), widget, namespaceID);	
	}

	/**
	 * Get how many notes a user has for a particular namespace
	 * 
	 * @return the number of notes.
	 */
	public int getNumberOfNotes(final long namespaceID) {
		return DbMisc.getNumberOfNotes(getReadableDatabase(), namespaceID);
	}

	/**
	 * Helper method to safely retrieve the read-only database db
	 * 
	 * @return the db helper object
	 */
	private SQLiteDatabase getReadableDatabase() {
		return mDatabase.getReadableDatabase();
	}

	/**
	 * Helper method to safely retrieve the write-enabled database db
	 * 
	 * @return the db helper object
	 */
	private SQLiteDatabase getWritableDatabase() {
		return mDatabase.getWritableDatabase();
	}

	/**
	 * Used to determine if a favourite is deletable. This is only really of worth to agenda items
	 * which can be set to deletable or not at runtime.
	 * 
	 * For agenda items, this means that a phone-based mapping is not allowed. I.e. its AgendaItem
	 * row is marked as non-deletable. For everything else this should always return true.
	 * 
	 * @param entity
	 *            the entity to check the id against
	 * @param id
	 *            the id to look up
	 * 
	 * @return true, if isDeletable found to be true or if entry was not found
	 */
	public boolean isFavouriteDeletable(final String entity, final long id) {
		final Pair<String, String> pair = UdmEntityLists.getFavouriteTableInfo(entity);
		if (pair == null) {
			return true;
		}

		final String[] cols = { "*" };
		final String[] arg = { String.valueOf(id) };
		// The "*" projection lets optBoolean find isDeletable on tables that have the column, and
		// fall back to the default on tables that do not.
		final Cursor c = mDatabase.getReadableDatabase().query(pair.first, cols, (pair.second + "=?"), arg, null, null, null);
		final EasyCursor easy = new EasySqlCursor(c);
		easy.moveToFirst();

		boolean res = true;
		// If no row matches, the cursor is empty and the default true stays. A missing isDeletable
		// column also falls back to true.
		if (DbHelper.has(c)) {
			res = easy.optBoolean("isDeletable", true);
		}

		DbHelper.close(easy);

		Log.debug("^ UDM: Fav for '" + entity + "/" + id + "' isDeletable? "+ res);
		return res;
	}

	/**
	 * The answer comes only from the in-memory cache, which is filled by setVisitorFavCache and by
	 * favouriteApply. It does not query the database.
	 */
	public boolean isVisitorFavourite(final Long visitorId) {
		// Ids below 1 and null are never looked up, in line with favouriteApply rejecting ids of 0
		// or less.
		if (visitorId != null && visitorId >= 1) {
			synchronized (mFavouriteVisitorsCache) {
				return mFavouriteVisitorsCache.contains(visitorId);
			}
		} else {
			return false;
		}
	}

	public EasyCursor meetingsGet(final Long userid) {
		return DbNetworking.getMeetings(getReadableDatabase(), userid);
	}

	/*
	 * Messaging
	 */

	/**
	 * Sets a message's read status on the local database. This does NOT send confirmations to the
	 * server.
	 * 
	 * @param id
	 *            the message id to mark
	 * @param read
	 *            is it read?
	 * @return true if successful
	 */
	public boolean messageSetRead(final long id, final boolean read) {
		return DbNetworking.setMessageRead(getReadableDatabase(), id, read);
	}

	/**
	 * Gets all currently stored messages in a Cursor, ordered by timestamp
	 * 
	 * @return Cursor object
	 */
	public EasyCursor messagesGet(final Long userId, final Integer type) {
		final String orderBy = "timestamp";
		return messagesGet(userId, type, orderBy);
	}

	public EasyCursor messagesGet(final Long userId, final Integer type, String orderBy) {
		return DbNetworking.getMessages(getReadableDatabase(), userId, type, orderBy);
	}

	/**
	 * Returns a Cursor containing the rows selected to be displayd on the dashboard. The order by
	 * should have been set such that the most recent messages are first.
	 * 
	 * @return Cursor object or NULL for errors
	 */
	public EasyCursor messagesGetForDashboard() {
		return DbNetworking.getMessagesForDashboard(getReadableDatabase());
	}

	/**
	 * Returns a Cursor with all messages for the current user on the current event
	 * 
	 * @param userid
	 *            the id of the current user from who to return messages
	 * @return Cursor object or NULL for errors
	 */
	public EasyCursor messagesGetForInbox(final Long userid) {
		return DbNetworking.getMessagesForInbox(getReadableDatabase(), userid);
	}

	/**
	 * Returns a Cursor with all sent messages for the current user on the current event. Note that
	 * no validation is made on the from/to fields to ensure the given user-id and sent equal each
	 * other
	 * 
	 * @param userid
	 *            the id of the current user from who to return messages
	 * @return Cursor object or NULL for errors
	 */
	public EasyCursor messagesGetForOutbox(final Long userid) {
		return DbNetworking.getSentMessages(getReadableDatabase(), userid);
	}

	/**
	 * Returns the number of unread messages inside this app at this moment
	 * 
	 * @return int number of unread messages
	 */
	public int messagesGetUnreadCount(final Context context) {
		return DbNetworking.getUnreadMessageCount(getReadableDatabase(), context);
	}

	/**
	 * Uploads all the notes we have stored locally to the webservice.
	 */
	public void notablesUpload() {
		final NetworkSender net = new NetworkSender(mContext);
		
		//Get all generic notes linked to any entity type. 
		final EasyCursor c = mDatabase.getNotes().getNotes(-1, null, null);
		Log.debug("^ UDM: Uploading Notes: " + c.getCount());
		
		boolean hasData = c.moveToFirst();
		while (hasData) {
			final long id = c.optLong("entityId");
			final String entity = c.getString("entity");
			final String note = c.getString("note");
			
			// Notes without a positive entity id or an entity name are skipped, because the server
			// call needs both.
			if (id > 0 && StringUtils.has(entity)) {
				net.note(entity, id, NoteAction.ADD, note, true);
			}
			
			hasData = c.moveToNext();
		}
		
		c.close();
	}

	/**
	 * Allows adding or removing a note based on the given action, specified note and corresponding
	 * entity.
	 * 
	 * @param context
	 *            the application context to update when done
	 * @param id
	 *            the server id of the note to add/edit/delete
	 * @param associatedEntity
	 *            the entity this note is associated with (i.e. "speaker", "visitor", etc)
	 * @param entityId
	 *            the associated entity id in this user's database
	 * @param notesText
	 *            the note text to save
	 * @param namespace
	 *            the namespace of the entity
	 * @param action
	 *            What to do (either adding or removing)
	 * @return the final result of the action
	 */
	public FavouriteResult note(final Context context, final long id, final String associatedEntity,
			final long entityId, final String notesText, final long namespace, final NoteAction action) {
		FavouriteResult res = noteApply(id, associatedEntity, entityId, notesText, namespace, action, getWritableDatabase());
		// Analytics fires only on success. Both ADD and REMOVE report success even when the remove
		// matched no row.
		if(res == FavouriteResult.COMPLETED_SUCCESFULLY){
			Analytics.notifyEntityNoteChanged(context, associatedEntity, action, entityId);
		}
		return res;
	}

	/**
	 * Allows adding or removing a note based on the given action, specified note and corresponding
	 * entity.
	 * 
	 * @param id
	 *            the server id of the note to add/edit/delete
	 * @param associatedEntity
	 *            the entity this note is associated with (i.e. "speaker", "visitor", etc)
	 * @param entityId
	 *            the associated entity id in this user's database
	 * @param notesText
	 *            the note text to save
	 * @param namespace
	 *            the namespace of the entity
	 * @param action
	 *            What to do (either adding or removing)
	 * @return the final result of the action
	 */
	private FavouriteResult noteApply(final long id, final String associatedEntity,
			final long entityId, final String notesText, final long namespace, final NoteAction action,
			final SQLiteDatabase db) {
		// ignore invalid things in simple edge case
		if (entityId <= 0) {
			return FavouriteResult.ERROR;
		}

		// determine table and id fields from entity
		final Pair<String, String> details = UdmEntityLists.getNotableTableInfo(associatedEntity);
		if (details == null) {
			return FavouriteResult.ERROR;
		}

		final String table = details.first;
		final String field = details.second;

		if (table == null || field == null) {
			return FavouriteResult.ERROR;
		}

		if (action == NoteAction.REMOVE) {
			final String[] cols = { "id" };
			final String[] arg = { String.valueOf(id) };
			// Removal is matched on the note's own id, not on the entity field. Passing -1 as the
			// id of a new note therefore deletes nothing.
			final Cursor c = db.query(table, cols, ("id" + "=?"), arg, null,null, null);
			if (c.getCount() > 0) {
				db.delete(table, ("id" + "=?"), arg);
				Log.info("^ UDM: " + associatedEntity + " - note deleted: " + id);
			}
			DbHelper.close(c);
		} else if (action == NoteAction.ADD) {
			final String namespaceStr = String.valueOf(namespace);
			final ContentValues cv = new ContentValues();
			// An id of -1 means the note has no server id yet, so the id column is left for the
			// database to assign.
			if (id != -1) {
				cv.put("id", id);
			}
			cv.put(field, entityId);
			cv.put("note", notesText);
			cv.put("_namespace", namespaceStr);
			// replace overwrites an existing row with the same key. Re-adding a note with a known
			// id edits it rather than creating a duplicate.
			final long res = db.replace(table, null, cv);

			Log.info("^ UDM: " + associatedEntity + " - note inserted: " + id + " ( " + res + ")");
		}

		final Intent intent = new Intent("com.allerio.android.REFRESH_BADGES");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		// make the edit on the server if the user is logged in
		if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
			final UdmNoteTask task = new UdmNoteTask(mContext, action,
					associatedEntity, notesText);
			// The task is keyed on entityId, not on the note id. The server side identifies the
			// note by its entity.
			AsyncTaskUtils.execute(task, new Long[] { Long.valueOf(entityId) });
		}

		return FavouriteResult.COMPLETED_SUCCESFULLY;
	}

	/**
	 * Removes all Notes. This is called when the local user data is cleared.
	 */
	private void notesDeleteAll() {
		final EGEntity notes = new EGEntityFactory().createSyncableInstance(GenieEntity.NOTE);
		notes.doSQLiteDeleteAll(mDatabase.getDatabaseWrapper());
	}

	/**
	 * Saves the QR code to the database. Use this signature when you want to save a
	 * non entity relation QRcode value.
	 * 
	 * @param namespace
	 *            The current Namespace
	 * @param qrCode
	 *            Raw qrCode
	 * @param headerType
	 *            The QR headerType (e.g. "EG-IDCARD");
	 * @param label
	 *            the label of the QR code
	 * @return Boolean for success or failure.
	 */
	public boolean qrCodeAdd(final long namespace, final String qrCode, final String headerType,
			final String label) {
		return DbQrCodes.saveQRCode(getWritableDatabase(), namespace, qrCode, headerType, label);		
	}
	
	/**
	 * Saves the QR code to the database, linked to the given entity.
	 * 
	 * @param namespace
	 *            The current Namespace
	 * @param qrCode
	 *            Raw qrCode
	 * @param headerType
	 *            The QR headerType (e.g. "EG-IDCARD");
	 * @param associatedEntity
	 *            the entity type this qrcode is linked to
	 * @param associatedId
	 *            the id of the linked entity
	 * @return Boolean for success or failure.
	 */
	public boolean qrCodeAdd(final long namespace, final String qrCode, final String headerType,
			final String associatedEntity, final Long associatedId) {
		return DbQrCodes.saveQRCode(getWritableDatabase(), namespace, qrCode, headerType, associatedEntity, associatedId);		
	}
	
	/**
	 * Delete a QR code entry for My QR Contacts by the id of the QRCodesLink
	 * model.
	 * 
	 * @param qrLinkId
	 *            the id of the QRCodesLink to delete (NOT the
	 *            entity_namespaceid)
	 * @return true or false if deletion was successful.
	 */
	public boolean qrCodeDelete(final long qrLinkId) {
		return DbQrCodes.deleteMyQRCode(getWritableDatabase(), qrLinkId);
	}

	
	/**
	 * Get a Cursor of My QR Codes for Contacts
	 * 
	 * @param namespace
	 *            namespaceid
	 * @return Cursor of results.
	 */
	public EasyCursor qrCodesGet(final Context context, final long namespace) {
		return mDatabase.getQrCodes().getMyQRCodes(getReadableDatabase(), context, namespace);
	}

	
	/**
	 * Reloads the game store.
	 */
	public void reload() {
		mGameStore.reload();
	}

	public void setVisitorFavCache(final Set<Long> favs) {
		synchronized (mFavouriteVisitorsCache) {
			mFavouriteVisitorsCache.clear();
			// A null argument just empties the cache; clearLocalUserStore relies on this.
			if (favs != null) {
				mFavouriteVisitorsCache.addAll(favs);
			}
		}
	}

	/**
	 * Wipes the visitor's messages, meetings, notes and favourites, e.g. when a user
	 * logs out.
	 * 
	 */
	public static synchronized void clearLocalUserStore(final Context context) {
		final GenieConnectDatabase egdb = DataStoreSingleton.getInstance(context).getDB();
		// Reset the cached visitor groups of this event namespace
		final long groupnamespace = DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace();
		// The cached visitor group is keyed on the event namespace. Deleting only that group
		// leaves cached entries for other namespaces in place.
		PersistentStringCache.getInstance(context).deleteGroup(PSCGroups.getGroupForEntity(groupnamespace, "visitors"));
		// The in-memory visitor favourite set is emptied here. Otherwise isVisitorFavourite would
		// keep answering from the previous user's data after the tables are wiped.
		DataStoreSingleton.getInstance(context).getDB().getUdm().setVisitorFavCache(null);
		
		final Message m = new Message();
		final Meeting r = new Meeting();
		final Note n = new Note();
		
		//Use the DatabaseWrapper delete calls, as these allow Syncing.
		final DatabaseWrapper wrapper = egdb.getDatabaseWrapper();
		
		// Only messages whose type is greater than 1 are wiped; messages of type 1 or lower
		// survive the logout cleanup.
		m.doSQLiteDelete(wrapper, "type" + ">?", new String[]{"1"});
		r.doSQLiteDeleteAll(wrapper);
		n.doSQLiteDeleteAll(wrapper);
		 		
		//Delete all back-end queue items for FavQueue
		FavQueueDatabase.getInstance(context).clearQueue();
		
		String[] entities = UdmEntityLists.getFavouritableEntities();
		for (String entity : entities) {
			egdb.getUdm().favouritesDeleteAll(entity);
		}
		
		// Notable entities go through favouritesDeleteAll too, so every table returned by
		// getNotableTableInfo must also resolve through getFavouriteTableInfo, or that entity is
		// silently skipped here.
		entities = UdmEntityLists.getNotableEntities();
		for (String entity : entities) {
			egdb.getUdm().favouritesDeleteAll(entity);
		}
		
		// Notes are wiped a second time through the Note entity factory, after the per-entity
		// table deletes above.
		egdb.getUdm().notesDeleteAll();
		
	}

	/*
	 * Enums for bookmarking
	 */

	/**
	 * Actions for Adding or Removing Favourites and Bookmarks.
	 */
 	public enum FavouriteAction {		
		/**
		 * Add to favourites.
		 */
		ADD,
		/**
		 * Remove from favourites.
		 */
		REMOVE,
		/**
		 * Add to bookmarks.
		 */
		BOOKMARK,
		/**
		 * Remove from Bookmarks.
		 */
		UN_BOOKMARK
	}
 	
 	
 	/**
 	 * Actions for Adding or deleting a Note.
 	 */ 	
 	public enum NoteAction {
 		/**
 		 * Add.
 		 */
 	    ADD,
 	    /**
 	     * Remove.
 	     */
 	    REMOVE
 	}  

	/**
	 * Shared by favourites, bookmarks and notes. UNECESSARY means the requested state already held
	 * and nothing was written.
	 */
	public enum FavouriteResult {
		COMPLETED_SUCCESFULLY,
		UNECESSARY,
		ERROR
	}

 
}
