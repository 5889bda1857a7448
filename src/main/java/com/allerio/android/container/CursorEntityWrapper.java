/*
 * Copies one database row of any entity kind into an immutable, parcelable list item, so the item
 * outlives the cursor position it came from. The constructor reads the shared columns directly and
 * works out the middle row values and the location from the entity type. It then looks up that
 * type's list modifier in the app's feature config. Parcelling writes every field except the list
 * modifier, which the parcel constructor fetches again through the application context.
 * generateDetailsIntent maps the entity type to its details screen and passes the row id along.
 */
package com.allerio.android.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.base.ActivityFields;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.downloads.DownloadableDetailsActivity;
import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.findpeople.VisitorDetailsActivity;
import com.allerio.android.activities.poi.PoiDetailsActivity;
import com.allerio.android.activities.products.ProductDetailsActivity;
import com.allerio.android.activities.sessions.SessionDetailsActivity;
import com.allerio.android.activities.sessions.SubSessionDetailsActivity;
import com.allerio.android.activities.speakers.SpeakerDetailsActivity;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public final class CursorEntityWrapper implements Parcelable, ActivityFields, EntityWrapper {
    /**
     * Column holding the entity type's name, read by the two-argument constructor so that cursors
     * mixing several entity kinds can be wrapped row by row.
     */
    private static final String ENTITY_TYPE_COLUMN = "_entityType";

    private final GenieEntity mEntityType;

    private final String mColor;
    private final String mFullDescription;
    private final boolean mHasNote;
    private final String mImageUrl;
    private final boolean mIsFavourite;
    private final boolean mIsBookmarked;
    private final boolean mIsFeatured;
    private final String mMiddleLeft;
    private final String mMiddleRight;
    private final String mLocation;
    private final String mName;
    private final long mId;
    private final GmListModifier mListModifier;

    public CursorEntityWrapper(final Context context, final EasyCursor cursor) {
        // The type comes from the row itself, then all reading is done by the three-argument
        // constructor.
        this(context, GenieEntity.fromString(cursor.getString(ENTITY_TYPE_COLUMN)), cursor);
    }

    public CursorEntityWrapper(final Context context, final GenieEntity entity, final EasyCursor cursor) {
        mEntityType = entity;
        // The id is read with getLong, while the other text columns go through optString.
        mId = cursor.getLong("id");

        mColor = cursor.optString("colour");
        mFullDescription = cursor.optString("fullDescription");
        mHasNote = EntityAdaptorUtils.hasNote(cursor);
        mImageUrl = EntityAdaptorUtils.getImageUrl(mEntityType, cursor);
        mIsFavourite = EntityAdaptorUtils.isFavoute(cursor);
        mIsBookmarked = EntityAdaptorUtils.isBookmarked(cursor);
        mIsFeatured = EntityAdaptorUtils.isFeatured(cursor);
        mMiddleLeft = calcMiddleLeftValue(entity, cursor);
        mMiddleRight = calcMiddleRightValue(entity, cursor);
        mLocation = calcLocation(entity, cursor);
        // Only the name is null-guarded, so getName returns an empty string rather than null,
        // while the other string getters may return null.
        mName = safeText(EntityAdaptorUtils.getName(mEntityType, cursor));

        // Depends on mEntityType being assigned above, and runs a data store config lookup for
        // every wrapped row.
        mListModifier = GenieActivityStaticMethods.getDataStore(context)
                .getConfig(context, false)
                .getFeatureConfig()
                .getListModifierForEntity(mEntityType);
    }

    @Override
    public GenieEntity getEntityType() {
        return mEntityType;
    }

    @Override
    public String getFullDescription() {
        return mFullDescription;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String getIndicatorColor() {
        return mColor;
    }

    @Override
    public GmListModifier getListModifier() {
        return mListModifier;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public String getMiddleLeftRowValue() {
        return mMiddleLeft;
    }

    @Override
    public String getMiddleRightRowValue() {
        return mMiddleRight;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean hasNote() {
        return mHasNote;
    }

    @Override
    public boolean isFavourite() {
        return mIsFavourite;
    }

    @Override
    public boolean isBookmarked() {
        return mIsBookmarked;
    }

    @Override
    public boolean isFeatured() {
        return mIsFeatured;
    }

    @Override
    public String toString() {
        // The label says GenericEntityWrapper, and mIsBookmarked is not included.
        return "GenericEntityWrapper [mEntityType=" + mEntityType + ", mListModifier=" + mListModifier + ", mColor=" + mColor
                + ", mFullDescription=" + mFullDescription + ", mImageUrl=" + mImageUrl + ", mMiddleLeft=" + mMiddleLeft
                + ", mMiddleRight=" + mMiddleRight + ", mName=" + mName + ", mLocation=" + mLocation + ", mHasNote=" + mHasNote
                + ", mIsFavourite=" + mIsFavourite + ", mIsFeatured=" + mIsFeatured + ", mId=" + mId + "]";
    }

    /**
     * Prefers the "locations" column and falls back to "location" only when the first read gives
     * null.
     */
    private static String calcLocation(final GenieEntity entity, final EasyCursor cursor) {
        String methodResult;
        methodResult = cursor.optString("locations");
        if (methodResult == null) {
            methodResult = cursor.optString("location");
        }
        return methodResult;
    }

    /**
     * For example, an EXHIBITOR row yields its exhibitorType, a DOWNLOADABLE row its fileType, and
     * a SESSION or SUBSESSION row its runningTime_from. Any other type, such as SPEAKER, yields
     * null.
     */
    private static String calcMiddleLeftValue(final GenieEntity entity, final EasyCursor cursor) {
        String methodResult;
        // A null entity makes this switch throw a NullPointerException.
        switch (entity) {
            case EXHIBITOR:
                methodResult = cursor.optString("exhibitorType");
                break;
            case DOWNLOADABLE:
                methodResult = cursor.optString("fileType");
                break;
            case SESSION:
            case SUBSESSION:
                methodResult = cursor.optString("runningTime_from");
                break;
            default:
                methodResult = null;
                break;
        }
        return methodResult;
    }

    private static String calcMiddleRightValue(final GenieEntity entity, final EasyCursor cursor) {
        String methodResult;
        switch (entity) {
            case EXHIBITOR:
                // Reads "locations" only when the cursor reports an index above zero for it.
                // Otherwise "multilocations" is used.
                if (cursor.getColumnIndex("locations") > 0) {
                    methodResult = cursor.optString("locations");
                } else {
                    methodResult = cursor.optString("multilocations");
                }
                break;
            case SESSION:
            case SUBSESSION:
                methodResult = cursor.optString("runningTime_to");
                break;
            case PRODUCT:
                methodResult = cursor.optString("exhibitorName");
                break;
            case SPEAKER:
            case VISITOR:
                methodResult = cursor.optString("companyName");
                break;
            // DOWNLOADABLE, POI and any other unlisted type get no right-hand value.
            default:
                methodResult = null;
                break;
        }
        return methodResult;
    }

    private static String safeText(final String text) {
        // Maps null to "", and leaves every other string, including an empty one, unchanged.
        return text == null ? "" : text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mColor);
        dest.writeString(mFullDescription);
        dest.writeString(mImageUrl);
        dest.writeString(mMiddleLeft);
        dest.writeString(mMiddleRight);
        dest.writeString(mName);
        dest.writeString(mLocation);
        dest.writeLong(mId);
        // The four flags travel as one boolean array. Slots 0 to 3 hold note, favourite, featured
        // and bookmarked, and the reader must use the same slots.
        final boolean[] booleanArray = new boolean[4];
        booleanArray[0] = mHasNote;
        booleanArray[1] = mIsFavourite;
        booleanArray[2] = mIsFeatured;
        booleanArray[3] = mIsBookmarked;
        dest.writeBooleanArray(booleanArray);
        // The enum is written as a Serializable, so it is read back with a cast.
        dest.writeSerializable(mEntityType);
    }

    public static final Parcelable.Creator<CursorEntityWrapper> CREATOR = new Parcelable.Creator<CursorEntityWrapper>() {
        @Override
        public CursorEntityWrapper createFromParcel(final Parcel source) {
            return new CursorEntityWrapper(source);
        }

        @Override
        public CursorEntityWrapper[] newArray(final int size) {
            return new CursorEntityWrapper[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them. A mismatch would silently shift
     * values into the wrong fields.
     */
    private CursorEntityWrapper(final Parcel in) {
        mColor = in.readString();
        mFullDescription = in.readString();
        mImageUrl = in.readString();
        mMiddleLeft = in.readString();
        mMiddleRight = in.readString();
        mName = in.readString();
        mLocation = in.readString();
        mId = in.readLong();
        final boolean[] booleanArray = new boolean[4];
        in.readBooleanArray(booleanArray);
        mHasNote = booleanArray[0];
        mIsFavourite = booleanArray[1];
        mIsFeatured = booleanArray[2];
        mIsBookmarked = booleanArray[3];
        mEntityType = (GenieEntity) in.readSerializable();

        // No context is passed in when unparcelling, so the application context is used
        final Context context = AlleRioApplication.getAppContext();

        mListModifier = GenieActivityStaticMethods.getDataStore(context)
                .getConfig(context, false)
                .getFeatureConfig()
                .getListModifierForEntity(mEntityType);

    }

    @Override
    public Intent generateDetailsIntent(final Activity activity) {
        // Types with no details screen fall through to default and return null, so callers must
        // handle a null intent.
        Intent i = null;
        switch (getEntityType()) {
            case EXHIBITOR:
                i = new Intent(activity, ExhibitorDetailsActivity.class);
                // Every details screen receives the row id under the same "entity_id" extra key.
                i.putExtra("entity_id", getId());
                break;
            case DOWNLOADABLE:
                i = new Intent(activity, DownloadableDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case SESSION:
                i = new Intent(activity, SessionDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case SUBSESSION:
                i = new Intent(activity, SubSessionDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case PRODUCT:
                i = new Intent(activity, ProductDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case SPEAKER:
                i = new Intent(activity, SpeakerDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case VISITOR:
                i = new Intent(activity, VisitorDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            case POI:
                i = new Intent(activity, PoiDetailsActivity.class);
                i.putExtra("entity_id", getId());
                break;
            default:
                break;
        }
        return i;
    }

    @Override
    public boolean allowDelete() {
        // Cursor-backed rows never offer deletion.
        return false;
    }

    @Override
    public boolean limitDescription() {
        // Always true for rows built from a cursor.
        return true;
    }
}
