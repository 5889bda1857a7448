/*
 * Stores one favourite row linking a visitor id to a downloadable id, with an extra groupName
 * value and the shared creator, date, import and namespace columns. getAttributes combines
 * COMMON_FIELDS_LONG_ID with a downloadable reference and a plain LONG visitor column, naming both
 * through constants in FavouriteDownloadableSyncableFields. Properties maps the fourteen public
 * fields to ordinals 0 to 13. Id is the single primary-key entry, and it is backed by the id field
 * that getId and setId use.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

@SuppressWarnings("UnusedDeclaration")
public class FavouriteDownloadable extends EGEntity {

    public static final String TABLE_NAME = "favouriteDownloadables";

    /**
     * The entity name is the table name written in lowercase; since the two strings differ in
     * case, an exact string comparison treats them as different names.
     */
    public static final String ENTITY_NAME = "favouritedownloadables";

    /**
     * groupName has ordinal 0 in Properties and is the first constructor argument, but neither of
     * the two attributes that getAttributes adds names it.
     */
    public String groupName;
    public String modifiedBy;
    public String importCameFrom;
    public Long downloadable;
    public Long visitor;
    public java.util.Date modifiedDate;
    public Long id;
    public String _id;
    public String createdBy;
    public String importBatch;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    @Override
    public EGAttribute[] getAttributes() {
        // The reference comes first and the visitor number second. Both names come from the fields
        // interface and equal the column names of the Downloadable and Visitor Properties, so a
        // rename has to change both places.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttributeReference(FavouriteDownloadableSyncableFields.DOWNLOADABLE, ID),
                        new EGAttribute(FavouriteDownloadableSyncableFields.VISITOR, EGAttribute.Type.LONG)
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

    @Override
    public Long getId() {
        return id;
    }

    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves every column null, so getId returns null until a key is set.
     */
    public FavouriteDownloadable() {
    }

    /**
     * Fills only the key and leaves all other columns null.
     */
    public FavouriteDownloadable(Long id) {
        this.id = id;
    }

    /**
     * Fourteen arguments in the same order as the ordinals: groupName 0, downloadable 3, visitor
     * 4, id 6. Two adjacent Long parameters, downloadable and visitor, can be swapped without a
     * compile error.
     */
    public FavouriteDownloadable(String groupName, String modifiedBy, String importCameFrom, Long downloadable, Long visitor, Date modifiedDate, Long id,
                                 String _id, String createdBy, String importBatch, Date createdDate, String importKey,
                                 String _namespace, String _dataversion) {
        this.groupName = groupName;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.downloadable = downloadable;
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

    public static class Properties {

        public final static Property GroupName = new Property(0, String.class, "groupName", false, "groupName", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Downloadable = new Property(3, Long.class, "downloadable", false, "downloadable", TABLE_NAME);
        public final static Property Visitor = new Property(4, Long.class, "visitor", false, "visitor", TABLE_NAME);
        public final static Property ModifiedDate = new Property(5, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * The key sits at ordinal 6 rather than 4 or 5 as in the sibling classes, because
         * groupName shifts the columns after it.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(7, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(9, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(10, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(11, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(12, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(13, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

    /**
     * Adds the two column names that getAttributes builds on top of the long-key syncable field
     * set; each constant matches the corresponding Property column name.
     */
    public interface FavouriteDownloadableSyncableFields extends EGFields.SyncableEntityFieldsLongKey {

        public static final String DOWNLOADABLE = "downloadable";

        public static final String VISITOR = "visitor";
    }
}
