/*
 * Stores one row linking a visitor id to an activity stream post id, along with shared bookkeeping
 * columns: creator, dates, import batch, key and source, namespace and data version. The public
 * fields hold the row's values. The nested Properties table gives each column an ordinal, type and
 * name. getAttributes gives the entity framework the attribute list, built from
 * COMMON_FIELDS_LONG_ID plus two extra columns. The Long id field is the key: getId and setId read
 * and write it, and it is also the only Property flagged as primary key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

import java.util.Date;

@SuppressWarnings("UnusedDeclaration")
public class FavouriteActivityStreamPost extends EGEntity {

    public static final String TABLE_NAME = "favouriteActivityStreamPosts";

    /**
     * Entity name and table name are the same string, capitals included, unlike four of the five
     * sibling favourite classes, whose entity names are all lowercase.
     */
    public static final String ENTITY_NAME = "favouriteActivityStreamPosts";


    /**
     * Declaration order matches the full constructor's parameter order and the Properties
     * ordinals, so keep all three in step when a column is added.
     */
    public String modifiedBy;
    public String importCameFrom;
    public Long visitor;
    public java.util.Date modifiedDate;
    public Long id;
    public String _id;
    public String createdBy;
    public String importBatch;
    public java.util.Date createdDate;
    public Long activityStreamPost;
    public String importKey;
    public String _namespace;
    public String _dataversion;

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
     * Leaves every column null, so getId returns null until a key is assigned.
     */
    public FavouriteActivityStreamPost() {
    }

    /**
     * Sets only the key; every other column starts out null.
     */
    public FavouriteActivityStreamPost(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow Properties ordinals 0 to 12: for example, visitor is the third argument and
     * ordinal 2, and activityStreamPost is the tenth and ordinal 9. Swapping two Long or two
     * String arguments still compiles.
     */
    public FavouriteActivityStreamPost(String modifiedBy, String importCameFrom, Long visitor, Date modifiedDate, Long id,
                                       String _id, String createdBy, String importBatch, Date createdDate, Long activityStreamPost,
                                       String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.activityStreamPost = activityStreamPost;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Adds the shared long-key fields, the visitor id as a plain number and one reference column,
     * activityStreamPost, as in the sibling favourite entities.
     */
    @Override
    public EGAttribute[] getAttributes() {
        // Column names are read from Properties rather than from a fields interface, so changing a
        // Property's column name also renames the attribute. Visitor comes first here, while the
        // sibling classes list the reference first.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttribute(FavouriteActivityStreamPost.Properties.Visitor.columnName, EGAttribute.Type.LONG),
                        new EGAttributeReference(FavouriteActivityStreamPost.Properties.ActivityStreamPost.columnName, ID)
                });
    }

    /**
     * Each entry passes ordinal, Java type, property name, primary-key flag, column name and
     * TABLE_NAME; property name and column name are identical in every entry.
     */
    public static class Properties {

        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Visitor = new Property(2, Long.class, "visitor", false, "visitor", TABLE_NAME);
        public final static Property ModifiedDate = new Property(3, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * The only entry with the primary-key flag set; it maps to the Long id field that getId
         * returns.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(5, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(8, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        /**
         * Its columnName supplies the name of the reference attribute built in getAttributes.
         */
        public final static Property ActivityStreamPost = new Property(9, Long.class, "activityStreamPost", false, "activityStreamPost", TABLE_NAME);
        public final static Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
