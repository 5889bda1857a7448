/*
 * Models a pair of Long ids, visitor and relatedVisitor, with the shared audit, import, namespace
 * and data-version fields. getAttributes appends relatedVisitor as a reference attribute and
 * visitor as a plain LONG one to COMMON_FIELDS_LONG_ID. The two name getters return the stored
 * constants, and getId and setId access the Long key. The nested Properties class maps the same
 * thirteen columns of the favouriteVisitors table for greenDAO queries.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/** 
 * This class holds the other visitors that
 * have been favourited by visitor.
 */
public class FavouriteVisitor extends EGEntity {
    /**
     * Returned by getTableName and repeated as a literal in every Properties entry.
     */
    public static final String TABLE_NAME = "favouriteVisitors";
    /**
     * Lower-case variant returned by getEntityName.
     */
    public static final String ENTITY_NAME = "favouritevisitors";


    /**
     * Both ids are Long; only relatedVisitor is declared as a reference in getAttributes.
     */
    public Long relatedVisitor;
    public Long visitor;

    /**
     * RELATED_VISITOR holds the camel-case relatedVisitor, matching the field and Property name.
     */
    public interface FavouriteVisitorSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String RELATED_VISITOR = "relatedVisitor";
        String VISITOR = "visitor";
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Concatenates a new array on each call; the common attributes precede relatedVisitor and
        // visitor.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
            new EGAttributeReference("relatedVisitor", ID),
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
 * Properties of entity FavouriteVisitor.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * Ordinals 0 to 12 mirror the full constructor's parameter order: relatedVisitor is ordinal 2
     * and the third argument, and visitor is ordinal 3 and the fourth.
     */
    public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", "favouriteVisitors");
    public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", "favouriteVisitors");
    public final static Property RelatedVisitor = new Property(2, Long.class, "relatedVisitor", false, "relatedVisitor", "favouriteVisitors");
    public final static Property Visitor = new Property(3, Long.class, "visitor", false, "visitor", "favouriteVisitors");
    public final static Property ModifiedDate = new Property(4, Date.class, "modifiedDate", false, "modifiedDate", "favouriteVisitors");
    /**
     * Id, at ordinal 5, is the only primary-key column, as in the other favourite entities.
     */
    public final static Property Id = new Property(5, Long.class, "id", true, "id", "favouriteVisitors");
    public final static Property _id = new Property(6, String.class, "_id", false, "_id", "favouriteVisitors");
    public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", "favouriteVisitors");
    public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", "favouriteVisitors");
    public final static Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", "favouriteVisitors");
    public final static Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", "favouriteVisitors");
    public final static Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", "favouriteVisitors");
    public final static Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", "favouriteVisitors");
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

    /**
     * Leaves every field null, id included.
     */
    public FavouriteVisitor() {
    }

    public FavouriteVisitor(Long id) {
        this.id = id;
    }

    /**
     * relatedVisitor comes directly before visitor and both are Long, so swapping them compiles
     * but stores each id in the other's field; no argument is checked for null.
     */
    public FavouriteVisitor(String modifiedBy, String importCameFrom, Long relatedVisitor, Long visitor, Date modifiedDate, Long id, String _id, String createdBy, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.relatedVisitor = relatedVisitor;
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

    /**
     * Protected, so code outside this package and EGEntity subclasses cannot assign the key
     * directly; the public constructors can.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

}
