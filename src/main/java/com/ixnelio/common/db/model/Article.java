/*
 * Describes one row of the "articles" table. The public fields hold the values and the
 * constructors fill them. The EGEntity overrides report the table name, the entity name, the
 * numeric id and the attributes that take part in syncing. ArticleSyncableFields holds key strings
 * that getAttributes turns into typed EGAttribute entries and that Properties reuses as greenDAO
 * property names. The field order, the full constructor's parameter order and the Properties
 * ordinals all follow one sequence.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

/**
 * Entity mapped to table "articles".
 */
public class Article extends EGEntity {

    /**
     * The table and entity names are the same string here, unlike ArticleGroup, where they differ
     * in case; getTableName and getEntityName return these two constants unchanged.
     */
    public static final String TABLE_NAME = "articles";
    public static final String ENTITY_NAME = "articles";

    public Long liveStatus;
    public Long thumbImage;
    public String modifiedBy;
    public Boolean featured;
    public Long type;
    public Long mainImage;
    public java.util.Date scheduledDate;
    /**
     * This boxed Long is the field that getId and setId expose to EGEntity, and Properties.Id is
     * the only property with a true primary-key flag; it stays null after the no-argument
     * constructor.
     */
    public Long id;
    public java.util.Date timestamp;
    public String author;
    public Long scheduledLiveStatus;
    /**
     * _id is a separate String column next to the numeric id, and Properties does not mark it as a
     * key.
     */
    public String _id;
    public String importBatch;
    public String name;
    public java.util.Date createdDate;
    public String scheduledTaskName;
    public String importCameFrom;
    public String mainImageUrl;
    public java.util.Date modifiedDate;
    public String createdBy;
    public String thumbImageUrl;
    public String shareUrl;
    public String html;
    public String brief;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * getAttributes and Properties share these key strings, so renaming one changes both places.
     * THUMB_IMAGE and MAIN_IMAGE are used only by Properties, and ARTICLE_GROUPS has no matching
     * field or Properties column in this class.
     */
    public interface ArticleSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String LIVE_STATUS      = "liveStatus";
        String THUMB_IMAGE      = "thumbImage";
        String MAIN_IMAGE       = "mainImage";
        String FEATURED         = "featured";
        String TYPE             = "type";
        String TIMESTAMP        = "timestamp";
        String AUTHOR           = "author";
        String NAME             = "name";
        String SHARE_URL        = "shareUrl";
        String HTML             = "html";
        String BRIEF            = "brief";
        String MAIN_IMAGE_URL   = "mainImageUrl";
        String THUMB_IMAGE_URL  = "thumbImageUrl";
        String ARTICLE_GROUPS   = "articleGroups";
    }

    public Article() {
    }

    /**
     * Sets only the numeric key; every other field stays null.
     */
    public Article(Long id) {
        this.id = id;
    }

    /**
     * The parameters run in the same order as the fields and the Properties ordinals 0 to 26, so a
     * column's ordinal is also its argument position. With 27 arguments of repeating types
     * (several Long, String and Date), two swapped arguments of one type still compile.
     */
    public Article(Long liveStatus, Long thumbImage, String modifiedBy, Boolean featured, Long type, Long mainImage, java.util.Date scheduledDate, Long id, java.util.Date timestamp, String author, Long scheduledLiveStatus, String _id, String importBatch, String name, java.util.Date createdDate, String scheduledTaskName, String importCameFrom, String mainImageUrl, java.util.Date modifiedDate, String createdBy, String thumbImageUrl, String shareUrl, String html, String brief, String importKey, String _namespace, String _dataversion) {
        this.liveStatus = liveStatus;
        this.thumbImage = thumbImage;
        this.modifiedBy = modifiedBy;
        this.featured = featured;
        this.type = type;
        this.mainImage = mainImage;
        this.scheduledDate = scheduledDate;
        this.id = id;
        this.timestamp = timestamp;
        this.author = author;
        this.scheduledLiveStatus = scheduledLiveStatus;
        this._id = _id;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.scheduledTaskName = scheduledTaskName;
        this.importCameFrom = importCameFrom;
        this.mainImageUrl = mainImageUrl;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.thumbImageUrl = thumbImageUrl;
        this.shareUrl = shareUrl;
        this.html = html;
        this.brief = brief;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Starts from COMMON_FIELDS_LONG_ID, which fits the Long id of this class, and appends eleven
     * scalar attributes plus one array attribute; the inner array is built anew on each call. The
     * array entry wraps an EGAttributeReference to "articleGroups", which is ArticleGroup's table
     * name, and ArticleGroup marks name as its primary key. The unqualified NAME there is not
     * ArticleSyncableFields.NAME, because the nested interface's constants are not in scope; it
     * resolves through the superclass side. The scheduled, created, modified and import columns
     * are not listed.
     */
    @Override
    public EGAttribute[] getAttributes() {
        //All essential entity-specific fields (plus common ones)
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttribute(ArticleSyncableFields.AUTHOR,         EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.BRIEF,          EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.FEATURED,       EGAttribute.Type.BOOLEAN),
                        new EGAttribute(ArticleSyncableFields.HTML,           EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.LIVE_STATUS,    EGAttribute.Type.LONG),
                        new EGAttribute(ArticleSyncableFields.MAIN_IMAGE_URL, EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.NAME,           EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.SHARE_URL,      EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.THUMB_IMAGE_URL,EGAttribute.Type.STRING),
                        new EGAttribute(ArticleSyncableFields.TIMESTAMP,      EGAttribute.Type.DATE),
                        new EGAttribute(ArticleSyncableFields.TYPE,           EGAttribute.Type.LONG),
                        new EGAttributeArray(
                                ArticleSyncableFields.ARTICLE_GROUPS,
                                new EGAttributeReference("articleGroups", NAME)
                        ),
                }
        );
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
     * Returns the boxed id as is, so it is null for an Article built with the no-argument
     * constructor.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Being protected, only subclasses and classes in this package can assign the key; it writes
     * the same field that the id constructors fill.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Each Property takes an ordinal, the Java type, the property name, a primary-key flag and the
     * column name, followed by TABLE_NAME. For keys in ArticleSyncableFields the property name
     * comes from that interface, otherwise it is a literal; in every row it equals the column
     * name.
     */
    public static class Properties {
        public final static Property LiveStatus = new Property(0, Long.class, ArticleSyncableFields.LIVE_STATUS, false, "liveStatus", TABLE_NAME);
        public final static Property ThumbImage = new Property(1, Long.class, ArticleSyncableFields.THUMB_IMAGE, false, "thumbImage", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property Featured = new Property(3, Boolean.class, ArticleSyncableFields.FEATURED, false, "featured", TABLE_NAME);
        public final static Property Type = new Property(4, Long.class, ArticleSyncableFields.TYPE, false, "type", TABLE_NAME);
        public final static Property MainImage = new Property(5, Long.class, ArticleSyncableFields.MAIN_IMAGE, false, "mainImage", TABLE_NAME);
        public final static Property ScheduledDate = new Property(6, java.util.Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
        /**
         * Ordinal 7 is the key column, and like its neighbours it must keep matching the field's
         * place in the declaration list and the full constructor.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property Timestamp = new Property(8, java.util.Date.class, ArticleSyncableFields.TIMESTAMP, false, "timestamp", TABLE_NAME);
        public final static Property Author = new Property(9, String.class, ArticleSyncableFields.AUTHOR, false, "author", TABLE_NAME);
        public final static Property ScheduledLiveStatus = new Property(10, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
        public final static Property _id = new Property(11, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportBatch = new Property(12, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(13, String.class, ArticleSyncableFields.NAME, false, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(14, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ScheduledTaskName = new Property(15, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(16, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property MainImageUrl = new Property(17, String.class, ArticleSyncableFields.MAIN_IMAGE_URL, false, "mainImageUrl", TABLE_NAME);
        public final static Property ModifiedDate = new Property(18, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(19, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ThumbImageUrl = new Property(20, String.class, ArticleSyncableFields.THUMB_IMAGE_URL, false, "thumbImageUrl", TABLE_NAME);
        public final static Property ShareUrl = new Property(21, String.class, ArticleSyncableFields.SHARE_URL, false, "shareUrl", TABLE_NAME);
        public final static Property Html = new Property(22, String.class, ArticleSyncableFields.HTML, false, "html", TABLE_NAME);
        public final static Property Brief = new Property(23, String.class, ArticleSyncableFields.BRIEF, false, "brief", TABLE_NAME);
        public final static Property ImportKey = new Property(24, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(25, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(26, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
