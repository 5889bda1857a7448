package com.ixnelio.android.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.TagsV2;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Repository for tags; queries return only tags used by at least one session.
 */
public class TagsV2Repository extends BaseRepository<TagsV2, Long> {

    @Inject
    public TagsV2Repository(Dao<TagsV2, Long> dao,
                            @Named("appContext") Context appContext,
                            Acl acl) {
        super(dao, GenieEntity.TAGSV2, appContext, acl, null);
    }

    @NonNull
    public Set<TagsV2> getAllParentTags() {
        // only return parents that are used by a session tag
        List<TagsV2> tagsV2s = query()
            // only root parents, sub-trees are filtered out
            .where(new WhereCondition.StringCondition(" T.id in ( select distinct  case when substr(path, 2, instr(trim(path, '/'), '/')-1) == '/' then id else substr(path, 2, instr(trim(path, '/'), '/')-1)  end as rootParent  from tagsv2  inner join sessions_relatedTags  on relatedTags == id  group by rootParent)"))
            .build().list();

        // make a set out of the result so we make sure they're unique
        Set<TagsV2> result = new HashSet<>();
        // Guards against a null list so callers always get a set, empty when nothing matches.
        if (tagsV2s != null) {
            result.addAll(tagsV2s);
        }

        return result;
    }

    @NonNull
    public List<TagsV2> getLevelOneChildTagsFromParent(TagsV2 parentTag) {

        List<TagsV2> tagsV2s = query()
            // return only 1 level of sub-tags, further sub-trees are filtered out
            .whereAnd(TagsV2.Properties.Parent.eq(parentTag.id),
                      new WhereCondition.StringCondition(" T.id in ( select relatedTags from sessions_relatedTags group by relatedTags)"))
            .build().list();

        // An empty list replaces null so callers never need a null check.
        return (tagsV2s == null) ? new ArrayList<TagsV2>() : tagsV2s;
    }
}
