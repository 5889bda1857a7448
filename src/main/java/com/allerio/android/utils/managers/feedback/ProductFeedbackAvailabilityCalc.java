/*
 * Decides whether product feedback can be offered, using values set beforehand through its
 * setters. A non-empty override URL is enough on its own; otherwise external feedback must be on
 * and an external URL must be present. FeedbackManager fills a new instance for each check, and
 * unset fields default to null and false.
 */
package com.allerio.android.utils.managers.feedback;

import com.allerio.android.utils.Log;

import static com.ixnelio.android.utils.string.StringUtils.has;

public class ProductFeedbackAvailabilityCalc {

    private String mOverrideFeedbackUrl;
    private String mExternalFeedbackUrl;
    private boolean mUseExternalFeedback;

    public void setOverrideFeedbackUrl(final String value) {
        mOverrideFeedbackUrl = value;
    }

    public void setExternalFeedbackUrl(final String value) {
        mExternalFeedbackUrl = value;
    }

    public void setUseExternalFeedback(final boolean value) {
        mUseExternalFeedback = value;
    }

    public boolean isAvailable() {
        final boolean result;

        final boolean hasOverrideFeedbackUrl = has(mOverrideFeedbackUrl);

        if (hasOverrideFeedbackUrl){
            Log.debug("^ ProductFeedbackAvailability: getIsAvailable() hasOverrideUrl: true");
            result = true;
        } else {
            Log.debug("^ ProductFeedbackAvailability: isFeedbackAvailable() useExternalProductFeedback:  " + mUseExternalFeedback);
            Log.debug("^ ProductFeedbackAvailability: isFeedbackAvailable() ExternalProductFeedbackUrl:  " + mExternalFeedbackUrl);
            // Both conditions must hold; for example, external feedback turned on with an empty
            // URL gives false.
            result = mUseExternalFeedback && has(mExternalFeedbackUrl);
        }

        return result;
    }

}
