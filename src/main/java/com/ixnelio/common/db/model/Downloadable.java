/*
 * Represents one row of the downloadables table, a file described by its URL, hash, size, type and
 * thumbnail data, keyed by a Long id. getAttributes lists the fields the entity layer handles: the
 * common Long-key set, nine file attributes and a permissionGroup reference, with every name taken
 * from DownloadableSyncableFields. The class also keeps favourite and note flags, which the
 * Favouritable and Notable interfaces read and write through plain getters and setters. Properties
 * numbers each column in the same order as the all-fields constructor's parameters.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Downloadable extends EGEntity implements Favouritable, Notable {

    /**
     * The table and entity names are the same string here, whereas DataVersion and EventDay use
     * names that differ only in case.
     */
    public static final String TABLE_NAME = "downloadables";
    public static final String ENTITY_NAME = "downloadables";
    public String modifiedBy;
    public String downloadUrl;
    public String md5Hash;
    /**
     * This is the key of the row. It is the only Properties entry with its primary-key flag set,
     * and it is read and written through getId and setId.
     */
    public Long id;
    public String fullDescription;
    public String _id;
    public String importBatch;
    public String name;
    public String thumbnailUrl;
    public Date createdDate;
    public String mimeType;
    public String fileType;
    public String blobKey;
    public Long assosiatedDataFile;
    public String importCameFrom;
    public Date modifiedDate;
    public Long size;
    public Long thumbnail;
    public String createdBy;
    public String fileName;
    public Long exhibitor;
    public String importKey;
    public Long permissionGroup;
    public String _namespace;
    /**
     * These nullable flags back the Favouritable and Notable contracts. On a freshly built
     * instance their getters return null rather than false, so code that unboxes them into boolean
     * must check for null first.
     */
    public Boolean isFavourite;
    public Boolean hasNote;
    public String _dataversion;

    @Override
    public EGAttribute[] getAttributes() {
        // Uses the Long-key common field set to match the Long id field. Every name comes from
        // DownloadableSyncableFields rather than a literal, so the list and the constants stay in
        // step. The last entry is built as an EGAttributeReference instead of a plain EGAttribute.
        // Fields such as blobKey, thumbnail and exhibitor are not part of this list.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
                new EGAttribute(DownloadableSyncableFields.DOWNLOAD_URL, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.FILE_NAME, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.FILE_SIZE, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.FILE_TYPE, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.MD5_HASH, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.MIME_TYPE, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.NAME, EGAttribute.Type.STRING),
                new EGAttribute(DownloadableSyncableFields.THUMBNAIL_URL, EGAttribute.Type.STRING),
                new EGAttributeReference(DownloadableSyncableFields.PERMISSIONGROUP, ID)
        });
    }

    /**
     * The constants fall into three groups: attribute names that match field names, relationship
     * names, and DOWNLOAD_FOLDER, which is a path string rather than a field name.
     */
    public static interface DownloadableSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        // Downloadable attributes
        String DOWNLOAD_URL = "downloadUrl";
        String FILE_NAME = "fileName";
        /**
         * The constant is called FILE_SIZE, but its value is "size", the name of the size field
         * and column.
         */
        String FILE_SIZE = "size";
        String FILE_TYPE = "fileType";
        String FULL_DESCRIPTION = "fullDescription";
        String MD5_HASH = "md5Hash";
        String MIME_TYPE = "mimeType";
        String NAME = "name";
        String THUMBNAIL_URL = "thumbnailUrl";

        // Relationships
        String EXHIBITORS = "exhibitors";
        String PERMISSIONGROUP = "permissionGroup";

        // Special attributes
        String DOWNLOAD_FOLDER = "/MyEvent/";
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public Boolean getIsFavourite() {
        // Returns the stored value as it is, so the result is null until setIsFavourite or the
        // full constructor supplies one.
        return this.isFavourite;
    }

    /**
     * Only updates the in-memory field; nothing in this method writes the change to the table.
     */
    @Override
    public void setIsFavourite(Boolean value) {
        this.isFavourite = value;
    }

    @Override
    public Boolean getHasNote() {
        return this.hasNote;
    }

    @Override
    public void setHasNote(Boolean value) {
        this.hasNote = value;
    }

    /**
     * Overrides the base accessor so that generic entity code can read the Long key. DataVersion
     * and EventDay are keyed by name and do not override it.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * This method is protected, so only this package and subclasses can call it, although the
     * public id field stays writable by anyone.
     */
    @Override
    protected void setId(Long id) {
    	this.id = id;
    }

    public Downloadable() {
    }

    /**
     * Builds an instance that holds only the key, with every other field null.
     */
    public Downloadable(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name. The parameter order is the order
     * Properties numbers, from 0 (modifiedBy) to 26 (_dataversion), with id at position 3.
     */
    public Downloadable(String modifiedBy, String downloadUrl, String md5Hash, Long id, String fullDescription, String _id, String importBatch, String name, String thumbnailUrl, Date createdDate, String mimeType, String fileType, String blobKey, Long assosiatedDataFile, String importCameFrom, Date modifiedDate, Long size, Long thumbnail, String createdBy, String fileName, Long exhibitor, String importKey, Long permissionGroup, String _namespace, Boolean isFavourite, Boolean hasNote, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.downloadUrl = downloadUrl;
        this.md5Hash = md5Hash;
        this.id = id;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.importBatch = importBatch;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.createdDate = createdDate;
        this.mimeType = mimeType;
        this.fileType = fileType;
        this.blobKey = blobKey;
        this.assosiatedDataFile = assosiatedDataFile;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.size = size;
        this.thumbnail = thumbnail;
        this.createdBy = createdBy;
        this.fileName = fileName;
        this.exhibitor = exhibitor;
        this.importKey = importKey;
        this.permissionGroup = permissionGroup;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }

    /**
     * GreenDAO database Properties.
     */
    public static class Properties {

        /**
         * Each entry gives the column ordinal, Java type, field name, primary-key flag, column
         * name and table. When a column is added or moved, the ordinals must stay in step with the
         * full constructor.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "downloadUrl", TABLE_NAME);
        public final static Property Md5Hash = new Property(2, String.class, "md5Hash", false, "md5Hash", TABLE_NAME);
        /**
         * This is the only entry flagged as primary key, matching the Long id used by getId and
         * setId.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property FullDescription = new Property(4, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(5, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportBatch = new Property(6, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(7, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ThumbnailUrl = new Property(8, String.class, "thumbnailUrl", false, "thumbnailUrl", TABLE_NAME);
        public final static Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property MimeType = new Property(10, String.class, "mimeType", false, "mimeType", TABLE_NAME);
        public final static Property FileType = new Property(11, String.class, "fileType", false, "fileType", TABLE_NAME);
        public final static Property BlobKey = new Property(12, String.class, "blobKey", false, "blobKey", TABLE_NAME);
        public final static Property AssosiatedDataFile = new Property(13, Long.class, "assosiatedDataFile", false, "assosiatedDataFile", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(14, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(15, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Size = new Property(16, Long.class, "size", false, "size", TABLE_NAME);
        public final static Property Thumbnail = new Property(17, Long.class, "thumbnail", false, "thumbnail", TABLE_NAME);
        public final static Property CreatedBy = new Property(18, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property FileName = new Property(19, String.class, "fileName", false, "fileName", TABLE_NAME);
        public final static Property Exhibitor = new Property(20, Long.class, "exhibitor", false, "exhibitor", TABLE_NAME);
        public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property PermissionGroup = new Property(22, Long.class, "permissionGroup", false, "permissionGroup", TABLE_NAME);
        public final static Property _namespace = new Property(23, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /**
         * The favourite and note flags get their own Boolean columns at ordinals 24 and 25, next
         * to the file data.
         */
        public final static Property IsFavourite = new Property(24, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public final static Property HasNote = new Property(25, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        public final static Property _dataversion = new Property(26, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
