/*
 * Describes a widget icon as three integer ids: a drawable, an optional underlay and an optional
 * colour filter. It is Parcelable so it can travel inside a Parcel. An underlay or filter that was
 * not given is stored as 0 through NO_UNDERLAY and NO_COLOUR_FILTER. Parceling writes all three
 * values into one Bundle keyed by field name and reads them back by the same keys, so the write
 * and read order need not match.
 */
package com.ixnelio.android.db.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class WidgetIcon implements Parcelable {

    /**
     * Both sentinels are 0, so a stored 0 cannot be told apart from an explicit id or colour of 0.
     */
    public static final int NO_UNDERLAY = 0;
    public static final int NO_COLOUR_FILTER = 0;

    public static final Creator<WidgetIcon> CREATOR = new Creator<WidgetIcon>() {
        @Override
        public WidgetIcon createFromParcel(Parcel in) {
            return new WidgetIcon(in);
        }

        @Override
        public WidgetIcon[] newArray(int size) {
            return new WidgetIcon[size];
        }
    };
    private final int mDrawableId;
    private final int mUnderlayId;
    private final int mColourFilter;

    protected WidgetIcon(int drawableId) {
        this.mUnderlayId = NO_UNDERLAY;
        this.mColourFilter = NO_COLOUR_FILTER;
        this.mDrawableId = drawableId;
    }

    /**
     * A null underlay or colour filter falls back to its 0 sentinel, so passing two nulls matches
     * the one-argument constructor.
     */
    protected WidgetIcon(int drawableId, Integer underlayId, Integer colourFilter) {
        if (underlayId != null) {
            this.mUnderlayId = underlayId;
        } else {
            this.mUnderlayId = NO_UNDERLAY;
        }

        if (colourFilter != null) {
            this.mColourFilter = colourFilter;
        } else {
            this.mColourFilter = NO_COLOUR_FILTER;
        }
        this.mDrawableId = drawableId;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a Bundle without an entry yields the
     * NO_UNDERLAY or NO_COLOUR_FILTER value. The class's own loader is used to read the Bundle.
     */
    public WidgetIcon(Parcel in) {
        Bundle bundle = in.readBundle(this.getClass().getClassLoader());
        mColourFilter = bundle.getInt("mColourFilter");
        mUnderlayId = bundle.getInt("mUnderlayId");
        mDrawableId = bundle.getInt("mDrawableId");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getColourFilter() {
        return mColourFilter;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public int getUnderlayId() {
        return mUnderlayId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These keys must match the ones read in the Parcel constructor. Renaming a key on only
        // one side makes that value come back as 0 after unparceling.
        Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putInt("mColourFilter", mColourFilter);
        bundle.putInt("mUnderlayId", mUnderlayId);
        bundle.putInt("mDrawableId", mDrawableId);

        dest.writeBundle(bundle);
    }

    @Override
    public String toString() {
        return "WidgetIcon [mUnderlayId=" + mUnderlayId + ", mColourFilter="
                + mColourFilter + ", mDrawableId=" + mDrawableId + "]";
    }
}
