/*
 * Keeps favourite speakers through BaseRepository, tagged as GenieEntity.FAV_SPEAKER. isFavourited
 * asks whether any favourite row refers to a speaker id, and getLinkField names "speaker" as the
 * linking field.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteSpeaker;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteSpeakerRepository extends BaseRepository<FavouriteSpeaker, Long> implements FavouriteRepository {
    
	@Inject
    public FavouriteSpeakerRepository(Dao<FavouriteSpeaker, Long> dao, @Named("appContext") Context appContext, Acl acl, NoteRepository notesRepo) {
        super(dao,GenieEntity.FAV_SPEAKER ,appContext, acl, notesRepo);
    }
    
    @Override
    public boolean isFavourited(Long entityId) {
		// Filters on the Speaker property; any() is false when the table holds no row for that id.
		return query().where(FavouriteSpeaker.Properties.Speaker.eq(entityId)).any();
	}
    
    @Override
    public String getLinkField(GenieEntity entity){
		// Every entity argument yields "speaker"; the parameter is unused.
		return "speaker";
	}
    
}
