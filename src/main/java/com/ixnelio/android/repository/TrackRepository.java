/*
 * Builds the cursor of tracks, with name, colour and priority, that have sessions or subsessions
 * on a given day. getTracks makes two correlated EXISTS subqueries, one for sessions and one for
 * subsessions, each limited to the day, to the outer track by name and to what
 * permissionsCheckWhere allows. It keeps a track when either subquery finds a row. In favourite
 * mode both subqueries start from agenda items joined to sessions, so only tracks with agenda
 * entries appear, and a fixed My Meetings row is unioned in. The three extra Daos serve only these
 * subqueries.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Track;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.query.ExistsCondition;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.selectable.SqlSelectable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

public class TrackRepository extends BaseRepository<Track, Long> {

	private final Dao<AgendaItem, Long> mAgendaItemDao;
	private final Dao<Session, Long> mSessionDao;
	private final Dao<Subsession, Long> mSubsessionDao;

	@Inject
	public TrackRepository(final Dao<Track, Long> dao,
	                       final Dao<AgendaItem, Long> agendaItemDao,
	                       final Dao<Session, Long> sessionDao,
	                       final Dao<Subsession, Long> subsessionDao,
	                       @Named("appContext") final Context appContext,
	                       final Acl acl,
	                       final NoteRepository noteRepo) {
		// The Track Dao, entity type, Acl and note repository go to the inherited base, which
		// supplies query, permissionsCheckWhere and toEasyCursor used below.
		super(dao, GenieEntity.TRACK, appContext, acl, noteRepo);
		mAgendaItemDao = agendaItemDao;
		mSessionDao = sessionDao;
		mSubsessionDao = subsessionDao;
	}

	/**
	 * day is matched exactly against EventDay, favourite switches the subquery source, and a null
	 * or empty filterCategory applies no category filter.
	 */
	public EasyCursor getTracks(final String day,
	                                    final boolean favourite,
	                                    final List<String> filterCategory) {
		QueryBuilder<?> sessionsExistWhere;
		QueryBuilder<?> subsessionsExistWhere;
		if (favourite) {
			// The condition Sessions.Track = T.Name ties each subquery to the outer track row, and
			// joining on RelatedSession counts only agenda items that point at a session on that
			// day.
			sessionsExistWhere = mAgendaItemDao.queryBuilder()
					.masterTablePrefix("S")
					.innerJoin(Session.class).on(AgendaItem.Properties.RelatedSession, Session.Properties.Id)
					.whereAnd(Session.Properties.EventDay.eq(day),
							  new WhereCondition.StringCondition("Sessions.Track = T.Name"),
							  permissionsCheckWhere("Sessions"));

			// Subsessions reach their track only through their parent session, hence the second
			// join; the day check uses the subsession's own EventDay.
			subsessionsExistWhere = mAgendaItemDao.queryBuilder()
					.masterTablePrefix("SS")
					.innerJoin(Subsession.class).on(AgendaItem.Properties.RelatedSubSession, Subsession.Properties.Id)
					.innerJoin(Session.class).on(Subsession.Properties.Session, Session.Properties.Id)
					.whereAnd(Subsession.Properties.EventDay.eq(day),
							  new WhereCondition.StringCondition("Sessions.Track = T.Name"),
							  permissionsCheckWhere("Sessions"));
		} else {
			// Here the session table itself is the master table, aliased S, so the track and
			// permission checks use S rather than Sessions.
			sessionsExistWhere = mSessionDao.queryBuilder()
					.masterTablePrefix("S")
					.whereAnd(Session.Properties.EventDay.eq(day),
							  new WhereCondition.StringCondition("S.Track = T.Name"),
							  permissionsCheckWhere("S"));

			subsessionsExistWhere = mSubsessionDao.queryBuilder()
					.masterTablePrefix("SS")
					.innerJoin(Session.class).on(Subsession.Properties.Session, Session.Properties.Id)
					.whereAnd(Subsession.Properties.EventDay.eq(day),
							  new WhereCondition.StringCondition("Sessions.Track = T.Name"),
							  permissionsCheckWhere("Sessions"));
		}

		// The session subquery's alias differs between modes, so its filter is built for that
		// alias; the subsession subquery always joins Sessions, so it always uses that name.
		if (filterCategory != null && filterCategory.size() > 0) {
			WhereCondition.StringCondition sessionCategoryFilterWhere = sessionCategoryFilterWhere(filterCategory, favourite ? "Sessions" : "S");
			sessionsExistWhere.where(sessionCategoryFilterWhere);

			sessionCategoryFilterWhere = sessionCategoryFilterWhere(filterCategory, "Sessions");
			subsessionsExistWhere.where(sessionCategoryFilterWhere);
		}

		// _id is the constant 0 on every row, so the cursor has an _id column without any real
		// key.
		QueryBuilder<Track> tracks = query()
				.select(new SqlSelectable("0").as("_id"),
						Track.Properties.Name.as("track"),
						Track.Properties.Colour,
						Track.Properties.Priority)
				.whereOr(new ExistsCondition(sessionsExistWhere), new ExistsCondition(subsessionsExistWhere));
		final EasyCursor cursor;
		if (favourite) {
			// Adds a pseudo-track for meetings to the list of favourite tracks
			String meetingTrackSql = String.format(
					"SELECT DISTINCT 0 as _id, '%s' as track, '%s' as colour, %s as priority FROM Meetings",
					"My Meetings",
					"#000000",
					100);
			// The day clause is added only when StringUtils.has accepts day, and single quotes are
			// doubled so a value like O'Day stays inside the SQL literal.
			if (StringUtils.has(day)) {
				meetingTrackSql += " WHERE eventDay = '" + day.replace("'", "''") + "'";
			}
			// The ordering applies to the whole union, so the meetings row, with priority 100,
			// sorts among the tracks by that value.
			cursor = toEasyCursor(tracks.union(meetingTrackSql).orderRaw("priority").cursor());

		} else {
			cursor = toEasyCursor(tracks.orderRaw("priority").cursor());
		}

		return cursor;
	}

}
