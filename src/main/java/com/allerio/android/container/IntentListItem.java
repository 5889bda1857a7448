/*
 * A menu-style list entry pairing a label, an optional drawable resource id and the intent it
 * launches. The label is given either as plain text or as a string resource id, which is resolved
 * when getLabel is called.
 */
package com.allerio.android.container;

import android.content.Context;
import android.content.Intent;

public class IntentListItem {
    private final String mLabel;
    private final Integer mDrawable;
    private final Intent mIntent;
    private final int mLabelResource;

    public IntentListItem(final String label, final Integer drawable, final Intent intent) {
        mLabel = label;
        mDrawable = drawable;
        mIntent = intent;
        // Zero marks the plain text label as the one getLabel returns.
        mLabelResource = 0;
    }

    public IntentListItem(final int stringResId, final Integer drawable, final Intent intent) {
        mLabel = null;
        mDrawable = drawable;
        mIntent = intent;
        mLabelResource = stringResId;
    }

    public String getLabel(final Context context) {
        // Any positive resource id wins over mLabel. The second constructor given zero or a
        // negative id makes this return its null mLabel.
        return (mLabelResource > 0) ? context.getString(mLabelResource) : mLabel;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Integer getDrawable() {
        return mDrawable;
    }
}
