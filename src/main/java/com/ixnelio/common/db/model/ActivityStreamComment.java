/*
 * A persistable comment on an activity stream post, with its schema described twice. getAttributes
 * gives the entity factory the common long-id fields followed by the comment-specific attributes.
 * The nested Properties class maps each public field to a greenDAO Property with an ordinal and a
 * column in the activityStreamComments table. The 26-argument constructor takes its values in the
 * same order as those ordinals, 0 through 25. The embedded author is flattened into the author_*
 * fields.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

@SuppressWarnings("serial")
public class ActivityStreamComment extends EGEntity {

    /**
     * Field-name constants for sync, extending the long-key syncable set. It also names
     * abuseReports, scheduledDate and scheduledLiveStatus, which getAttributes does not declare.
     */
    public interface ActivityStreamCommentsSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String LIVE_STATUS = "liveStatus";
        String MESSAGE = "message";
        String TIMESTAMP = "timestamp";
        String AUTHOR = "author";
        String ABUSE_STATUS = "abuseStatus";
        String ABUSE_REPORTS = "abuseReports";
        String ACTIVITY_STREAM_POST = "activityStreamPost";
        String RELATED_TAGS = "relatedTags";
        String SCHEDULED_DATE = "scheduledDate";
        String SCHEDULED_LIVE_STATUS = "scheduledLiveStatus";
    }

    /**
     * The lowercase entity name and the camel-case table name are separate strings returned by
     * separate getters, so changing one does not change the other.
     */
    public static final String ENTITY_NAME = "activitystreamcomments";
    /**
     * Every Property below is built with this table name, so renaming it moves all 26 column
     * mappings at once.
     */
    public static final String TABLE_NAME = "activityStreamComments";

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // concat puts COMMON_FIELDS_LONG_ID first and these seven attributes after it.
        // activityStreamPost is declared as a LONG attribute, while the Java field holding it is
        // activityStreamPostId.
        return concat(COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttribute("liveStatus", EGAttribute.Type.LONG),
                        new EGAttribute("message", EGAttribute.Type.STRING),
                        new EGAttribute("timestamp", EGAttribute.Type.DATE),
                        new EGAttributeEmbedded("author", EGEmbeddedObjects.AUTHOR_ATTRS),
                        new EGAttribute("abuseStatus", EGAttribute.Type.STRING),
                        new EGAttribute("activityStreamPost", EGAttribute.Type.LONG),
                        new EGAttributeArray("relatedTags", new EGAttributeReference("relatedTags", ID)),
                }
        );
    }


    /**
     * The public fields below are read and written directly by callers and by the constructor; no
     * getters or setters guard them.
     */
    public String scheduledTaskName;
    public Long liveStatus;
    public Long scheduledLiveStatus;
    public String createdBy;
    public String modifiedBy;
    public Date createdDate;
    public Date modifiedDate;
    public String importKey;
    public String importCameFrom;
    public String importBatch;
    public Long preAbuseLiveStatus;
    public Long id;
    public String message;
    public java.util.Date timestamp;
    /**
     * These five author_* fields hold the author flattened into columns, standing in for the
     * embedded author attribute declared in getAttributes.
     */
    public String author_name;
    public String author_imageUrl;
    public String author_linkUrl;
    public Long author_exhibitor;
    public Long author_visitor;
    public String abuseStatus;
    public Long activityStreamPostId;
    public String _namespace;
    public String _dataversion;
    public String _id;
    public java.util.Date scheduledDate;

    /**
     * noComments has a Property (ordinal 7) and a constructor slot, but getAttributes does not
     * list it.
     */
    public Long noComments;

    /**
     * Leaves every field null, including id, until a value is assigned.
     */
    public ActivityStreamComment() {
    }

    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Creates an instance holding only its key, with every other field null.
     */
    public ActivityStreamComment(Long id) {
        this.id = id;
    }

    /**
     * The parameter order follows the Properties ordinals (liveStatus is 0, _dataversion is 25),
     * not the field declaration order. Many neighbouring parameters share a type, so swapping two
     * of them still compiles but stores values in the wrong fields.
     */
    public ActivityStreamComment(
            Long liveStatus,
            String scheduledTaskName,
            String modifiedBy,
            Long preAbuseLiveStatus,
            String importCameFrom,
            Date modifiedDate,
            String message,
            Long noComments,
            Date timestamp,
            Long id,
            Date scheduledDate,
            String author_linkUrl,
            String author_imageUrl,
            String author_name,
            Long author_exhibitor,
            Long author_visitor,
            Long scheduledLiveStatus,
            String _id,
            String createdBy,
            String abuseStatus,
            String importBatch,
            Date createdDate,
            Long activityStreamPostId,
            String importKey,
            String _namespace,
            String _dataversion) {
        this.liveStatus = liveStatus;
        this.scheduledTaskName = scheduledTaskName;
        this.modifiedBy = modifiedBy;
        this.preAbuseLiveStatus = preAbuseLiveStatus;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.message = message;
        this.noComments = noComments;
        this.timestamp = timestamp;
        this.id = id;
        this.scheduledDate = scheduledDate;
        this.author_linkUrl = author_linkUrl;
        this.author_imageUrl = author_imageUrl;
        this.author_name = author_name;
        this.author_exhibitor = author_exhibitor;
        this.author_visitor = author_visitor;
        this.scheduledLiveStatus = scheduledLiveStatus;
        this._id = _id;
        this.createdBy = createdBy;
        this.abuseStatus = abuseStatus;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.activityStreamPostId = activityStreamPostId;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Each Property takes its ordinal, Java type, field name, a primary-key flag, its column name
     * and TABLE_NAME. The ordinals run from 0 to 25 with no gaps, in the same order as the full
     * constructor.
     */
    public static class Properties {

        public final static Property LiveStatus = new Property(0, Long.class, "liveStatus", false, "liveStatus", TABLE_NAME);
        public final static Property ScheduledTaskName = new Property(1, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property PreAbuseLiveStatus = new Property(3, Long.class, "preAbuseLiveStatus", false, "preAbuseLiveStatus", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(4, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(5, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Message = new Property(6, String.class, "message", false, "message", TABLE_NAME);
        public final static Property NoComments = new Property(7, Long.class, "noComments", false, "noComments", TABLE_NAME);
        public final static Property Timestamp = new Property(8, Date.class, "timestamp", false, "timestamp", TABLE_NAME);
        /**
         * Id is the only Property whose primary-key flag is true.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property ScheduledDate = new Property(10, Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
        public final static Property Author_linkUrl = new Property(11, String.class, "author_linkUrl", false, "author_linkUrl", TABLE_NAME);
        public final static Property Author_imageUrl = new Property(12, String.class, "author_imageUrl", false, "author_imageUrl", TABLE_NAME);
        public final static Property Author_name = new Property(13, String.class, "author_name", false, "author_name", TABLE_NAME);
        public final static Property Author_exhibitor = new Property(14, Long.class, "author_exhibitor", false, "author_exhibitor", TABLE_NAME);
        public final static Property Author_visitor = new Property(15, Long.class, "author_visitor", false, "author_visitor", TABLE_NAME);
        public final static Property ScheduledLiveStatus = new Property(16, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
        public final static Property _id = new Property(17, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(18, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property AbuseStatus = new Property(19, String.class, "abuseStatus", false, "abuseStatus", TABLE_NAME);
        public final static Property ImportBatch = new Property(20, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(21, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        /**
         * The field name is activityStreamPostId, but the column is activityStreamPost, which
         * matches the attribute name in getAttributes rather than the Java field.
         */
        public final static Property ActivityStreamPostId = new Property(22, Long.class, "activityStreamPostId", false, "activityStreamPost", TABLE_NAME);
        public final static Property ImportKey = new Property(23, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(24, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /**
         * _dataversion takes the last ordinal, 25, which is also the last constructor parameter.
         */
        public final static Property _dataversion = new Property(25, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);


    }

}
