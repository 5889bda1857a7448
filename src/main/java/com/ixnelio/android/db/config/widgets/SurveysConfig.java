/*
 * Surveys widget config with no settings of its own; it only hands its JSON to the base config,
 * tagged as the surveys widget.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

public class SurveysConfig extends BaseConfig {
    @SuppressWarnings("unused")
    public SurveysConfig(final JSONObject confObj) {
        super(GenieWidget.SURVEYS, confObj);
    }
}
