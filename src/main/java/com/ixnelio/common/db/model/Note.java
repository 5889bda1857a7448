/*
 * Describes one note row for the entity layer: its table and entity names, the attribute list the
 * base class works from, the field-name keys, the public fields that hold a row, and the column
 * Property table. getAttributes joins the shared long-id fields with a string note body, a plain
 * long visitor value and eight references resolved by ID. Rows are filled through the public
 * fields, the id-only constructor or the full constructor, whose parameters follow the Properties
 * ordinals 0 to 22. getId and setId read and write the long primary key that Properties.Id flags.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Entity storing notes the user writes against visitor, exhibitor, product, session and speaker.
 */
public class Note extends EGEntity {

    /**
     * Every Property below passes this value as its table name.
     */
    public static final String TABLE_NAME = "notes";

    /**
     * Returned by getEntityName; here it equals TABLE_NAME, but the two are kept apart because
     * they can differ, as PermissionGroup shows.
     */
    public static final String ENTITY_NAME = "notes";

    /**
     * Builds the list with concat, so the COMMON_FIELDS_LONG_ID entries come first and the note
     * entries follow. Only the note body and the visitor value are plain typed attributes; the
     * eight related* keys are EGAttributeReference entries that target ID. The fields
     * relatedActivityStreamPost and type have Property columns but no entry here.
     */
    @Override
    public EGAttribute[] getAttributes() {

        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] { new EGAttribute(NoteSyncableFields.NOTE, EGAttribute.Type.STRING),
                // document relations
                new EGAttribute(NoteSyncableFields.VISITOR, EGAttribute.Type.LONG), // reference only, no status
                new EGAttributeReference(NoteSyncableFields.RELATED_DOWNLOADABLE, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_EXHIBITOR, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_POI, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_PRODUCT, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_SESSION, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_SPEAKER, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_SUBSESSION, ID),
                new EGAttributeReference(NoteSyncableFields.RELATED_VISITOR, ID),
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
     * Returns the boxed key as stored, so it is null until a constructor, setId or a direct write
     * sets it.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Writes the same public id field that getId reads and Properties.Id maps to its column.
     */
    @Override
    protected void setId(Long pkey) {
        this.id = pkey;
    }

    /**
     * Keys used by getAttributes; each value has the same spelling as a field and Property of this
     * class, e.g. RELATED_SUBSESSION is "relatedSubSession", like the field relatedSubSession, so
     * rename both sides together.
     */
    public interface NoteSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        // Properties
        public static final String NOTE = "note";

        // Relations
        public static final String VISITOR = "visitor";
        public static final String RELATED_DOWNLOADABLE = "relatedDownloadable";
        public static final String RELATED_EXHIBITOR = "relatedExhibitor";
        public static final String RELATED_POI = "relatedPoi";
        public static final String RELATED_PRODUCT = "relatedProduct";
        public static final String RELATED_SESSION = "relatedSession";
        public static final String RELATED_SPEAKER = "relatedSpeaker";
        public static final String RELATED_SUBSESSION = "relatedSubSession";
        public static final String RELATED_VISITOR = "relatedVisitor";
    }

    /**
     * Related ids are boxed Longs, so each can hold null when no link is set.
     */
    public Long relatedSpeaker;

    /**
     * Mapped as column 1 in Properties but not listed in getAttributes.
     */
    public Long relatedActivityStreamPost;

    public String modifiedBy;

    public Long relatedExhibitor;

    public Long relatedPoi;

    public Long relatedSession;

    public String importCameFrom;

    public String type;

    public Long relatedVisitor;

    public Long visitor;

    public String note;

    public Date modifiedDate;

    public Long relatedDownloadable;

    /**
     * Primary key read by getId and written by setId; Properties.Id is the only Property with the
     * primary-key flag set to true.
     */
    public Long id;

    /**
     * A separate String column at ordinal 13, distinct from the Long key id.
     */
    public String _id;

    public String createdBy;

    public Long relatedSubSession;

    public String importBatch;

    public Long relatedProduct;

