/*
 * Session repository that builds greenDAO queries for the schedule, a speaker's sessions and an
 * exhibitor's sessions, and turns them into cursors. The queries add computed columns such as
 * location lists, favourite, waitlist, bookmark and note flags, and every one of them applies
 * permissionsCheckWhere. Favourites go through the AgendaItemRepository given to the constructor.
 * The bookmark flag on getById needs mBookmarkRepository, which is injected as a field after
 * construction. The raw SQL fragments refer to the session table by the alias T.
 */
package com.ixnelio.android.repository;

import android.content.Context;
import android.database.Cursor;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.EventDay;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Session.Properties;
import com.ixnelio.common.db.model.Track;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;
import de.greenrobot.dao.selectable.SqlSelectable;
import de.greenrobot.dao.selectable.StringSelectable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

public class SessionRepository extends BaseRepository<Session, Long> {

    /**
     * Serves as the favourite repository and as the source of clashing agenda items.
     */
    private AgendaItemRepository mFavRepo;

    /**
     * Field-injected after the constructor returns, so it is null during construction and whenever
     * the object is built outside the graph.
     */
    @Inject
    @Named("sessionRepository")
    public FavouriteSessionRepository mBookmarkRepository;

    @Inject
    public SessionRepository(
            final Dao<Session, Long> dao,
            @Named("appContext") final Context appContext,
            final Acl acl,
            final AgendaItemRepository favRepo,
            final NoteRepository notesRepo) {
        // The SESSION entity type ties the base class queries and permissions to this repository.
        super(dao, GenieEntity.SESSION, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public String getForeignKeyNameForEntity(final GenieEntity otherType) {
        // Only subsessions get a foreign key name, "session"; every other entity type gets null.
        if (otherType == GenieEntity.SUBSESSION) {
            return "session";
        }

        return null;
    }

    /**
     * Each filter argument is optional. Day, track and search apply only when StringUtils.has
     * accepts them, and category filters apply only when sessionCategoryFilterWhere returns a
     * condition. The permission filter always applies.
     */
    public EasyCursor getSchedule(final String day, final String track, final String search, final List<String> categoryFilters) {
        // Id is also selected as _id, the column Android cursor adapters need. The day's start
        // time is aliased to the EventDay column name, so that column holds a start time, not the
        // day name. The EXISTS subqueries produce the waitlist, favourite, bookmark and note
        // flags. Rows are sorted by start time, then by name.
        QueryBuilder<Session> sessions = query()
                .leftJoin(Track.class).on(Properties.Track, Track.Properties.Name)
                .leftJoin(EventDay.class).on(Properties.EventDay, EventDay.Properties.Name)
                .select(Properties.Id.as("_id"), Properties.Id, Properties.Name,
                        EventDay.Properties.RunningTime_from.as(Session.Properties.EventDay.name), Properties.RunningTime_from, Properties.RunningTime_to, Properties.PermissionGroup,
                        Properties.Track, new SqlSelectable("EXISTS (SELECT * FROM AgendaItems A WHERE (A.RelatedSession = T.Id AND A.isWaitlisted = 1 ) )").as(AgendaItem.Properties.IsWaitlisted.columnName),
                        getLocationSelectable(),
                        Track.Properties.Colour,
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems A WHERE A.RelatedSession = T.Id)").as(Properties.IsFavourite.columnName),
                        new SqlSelectable("EXISTS (SELECT * FROM " + "favouriteSession" + " FS WHERE FS.Session = T.Id)").as(Properties.IsBookmarked.columnName),
                        new SqlSelectable("EXISTS (SELECT * FROM Notes N WHERE N.relatedSession = T.Id)").as(Properties.HasNote),
                        new StringSelectable("session").as("itemTypes")
                ).orderAsc(Properties.RunningTime_from, Properties.Name);
        // Day and track are exact matches against the session's EventDay and Track columns, which
        // are the same columns used as join keys to the EventDay and Track tables.
        if (StringUtils.has(day)) {
            sessions = sessions.where(Properties.EventDay.eq(day));
        }
        if (StringUtils.has(track)) {
            sessions = sessions.where(Properties.Track.eq(track));
        }
        sessions = sessions.where(permissionsCheckWhere());
        if (StringUtils.has(search)) {
            // The term is wrapped for a substring LIKE match. For example, search "bio" becomes
            // "%bio%" and matches any session whose name, full description or location contains
            // "bio".
            final String searchPattern = "%" + search + "%";
            sessions = sessions.whereOr(Properties.Name.like(searchPattern), Properties.FullDescription.like(searchPattern), Properties.Location.like(searchPattern));
        }

        // T is the same session-table alias that the SQL subqueries above use.
        final WhereCondition.StringCondition categoriesWhere = sessionCategoryFilterWhere(categoryFilters, "T");
        if (categoriesWhere != null) {
            sessions = sessions.where(categoriesWhere);
        }

        // The raw query cursor is wrapped as an EasyCursor through the base class.
        return toEasyCursor(sessions.cursor());
    }

    @Override
    protected Selectable getLocationSelectable() {
        // Joins all location rows for the session into one comma-separated string, for example
        // "Hall A, Room 3", and exposes it as the Location column.
        return new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM Sessions_Locations L WHERE L.sessions_id = T.Id GROUP BY L.sessions_id)")
                .as(Session.Properties.Location);
    }

