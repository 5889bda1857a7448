/*
 * Answers agenda questions for the visitor from the local database. Its core, agenda(), builds one
 * UNION query over four parts: agenda items linked to sessions, items linked to subsessions, ad
 * hoc items and meetings, each selecting the same sixteen columns. getMyAgenda sorts that query,
 * getAgendaItemsInInterval keeps the entries overlapping a time span, and hasAgendaClash scans
 * that result. The remaining methods are single-table checks on agenda items, the
 * FavouriteRepository link rules, and a delete that removes the item locally before notifying the
 * server.
 */
package com.ixnelio.android.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Track;
import com.ixnelio.common.utils.date.UtcDateFormatter;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition.StringCondition;
import de.greenrobot.dao.selectable.SqlSelectable;
import de.greenrobot.dao.selectable.StringSelectable;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * The visitor's agenda: favourited sessions and subsessions (agenda items pointing at them), ad hoc
 * agenda items and meetings, as one list. Meetings go under the "My Meetings" track, as in
 * TrackRepository.
 */
public class AgendaItemRepository extends BaseRepository<AgendaItem, Long> implements FavouriteRepository {

    /**
     * Ordered by severity: hasAgendaClash stops scanning once it reaches BlockingClash.
     */
    public enum AgendaClashCheckResult {
        NoClash, Clash, BlockingClash
    }

    /**
     * Serves both as the fixed track name of every meeting row and as the track value that selects
     * meetings in agenda().
     */
    private static final String MEETINGS_TRACK = "My Meetings";

    /**
     * Meetings live in their own table, so they are queried through this Dao instead of the agenda
     * item one.
     */
    private final Dao<Meeting, Long> mMeetingDao;
    private final Context mContext;

    @Inject
    public AgendaItemRepository(Dao<AgendaItem, Long> dao,
                                Dao<Meeting, Long> meetingDao,
                                @Named("appContext") Context context,
                                Acl acl,
                                NoteRepository notesRepo) {
        super(dao, GenieEntity.AGENDAITEM, context, acl, notesRepo);
        mMeetingDao = meetingDao;
        mContext = context;
    }

    /**
     * Every row has _id and id (of the session, subsession, meeting or ad hoc item), name, eventDay,
     * runningTime_from/_to, track, colour, location, isWaitlisted, isFavourite, isBookmarked,
     * hasNote, status (meetings only), isDeletable and itemTypes. Null arguments filter nothing;
     * a category filter leaves out meetings and ad hoc items.
     */
    public EasyCursor getMyAgenda(String day, String track, List<String> categoryFilters) {
        // The order applies to the whole union, so entries from all parts interleave by start
        // time, with the name breaking ties.
        return toEasyCursor(agenda(day, track, categoryFilters, null, null)
                .orderRaw("runningTime_from, name")
                .cursor());
    }

    /**
     * The agenda entries overlapping the given times, with the columns of getMyAgenda; the cursor
     * is before its first row.
     */
    public EasyCursor getAgendaItemsInInterval(Date from, Date to) {
        // With one end missing, the span shrinks to a single moment, which filter's strict
        // comparisons match only for entries running across it.
        if (from == null) {
            from = to;
        }
        if (to == null) {
            to = from;
        }
        // The pattern is year-first and fixed-width, so the text sorts in time order, which the
        // string parameters bound in filter rely on.
        final UtcDateFormatter format = new UtcDateFormatter("yyyy-MM-dd HH:mm:ss", Locale.US);
        // No ordering is requested, so rows come in whatever order SQLite returns them.
        return toEasyCursor(agenda(null, null, null, format.format(from), format.format(to)).cursor());
    }

