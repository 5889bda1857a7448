/*
 * Models an activity stream post as a stored entity whose scalar columns live in public fields and
 * whose reference lists are read from the entity's JSON. The nested Properties class describes the
 * table's columns in constructor order, and getAttributes lists the attributes the entity syncs.
 * Each id-list getter fills a private list from the JSON on first call and then returns that same
 * list, so later calls never re-read the JSON. getAllPhotosSize and getViewType add up the photo
 * list and the eight associated-entity lists, going through getAssociatedEntity. The static
 * getDateDifference turns a timestamp string into a short label of how long ago it was.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.CommonLog;

import de.greenrobot.dao.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A post entity that also keeps a favourite flag through the Favouritable getter and setter at the
 * end of the class.
 */
public class ActivityStreamPost extends EGEntity implements Favouritable {
    /////////////////////////////////////// Constants ///////////////////////////////////////

    public interface ActivitystreampostSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        /**
         * These constants are the JSON keys the getters below pass to optJSONArray and
         * optJSONObject; getAttributes spells the same names out as literals, so renaming a key
         * means changing both places.
         */
        String ABUSE_STATUS = "abuseStatus";

        //////////////////////// embedded entities

        String AUTHOR = "author";

        //////////////////////// reference lists

        String ASSOCIATED_DOWNLOADABLES = "associatedDownloadables";
        /**
         * Each associated* key names a JSON array of numeric ids that one of the lazy id getters
         * reads.
         */
        String ASSOCIATED_EXHIBITORS = "associatedExhibitors";
        String ASSOCIATED_POIS = "associatedPOIs";
        String ASSOCIATED_PRODUCTS = "associatedProducts";
        String ASSOCIATED_SESSIONS = "associatedSessions";
        String ASSOCIATED_SUBSESSIONS = "associatedSubSessions";
        String ASSOCIATED_VISITORS = "associatedVisitors";
        String LIVE_STATUS = "liveStatus";
        String MESSAGE = "message";
        String NO_COMMENTS = "noComments";
        String TIMESTAMP = "timestamp";
        String TITLE = "title";
        String TYPE = "type";

        String URL = "url";
        String IS_FAV = "isFavourite";
        String NAME = "name";
        String FIRSTNAMES = "firstNames";
        String LASTNAMES = "lastNames";
        /**
         * Key of the object nested inside the author object; getAuthorId reads its "id" from
         * there.
         */
        String VISITOR = "visitor";

        ///////////////////////////// reference lists

