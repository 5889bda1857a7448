/*
 * Describes one row of the infoPages table in two ways. The first is a plain object whose public
 * fields are addressed column by column through the Property descriptors. The second is an
 * EGEntity whose getAttributes array names the keys and value types the entity factory handles.
 * The full constructor takes its twenty-four values in the same order as the Property ordinals, so
 * a row read column by column can be passed straight into it. InfoPageSyncableFields supplies the
 * keys used in getAttributes, and InfoPageTypes holds the string values used for the type field.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Entity mapped to table "infoPages".
 */
public class InfoPage extends EGEntity {

    /**
     * Camel-case name used by every Property below and returned by getTableName. It differs from
     * ENTITY_NAME only in letter case, so the two strings are not interchangeable.
     */
    public static final String TABLE_NAME = "infoPages";
    public static final String ENTITY_NAME = "infopages";

    /**
     * Long primary key. Properties.Id is the only descriptor here with the primary-key flag set,
     * and getId and setId both read and write this field.
     */
    public Long id;
    public String icon;
    public String modifiedBy;
    public Long noChildren;
    public Boolean isSecure;
    public Long parent;
    public String importCameFrom;
    public String type;
    public String url;
    public Date modifiedDate;
    public Boolean isRootParent;
    /**
     * String key kept in its own column beside the numeric id. Nothing in this class keeps the two
     * in step.
     */
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public String html;
    public Date createdDate;
    public Boolean openEmbedded;
    public String importKey;
    public String _namespace;
    public String _dataversion;
    public Long permissionGroup;
    public Boolean openNativeAppSchema;
    public String nativeAppSchemaUri;

    /**
     * Leaves every field null, including id.
     */
    public InfoPage() {
    }

    public InfoPage(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow Property ordinal order, not field declaration order. For example, id is
     * the tenth argument (ordinal 9), after modifiedDate, although it is declared first among the
     * fields.
     */
    public InfoPage(String icon, String modifiedBy, Long noChildren, Boolean isSecure, Long parent, String importCameFrom, String type, String url, Date modifiedDate, Long id, Boolean isRootParent, String _id, String createdBy, String name, String importBatch, String html, Date createdDate, Boolean openEmbedded, String importKey, String _namespace, String _dataversion, Long permissionGroup, Boolean openNativeAppSchema, String nativeAppSchemaUri) {
        this.icon = icon;
        this.modifiedBy = modifiedBy;
        this.noChildren = noChildren;
        this.isSecure = isSecure;
        this.parent = parent;
        this.importCameFrom = importCameFrom;
        this.type = type;
        this.url = url;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.isRootParent = isRootParent;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.html = html;
        this.createdDate = createdDate;
        this.openEmbedded = openEmbedded;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
        this.permissionGroup = permissionGroup;
        this.openNativeAppSchema = openNativeAppSchema;
        this.nativeAppSchemaUri = nativeAppSchemaUri;
    }

    /**
     * Returns the field that setId writes, so it is null until a constructor or setId supplies a
     * value.
     */
    @Override
    public Long getId() {
        return id;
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
     * Hook through which EGEntity code can assign the key. It overwrites id with no check, so
     * passing null clears it.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds new attribute objects on every call and passes concat the shared long-id set followed
     * by seven entries: six plain typed values and one reference.
     */
    @Override
    public EGAttribute[] getAttributes() {
        // permissionGroup is declared as a reference matched on ID rather than as a plain value,
        // although its field is a Long like parent.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttribute(InfoPageSyncableFields.HTML, EGAttribute.Type.STRING),
                        new EGAttribute(InfoPageSyncableFields.NAME, EGAttribute.Type.STRING),
                        new EGAttribute(InfoPageSyncableFields.TYPE, EGAttribute.Type.STRING),
                        new EGAttribute(InfoPageSyncableFields.URL, EGAttribute.Type.STRING),
                        new EGAttribute(InfoPageSyncableFields.OPEN_NATIVE_APP_SCHEMA, EGAttribute.Type.BOOLEAN),
                        new EGAttribute(InfoPageSyncableFields.NATIVE_APP_SCHEMA_URI, EGAttribute.Type.STRING),
                        new EGAttributeReference(InfoPageSyncableFields.PERMISSIONGROUP, ID),
                }
        );
    }

    /**
     * Field descriptions for the Info Page entity
     */
    public interface InfoPageSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String HTML = "html";
        String NAME = "name";
        String TYPE = "type";
        String URL = "url";
        String OPEN_NATIVE_APP_SCHEMA = "openNativeAppSchema";
        String NATIVE_APP_SCHEMA_URI = "nativeAppSchemaUri";
        /**
         * Key for the permissionGroup column; getAttributes uses it for the entity's only
         * reference attribute.
         */
        String PERMISSIONGROUP = "permissionGroup";
    }

    /**
     * Values of the info page type
     */
    public interface InfoPageTypes {
        /**
         * Possible values of the type field, kept as plain strings rather than an enum, so any
         * other string can still be stored in that column.
         */
        String PAGE = "page";
        String LIST = "list";
        String XML_PAYLOAD = "xmlpayload";
        String WEBLINK = "web";
        /**
         * The annotation makes uses of this constant raise deprecation warnings, but "link" can
         * still be read from or written to the type field.
         */
        @Deprecated
        String EXTERNAL_LINK = "link";
    }

    /**
     * Properties of entity InfoPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each descriptor gives ordinal, Java type, property name, primary-key flag, column name
         * and table. In greenDAO the ordinal is the column position, so ordinals 0 to 23 must stay
         * in the full constructor's argument order.
         */
        public final static Property Icon = new Property(0, String.class, "icon", false, "icon", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property NoChildren = new Property(2, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
        public final static Property IsSecure = new Property(3, Boolean.class, "isSecure", false, "isSecure", TABLE_NAME);
        public final static Property Parent = new Property(4, Long.class, "parent", false, "parent", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(5, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Type = new Property(6, String.class, "type", false, "type", TABLE_NAME);
        public final static Property Url = new Property(7, String.class, "url", false, "url", TABLE_NAME);
        public final static Property ModifiedDate = new Property(8, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * The only descriptor with the primary-key flag set. Its ordinal 9 matches id's place in
         * the full constructor.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property IsRootParent = new Property(10, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public final static Property _id = new Property(11, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Name = new Property(13, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(14, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Html = new Property(15, String.class, "html", false, "html", TABLE_NAME);
        public final static Property CreatedDate = new Property(16, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property OpenEmbedded = new Property(17, Boolean.class, "openEmbedded", false, "openEmbedded", TABLE_NAME);
        public final static Property ImportKey = new Property(18, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(19, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(20, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
        public final static Property PermissionGroup = new Property(21, Long.class, "permissionGroup", false, "permissionGroup", TABLE_NAME);
        public final static Property OpenNativeAppSchema = new Property(22, Boolean.class, "openNativeAppSchema", false, "openNativeAppSchema", TABLE_NAME);
        /**
         * Last ordinal is 23, giving twenty-four mapped columns, one per public field.
         */
        public final static Property NativeAppSchemaUri = new Property(23, String.class, "nativeAppSchemaUri", false, "nativeAppSchemaUri", TABLE_NAME);
    }

}