    /** BlockingClash when one of the clashing entries may not be removed from the agenda. */
    public AgendaClashCheckResult hasAgendaClash(Date from, Date to) {
        // An interval with no entries leaves the result at NoClash.
        AgendaClashCheckResult result = AgendaClashCheckResult.NoClash;
        final EasyCursor clashing = getAgendaItemsInInterval(from, to);
        // Each row overwrites the result, but the loop stops at the first non-deletable row. For
        // rows that are deletable, then not deletable, the result goes to Clash and then
        // BlockingClash, and later rows are not read.
        while (result != AgendaClashCheckResult.BlockingClash && clashing.moveToNext()) {
            result = clashing.getBoolean("isDeletable") ? AgendaClashCheckResult.Clash
                    : AgendaClashCheckResult.BlockingClash;
        }
        // Closed here because the caller receives only the enum, never the cursor.
        clashing.close();
        return result;
    }

    public boolean isSessionOnWaitList(long sessionId) {
        // Any single matching row is enough; a session not in the agenda at all gives false.
        return query().where(AgendaItem.Properties.RelatedSession.eq(sessionId),
                AgendaItem.Properties.IsWaitlisted.eq(true)).any();
    }

    /** False only when the session's agenda item is marked not deletable. */
    public boolean canRemoveSessionFromAgenda(long sessionId) {
        // A session with no agenda item also returns true, since nothing marks it as not
        // deletable.
        return !query().where(AgendaItem.Properties.RelatedSession.eq(sessionId),
                AgendaItem.Properties.IsDeletable.eq(false)).any();
    }

    public boolean canRemoveSubsessionFromAgenda(long subsessionId) {
        return !query().where(AgendaItem.Properties.RelatedSubSession.eq(subsessionId),
                AgendaItem.Properties.IsDeletable.eq(false)).any();
    }