        String RELATED_TAGS = "relatedTags";
        String ASSOCIATED_SPEAKERS = "associatedSpeakers";
        String COMMENTS = "comments";
        /**
         * Unlike the associated* arrays, this array holds strings, and getPhotos reads it with
         * optString.
         */
        String IMAGES_URL = "imagesUrl";
        String IMAGESURL_ACTIVITYSTREAMPOSTS_ID = "activitystreamposts_id";
    }

    /**
     * Used by getTableName and passed as the table of every Properties descriptor.
     */
    public static final String TABLE_NAME = "activityStreamPosts";
    /**
     * Returned by getEntityName; the same token appears as the entitynamespace in SHARE_LINK.
     */
    public static final String ENTITY_NAME = "activitystreamposts";

    /**
     * The eight kinds that getAllPhotosSize and getViewType walk, in this order. Each has a case
     * in getAssociatedEntity, so none of them maps to null there.
     */
    public static final GenieEntity[] ASSOCIATED_ENTITIES = new GenieEntity[]{
            GenieEntity.EXHIBITOR,
            GenieEntity.VISITOR,
            GenieEntity.PRODUCT,
            GenieEntity.POI,
            GenieEntity.DOWNLOADABLE,
            GenieEntity.SESSION,
            GenieEntity.SUBSESSION,
            GenieEntity.SPEAKER,
    };

    public static final String SHARE_DEEPLINK = "";

    /**
     * Format arguments, in order: a base URL, an app id and a post id. A ';' separates the app id
     * from "action" in the resulting string.
     */
    public static final String SHARE_LINK = "%s/genieintents;appid=%s;" +
            "action=view;entitynamespace=activitystreamposts;entityId=%s";

    /////////////////////////////////////// Fields ///////////////////////////////////////

    public String _id;
    public Long id;
    public Long liveStatus;

    /**
     * Cache for getPhotos. Null means the JSON has not been read yet; nothing in this class resets
     * it.
     */
    private ArrayList<String> mPhotos;

    public String modifiedBy;
    public Date modifiedDate;

    public Long preAbuseLiveStatus;

    public String abuseStatus;
    public Long buoyancy;

    /**
     * These flat author_* columns are filled only by the full constructor; getAuthorId ignores
     * author_visitor and reads the author object from the JSON.
     */
    public String author_linkUrl;
    public String author_imageUrl;
    public String author_name;
    public Long author_exhibitor;
    public Long author_visitor;

    public String _namespace;
    public Long noComments;
    public Date timestamp;
    public String title;
    public String type;
    public String url;
    /**
     * Caches for the id getters, following the same null-until-first-read rule as mPhotos.
     */
    private ArrayList<Long> mSessions;
    private ArrayList<Long> mSubsessions;
    private ArrayList<Long> mProducts;
    private ArrayList<Long> mExhibitors;
    private ArrayList<Long> mDownloadbles;
    private ArrayList<Long> mPois;
    private ArrayList<Long> mVisitors;
    private ArrayList<Long> mSpeakers;
    /**
     * Boolean, not boolean, so it can be null when the column or constructor argument was null; it
     * backs the Favouritable accessors.
     */
    public Boolean isFavourite;
    public String importCameFrom;
    public String importKey;
    public String createdBy;
    public Date createdDate;
    public String _dataversion;
    public String importBatch;
    public String scheduledTaskName;
    public Date scheduledDate;
    public Long scheduledLiveStatus;
    public String message;

    /**
     * Post sources, each paired with the lowercase token that getType returns. This enum is
     * separate from the TYPE string key in the fields interface.
     */
    public enum TYPE {
        FACEBOOK("facebook"),
        FLICKR("flickr"),
        LINKEDIN("linkedin"),
        RSS("rss"),
        YOUTUBE("youtube"),
        GOOGLEPLUS("googleplus"),
        INSTAGRAM("instagram"),
        TWITTER("twitter");

        private TYPE(String postType) {
            this.type = postType;
        }

        private String type;

        public String getType() {
            return this.type;
        }
    }

    /////////////////////////////////////// Methods ///////////////////////////////////////

    @Override
    protected void setId(Long id) {
        // Stores the numeric key that the Properties.Id descriptor marks as the primary key.
        this.id = id;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Appends this entity's attributes to COMMON_FIELDS_LONG_ID: plain typed scalars, arrays
     * declared as references keyed by ID, and the author declared as an embedded object with the
     * shared AUTHOR_ATTRS schema.
     */
    @Override
    public EGAttribute[] getAttributes() {
        //@formatter:off
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
                new EGAttribute("abuseStatus", EGAttribute.Type.STRING),

                new EGAttribute("liveStatus", EGAttribute.Type.LONG),
                new EGAttribute("message", EGAttribute.Type.STRING),
                new EGAttribute("noComments", EGAttribute.Type.LONG),
                new EGAttribute("timestamp", EGAttribute.Type.DATE),
                new EGAttribute("title", EGAttribute.Type.STRING),
                new EGAttribute("type", EGAttribute.Type.STRING),
                new EGAttribute("url", EGAttribute.Type.STRING),
                new EGAttribute("isFavourite", EGAttribute.Type.BOOLEAN),

                new EGAttributeArray("imagesUrl",
                        new EGAttributeReference("imagesUrl", ID)),
                new EGAttributeArray("associatedDownloadables",
                        new EGAttributeReference("associatedDownloadables", ID)),
                new EGAttributeArray("associatedExhibitors",
                        new EGAttributeReference("associatedExhibitors", ID)),
                new EGAttributeArray("associatedPOIs",
                        new EGAttributeReference("associatedPOIs", ID)),
                new EGAttributeArray("associatedProducts",
                        new EGAttributeReference("associatedProducts", ID)),
                new EGAttributeArray("associatedSessions",
                        new EGAttributeReference("associatedSessions", ID)),
                new EGAttributeArray("associatedSubSessions",
                        new EGAttributeReference("associatedSubSessions", ID)),
                new EGAttributeArray("associatedVisitors",
                        new EGAttributeReference("associatedVisitors", ID)),
                new EGAttributeArray("associatedSpeakers",
                        new EGAttributeReference("associatedSpeakers", ID)),
                new EGAttributeArray("comments",
                        new EGAttributeReference("comments", ID)),
                new EGAttributeArray("relatedTags",
                        new EGAttributeReference("relatedTags", ID)),

                new EGAttributeEmbedded("author", EGEmbeddedObjects.AUTHOR_ATTRS),
        });
        //@formatter:on
    }

    /**
     * Counts every image URL plus every id in the eight associated lists. For example, 2 photos, 1
     * exhibitor and 3 sessions give 6. The call loads every list cache as a side effect.
     */
    public int getAllPhotosSize() {
        int ret = 0;
        ret += getPhotos().size();
        for (int i = 0; i < ASSOCIATED_ENTITIES.length; i++) {
            ArrayList<Long> entityList = getAssociatedEntity(ASSOCIATED_ENTITIES[i]);
            // getAssociatedEntity returns null for kinds it has no case for, so the null check
            // keeps the sum going if such a kind is added to ASSOCIATED_ENTITIES.
            if (entityList != null) {
                ret += entityList.size();
            }
        }
        return ret;
    }

    /**
     * Sends a kind to its lazy getter. Any kind other than these eight reaches the default branch
     * and returns null, so callers must check for null.
     */
    public ArrayList<Long> getAssociatedEntity(GenieEntity entity) {
        ArrayList<Long> ret = null;
        switch (entity) {
            case EXHIBITOR:
                ret = getExhibitorIds();
                break;
            case VISITOR:
                ret = getVisitorIds();
                break;
            case PRODUCT:
                ret = getProductIds();
                break;
            case POI:
                ret = getPoiIds();
                break;
            case DOWNLOADABLE:
                ret = getDownloadableIds();
                break;
            case SESSION:
                ret = getSessionIds();
                break;
            case SUBSESSION:
                ret = getSubSessionIds();
                break;
            case SPEAKER:
                ret = getSpeakerIds();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * On first call, builds the list from the associatedDownloadables array, or leaves it empty
     * when the key is missing. The caller gets the cached list itself, so adding to it or removing
     * from it changes what later calls return.
     */
    public ArrayList<Long> getDownloadableIds() {
        if (this.mDownloadbles == null) {
            this.mDownloadbles = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_DOWNLOADABLES);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mDownloadbles.add(arr.optLong(i));
                }
            }
        }
        return this.mDownloadbles;
    }

    /**
     * Same lazy pattern over associatedExhibitors: the first call reads the JSON and every later
     * call returns that same list.
     */
    public ArrayList<Long> getExhibitorIds() {
        if (this.mExhibitors == null) {
            this.mExhibitors = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_EXHIBITORS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mExhibitors.add(arr.optLong(i));
                }
            }
        }
        return this.mExhibitors;
    }

    /**
     * Returns -1 when the JSON has no author object or the author has no visitor object. Otherwise
     * it returns the value that optLong gives for the visitor's "id".
     */
    public long getAuthorId() {
        long id = -1;
        IJsonObject author_json = getJson().optJSONObject(ActivitystreampostSyncableFields.AUTHOR);
        if (author_json != null) {
            // The author object is fetched a second time here instead of using author_json; both
            // lookups use the same key.
            IJsonObject author_visitor_json =
                    getJson().optJSONObject(ActivitystreampostSyncableFields.AUTHOR)
                            .optJSONObject(ActivitystreampostSyncableFields.VISITOR);
            if (author_visitor_json != null) {
                id = author_visitor_json.optLong("id");
            }
        }
        return id;
    }

    /**
     * Reads imagesUrl as strings with optString; a missing array leaves the cached list empty.
     */
    public ArrayList<String> getPhotos() {
        if (this.mPhotos == null) {
            this.mPhotos = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.IMAGES_URL);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mPhotos.add(arr.optString(i));
                }
            }
        }
        return this.mPhotos;
    }

    /**
     * Lazy, cached ids from associatedPOIs.
     */
    public ArrayList<Long> getPoiIds() {
        if (this.mPois == null) {
            this.mPois = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_POIS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mPois.add(arr.optLong(i));
                }
            }
        }
        return this.mPois;
    }

    /**
     * Lazy, cached ids from associatedProducts.
     */
    public ArrayList<Long> getProductIds() {
        if (this.mProducts == null) {
            this.mProducts = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_PRODUCTS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mProducts.add(arr.optLong(i));
                }
            }
        }
        return this.mProducts;
    }

    /**
     * Lazy, cached ids from associatedSessions.
     */
    public ArrayList<Long> getSessionIds() {
        if (this.mSessions == null) {
            this.mSessions = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_SESSIONS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mSessions.add(arr.optLong(i));
                }
            }
        }
        return this.mSessions;
    }

    /**
     * Lazy, cached ids from associatedSpeakers.
     */
    public ArrayList<Long> getSpeakerIds() {
        if (this.mSpeakers == null) {
            this.mSpeakers = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_SPEAKERS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mSpeakers.add(arr.optLong(i));
                }
            }
        }
        return this.mSpeakers;
    }

    /**
     * Lazy, cached ids from associatedSubSessions.
     */
    public ArrayList<Long> getSubSessionIds() {
        if (this.mSubsessions == null) {
            this.mSubsessions = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_SUBSESSIONS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mSubsessions.add(arr.optLong(i));
                }
            }
        }
        return this.mSubsessions;
    }

    /**
     * Returns 0 to 4: the photo count plus the associated-id counts, capped at 4. For example, 1
     * photo, 2 exhibitors and 5 visitors give 3 after exhibitors and 8 after visitors; the loop
     * then stops and the result is clamped to 4.
     */
    public int getViewType() {
        int len = 0;
        len += getPhotos().size();
        int i = 0;

        // Stops once the running total reaches 4, so the remaining lists are not loaded. Because
        // the total only grows, stopping early never changes the capped result.
        while (len < 4 && i < ActivityStreamPost.ASSOCIATED_ENTITIES.length) {
            final ArrayList<Long> entityList = getAssociatedEntity(ActivityStreamPost.ASSOCIATED_ENTITIES[i++]);
            if (entityList != null) {
                len += entityList.size();
            }
        }
        // A single large list can push the total past 4, so the value is clamped after the loop.
        if (len > 4) {
            len = 4;
        }
        return len;
    }

    public ArrayList<Long> getVisitorIds() {
        if (this.mVisitors == null) {
            this.mVisitors = new ArrayList<>();

            IJsonArray arr = getJson().optJSONArray(ActivitystreampostSyncableFields.ASSOCIATED_VISITORS);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    this.mVisitors.add(arr.optLong(i));
                }
            }
        }
        return this.mVisitors;
    }

    /**
     * Gives a short age label, or returns the input unchanged when neither date pattern matches.
     * Both patterns use the default locale for parsing.
     */
    public static String getDateDifference(String serverTime) {
        // Both patterns parse in UTC: the trailing 'Z' marks UTC time, and stored SQL dates are
        // written in UTC too.
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());
        sqlDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;

        // Tries the 'T'…'Z' pattern first; the space-separated SQL pattern is tried only if that
        // parse throws.
        try {
            date = serverDateFormat.parse(serverTime);
        } catch (ParseException e) {
            try {
                date = sqlDateFormat.parse(serverTime);
            } catch (ParseException e1) {
                // Logs the string that failed; the caller then shows it as it came in.
                CommonLog.err("^ AS: Could not parse date: " + serverTime);
                return serverTime;
            }
        }
        // Whole seconds from the parsed instant to now. A date in the future gives a negative
        // value, which falls into the "Now" branch.
        long seconds = (Calendar.getInstance().getTime().getTime() - date.getTime()) / 1000;
        // Each step divides by integer arithmetic and keeps only the whole part. For example,
        // 7,500 seconds is 125 minutes, then 2 hours, giving "2 h"; 20 days gives "2 w".
        if (seconds < 10) {
            serverTime = "Now";
        } else if (seconds < 60) {
            serverTime = "Just Now";
        } else {
            long minutes = seconds / 60;
            if (minutes < 60) {
                serverTime = Long.toString(minutes) + " m";
            } else {
                long hours = minutes / 60;
                if (hours < 24) {
                    serverTime = Long.toString(hours) + " h";
                } else {
                    long days = hours / 24;
                    if (days < 7) {
                        serverTime = Long.toString(days) + " d";
                    } else {
                        // Weeks are the largest unit, so very old dates still show as weeks, for
                        // example 104 days as "14 w".
                        long weeks = days / 7;
                        serverTime = Long.toString(weeks) + " w";
                    }
                }
            }
        }
        return serverTime;
    }

    /////////////////////////////////////// Constructors ///////////////////////////////////////

    public ActivityStreamPost() {
    }

    /**
     * Sets only the key. Other fields stay null, and the list caches fill from the JSON when first
     * read.
     */
    public ActivityStreamPost(final Long id) {
        this.id = id;
    }

    /**
     * Parameters come in the same order as the Properties ordinals 0 to 29. Only the flat columns
     * are set; the list caches are left null.
     */
    public ActivityStreamPost(final Long liveStatus, final String modifiedBy,
                              final Long preAbuseLiveStatus, final String type,
                              final Long buoyancy, final Date timestamp,
                              final Date scheduledDate, final Long id,
                              final String author_linkUrl, final String author_imageUrl,
                              final String author_name, final Long author_exhibitor,
                              final Long author_visitor, final String title,
                              final Long scheduledLiveStatus, final String _id,
                              final String abuseStatus, final String importBatch,
                              final Date createdDate, final String scheduledTaskName,
                              final String importCameFrom, final Boolean isFavourite,
                              final String url, final Date modifiedDate, final String message,
                              final Long noComments, final String createdBy, final String importKey,
                              final String _namespace, final String _dataversion) {
        this.liveStatus = liveStatus;
        this.modifiedBy = modifiedBy;
        this.preAbuseLiveStatus = preAbuseLiveStatus;
        this.type = type;
        this.buoyancy = buoyancy;
        this.timestamp = timestamp;
        this.scheduledDate = scheduledDate;
        this.id = id;
        this.author_linkUrl = author_linkUrl;
        this.author_imageUrl = author_imageUrl;
        this.author_name = author_name;
        this.author_exhibitor = author_exhibitor;
        this.author_visitor = author_visitor;
        this.title = title;
        this.scheduledLiveStatus = scheduledLiveStatus;
        this._id = _id;
        this.abuseStatus = abuseStatus;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.scheduledTaskName = scheduledTaskName;
        this.importCameFrom = importCameFrom;
        this.isFavourite = isFavourite;
        this.url = url;
        this.modifiedDate = modifiedDate;
        this.message = message;
        this.noComments = noComments;
        this.createdBy = createdBy;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /////////////////////////////////////// Property ///////////////////////////////////////

    public static class Properties {
        /**
         * Column descriptors: ordinal, Java type, property name, primary-key flag, column name and
         * table. The ordinals follow the full constructor's parameter order, so adding a column
         * means changing both together.
         */
        public final static Property LiveStatus = new Property(0, Long.class, "liveStatus",
                false, "liveStatus", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy",
                false, "modifiedBy", TABLE_NAME);
        public final static Property PreAbuseLiveStatus = new Property(2, Long.class,
                "preAbuseLiveStatus", false, "preAbuseLiveStatus", TABLE_NAME);
        public final static Property Type = new Property(3, String.class, "type",
                false, "type", TABLE_NAME);
        public final static Property Buoyancy = new Property(4, Long.class, "buoyancy",
                false, "buoyancy", TABLE_NAME);
        public final static Property Timestamp = new Property(5, Date.class, "timestamp",
                false, "timestamp", TABLE_NAME);
        public final static Property ScheduledDate = new Property(6, Date.class, "scheduledDate",
                false, "scheduledDate", TABLE_NAME);
        /**
         * The only descriptor with the primary-key flag set; it maps to the id field that setId
         * and getId use.
         */
        public final static Property Id = new Property(7, Long.class, "id",
                true, "id", TABLE_NAME);
        public final static Property Author_linkUrl = new Property(8, String.class, "author_linkUrl",
                false, "author_linkUrl", TABLE_NAME);
        public final static Property Author_imageUrl = new Property(9, String.class, "author_imageUrl",
                false, "author_imageUrl", TABLE_NAME);
        public final static Property Author_name = new Property(10, String.class, "author_name",
                false, "author_name", TABLE_NAME);
        public final static Property Author_exhibitor = new Property(11, Long.class, "author_exhibitor",
                false, "author_exhibitor", TABLE_NAME);
        public final static Property Author_visitor = new Property(12, Long.class, "author_visitor",
                false, "author_visitor", TABLE_NAME);
        public final static Property Title = new Property(13, String.class, "title",
                false, "title", TABLE_NAME);
        public final static Property ScheduledLiveStatus = new Property(14, Long.class, "scheduledLiveStatus",
                false, "scheduledLiveStatus", TABLE_NAME);
        /**
         * _id is a String column kept separate from the numeric primary key id.
         */
        public final static Property _id = new Property(15, String.class, "_id",
                false, "_id", TABLE_NAME);
        public final static Property AbuseStatus = new Property(16, String.class, "abuseStatus",
                false, "abuseStatus", TABLE_NAME);
        public final static Property ImportBatch = new Property(17, String.class, "importBatch",
                false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(18, Date.class, "createdDate",
                false, "createdDate", TABLE_NAME);
        public final static Property ScheduledTaskName = new Property(19, String.class, "scheduledTaskName",
                false, "scheduledTaskName", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(20, String.class, "importCameFrom",
                false, "importCameFrom", TABLE_NAME);
        public final static Property IsFavourite = new Property(21, Boolean.class, "isFavourite",
                false, "isFavourite", TABLE_NAME);
        public final static Property Url = new Property(22, String.class, "url",
                false, "url", TABLE_NAME);
        public final static Property ModifiedDate = new Property(23, Date.class, "modifiedDate",
                false, "modifiedDate", TABLE_NAME);
        public final static Property Message = new Property(24, String.class, "message",
                false, "message", TABLE_NAME);
        public final static Property NoComments = new Property(25, Long.class, "noComments",
                false, "noComments", TABLE_NAME);
        public final static Property CreatedBy = new Property(26, String.class, "createdBy",
                false, "createdBy", TABLE_NAME);
        public final static Property ImportKey = new Property(27, String.class, "importKey",
                false, "importKey", TABLE_NAME);

        /**
         * _namespace and _dataversion take the last two ordinals, matching the last two
         * constructor parameters.
         */
        public final static Property _namespace = new Property(28, String.class, "_namespace",
                false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(29, String.class, "_dataversion",
                false, "_dataversion", TABLE_NAME);
    }

    /**
     * May return null when no favourite state was stored; callers that need a boolean must handle
     * that.
     */
    @Override
    public Boolean getIsFavourite() {
        return this.isFavourite;
    }

    /**
     * Changes only the in-memory field; this method does not save anything.
     */
    @Override
    public void setIsFavourite(final Boolean value) {
        this.isFavourite = value;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Returns the numeric primary key, which stays null until it is set by setId or a constructor.
     */
    @Override
    public Long getId() {
        return this.id;
    }

}
