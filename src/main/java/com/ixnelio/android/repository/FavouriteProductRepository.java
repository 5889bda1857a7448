/*
 * Keeps favourite products through BaseRepository under GenieEntity.FAV_PRODUCT. isFavourited
 * checks whether any stored favourite refers to a product id, and getLinkField reports "product"
 * as the linking field.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteProduct;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteProductRepository extends BaseRepository<FavouriteProduct, Long> implements FavouriteRepository {
    
	@Inject
    public FavouriteProductRepository(Dao<FavouriteProduct, Long> dao, @Named("appContext") Context appContext, Acl acl, NoteRepository notesRepo) {
        super(dao,GenieEntity.FAV_PRODUCT ,appContext, acl, notesRepo);
    }
    
    @Override
    public boolean isFavourited(Long entityId) {
		// Matches on the Product property; any() returns false when no favourite row exists for
		// that id.
		return query().where(FavouriteProduct.Properties.Product.eq(entityId)).any();
	}
    
    @Override
    public String getLinkField(GenieEntity entity){
		// Returns the same name whatever entity is passed in.
		return "product";
	}
    
}
