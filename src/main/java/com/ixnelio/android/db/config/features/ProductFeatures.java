/*
 * Reads the "features_products" config and adds an optional survey id to the base feature
 * settings.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class ProductFeatures extends BaseFeatures {

    private final Long surveyId;

    public ProductFeatures(final JSONObject object) {
        super("features_products", object);

        JSONObject survey = object.optJSONObject("survey");
        // A "survey" object without an "id" yields 0 from optLong, so surveyId becomes 0L rather
        // than null; only a missing survey gives null.
        this.surveyId = (survey == null) ? null : Long.valueOf(survey.optLong("id"));
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }

    public Long getSurveyId() {
        return surveyId;
    }
}