    public Date createdDate;

    public String importKey;

    public String _namespace;

    public String _dataversion;

    /**
     * Leaves every field null.
     */
    public Note() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public Note(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals, not the field declaration order: note is the 20th
     * parameter (ordinal 19), after createdDate, although its field is declared right after
     * visitor. Keep both in step when a column is added.
     */
    public Note(Long relatedSpeaker, Long relatedActivityStreamPost, String modifiedBy, Long relatedExhibitor, Long relatedPoi,
            Long relatedSession, String importCameFrom, String type, Long relatedVisitor, Long visitor, Date modifiedDate,
            Long relatedDownloadable, Long id, String _id, String createdBy, Long relatedSubSession, String importBatch,
            Long relatedProduct, Date createdDate, String note, String importKey, String _namespace, String _dataversion) {
        this.relatedSpeaker = relatedSpeaker;
        this.relatedActivityStreamPost = relatedActivityStreamPost;
        this.modifiedBy = modifiedBy;
        this.relatedExhibitor = relatedExhibitor;
        this.relatedPoi = relatedPoi;
        this.relatedSession = relatedSession;
        this.importCameFrom = importCameFrom;
        this.type = type;
        this.relatedVisitor = relatedVisitor;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.relatedDownloadable = relatedDownloadable;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.relatedSubSession = relatedSubSession;
        this.importBatch = importBatch;
        this.relatedProduct = relatedProduct;
        this.createdDate = createdDate;
        this.note = note;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Each descriptor gives ordinal, Java type, property name, primary-key flag, column name and
     * table name. Property and column names are identical in every entry, and the ordinals run 0
     * to 22 without gaps.
     */
    public static class Properties {

        public final static Property RelatedSpeaker = new Property(0, Long.class, "relatedSpeaker", false, "relatedSpeaker", TABLE_NAME);

        public final static Property RelatedActivityStreamPost = new Property(1, Long.class, "relatedActivityStreamPost", false, "relatedActivityStreamPost", TABLE_NAME);

        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);

        public final static Property RelatedExhibitor = new Property(3, Long.class, "relatedExhibitor", false, "relatedExhibitor", TABLE_NAME);

        public final static Property RelatedPoi = new Property(4, Long.class, "relatedPoi", false, "relatedPoi", TABLE_NAME);

        public final static Property RelatedSession = new Property(5, Long.class, "relatedSession", false, "relatedSession", TABLE_NAME);

        public final static Property ImportCameFrom = new Property(6, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);

        public final static Property Type = new Property(7, String.class, "type", false, "type", TABLE_NAME);

        public final static Property RelatedVisitor = new Property(8, Long.class, "relatedVisitor", false, "relatedVisitor", TABLE_NAME);

        public final static Property Visitor = new Property(9, Long.class, "visitor", false, "visitor", TABLE_NAME);

        public final static Property ModifiedDate = new Property(10, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);

        public final static Property RelatedDownloadable = new Property(11, Long.class, "relatedDownloadable", false, "relatedDownloadable", TABLE_NAME);

        /**
         * The only entry whose primary-key flag is true.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "id", TABLE_NAME);

        public final static Property _id = new Property(13, String.class, "_id", false, "_id", TABLE_NAME);

        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "createdBy", TABLE_NAME);

        public final static Property RelatedSubSession = new Property(15, Long.class, "relatedSubSession", false, "relatedSubSession", TABLE_NAME);

        public final static Property ImportBatch = new Property(16, String.class, "importBatch", false, "importBatch", TABLE_NAME);

        public final static Property RelatedProduct = new Property(17, Long.class, "relatedProduct", false, "relatedProduct", TABLE_NAME);

        public final static Property CreatedDate = new Property(18, Date.class, "createdDate", false, "createdDate", TABLE_NAME);

        /**
         * This field is named Note, so inside Properties the simple name Note in an expression
         * refers to this field rather than to the enclosing class.
         */
        public final static Property Note = new Property(19, String.class, "note", false, "note", TABLE_NAME);

        public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);

        public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);

        public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
