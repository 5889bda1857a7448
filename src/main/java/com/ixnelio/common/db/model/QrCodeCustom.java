/*
 * Holds one row of the QrCodeCustom table, keyed by a numeric id, with a type, a time, a display
 * name, code text, and an entity name plus an entity id. getAttributes returns an empty array, so
 * this entity describes no attributes and takes none from COMMON_FIELDS_LONG_ID. The field
 * theEntity is stored in the column entity, and the syncable name ENTITY uses the column spelling.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

/**
* Entity mapped to table "QrCodeCustom".
*/
public class QrCodeCustom extends EGEntity {

    /**
     * The entity name and table name differ in both case and spelling.
     */
    public static final String ENTITY_NAME = "qrcodes_custom";
    public static final String TABLE_NAME = "QrCodeCustom";

public Long id;
    public String type;
    public java.util.Date time;
    public String displayname;
    public String code;
    public String theEntity;
    public Long entityId;
    public String _namespace;
    public String _dataversion;

    @Override
    public EGAttribute[] getAttributes() {
        // Returns a new empty array on every call, with no common attributes added.
        return new EGAttribute[]{};
    }

    @Override
    public String getTableName() {
        return "QrCodeCustom";
    }
    @Override
    public String getEntityName() {
        return "qrcodes_custom";
    }

    @Override
    public Long getId() {
        return id;
    }
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    public QrCodeCustom() {
    }
    public QrCodeCustom(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals ordinal order, from id at 0 to _dataversion at 8.
     */
    public QrCodeCustom(Long id, String type, java.util.Date time, String displayname, String code, String theEntity, Long entityId, String _namespace, String _dataversion) {
        this.id = id;
    this.type = type;
    this.time = time;
    this.displayname = displayname;
    this.code = code;
    this.theEntity = theEntity;
    this.entityId = entityId;
    this._namespace = _namespace;
    this._dataversion = _dataversion;
}
    
    /** A Property for each field in this Entity. */
    public static class Properties {

        /**
         * Id is the only Property with the key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property Type = new Property(1, String.class, "type", false, "type", TABLE_NAME);
        public final static Property Time = new Property(2, java.util.Date.class, "time", false, "time", TABLE_NAME);
        public final static Property Displayname = new Property(3, String.class, "displayname", false, "displayname", TABLE_NAME);
        public final static Property Code = new Property(4, String.class, "code", false, "code", TABLE_NAME);
        /**
         * The only Property here whose field name, theEntity, differs from its column name,
         * entity.
         */
        public final static Property TheEntity = new Property(5, String.class, "theEntity", false, "entity", TABLE_NAME);
        public final static Property EntityId = new Property(6, Long.class, "entityId", false, "entityId", TABLE_NAME);
        public final static Property _namespace = new Property(7, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(8, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
    
    /**
     * Stands alone rather than extending EGFields. Its names follow the column spellings, so
     * ENTITY is entity, not theEntity.
     */
    public interface QrCodeCustomSyncableFields {

        String ID = "id",
                TYPE = "type",
                TIME = "time",
                DISPLAYNAME = "displayname",
                CODE = "code",
                ENTITY = "entity",
                ENTITY_ID = "entityId";
    }
    
}
