package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.platform.db.IDatabase;
import com.ixnelio.common.platform.json.IJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the entity models. An instance holds the JSON of one record as it came from the server;
 * the do... methods write that record (its row and the rows of its link tables) into the local
 * database, or delete it, following the attributes of getAttributes().
 * <p>
 * A link table is named entityName_arrayName and ties its rows to the parent through the column
 * entityName_keyName.
 */
public abstract class EGEntity {

    /**
     * Keys: a numeric id, or a text name.
     */
    public static final EGAttribute ID = new EGAttribute(EGFields.SyncableEntityFieldsLongKey.ID, EGAttribute.Type.LONG, true);
    public static final EGAttribute NAME = new EGAttribute(EGFields.SyncableEntityFieldsStringKey.NAME, EGAttribute.Type.STRING, true);

    private static final EGAttribute[] COMMON_FIELDS = new EGAttribute[] {
            new EGAttribute(EGFields.EntityFields._ID, EGAttribute.Type.STRING),
            new EGAttribute(EGFields.EntityFields.CREATED_DATE, EGAttribute.Type.DATE),
            new EGAttribute(EGFields.EntityFields.CREATED_BY, EGAttribute.Type.STRING),
            new EGAttribute(EGFields.EntityFields.MODIFIED_DATE, EGAttribute.Type.DATE),
            new EGAttribute(EGFields.EntityFields.MODIFIED_BY, EGAttribute.Type.STRING),
            new EGAttribute(EGFields.EntityFields.IMPORT_KEY, EGAttribute.Type.STRING),
            new EGAttribute(EGFields.EntityFields.IMPORT_BATCH, EGAttribute.Type.STRING),
            new EGAttribute("importCameFrom", EGAttribute.Type.STRING), };

    /**
     * The key comes first. getKey takes the first attribute flagged as a key.
     */
    protected static final EGAttribute[] COMMON_FIELDS_LONG_ID = concat(new EGAttribute[] { ID }, COMMON_FIELDS);
    protected static final EGAttribute[] COMMON_FIELDS_STRING_ID = concat(new EGAttribute[] { NAME }, COMMON_FIELDS);

    /**
     * transient keeps the record's JSON out of the entity's serialised form.
     */
    private transient IJsonObject mJson;

    public abstract String getTableName();

    public abstract String getEntityName();

    /**
     * Entities keyed by name that keep only the common fields use this default.
     */
    public EGAttribute[] getAttributes() {
        return COMMON_FIELDS_STRING_ID;
    }

    /**
     * Entities keyed by a numeric id override this and setId.
     */
    public Long getId() {
        return null;
    }

    /**
     * Does nothing by default, so a numeric id is dropped unless the subclass overrides this.
     */
    protected void setId(Long id) {
    }

    public GenieEntity getEntityType() {
        return GenieEntity.fromString(getEntityName());
    }

    public IJsonObject getJson() {
        return mJson;
    }

    /**
     * Takes the record's JSON, which the later writes read; a numeric key is also set as the id.
     */
    public void fromJSON(IJsonObject json) {
        mJson = json;
        final EGAttribute key = getKey();
        // Only a LONG key sets the id. A name key is read from the JSON when needed.
        if (key != null && key.getType() == EGAttribute.Type.LONG && json.has(key.getName())) {
            setId(json.optLong(key.getName()));
        }
    }

