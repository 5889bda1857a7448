/*
 * Stores favourite marks for exhibitors as FavouriteExhibitor rows, registered with BaseRepository
 * as FAV_EXHIBITOR. isFavourited tests whether any row's Exhibitor column holds the given id.
 * getLinkField reports "exhibitor" as the linking column regardless of type.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteExhibitor;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteExhibitorRepository extends BaseRepository<FavouriteExhibitor, Long>
        implements FavouriteRepository {

    @Inject
    public FavouriteExhibitorRepository(Dao<FavouriteExhibitor, Long> dao,
                                        @Named("appContext") Context context,
                                        Acl acl,
                                        NoteRepository notesRepo) {
        super(dao, GenieEntity.FAV_EXHIBITOR, context, acl, notesRepo);
    }

    @Override
    public boolean isFavourited(Long exhibitorId) {
        // True when one or more rows reference exhibitorId; an exhibitor with no rows gives false.
        return query().where(FavouriteExhibitor.Properties.Exhibitor.eq(exhibitorId)).any();
    }

    @Override
    public String getLinkField(GenieEntity type) {
        // The type argument is not consulted, so every caller gets "exhibitor".
        return "exhibitor";
    }
}
