/*
 * Stores favourite marks for downloadables as FavouriteDownloadable rows, registered with
 * BaseRepository as FAV_DOWNLOADABLE. isFavourited tests whether any row's Downloadable column
 * holds the given id. getLinkField reports "downloadable" as the linking column for every type.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteDownloadable;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteDownloadableRepository extends BaseRepository<FavouriteDownloadable, Long>
        implements FavouriteRepository {

    @Inject
    public FavouriteDownloadableRepository(Dao<FavouriteDownloadable, Long> dao,
                                           @Named("appContext") Context context,
                                           Acl acl,
                                           NoteRepository notesRepo) {
        super(dao, GenieEntity.FAV_DOWNLOADABLE, context, acl, notesRepo);
    }

    @Override
    public boolean isFavourited(Long productId) {
        // The argument is compared with the Downloadable column; any() is true if one or more rows
        // match and false for an id with no rows.
        return query().where(FavouriteDownloadable.Properties.Downloadable.eq(productId)).any();
    }

    @Override
    public String getLinkField(GenieEntity type) {
        // Returns the same column name whatever type is passed.
        return "downloadable";
    }
}
