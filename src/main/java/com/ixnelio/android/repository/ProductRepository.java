/*
 * Repository for Product rows: it binds the base repository to the PRODUCT entity type and
 * supplies the product favourites repository. It also answers product note and downloadable
 * lookups.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Product;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class ProductRepository extends BaseRepository<Product, Long> {

    /**
     * Kept only so that getFavouriteRepository can return it; it is assigned once in the
     * constructor.
     */
    private FavouriteProductRepository mFavRepo;

    @Inject
    public ProductRepository(final Dao<Product, Long> dao,
                             @Named("appContext") final Context appContext,
                             final Acl acl,
                             final FavouriteProductRepository favRepo,
                             final NoteRepository notesRepo) {
        // The PRODUCT entity type, the access control list and the notes repository are passed to
        // the base class.
        super(dao, GenieEntity.PRODUCT, appContext, acl, notesRepo);
        mFavRepo = favRepo;
    }

    @Override
    public boolean hasNote(final Long id) {
        // Uses the notes repository's product check rather than a generic one.
        return getNoteRepository().productHasNote(id);
    }

    @Override
    public FavouriteRepository getFavouriteRepository() {
        return mFavRepo;
    }

    /**
     * Asks the base class whether any DOWNLOADABLE entity linked to this product passes the
     * permission check.
     */
    public boolean hasRelatedDownloadables(final Long productId) {
        return hasRelatedEntitiesWithPermission(productId, GenieEntity.DOWNLOADABLE);
    }
}
