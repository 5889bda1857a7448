/*
 * Keeps favourite POIs through the shared BaseRepository, tagged as GenieEntity.FAV_POI.
 * isFavourited reports whether any favourite row points at a given POI id, and getLinkField names
 * "poi" as the field that links a favourite to its POI.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouritePoi;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouritePoiRepository extends BaseRepository<FavouritePoi, Long> implements FavouriteRepository {
    
	@Inject
    public FavouritePoiRepository(Dao<FavouritePoi, Long> dao, @Named("appContext") Context appContext, Acl acl, NoteRepository notesRepo) {
        super(dao,GenieEntity.FAV_POI ,appContext, acl, notesRepo);
    }
    
    @Override
    public boolean isFavourited(Long entityId) {
		// any() is true as soon as one row matches, so duplicate favourites for the same POI still
		// give true.
		return query().where(FavouritePoi.Properties.Poi.eq(entityId)).any();
	}
    
    @Override
    public String getLinkField(GenieEntity entity){
		// The entity argument is ignored; every GenieEntity gets the same field name.
		return "poi";
	}
    
}
