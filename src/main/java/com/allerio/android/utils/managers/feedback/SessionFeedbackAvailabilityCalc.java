/*
 * Decides whether session feedback can be offered, using values set beforehand through its
 * setters. A non-empty override URL is enough on its own. Otherwise, with external feedback on,
 * either the offline form value or the feedback file URL will do, and with it off, a feedback
 * email must be set. FeedbackManager passes the schedule config's feedback zip file MD5 as the
 * offline value, so a configured offline form counts even if the file has not been extracted yet.
 */
package com.allerio.android.utils.managers.feedback;

import com.allerio.android.utils.Log;

import static com.ixnelio.android.utils.string.StringUtils.has;

public class SessionFeedbackAvailabilityCalc {

    private String mOverrideFeedbackUrl;
    private boolean mUseExternalFeedback;
    private String mFeedbackEmail;
    private String mFeedbackFileUrl;
    private String mOfflineFeedback;

    public void setOverrideFeedbackUrl(final String value) {
        mOverrideFeedbackUrl = value;
    }

    public void setUseExternalFeedback(final boolean value) {
        mUseExternalFeedback = value;
    }

    public void setFeedbackEmail(final String value) {
        mFeedbackEmail = value;
    }

    public void setFeedbackFileUrl(final String value) {
        mFeedbackFileUrl = value;
    }

    public void setOfflineFeedback(final String value) {
        mOfflineFeedback = value;
    }

    public boolean isAvailable(){
        final boolean res;
        final boolean hasOverrideFeedbackUrl = has(mOverrideFeedbackUrl);

        if (hasOverrideFeedbackUrl){
            Log.debug("^ SessionFeedbackAvailability: getIsAvailable() hasOverrideUrl: true");
            res = true;
        } else {
            Log.debug("^ SessionFeedbackAvailability: getIsAvailable() useExternalFeedback: " + mUseExternalFeedback);
            Log.debug("^ SessionFeedbackAvailability: getIsAvailable() FeedbackEmail:    " + mFeedbackEmail);
            Log.debug("^ SessionFeedbackAvailability: getIsAvailable() FeedbackFileUrl:  " + mFeedbackFileUrl);
            Log.debug("^ SessionFeedbackAvailability: getIsAvailable() OfflineFeedback:  " + mOfflineFeedback);

            // The email matters only for the internal form, and the offline value and URL only for
            // external feedback; for example, external feedback turned on with only an email set
            // gives false.
            if (mUseExternalFeedback){
                if (has(mOfflineFeedback)){
                    res = true;
                } else if (has(mFeedbackFileUrl)){
                    res = true;
                } else {
                    res = false;
                }
            } else {
                if (has(mFeedbackEmail)){
                    res = true;
                } else {
                    res = false;
                }
            }

        }
        return res;
    }
}
