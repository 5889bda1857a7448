/*
 * Note repository that maps an entity type to the Note column linking a note to that kind of
 * entity. It uses that mapping to check whether a given exhibitor, product, poi, speaker or
 * session already has a note. Each check is a single any() query on the mapped column.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Note;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.Property;

import javax.inject.Inject;
import javax.inject.Named;

public class NoteRepository extends BaseRepository<Note, Long> {

    @Inject
    public NoteRepository(Dao<Note, Long> dao, @Named("appContext") Context context, Acl acl) {
        super(dao, GenieEntity.NOTE, context, acl, null);
    }

    /**
     * @return the note property linking to the given entity type, or null if there is none
     */
    public Property getLinkPropertyForEntity(GenieEntity entityType) {
        // Nine entity types map to a link column, and every other type, such as HOTSPOTS or
        // INFOPAGE, returns null; a null entityType throws NullPointerException at the switch.
        switch (entityType) {
            case EXHIBITOR:
                return Note.Properties.RelatedExhibitor;
            case PRODUCT:
                return Note.Properties.RelatedProduct;
            case POI:
                return Note.Properties.RelatedPoi;
            case SPEAKER:
                return Note.Properties.RelatedSpeaker;
            case SESSION:
                return Note.Properties.RelatedSession;
            case SUBSESSION:
                return Note.Properties.RelatedSubSession;
            case VISITOR:
                return Note.Properties.RelatedVisitor;
            case DOWNLOADABLE:
                return Note.Properties.RelatedDownloadable;
            case ACTIVITYSTREAMPOST:
                return Note.Properties.RelatedActivityStreamPost;
            default:
                return null;
        }
    }

    /**
     * @return true if the note for the given id and type exists.
     */
    private boolean hasNote(Long id, GenieEntity entityType) {
        // Only valid for mapped types, because the returned property is dereferenced directly; for
        // example, SESSION with id 12 asks whether any note has RelatedSession equal to 12.
        return query().where(getLinkPropertyForEntity(entityType).eq(id)).any();
    }

    /**
     * Each public wrapper passes a mapped type, so hasNote always gets a non-null property through
     * them; SUBSESSION, VISITOR, DOWNLOADABLE and ACTIVITYSTREAMPOST have a column but no wrapper
     * here.
     */
    public boolean exhibitorHasNote(Long id) {
        return hasNote(id, GenieEntity.EXHIBITOR);
    }

    public boolean productHasNote(Long id) {
        return hasNote(id, GenieEntity.PRODUCT);
    }

    public boolean poiHasNote(Long id) {
        return hasNote(id, GenieEntity.POI);
    }

    public boolean speakerHasNote(Long id) {
        return hasNote(id, GenieEntity.SPEAKER);
    }

    public boolean sessionHasNote(Long id) {
        return hasNote(id, GenieEntity.SESSION);
    }
}
