/*
 * Repository for Downloadable rows. It hands its DAO, the named application Context, the Acl and
 * the NoteRepository to BaseRepository under the DOWNLOADABLE entity type. It also keeps the
 * FavouriteDownloadableRepository it was given and returns it as its favourite store.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Downloadable;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class DownloadableRepository extends BaseRepository<Downloadable, Long> {

    /**
     * Set once in the constructor and never reassigned, so getFavouriteRepository always returns
     * the instance that was injected.
     */
    private final FavouriteDownloadableRepository mFavRepo;

    @Inject
    public DownloadableRepository(Dao<Downloadable, Long> dao,
                                  @Named("appContext") Context context,
                                  Acl acl,
                                  FavouriteDownloadableRepository favRepo,
                                  NoteRepository notesRepo) {
        // The GenieEntity tag passed here is the entity type the base class works with for this
        // repository.
        super(dao, GenieEntity.DOWNLOADABLE, context, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }
}
