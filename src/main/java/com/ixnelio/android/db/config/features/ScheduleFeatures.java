/*
 * Reads the "features_schedule" config and adds an optional survey id and a waitlist switch to the
 * base feature settings, with the image placeholder for items.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public class ScheduleFeatures extends BaseFeatures {

    private Long surveyId;

    private final boolean mWaitlistEnabled;

    public ScheduleFeatures(final JSONObject object) {
        super("features_schedule", object);

        // With no object, surveyId keeps its field default of null and the waitlist is off; a
        // survey without "id" gives 0L, as in ProductFeatures.
        if (object == null) {
            this.mWaitlistEnabled = false;
        } else {
            JSONObject survey = object.optJSONObject("survey");
            this.surveyId = (survey == null) ? null : Long.valueOf(survey.optLong("id"));

            this.mWaitlistEnabled = object.optBoolean("waitlistEnabled", false);
        }
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }


    public Long getSurveyId() {
        return this.surveyId;
    }

    public final boolean isWaitlistEnabled() {
        return this.mWaitlistEnabled;
    }
}