    protected static EGAttribute[] concat(EGAttribute[] first, EGAttribute[] second) {
        final EGAttribute[] all = new EGAttribute[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Writes the record: its row is replaced, and the rows it has in each link table are replaced
     * by the ones of its arrays.
     */
    public void doSQLiteUpdates(IDatabase db, String dataversion, Long namespace) {
        final EGAttribute key = getKey();
        final String keyValue = (key == null) ? null : getKeyValue(key);
        final GenieContentValues row = new GenieContentValues();

        for (EGAttribute attr : getAttributes()) {
            if (attr.getType() == EGAttribute.Type.ARRAY || attr.getType() == EGAttribute.Type.ARRAY_EMBEDDED) {
                final List<GenieContentValues> linkRows = new ArrayList<GenieContentValues>();
                if (attr instanceof EGAttributeArray) {
                    ((EGAttributeArray) attr).putSQLValues(getEntityName(), key, keyValue, mJson, linkRows);
                } else {
                    ((EGAttributeArrayEmbedded) attr).putSQLValues(getEntityName(), key, keyValue, mJson, linkRows);
                }
                final String linkTable = getLinkTableName(attr);
                // Old link rows are deleted before inserting, so an array that shrank or became
                // empty leaves no stale rows.
                db.delete(linkTable, getLinkColumnName(key) + "=?", new String[] { keyValue });
                for (GenieContentValues linkRow : linkRows) {
                    db.insert(linkTable, null, linkRow);
                }
            } else {
                // Non-array attributes fill the main row. Arrays never add columns to it.
                attr.putSQLValue(mJson, row, null);
            }
        }

        // Namespace and dataversion are put after the attributes, so they win over an attribute
        // with the same column.
        row.put(EGFields.EntityFields._NAMESPACE, (namespace == null) ? null : String.valueOf(namespace));
        row.put(EGFields.EntityFields._DATAVERSION, dataversion);
        // SQLite replace removes any row that clashes on a unique key first, so a re-synced record
        // overwrites its old row.
        db.replace(getTableName(), null, row);
    }

    /**
     * Deletes the record, found by its key in the JSON, and its link rows.
     */
    public void doSQLiteDeletes(IDatabase db) {
        final EGAttribute key = getKey();
        // Needs a declared key and the JSON set by fromJSON.
        final String[] args = new String[] { getKeyValue(key) };
        for (EGAttribute attr : getAttributes()) {
            if (attr.getType() == EGAttribute.Type.ARRAY || attr.getType() == EGAttribute.Type.ARRAY_EMBEDDED) {
                // Link rows are deleted before the record's own row.
                db.delete(getLinkTableName(attr), getLinkColumnName(key) + "=?", args);
            }
        }
        db.delete(getTableName(), key.getName() + "=?", args);
    }

    /**
     * Deletes the rows of this entity's table that match the where clause.
     */
    public void doSQLiteDelete(IDatabase db, String whereClause, String[] whereArgs) {
        db.delete(getTableName(), whereClause, whereArgs);
    }

    /**
     * Empties this entity's table and its link tables; returns the number of rows deleted.
     */
    public long doSQLiteDeleteAll(IDatabase db) {
        long count = 0;
        for (EGAttribute attr : getAttributes()) {
            if (attr.getType() == EGAttribute.Type.ARRAY || attr.getType() == EGAttribute.Type.ARRAY_EMBEDDED) {
                // The where clause "1" matches every row; the counts of all tables are summed.
                count += db.delete(getLinkTableName(attr), "1", null);
            }
        }
        count += db.delete(getTableName(), "1", null);
        return count;
    }

    //------------------------------------------------------------------------------------------------------
    // private methods
    //------------------------------------------------------------------------------------------------------

    /**
     * Null for an entity that declares no key.
     */
    private EGAttribute getKey() {
        for (EGAttribute attr : getAttributes()) {
            if (attr.isKey()) {
                return attr;
            }
        }
        return null;
    }

    private String getKeyValue(EGAttribute key) {
        return (key.getType() == EGAttribute.Type.STRING) ? mJson.optString(key.getName())
                : String.valueOf(mJson.optLong(key.getName()));
    }

    private String getLinkTableName(EGAttribute array) {
        // E.g. entity "session" with array "speakers" gives the table "session_speakers".
        return getEntityName() + "_" + array.getName();
    }

    private String getLinkColumnName(EGAttribute key) {
        // E.g. entity "session" with key "id" gives the column "session_id".
        return getEntityName() + "_" + key.getName();
    }
}
