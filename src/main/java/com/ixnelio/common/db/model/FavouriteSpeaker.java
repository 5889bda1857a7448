/*
 * Models one favourite-speaker link as two Long ids, speaker and visitor, together with the audit,
 * import, namespace and data-version fields these entity classes share. getAttributes appends a
 * speaker reference attribute and a plain LONG visitor attribute to COMMON_FIELDS_LONG_ID.
 * getTableName and getEntityName supply the two stored names. The nested Properties class lists
 * the same thirteen columns of the favouriteSpeakers table as greenDAO Property objects for query
 * building, and getId and setId expose the Long key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/** 
 * This class models the visitor's favourite speakers.
 */
public class FavouriteSpeaker extends EGEntity {
    /**
     * Returned by getTableName; every Properties entry repeats this text as a literal, so renaming
     * the table means editing both places.
     */
    public static final String TABLE_NAME = "favouriteSpeakers";
    /**
     * Lower-case form, distinct from TABLE_NAME, returned by getEntityName.
     */
    public static final String ENTITY_NAME = "favouritespeakers";


    public Long speaker;
    public Long visitor;

    /**
     * Each value equals the matching Java field name and Property name, so the three spellings
     * have to change together.
     */
    public interface FavouriteSpeakerSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String SPEAKER = "speaker";
        String VISITOR = "visitor";
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a new array on each call: the shared common attributes first, then speaker as a
        // reference and visitor as a plain LONG.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
            new EGAttributeReference("speaker", ID),
            new EGAttribute("visitor", EGAttribute.Type.LONG),
        });
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

/**
 * Properties of entity FavouriteSpeaker.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * Ordinals 0 to 12 follow the parameter order of the thirteen-argument constructor, not the
     * field declaration order; for example visitor is ordinal 3 and also the fourth constructor
     * argument.
     */
    public final static Property Speaker = new Property(0, Long.class, "speaker", false, "speaker", "favouriteSpeakers");
    public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", "favouriteSpeakers");
    public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", "favouriteSpeakers");
    public final static Property Visitor = new Property(3, Long.class, "visitor", false, "visitor", "favouriteSpeakers");
    public final static Property ModifiedDate = new Property(4, Date.class, "modifiedDate", false, "modifiedDate", "favouriteSpeakers");
    /**
     * The only entry flagged as primary key; _id below is a separate String column.
     */
    public final static Property Id = new Property(5, Long.class, "id", true, "id", "favouriteSpeakers");
    public final static Property _id = new Property(6, String.class, "_id", false, "_id", "favouriteSpeakers");
    public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", "favouriteSpeakers");
    public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", "favouriteSpeakers");
    public final static Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", "favouriteSpeakers");
    public final static Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", "favouriteSpeakers");
    public final static Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", "favouriteSpeakers");
    public final static Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", "favouriteSpeakers");
};

    public String modifiedBy;
    public String importCameFrom;
    public Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public Long id;

    public FavouriteSpeaker() {
    }

    public FavouriteSpeaker(Long id) {
        this.id = id;
    }

    /**
     * Assigns every argument directly with no checks, so null is accepted for each one, including
     * id.
     */
    public FavouriteSpeaker(Long speaker, String modifiedBy, String importCameFrom, Long visitor, Date modifiedDate, Long id, String _id, String createdBy, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.speaker = speaker;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    protected void setId(Long id) {
        this.id = id;
    }

}
