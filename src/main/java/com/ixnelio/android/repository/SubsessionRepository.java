/*
 * Answers subsession queries on top of BaseRepository: speaker lookups build a cursor query with
 * location, favourite and note columns, clash checks pass a time interval to the agenda-item
 * repository, and getById adds a bookmark flag. The agenda-item repository arrives through the
 * constructor, but the bookmark repository is a field injected only after construction, so code
 * running before injection sees it as null.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Subsession;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.selectable.SqlSelectable;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

public class SubsessionRepository extends BaseRepository<Subsession, Long> {
    @Inject
    @Named("subsessionRepository")
    public FavouriteSubSessionRepository mBookmarkRepository;

    private AgendaItemRepository mFavRepo;

    @Inject
    public SubsessionRepository(Dao<Subsession, Long> dao,
                                @Named("appContext") Context appContext,
                                Acl acl,
                                AgendaItemRepository favRepo,
                                NoteRepository notesRepo) {

        super(dao, GenieEntity.SUBSESSION, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }


    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }

    @Override
    public FavouriteSubSessionRepository getBookmarkRepository() {
        return mBookmarkRepository;
    }

    /**
     * Creates the query to return the results for
     * {@link #getSubsessionsForSpeaker(long) getSubsessionsForSpeaker}
     */
    @SuppressWarnings("ConstantConditions")
    protected QueryBuilder<Subsession> getSubsessionsForSpeakerInternal(long speakerId) {

        // %s inserts the join table and %S the column in upper case, which SQLite matches
        // case-insensitively. With speakerId 42 and the key-speaker arguments it gives "EXISTS
        // (SELECT * FROM speakers_keySpeakerAtSubSessions A WHERE A.KEYSPEAKERATSUBSESSIONS = T.id
        // AND A.speakers_id = 42)".
        String existsFormat = "EXISTS (SELECT * FROM %s A WHERE A.%S = T.id AND A.speakers_id = " + speakerId + ")";

        // The id is also exposed as _id, the column Android cursor adapters require, and
        // CanWaitlist is aliased to the column name AgendaItem uses for IsWaitlisted.
        return query()
                .select(Subsession.Properties.Id.as("_id"),
                        Subsession.Properties.Id,
                        Subsession.Properties.Name,
                        Subsession.Properties.RunningTime_from,
                        Subsession.Properties.RunningTime_to,
                        Subsession.Properties.FullDescription,
                        Subsession.Properties.CanWaitlist.as(AgendaItem.Properties.IsWaitlisted.columnName),
                        getLocationSelectable(),
                        getFavouriteSelectable(),
                        getNotesSelectable())
                .whereOr(
                        new WhereCondition.StringCondition( String.format(existsFormat, "speakers_keySpeakerAtSubSessions", "keySpeakerAtSubSessions") ),
                        new WhereCondition.StringCondition( String.format(existsFormat, "speakers_speakerAtSubSessions", "speakerAtSubSessions") )
                )
                .orderAsc(Subsession.Properties.Priority, Subsession.Properties.RunningTime_from, Subsession.Properties.Name);
    }

    @Override
    protected Selectable getLocationSelectable() {
        // A correlated subquery joins all location values of the row's subsession with ", ", so
        // "Hall A" and "Room 2" give "Hall A, Room 2"; a subsession without locations gets NULL.
        final String query = "(SELECT GROUP_CONCAT(locations,', ')"
                + " FROM Subsessions_Locations L WHERE L.subsessions_id = T.Id GROUP BY L.subsessions_id)";
        return new SqlSelectable(query).as("location");
    }

    public EasyCursor getSubsessionsForSpeaker(long speakerId) {
        return toEasyCursor(getSubsessionsForSpeakerInternal(speakerId).cursor());
    }

    public boolean speakerHasSubsessions(long speakerId) {
        // Uses the same query as getSubsessionsForSpeaker, so the two always agree on whether a
        // speaker has subsessions.
        return getSubsessionsForSpeakerInternal(speakerId).any();
    }

    public EasyCursor getAgendaItemsClashingWith(long subsessionid) {
        Subsession subsession = getById(subsessionid);
        // Returns null rather than an empty cursor when the id matches no subsession.
        return subsession != null
                ? mFavRepo.getAgendaItemsInInterval(subsession.runningTime_from, subsession.runningTime_to)
                : null;
    }

    @Override
    public Subsession getById(Long id) {
        Subsession result = super.getById(id);
        // The null check covers lookups made before the bookmark field is injected; the entity
        // then comes back without the bookmark flag.
        if(result != null && mBookmarkRepository != null) {
            result.setIsBookmarked(mBookmarkRepository.isBookmarked(id));
        }
        return result;
    }


}
