/*
 * Adds speaker-specific answers on top of BaseRepository: the base class gets the speaker Dao, the
 * SPEAKER entity type, context, Acl and note repository, while the favourites repository is kept
 * here and returned for favourite lookups.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Speaker;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class SpeakerRepository extends BaseRepository<Speaker, Long> {

    private FavouriteSpeakerRepository mFavRepo;

    @Inject
    public SpeakerRepository(Dao<Speaker, Long> dao,
                             @Named("appContext") Context appContext,
                             Acl acl,
                             FavouriteSpeakerRepository favRepo,
                             NoteRepository notesRepo) {

        super(dao, GenieEntity.SPEAKER, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public boolean hasNote(Long id) {
        // Notes are checked through the note repository's speaker-specific query rather than a
        // generic entity check.
        return getNoteRepository().speakerHasNote(id);
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }

    /**
     * @param speakerId the id of the speaker entity
     * @return true if speaker has a related downloadable with permissions and false if not.
     */
    public boolean hasRelatedDownloadables(Long speakerId) {
        // Delegates to the base class's related-entity check with DOWNLOADABLE as the target type,
        // so only downloadables passing its permission check count.
        return hasRelatedEntitiesWithPermission(speakerId, GenieEntity.DOWNLOADABLE);
    }
}
