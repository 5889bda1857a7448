/*
 * Repository of favourite sub-session rows that answers bookmark questions for sub-sessions
 * through BookmarkRepository, using BaseRepository's query support.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.BookmarkRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteSubSession;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteSubSessionRepository extends BaseRepository<FavouriteSubSession, Long> implements BookmarkRepository {

    @Inject
    public FavouriteSubSessionRepository(Dao<FavouriteSubSession, Long> dao, @Named("appContext") Context context, Acl acl) {
        // Registers the rows under GenieEntity.FAV_SUBSESSION and passes null for the final
        // argument, where HotspotRepository passes a NoteRepository.
        super(dao, GenieEntity.FAV_SUBSESSION, context, acl, null);
    }

    @Override
    public boolean isBookmarked(Long id) {
        // True as soon as any favourite row has this sub-session id in its Subsession column.
        return query().where(FavouriteSubSession.Properties.Subsession.eq(id)).any();
    }

    @Override
    public String getLinkField(GenieEntity entityType) {
        // The same column name is returned whatever entityType is passed.
        return "subsession";
    }
}