    /**
     * A session matches if the speaker is linked to it through any of four link tables: key
     * speaker, speaker, lead chair or co-chair. The permission check is applied on top.
     */
    private QueryBuilder<Session> getSessionsForSpeakerInternal(final long speakerId) {
        // The speaker id is put straight into the SQL text. %S upper-cases the column name, which
        // SQLite matches without regard to case. For speaker 42 and the speaker role, this gives
        // "EXISTS (SELECT * FROM speakers_speakerAtSessions A WHERE A.speakers_id = 42 AND
        // A.SPEAKERATSESSIONS = T.id)".
        final String existsFormat = "EXISTS (SELECT * FROM %s A WHERE A.speakers_id = " + speakerId + " AND A.%S = T.id)";
        return query()
                .select(Properties.Id.as("_id"), Properties.Id, Properties.Name,
                        Properties.RunningTime_from,
                        Properties.RunningTime_to, Properties.Track,
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM Sessions_Locations L WHERE L.sessions_id = T.Id GROUP BY L.sessions_id)").as(Properties.Location),
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems A WHERE (A.RelatedSession = T.Id AND A.isWaitlisted = 1 ) )").as(AgendaItem.Properties.IsWaitlisted.columnName),
                        Track.Properties.Colour,
                        Properties.FullDescription, Properties.LeadChair, Session.Properties.ShareUrl, getFavouriteSelectable(), getNotesSelectable())
                .leftJoin(Track.class).on(Session.Properties.Track, Track.Properties.Name)
                .whereOr(new StringCondition(String.format(existsFormat, "speakers_keySpeakerAtSessions", "keySpeakerAtSessions")),
                        new StringCondition(String.format(existsFormat, "speakers_speakerAtSessions", "speakerAtSessions")),
                        new StringCondition(String.format(existsFormat, "speakers_leadChairAtSessions", "leadChairAtSessions")),
                        new StringCondition(String.format(existsFormat, "speakers_coChairAtSessions", "coChairAtSessions"))
                ).where(permissionsCheckWhere()).orderAsc(Properties.RunningTime_from, Properties.Name);
    }

    /**
     * Same query as speakerHasSessions, returned as an EasyCursor.
     */
    public EasyCursor getSessionsForSpeaker(final long speakerId) {
        return toEasyCursor(getSessionsForSpeakerInternal(speakerId).cursor());
    }

    public boolean speakerHasSessions(final long speakerId) {
        // Only checks whether any row exists, so it agrees with getSessionsForSpeaker on whether
        // there are results.
        return getSessionsForSpeakerInternal(speakerId).any();
    }

    /**
     * Returns a plain Cursor, not an EasyCursor, unlike the other list queries.
     */
    public Cursor getSessionsForExhibitor(final Long exhibitorId) {
        // The inner join on exhibitors_sessions limits rows to linked sessions, and distinct drops
        // repeated rows from that join. The exhibitor id is concatenated into the SQL, so a null
        // id becomes "= null", which matches no rows.
        return query()
                .distinct()
                .innerJoin("exhibitors_sessions").on(Properties.Id, "sessions")
                .leftJoin(Track.class).on(Properties.Track, Track.Properties.Name)
                .whereAnd(new StringCondition("exhibitors_sessions.exhibitors_id = " + exhibitorId), permissionsCheckWhere())
                .select(Properties.Id.as("_id"), Properties.Id, Properties.Name,
                        Properties.RunningTime_from,
                        Properties.RunningTime_to,
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM Sessions_Locations L WHERE L.sessions_id = T.Id GROUP BY L.sessions_id)").as(Properties.Location),
                        Properties.Track, Track.Properties.Colour,
                        Properties.FullDescription, Properties.LeadChair, Session.Properties.ShareUrl,
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems A WHERE A.relatedSession = T.Id)").as("isFavourite"),
                        new SqlSelectable("EXISTS (SELECT * FROM AgendaItems A WHERE (A.RelatedSession = T.Id AND A.isWaitlisted = 1 ) )").as(AgendaItem.Properties.IsWaitlisted.columnName),
                        new SqlSelectable("EXISTS (SELECT * FROM Notes N WHERE N.relatedSession = T.Id)").as("hasNote"),
                        new StringSelectable("session").as("itemTypes"))
                .orderAsc(Properties.RunningTime_from, Properties.Name)
                .cursor();
    }

    /**
     * True when at least one DOWNLOADABLE linked to this session passes the permission check.
     */
    public boolean hasRelatedDownloadables(final Long sessionId) {
        return hasRelatedEntitiesWithPermission(sessionId, GenieEntity.DOWNLOADABLE);
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }

    @Override
    public boolean hasNote(final Long id) {
        return getNoteRepository().sessionHasNote(id);
    }

    /**
     * Returns null if there is no session with this id. Otherwise it returns the agenda items that
     * fall within the session's running time, as the agenda repository defines it.
     */
    public EasyCursor getAgendaItemsClashingWith(final long sessionid) {
        EasyCursor c = null;
        final Session session = getById(sessionid);
        if (session != null) {
            c = mFavRepo.getAgendaItemsInInterval(session.runningTime_from, session.runningTime_to);
        }
        return c;
    }

    @Override
    public Session getById(final Long id) {
        // The base lookup may return null; in that case the bookmark step is skipped.
        final Session entity = super.getById(id);
        if (entity != null) {
            // If field injection has not happened yet, the entity comes back with its bookmark
            // flag unchanged.
            if (mBookmarkRepository != null) {
                entity.setIsBookmarked(mBookmarkRepository.isBookmarked(id));
            }
        }
        return entity;
    }
}
