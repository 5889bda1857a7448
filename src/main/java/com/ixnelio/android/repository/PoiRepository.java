/*
 * Repository for Poi rows that ties the shared base behaviour to the POI entity type, the POI
 * favourites repository and the POI-specific note check.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Poi;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class PoiRepository extends BaseRepository<Poi, Long>{
    /**
     * Returned as the favourite repository for this entity; set once in the constructor.
     */
    private FavouritePoiRepository mFavRepo;

    @Inject
    public PoiRepository(final Dao<Poi, Long> dao,
                         @Named("appContext") final Context appContext,
                         final Acl acl,
                         final FavouritePoiRepository favRepo,
                         final NoteRepository notesRepo) {
        // GenieEntity.POI tells the base class which entity this repository serves; the notes
        // repository is handed to the base class.
        super(dao, GenieEntity.POI, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public boolean hasNote(final Long id) {
        // Goes to the notes repository's POI-specific check, using the id as given.
        return getNoteRepository().poiHasNote(id);
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }
}
