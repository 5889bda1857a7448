/*
 * Repository for Exhibitor rows, registered with BaseRepository as EXHIBITOR. It adds lookups for
 * locations, notes, favourites and related entities. Locations come from the exhibitors_locations
 * table, either flattened into one column by a subquery or checked through an inner join. Note
 * checks go to NoteRepository, relation checks go to the base class helper, and the injected
 * FavouriteExhibitorRepository serves as the favourite store.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Exhibitor;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.selectable.SqlSelectable;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

public class ExhibitorRepository extends BaseRepository<Exhibitor, Long> {

    /**
     * Assigned once in the constructor and returned unchanged by getFavouriteRepository.
     */
    private FavouriteExhibitorRepository mFavRepo;

    @Inject
    public ExhibitorRepository(Dao<Exhibitor, Long> dao,
                               @Named("appContext") Context appContext,
                               Acl acl,
                               FavouriteExhibitorRepository favRepo,
                               NoteRepository notesRepo) {
        super(dao, GenieEntity.EXHIBITOR, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public String getForeignKeyNameForEntity(GenieEntity otherType) {
        // Only PRODUCT maps to the "exhibitor" foreign key; for example, SESSION or any other type
        // yields null.
        return otherType == GenieEntity.PRODUCT ? "exhibitor" : null;
    }

    @Override
    protected Selectable getLocationSelectable() {
        // Correlated subquery: for the outer row T it joins all locations values of matching
        // Exhibitors_Locations rows with ", " into a column named multilocations. For example,
        // rows "Hall A" and "Hall B" give "Hall A, Hall B", and an exhibitor with no location rows
        // gets NULL.
        return new SqlSelectable("(SELECT GROUP_CONCAT(locations,', ') FROM Exhibitors_Locations L WHERE L.exhibitors_id = T.Id GROUP BY L.exhibitors_id)").as("multilocations");
    }

    public EasyCursor getExhibitorLocations(Long id) {
        // Delegates to the base class's getLocations with the same id.
        return getLocations(id);
    }

    public boolean exhibitorHasLocations(Long id) {
        // The inner join drops exhibitors without a matching exhibitors_locations row, so any() is
        // true only when at least one location row references this id.
        return query().innerJoin("exhibitors_locations").on(Exhibitor.Properties.Id, "exhibitors_id").where(Exhibitor.Properties.Id.eq(id)).any();
    }

    @Override
    public boolean hasNote(Long id) {
        // Overrides the base behaviour by asking NoteRepository specifically about exhibitor
        // notes.
        return getNoteRepository().exhibitorHasNote(id);
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }

    public boolean hasRelatedSessions(Long exhibitorId) {
        // The check is done by the base helper, with SESSION as the related entity type.
        return hasRelatedEntitiesWithPermission(exhibitorId, GenieEntity.SESSION);
    }

    public boolean hasRelatedDownloadables(Long exhibitorId) {
        // Same helper as hasRelatedSessions, but with DOWNLOADABLE as the related type.
        return hasRelatedEntitiesWithPermission(exhibitorId, GenieEntity.DOWNLOADABLE);
    }
}
