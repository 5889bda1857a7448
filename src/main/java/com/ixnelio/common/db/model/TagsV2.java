/*
 * TagsV2 holds one row of the tagsV2 table as public fields. Unlike Tag, it is keyed by a numeric
 * id, and its parent is a Long resolved by ID. The nested Properties class numbers the greenDAO
 * columns 0 to 19 in the full constructor's parameter order. getAttributes declares the synced
 * fields on top of COMMON_FIELDS_LONG_ID, including a sponsorCampaign reference keyed by
 * AdCampaign.ID. toString prints only a few identifying fields.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 *  Entity mapped to table "tagsV2"
 */
public class TagsV2 extends EGEntity {

    /**
     * The entity name is all lower case ("tagsv2") while the table name keeps a capital V
     * ("tagsV2"). getEntityName and getTableName therefore return different strings, and code must
     * use the one that fits its purpose.
     */
    public static final String ENTITY_NAME = "tagsv2";
    public static final String TABLE_NAME = "tagsV2";

    /**
     * Local primary key, read and written through getId and setId for the EGEntity base.
     */
    public Long id;
    public Boolean isArchived;
    public String _namespace;
    /**
     * The parent is a numeric key here, declared in getAttributes as a reference by ID, whereas
     * Tag stores its parent as a name string.
     */
    public Long parent;
    public String path;
    public String label;
    public Long noChildren;
    /**
     * Declared in getAttributes as a reference resolved through AdCampaign.ID, not through this
     * class's own ID.
     */
    public Long sponsorCampaign;
    /**
     * Stored as column 9 and set by the full constructor, but it is not among the attributes
     * getAttributes adds.
     */
    public Long entityBitMask;
    public Boolean isRootParent;
    public String modifiedBy;
    public String importCameFrom;
    public Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    /**
     * Stored alongside isArchived; both are declared in getAttributes, as a DATE and a BOOLEAN
     * respectively.
     */
    public Date archivedDate;
    public Date createdDate;
    public String importKey;
    public String _dataversion;

    /*
     * Entity properties fields.
     *
     * This "class" declaration represents the __mapping__ mapping the Database
     * properties fields to actual Java fields of this DAO class.
     */
    public static class Properties {

        /**
         * Id sits at ordinal 7 and is the only primary-key property. All ordinals follow the full
         * constructor's parameter order, so adding a column means updating both.
         */
        public static final Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public static final Property NoChildren = new Property(1, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
        public static final Property Parent = new Property(2, Long.class, "parent", false, "parent", TABLE_NAME);
        public static final Property Label = new Property(3, String.class, "label", false, "label", TABLE_NAME);
        public static final Property ImportCameFrom = new Property(4, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public static final Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "isArchived", TABLE_NAME);
        public static final Property ModifiedDate = new Property(6, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public static final Property Id = new Property(7, Long.class, "id", true, "id", TABLE_NAME);
        public static final Property SponsorCampaign = new Property(8, Long.class, "sponsorCampaign", false, "sponsorCampaign", TABLE_NAME);
        public static final Property EntityBitMask = new Property(9, Long.class, "entityBitMask", false, "entityBitMask", TABLE_NAME);
        public static final Property IsRootParent = new Property(10, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public static final Property _id = new Property(11, String.class, "_id", false, "_id", TABLE_NAME);
        public static final Property CreatedBy = new Property(12, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public static final Property ImportBatch = new Property(13, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public static final Property Path = new Property(14, String.class, "path", false, "path", TABLE_NAME);
        public static final Property ArchivedDate = new Property(15, Date.class, "archivedDate", false, "archivedDate", TABLE_NAME);
        public static final Property CreatedDate = new Property(16, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public static final Property ImportKey = new Property(17, String.class, "importKey", false, "importKey", TABLE_NAME);
        public static final Property _namespace = new Property(18, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public static final Property _dataversion = new Property(19, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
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
     * Returns the numeric key, which is null until it is set.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Protected; it accepts any Long, including null.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves all fields null.
     */
    public TagsV2() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public TagsV2(Long id) {
        this.id = id;
    }

    /**
     * The parameter order equals the Properties ordinals, so id is the eighth argument; parent,
     * sponsorCampaign and entityBitMask are also Longs and would not be caught by the compiler if
     * swapped.
     */
    public TagsV2(String modifiedBy, Long noChildren, Long parent, String label, String importCameFrom, Boolean isArchived, Date modifiedDate,
            Long id, Long sponsorCampaign, Long entityBitMask, Boolean isRootParent, String _id, String createdBy, String importBatch, String path,
            Date archivedDate, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.noChildren = noChildren;
        this.parent = parent;
        this.label = label;
        this.importCameFrom = importCameFrom;
        this.isArchived = isArchived;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.sponsorCampaign = sponsorCampaign;
        this.entityBitMask = entityBitMask;
        this.isRootParent = isRootParent;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.path = path;
        this.archivedDate = archivedDate;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a new array on each call via concat. Most entries use TagV2SyncableFields keys,
        // but modifiedDate is given as a string literal, since that interface has no constant for
        // it. Parent resolves by this class's ID, and sponsorCampaign by AdCampaign.ID.
        return concat(COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                        new EGAttribute(TagV2SyncableFields.ARCHIVED_DATE, EGAttribute.Type.DATE),
                        new EGAttribute(TagV2SyncableFields.ID, EGAttribute.Type.STRING),
                        new EGAttribute(TagV2SyncableFields.IMPORT_CAME_FROM, EGAttribute.Type.STRING),
                        new EGAttribute(TagV2SyncableFields.IS_ARCHIVED, EGAttribute.Type.BOOLEAN),
                        new EGAttribute(TagV2SyncableFields.IS_ROOT_PARENT, EGAttribute.Type.BOOLEAN),
                        new EGAttribute(TagV2SyncableFields.LABEL, EGAttribute.Type.STRING),
                        new EGAttribute("modifiedDate", EGAttribute.Type.DATE),
                        new EGAttribute(TagV2SyncableFields.NO_CHILDREN, EGAttribute.Type.LONG),
                        new EGAttribute(TagV2SyncableFields.PATH, EGAttribute.Type.STRING),
                        new EGAttributeReference(TagV2SyncableFields.PARENT, ID),
                        new EGAttributeReference(TagV2SyncableFields.SPONSOR_CAMPAIGN, AdCampaign.ID) }
                );
    }

    /**
     * Shows id, parent, path, label and sponsorCampaign only. Null fields print as "null" through
     * StringBuilder.append, so a tag with id 5 and nothing else set prints TAGSV2 {id: 5, parent:
     * null, path: null, label: null, sponsorCampaign: null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TAGSV2 {");
        sb.append("id: ").append(id).append(", ");
        sb.append("parent: ").append(parent).append(", ");
        sb.append("path: ").append(path).append(", ");
        sb.append("label: ").append(label).append(", ");
        sb.append("sponsorCampaign: ").append(sponsorCampaign);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Sync keys for getAttributes; it extends the long-key field set to match
     * COMMON_FIELDS_LONG_ID, and each value equals the matching field name.
     */
    public interface TagV2SyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String ARCHIVED_DATE = "archivedDate";
        String ID = "id";
        String IMPORT_CAME_FROM = "importCameFrom";
        String IS_ARCHIVED = "isArchived";
        String IS_ROOT_PARENT = "isRootParent";
        String LABEL = "label";
        String NO_CHILDREN = "noChildren";
        String PARENT = "parent";
        String PATH = "path";
        String SPONSOR_CAMPAIGN = "sponsorCampaign";
        String RELATED_TAGS = "relatedTags";
    }
}
