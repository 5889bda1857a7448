/*
 * Models a visitor's favourite sub session as a pair of Long ids, subsession and visitor, carried
 * alongside the shared audit, import, namespace and data-version fields. getAttributes appends a
 * subsession reference and a plain LONG visitor attribute to COMMON_FIELDS_LONG_ID. getTableName
 * and getEntityName return the stored names, and getId and setId read and write the Long key. The
 * nested Properties class describes the thirteen columns of the favouriteSubSession table for
 * greenDAO queries.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/** 
 * This class model the visitor's favourite
 * sub sessions.
 */
public class FavouriteSubSession extends EGEntity {
    /**
     * Singular, unlike the plural table names of the other favourite entities; the Properties
     * entries repeat it literally, so both must stay in step.
     */
    public static final String TABLE_NAME = "favouriteSubSession";
    public static final String ENTITY_NAME = "favouritesubsession";
    /**
     * A plural third name that neither getTableName nor getEntityName returns.
     */
    public static final String REST_PARAMETER_NAME = "favouritesubsessions";


    public Long subsession;
    public Long visitor;

    /**
     * Values match the Java fields and Property names exactly; for example SUBSESSION is the
     * all-lower-case subsession, not subSession.
     */
    public interface FavouriteSubSessionSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String SUBSESSION = "subsession";
        String VISITOR = "visitor";
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Returns a fresh array on each call: common attributes first, then subsession as a
        // reference attribute and visitor as a plain LONG.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
            new EGAttributeReference("subsession", ID),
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
 * Properties of entity FavouriteSubSession.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * Ordinals 0 to 12 match the parameter order of the full constructor: modifiedBy is its first
     * argument and ordinal 0, and subsession is its fifth argument and ordinal 4.
     */
    public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", "favouriteSubSession");
    public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", "favouriteSubSession");
    public final static Property Visitor = new Property(2, Long.class, "visitor", false, "visitor", "favouriteSubSession");
    public final static Property ModifiedDate = new Property(3, Date.class, "modifiedDate", false, "modifiedDate", "favouriteSubSession");
    public final static Property Subsession = new Property(4, Long.class, "subsession", false, "subsession", "favouriteSubSession");
    /**
     * Only Id carries the primary-key flag; the String _id column is separate.
     */
    public final static Property Id = new Property(5, Long.class, "id", true, "id", "favouriteSubSession");
    public final static Property _id = new Property(6, String.class, "_id", false, "_id", "favouriteSubSession");
    public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", "favouriteSubSession");
    public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", "favouriteSubSession");
    public final static Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", "favouriteSubSession");
    public final static Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", "favouriteSubSession");
    public final static Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", "favouriteSubSession");
    public final static Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", "favouriteSubSession");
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

    public FavouriteSubSession() {
    }

    public FavouriteSubSession(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the FavouriteSpeaker constructor, which starts with the
     * referenced id, so arguments cannot be passed in the same sequence. No argument is checked,
     * and any of them, including id, may be null.
     */
    public FavouriteSubSession(String modifiedBy, String importCameFrom, Long visitor, Date modifiedDate, Long subsession, Long id, String _id, String createdBy, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.subsession = subsession;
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
