/*
 * Holds one row of the inAppActions table: a named action with start and end dates, a repeat
 * value, platforms, HTTP request settings, intent settings, and audit and import fields. The
 * nested Properties class binds each field to a greenDAO column by ordinal, in the same order as
 * the field declarations and the full constructor. getAttributes lists the syncable subset under
 * the InAppActionSyncableFields keys, after the shared common fields. getId and setId give the
 * base class the Long id, which is the only primary key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

public class InAppAction extends EGEntity {
    public java.util.Date startDate;
    public String httpRequestMethod;
    public String modifiedBy;
    public Long httpRequestRetry;
    public String httpRequestUrl;
    /**
     * Still declared and mapped to a Boolean column, but its key is deprecated and getAttributes
     * does not list it, so it is not among the syncable attributes.
     */
    public Boolean httpRequestBackground;
    public String intentEntityKey;
    public java.util.Date endDate;
    public String importCameFrom;
    public String platforms;
    public Long repeat;
    public String intentUri;
    public java.util.Date modifiedDate;
    /**
     * Long primary key, the only column flagged true in Properties; the String _id is a separate
     * column.
     */
    public Long id;
    public String _id;
    public String createdBy;
    public String httpRequestBody;
    public String intentEntityKind;
    public String name;
    public String importBatch;
    public String action;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public InAppAction() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public InAppAction(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals, from startDate at 0 to _dataversion at 24. Long
     * runs of String parameters sit together, for example httpRequestBody, intentEntityKind, name,
     * importBatch and action. Swapping two of them compiles without error but stores values in the
     * wrong fields.
     */
    public InAppAction(java.util.Date startDate, String httpRequestMethod, String modifiedBy, Long httpRequestRetry, String httpRequestUrl, Boolean httpRequestBackground, String intentEntityKey, java.util.Date endDate, String importCameFrom, String platforms, Long repeat, String intentUri, java.util.Date modifiedDate, Long id, String _id, String createdBy, String httpRequestBody, String intentEntityKind, String name, String importBatch, String action, java.util.Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.startDate = startDate;
        this.httpRequestMethod = httpRequestMethod;
        this.modifiedBy = modifiedBy;
        this.httpRequestRetry = httpRequestRetry;
        this.httpRequestUrl = httpRequestUrl;
        this.httpRequestBackground = httpRequestBackground;
        this.intentEntityKey = intentEntityKey;
        this.endDate = endDate;
        this.importCameFrom = importCameFrom;
        this.platforms = platforms;
        this.repeat = repeat;
        this.intentUri = intentUri;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.httpRequestBody = httpRequestBody;
        this.intentEntityKind = intentEntityKind;
        this.name = name;
        this.importBatch = importBatch;
        this.action = action;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Unlike the maps and hotspots entities, the table name ("inAppActions") and entity name
     * ("inappactions") differ in case. Callers must use getTableName or getEntityName for the one
     * they need rather than assume they match.
     */
    public static final String TABLE_NAME = "inAppActions";
    public static final String ENTITY_NAME = "inappactions";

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
    protected void setId(Long id) {this.id = id;}

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a new array on every call, with the common fields first and then thirteen
        // attributes. startDate and endDate are typed DATE, httpRequestRetry and repeat are LONG,
        // and the other nine are STRING. The deprecated HTTPREQUESTBACKGROUND key is left out, so
        // httpRequestBackground exists only as a field and a column.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
                new EGAttribute(InAppActionSyncableFields.ACTION, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.ENDDATE, EGAttribute.Type.DATE)
                ,new EGAttribute(InAppActionSyncableFields.HTTPREQUESTBODY, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.HTTPREQUESTRETRY, EGAttribute.Type.LONG)
                ,new EGAttribute(InAppActionSyncableFields.HTTPREQUESTMETHOD, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.HTTPREQUESTURL, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.INTENTENTITYKEY, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.INTENTENTITYKIND, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.INTENTURI, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.NAME, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.PLATFORMS, EGAttribute.Type.STRING)
                ,new EGAttribute(InAppActionSyncableFields.REPEAT, EGAttribute.Type.LONG)
                ,new EGAttribute(InAppActionSyncableFields.STARTDATE, EGAttribute.Type.DATE)
        });
    }

    /**
     * Each key equals the matching Java field name. Of the fourteen keys, getAttributes uses every
     * one except HTTPREQUESTBACKGROUND.
     */
    public interface InAppActionSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String STARTDATE = "startDate";
        public static final String ENDDATE = "endDate";
        public static final String PLATFORMS = "platforms";
        public static final String REPEAT = "repeat";
        public static final String HTTPREQUESTBODY = "httpRequestBody";
        public static final String NAME = "name";
        public static final String ACTION = "action";
        public static final String HTTPREQUESTURL = "httpRequestUrl";
        /**
         * Deprecated but still defined; removing it would not remove the httpRequestBackground
         * field or its Properties column.
         */
        @Deprecated
        public static final String HTTPREQUESTBACKGROUND = "httpRequestBackground";
        public static final String HTTPREQUESTMETHOD = "httpRequestMethod";
        public static final String HTTPREQUESTRETRY = "httpRequestRetry";
        public static final String INTENTENTITYKEY = "intentEntityKey";
        public static final String INTENTENTITYKIND = "intentEntityKind";
        public static final String INTENTURI = "intentUri";
    }

    /** Properties of entity InAppAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 24 must match the field and constructor order, so inserting a field means
         * renumbering every property after it. The table argument is TABLE_NAME ("inAppActions"),
         * not the lower-case entity name.
         */
        public final static Property StartDate = new Property(0, java.util.Date.class, "startDate", false, "startDate", TABLE_NAME);
        public final static Property HttpRequestMethod = new Property(1, String.class, "httpRequestMethod", false, "httpRequestMethod", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property HttpRequestRetry = new Property(3, Long.class, "httpRequestRetry", false, "httpRequestRetry", TABLE_NAME);
        public final static Property HttpRequestUrl = new Property(4, String.class, "httpRequestUrl", false, "httpRequestUrl", TABLE_NAME);
        /**
         * The only Boolean column, and the only one here whose key is deprecated.
         */
        public final static Property HttpRequestBackground = new Property(5, Boolean.class, "httpRequestBackground", false, "httpRequestBackground", TABLE_NAME);
        public final static Property IntentEntityKey = new Property(6, String.class, "intentEntityKey", false, "intentEntityKey", TABLE_NAME);
        public final static Property EndDate = new Property(7, java.util.Date.class, "endDate", false, "endDate", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(8, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Platforms = new Property(9, String.class, "platforms", false, "platforms", TABLE_NAME);
        public final static Property Repeat = new Property(10, Long.class, "repeat", false, "repeat", TABLE_NAME);
        public final static Property IntentUri = new Property(11, String.class, "intentUri", false, "intentUri", TABLE_NAME);
        public final static Property ModifiedDate = new Property(12, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * The only property whose primary-key flag is true, at ordinal 13 in the middle of the
         * list.
         */
        public final static Property Id = new Property(13, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(14, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(15, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property HttpRequestBody = new Property(16, String.class, "httpRequestBody", false, "httpRequestBody", TABLE_NAME);
        public final static Property IntentEntityKind = new Property(17, String.class, "intentEntityKind", false, "intentEntityKind", TABLE_NAME);
        public final static Property Name = new Property(18, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(19, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Action = new Property(20, String.class, "action", false, "action", TABLE_NAME);
        public final static Property CreatedDate = new Property(21, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(22, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(23, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(24, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
