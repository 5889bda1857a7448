/*
 * Stores favourite marks for activity stream posts as FavouriteActivityStreamPost rows, registered
 * with BaseRepository as FAV_AS_POST. Each row refers to a post id through its ActivityStreamPost
 * property. isFavourited tests whether any row refers to a given id, and getFavouritedPostIds
 * reads that column back. getLinkField names the linking column.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.repository.base.FavouriteRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteActivityStreamPost;

import de.greenrobot.dao.Dao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteActivityStreamPostRepository extends BaseRepository<FavouriteActivityStreamPost, Long> implements FavouriteRepository {

    @Inject
    public FavouriteActivityStreamPostRepository(Dao<FavouriteActivityStreamPost, Long> dao,
                                                 @Named("appContext") Context context,
                                                 Acl acl,
                                                 NoteRepository notesRepo) {
        super(dao, GenieEntity.FAV_AS_POST, context, acl, notesRepo);
    }

    @Override
    public boolean isFavourited(Long connectId) {
        // True as soon as one or more rows hold connectId in ActivityStreamPost; having several
        // rows for the same id gives the same answer.
        return query().where(FavouriteActivityStreamPost.Properties.ActivityStreamPost.eq(connectId))
                .any();
    }

    public List<Long> getFavouritedPostIds() {
        // Reads only the ActivityStreamPost column as Long values, one per row, so an id stored in
        // two rows appears twice, and an empty table gives an empty result.
        return query().listOfFieldAsLong(FavouriteActivityStreamPost.Properties.ActivityStreamPost);
    }

    @Override
    public String getLinkField(GenieEntity type) {
        // The type argument is ignored, so every entity type gets "activityStreamPost".
        return "activityStreamPost";
    }
}