    /** Deletes the item here, then on the server (queued when offline). */
    public void deleteAdhocAgendaItem(final long id) {
        // The local row is removed first and synchronously, so a requery right after this call no
        // longer shows it. The server call's outcome is not checked and does not restore the row.
        mDao.deleteByKey(id);
        AsyncTaskUtils.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a background thread because the network call blocks.
                new NetworkNetworkingV2(mContext).agendaItemRemove(id, true);
                return null;
            }
        });
    }

    /** Sessions and subsessions share this repository, so either kind of link counts. */
    @Override
    public boolean isFavourited(Long id) {
        // The same id is tested against both link columns in one OR query.
        return query().whereOr(AgendaItem.Properties.RelatedSession.eq(id),
                AgendaItem.Properties.RelatedSubSession.eq(id)).any();
    }

    @Override
    public String getLinkField(GenieEntity relatedFavouriteRepository) {
        // Any value other than SUBSESSION, null included, maps to the session link column.
        return relatedFavouriteRepository == GenieEntity.SUBSESSION ? "relatedSubSession" : "relatedSession";
    }

    /**
     * The union of the four kinds of agenda entry. from and to are SQLite dates; when given, only
     * entries overlapping them are kept.
     */
    private QueryBuilder<AgendaItem> agenda(String day, String track, List<String> categoryFilters,
                                            String from, String to) {
        // Items linked to sessions. The inner join drops agenda items whose session row is
        // missing, and the left join keeps sessions with no matching track, giving them a null
        // colour. T names the part's root table, the agenda item here, so isWaitlisted and
        // isDeletable come from the item and default to 0 and 1.
        final QueryBuilder<AgendaItem> sessions = query()
                .innerJoin(Session.class).on(AgendaItem.Properties.RelatedSession, Session.Properties.Id)
                .leftJoin(Track.class).on(Session.Properties.Track, Track.Properties.Name)
                .select(Session.Properties.Id.as("_id"),
                        Session.Properties.Id.as("id"),
                        Session.Properties.Name.as("name"),
                        Session.Properties.EventDay.as("eventDay"),
                        Session.Properties.RunningTime_from.as("runningTime_from"),
                        Session.Properties.RunningTime_to.as("runningTime_to"),
                        Session.Properties.Track.as("track"),
                        Track.Properties.Colour.as("colour"),
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM sessions_locations L WHERE L.sessions_id = sessions.id)").as("location"),
                        new SqlSelectable("ifnull(T.isWaitlisted, 0)").as("isWaitlisted"),
                        new SqlSelectable("1").as("isFavourite"),
                        new SqlSelectable("EXISTS (SELECT * FROM favouriteSession FS WHERE FS.session = sessions.id)").as("isBookmarked"),
                        new SqlSelectable("EXISTS (SELECT * FROM notes N WHERE N.relatedSession = sessions.id)").as("hasNote"),
                        new SqlSelectable("NULL").as("status"),
                        new SqlSelectable("ifnull(T.isDeletable, 1)").as("isDeletable"),
                        new StringSelectable(AgendaItem.AgendaItemTypes.SESSION).as("itemTypes"))
                .where(permissionsCheckWhere("sessions"));
        // Day and running times are tested on the session's own columns, and the track on
        // sessions.track.
        filter(sessions, "sessions", "sessions.track", day, track, from, to);

        // Items linked to subsessions take their name and times from the subsession. Their track,
        // colour and permission check come from the parent session, joined through
        // Subsession.session.
        final QueryBuilder<AgendaItem> subsessions = query()
                .innerJoin(Subsession.class).on(AgendaItem.Properties.RelatedSubSession, Subsession.Properties.Id)
                .innerJoin(Session.class).on(Subsession.Properties.Session, Session.Properties.Id)
                .leftJoin(Track.class).on(Session.Properties.Track, Track.Properties.Name)
                .select(Subsession.Properties.Id.as("_id"),
                        Subsession.Properties.Id.as("id"),
                        Subsession.Properties.Name.as("name"),
                        Subsession.Properties.EventDay.as("eventDay"),
                        Subsession.Properties.RunningTime_from.as("runningTime_from"),
                        Subsession.Properties.RunningTime_to.as("runningTime_to"),
                        Session.Properties.Track.as("track"),
                        Track.Properties.Colour.as("colour"),
                        new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM subsessions_locations L WHERE L.subsessions_id = subsessions.id)").as("location"),
                        new SqlSelectable("ifnull(T.isWaitlisted, 0)").as("isWaitlisted"),
                        new SqlSelectable("1").as("isFavourite"),
                        new SqlSelectable("EXISTS (SELECT * FROM favouriteSubSession FSS WHERE FSS.subsession = subsessions.id)").as("isBookmarked"),
                        new SqlSelectable("EXISTS (SELECT * FROM notes N WHERE N.relatedSubSession = subsessions.id)").as("hasNote"),
                        new SqlSelectable("NULL").as("status"),
                        new SqlSelectable("ifnull(T.isDeletable, 1)").as("isDeletable"),
                        new StringSelectable(AgendaItem.AgendaItemTypes.SUBSESSION).as("itemTypes"))
                .where(permissionsCheckWhere("sessions"));
        // Day and times come from the subsession's own columns, while the track still comes from
        // the parent session.
        filter(subsessions, "subsessions", "sessions.track", day, track, from, to);

        // SQLite pairs union columns by position, so every part must select the same sixteen
        // columns in the same order. Adding a column means adding it to all four parts.
        sessions.union(subsessions);
        final StringCondition categoriesWhere = sessionCategoryFilterWhere(categoryFilters, "sessions");
        // With category filters, only session-based parts can match, so the method returns before
        // ad hoc items and meetings are added.
        if (categoriesWhere != null) {
            sessions.where(categoriesWhere);
            subsessions.where(categoriesWhere);
            return sessions;
        }

        // Ad hoc items have no track, so any track filter leaves them out.
        if (!StringUtils.has(track)) {
            final QueryBuilder<AgendaItem> adhoc = query()
                    .select(AgendaItem.Properties.Id.as("_id"),
                            AgendaItem.Properties.Id.as("id"),
                            AgendaItem.Properties.Name.as("name"),
                            AgendaItem.Properties.EventDay.as("eventDay"),
                            AgendaItem.Properties.RunningTime_from.as("runningTime_from"),
                            AgendaItem.Properties.RunningTime_to.as("runningTime_to"),
                            new SqlSelectable("NULL").as("track"),
                            new SqlSelectable("NULL").as("colour"),
                            new SqlSelectable("NULL").as("location"),
                            new SqlSelectable("ifnull(T.isWaitlisted, 0)").as("isWaitlisted"),
                            new SqlSelectable("1").as("isFavourite"),
                            new SqlSelectable("0").as("isBookmarked"),
                            new SqlSelectable("0").as("hasNote"),
                            new SqlSelectable("NULL").as("status"),
                            new SqlSelectable("ifnull(T.isDeletable, 1)").as("isDeletable"),
                            new StringSelectable(AgendaItem.AgendaItemTypes.ADHOC).as("itemTypes"))
                    .where(AgendaItem.Properties.Type.eq(AgendaItem.AgendaItemTypes.ADHOC));
            // Filters on the agenda item's own eventDay and running times; a null track means no
            // track condition.
            filter(adhoc, "T", null, day, null, from, to);
            sessions.union(adhoc);
        }

        // Meetings are included when there is no track filter or when the track is the meetings
        // track. In that second case, the session parts are also filtered by that name, so they
        // match only sessions whose track has the same name.
        if (!StringUtils.has(track) || MEETINGS_TRACK.equals(track)) {
            final QueryBuilder<Meeting> meetings = mMeetingDao.queryBuilder()
                    .select(Meeting.Properties.Id.as("_id"),
                            Meeting.Properties.Id.as("id"),
                            Meeting.Properties.Name.as("name"),
                            Meeting.Properties.EventDay.as("eventDay"),
                            Meeting.Properties.RunningTime_from.as("runningTime_from"),
                            Meeting.Properties.RunningTime_to.as("runningTime_to"),
                            new StringSelectable(MEETINGS_TRACK).as("track"),
                            new StringSelectable("#000000").as("colour"),
                            Meeting.Properties.Location.as("location"),
                            new SqlSelectable("0").as("isWaitlisted"),
                            new SqlSelectable("1").as("isFavourite"),
                            new SqlSelectable("0").as("isBookmarked"),
                            new SqlSelectable("0").as("hasNote"),
                            Meeting.Properties.Status.as("status"),
                            new SqlSelectable("ifnull(T.isDeletable, 1)").as("isDeletable"),
                            new StringSelectable(AgendaItem.AgendaItemTypes.MEETING).as("itemTypes"));
            // T here is the meeting table, so day and times are the meeting's own; the null track
            // keeps meetings free of any track condition.
            filter(meetings, "T", null, day, null, from, to);
            sessions.union(meetings);
        }
        return sessions;
    }

    /**
     * Adds the optional conditions to one union part. The day and track conditions are added only
     * when StringUtils.has accepts the value, and the time test is added only when from is given,
     * in which case to is used as well.
     */
    private static void filter(QueryBuilder<?> part, String table, String trackColumn, String day,
                               String track, String from, String to) {
        if (StringUtils.has(day)) {
            part.where(new StringCondition(table + ".eventDay = ?", day));
        }
        if (StringUtils.has(track)) {
            part.where(new StringCondition(trackColumn + " = ?", track));
        }
        if (from != null) {
            // Strict overlap: an entry from 10:00 to 11:00 checked against 11:00 to 12:00 passes
            // 10:00 < 12:00 but fails 11:00 > 11:00, so back-to-back entries do not clash. to is
            // bound first because it belongs to the start-time test.
            part.where(new StringCondition(table + ".runningTime_from < ? AND " + table + ".runningTime_to > ?", to, from));
        }
    }
}
