/*
 * Stores session bookmarks through BaseRepository under GenieEntity.FAV_SESSION and keeps a second
 * DAO for subsession bookmarks. isBookmarked checks one session id, while getMyBookmarks merges
 * bookmarked sessions and subsessions into a single cursor with matching columns, ordered by start
 * time and then name. Each half of that query is filtered by the base class's permission
 * condition. dumpCursorToLog is a static helper that writes any cursor's contents to the debug
 * log.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.BookmarkRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.EventDay;
import com.ixnelio.common.db.model.FavouriteSession;
import com.ixnelio.common.db.model.FavouriteSubSession;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Track;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.selectable.SqlSelectable;
import de.greenrobot.dao.selectable.StringSelectable;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

public class FavouriteSessionRepository extends BaseRepository<FavouriteSession, Long> implements BookmarkRepository {

    /**
     * Used only by getMyBookmarks, to build the subsession half of the union.
     */
    Dao<FavouriteSubSession, Long> mFavouriteSubSessionDao;

	@Inject
    public FavouriteSessionRepository(Dao<FavouriteSession, Long> dao,Dao<FavouriteSubSession, Long> favouriteSubSessionDao, @Named("appContext") Context appContext, Acl acl) {
        // No NoteRepository is taken; null is passed to the base constructor in its place.
        super(dao,GenieEntity.FAV_SESSION ,appContext, acl, null);
        mFavouriteSubSessionDao = favouriteSubSessionDao;
    }
    
    @Override
    public boolean isBookmarked(Long entityId) {
		// True when at least one favourite-session row references the id, duplicates included.
		return query().where(FavouriteSession.Properties.Session.eq(entityId)).any();
	}
    
    @Override
    public String getLinkField(GenieEntity entity){
		// The entity argument is not consulted.
		return "session";
	}

    /**
     * Column alias holding "session" or "subsession", so readers of the merged cursor can tell
     * which table a row came from.
     */
    public static final String ITEM_TYPE_FIELD = "itemTypes";

    /**
     * Both selects list the same 14 columns in the same order, because SQL UNION matches columns
     * by position, not by alias; adding, removing or reordering a column in one select requires
     * the same change in the other. The _id alias supplies the column that Android cursor adapters
     * require.
     */
    public EasyCursor getMyBookmarks() {
        // Left joins keep a bookmarked session even when it has no matching Track or EventDay,
        // leaving colour or the event-day value null. IsBookmarked is the constant 1 because every
        // row comes from a bookmark table. The EXISTS subqueries yield 1 or 0. The location
        // subquery joins every location into one string, so "Hall A" and "Hall B" become "Hall A,
        // Hall B", and it gives null when there are none.
        QueryBuilder<FavouriteSession> sessions = query()
                .innerJoin(Session.class).on(FavouriteSession.Properties.Session, Session.Properties.Id)
                .leftJoin(Track.class).on(Session.Properties.Track, Track.Properties.Name)
                .leftJoin(EventDay.class).on(Session.Properties.EventDay, EventDay.Properties.Name)
                .select(
                        Session.Properties.Id.as("id"),
                        Session.Properties.Id.as("_id"),
                        Session.Properties.Name.as("name"),
                        EventDay.Properties.RunningTime_from.as(Session.Properties.EventDay.name),
                        Session.Properties.RunningTime_from.as("runningTime_from"),
                        Session.Properties.RunningTime_to.as("runningTime_to"),
                        Session.Properties.PermissionGroup.as("permissionGroup"),
                        Session.Properties.Track.as("track"),
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems AI WHERE AI.relatedSession = T.Id)").as(Session.Properties.IsFavourite),
                        new SqlSelectable("1").as(Session.Properties.IsBookmarked.columnName),
                        new SqlSelectable("EXISTS (SELECT * FROM Notes N WHERE N.relatedSession = T.Id)").as(Session.Properties.HasNote),
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM Sessions_Locations L WHERE L.sessions_id = sessions.Id GROUP BY L.sessions_id)").as(Session.Properties.Location),
                        Track.Properties.Colour.as("colour"),
                        new StringSelectable("session").as(ITEM_TYPE_FIELD)
                )
                .where(permissionsCheckWhere());

        // Subsessions reach Track only through their parent Session, so the Session inner join is
        // required. A subsession whose Session row is missing drops out of the result.
        QueryBuilder<FavouriteSubSession> subsessions = mFavouriteSubSessionDao.queryBuilder()
                .innerJoin(Subsession.class).on(FavouriteSubSession.Properties.Subsession, Subsession.Properties.Id)
                .innerJoin(Session.class).on(Subsession.Properties.Session, Session.Properties.Id)
                .leftJoin(Track.class).on(Session.Properties.Track, Track.Properties.Name)
                .select(
                        Subsession.Properties.Id.as("id"),
                        Subsession.Properties.Id.as("_id"),
                        Subsession.Properties.Name.as("name"),
                        Subsession.Properties.EventDay.as("eventDay"),
                        Subsession.Properties.RunningTime_from.as("runningTime_from"),
                        Subsession.Properties.RunningTime_to.as("runningTime_to"),
                        Session.Properties.PermissionGroup.as("permissionGroup"),
                        Session.Properties.Track.as("track"),
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems AI WHERE AI.relatedSubSession = T.Id)").as(Subsession.Properties.IsFavourite),
                        new SqlSelectable("1").as(Session.Properties.IsBookmarked.columnName),
                        new SqlSelectable("EXISTS (SELECT * FROM Notes N WHERE N.relatedSubSession = T.Id)").as(Subsession.Properties.HasNote),
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM subsessions_locations SL WHERE SL.subsessions_id = subsessions.Id GROUP BY SL.subsessions_id)").as(Session.Properties.Location),
                        Track.Properties.Colour.as("colour"),
                        new StringSelectable("subsession").as(ITEM_TYPE_FIELD)
                )
                .where(permissionsCheckWhere());
        // The ORDER BY applies to the whole union: rows sort by start time, and ties sort by name
        // with Android's LOCALIZED collation.
        return toEasyCursor(sessions.union(subsessions)
                .orderRaw("RunningTime_from, Name COLLATE LOCALIZED")
                .cursor());
    }

    /**
     * Logs a header line of column names, then one tab-separated line per row, each line starting
     * with a tab. Nothing but the start and end markers is logged for an empty cursor.
     */
    public static void  dumpCursorToLog(EasyCursor cursor){
        Log.debug("++++++++++ START DUMP CURSOS ++++++++++");
        // moveToFirst returns false on an empty cursor, which skips both the header and the row
        // loop.
        if ( cursor.moveToFirst() ) {

            // Read once, since every row has the same columns.
            final int columnCount = cursor.getColumnCount();

            StringBuilder sb = new StringBuilder();
            sb.append("").append("\t");
            for ( int i = 0; i < columnCount; i++ ) {
                String columnName = cursor.getColumnName(i);
                sb.append(columnName).append("\t");
            }

            Log.debug(sb.toString());

            // do/while is used because moveToFirst has already placed the cursor on the first row.
            // The loop leaves the cursor past the last row, so callers must reposition it before
            // reading again.
            do {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("").append("\t");
                for ( int i = 0; i < columnCount; i++ ) {
                    cursor.getType(i);
                    // getString is used for every column, so numbers are logged as text and nulls
                    // appear as "null".
                    String s = cursor.getString(i);

                    sb2.append(s).append("\t");
                }

                Log.debug(sb2.toString());
            } while ( cursor.moveToNext() );
        }
        Log.debug("++++++++++ END DUMP CURSOS ++++++++++");
    }


}
