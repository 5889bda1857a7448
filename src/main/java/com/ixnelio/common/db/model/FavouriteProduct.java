/*
 * Stores one favourite row linking a visitor id to a product id, together with the shared creator,
 * date, import, namespace and data-version columns. The public fields hold the values. Properties
 * gives each field an ordinal from 0 to 12, with Id as the only primary-key entry. getAttributes
 * returns COMMON_FIELDS_LONG_ID joined with a product reference and a LONG visitor column, whose
 * names come from FavouriteProductSyncableFields. The Long id field is the key that getId and
 * setId read and write.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

@SuppressWarnings("UnusedDeclaration")
public class FavouriteProduct extends EGEntity {

    public static final String TABLE_NAME =  "favouriteProducts";

    /**
     * The lowercase spelling of the table name, so the entity name and table name are different
     * strings.
     */
    public static final String ENTITY_NAME =  "favouriteproducts";

    /**
     * Field order matches the Properties ordinals and the full constructor parameter order; keep
     * all three aligned when changing columns.
     */
    public String modifiedBy;
    public String importCameFrom;
    public Long visitor;
    public java.util.Date modifiedDate;
    public Long product;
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
        // The product column is added as a reference, and visitor as a bare LONG value. Both names
        // are interface constants equal to the Product and Visitor Property column names.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttributeReference(FavouriteProductSyncableFields.PRODUCT, ID),
                        new EGAttribute(FavouriteProductSyncableFields.VISITOR, EGAttribute.Type.LONG)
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
     * Produces an entity whose columns, key included, are all null.
     */
    public FavouriteProduct() {
    }

    /**
     * Sets the key alone; every other column is null.
     */
    public FavouriteProduct(Long id) {
        this.id = id;
    }

    /**
     * Argument positions equal the ordinals: visitor 2, product 4, id 5. The adjacent Long
     * parameters product and id can be transposed without a compile error.
     */
    public FavouriteProduct(String modifiedBy, String importCameFrom, Long visitor, Date modifiedDate, Long product, Long id,
            String _id, String createdBy, String importBatch, Date createdDate, String importKey,
            String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.product = product;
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

        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Visitor = new Property(2, Long.class, "visitor", false, "visitor", TABLE_NAME);
        public final static Property ModifiedDate = new Property(3, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Product = new Property(4, Long.class, "product", false, "product", TABLE_NAME);
        /**
         * Ordinal 5 is the only primary-key entry, backing the id field that getId returns.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(9, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

    /**
     * Supplies the product and visitor column names that getAttributes adds to the inherited
     * long-key syncable set.
     */
    public interface FavouriteProductSyncableFields extends EGFields.SyncableEntityFieldsLongKey {

        public static final String PRODUCT = "product";

        public static final String VISITOR = "visitor";
    }
}
