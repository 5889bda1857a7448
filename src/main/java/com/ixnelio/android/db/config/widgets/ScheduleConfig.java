/*
 * Holds a schedule widget's settings read once from JSON: view defaults, sharing, filters, the
 * activity stream flag, and feedback options (an optional external URL and an optional zip
 * identified by id and MD5). It also keeps mutable per-day hour boundaries that other code adds
 * after construction. getDayBoundary answers from that map, or from a global range that
 * setGlobalDayBoundary can change.
 */
package com.ixnelio.android.db.config.widgets;

import android.util.Pair;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleConfig extends BaseConfig {

    /**
     * Keyed by the exact date string given to addEventDayBoundary; each value is a (min, max)
     * pair.
     */
    private final Map<String, Pair<Integer, Integer>> mCalendarStartEnd = new HashMap<String, Pair<Integer, Integer>>();
    private final boolean mEnableFilters;
    private final boolean mDefaultToList;
    private final boolean mEnableSharing;
    private final boolean mAllowToggle;
    private final boolean mUseExternalFeedback;
    private final String mFeedbackOkMessage;
    private final String mFeedbackZipFileId;
    private final String mFeedbackZipFileMd5;
    private final String mExternalFeedbackURL;
    private final boolean mShowActivityStream;

    /**
     * Unlike the other widget configs, this constructor dereferences confObj without a null check,
     * so the caller must supply one.
     */
    protected ScheduleConfig(final JSONObject confObj) {
        super(GenieWidget.SCHEDULE, confObj);

        mEnableFilters = confObj.optBoolean("enableFilters");
        mEnableSharing = confObj.optBoolean("enableSharing");
        mDefaultToList = confObj.optBoolean("defaultToList", false);
        // Toggling is allowed when the key is absent, while the list view is off by default, so
        // the calendar is shown.
        mAllowToggle = confObj.optBoolean("allowToggle", true);

        mUseExternalFeedback = confObj.optBoolean("useExternalFeedback", false);
        // Every occurrence of the text "null" is removed, so a value that reads as "null" becomes
        // "". The replacement applies anywhere inside the message, not only to the whole value.
        mFeedbackOkMessage = confObj.optString("feedbackOkMessage", "").replace("null", "");
        final JSONObject zipObject = confObj.optJSONObject("feedbackZip");
        // Both zip fields stay null when no feedbackZip object is present.
        if (zipObject != null) {
            mFeedbackZipFileId = optString(zipObject, "id");
            mFeedbackZipFileMd5 = optString(zipObject, "md5Hash");
        } else {
            mFeedbackZipFileId = null;
            mFeedbackZipFileMd5 = null;
        }

        // The URL is read only when external feedback is on; otherwise it stays null even if the
        // key exists.
        if (mUseExternalFeedback) {
            mExternalFeedbackURL = optString(confObj, "externalFeedbackURL");
        } else {
            mExternalFeedbackURL = null;
        }

        mShowActivityStream = confObj.optBoolean("showActivityStream");
    }

    /**
     * Fallback hours for days with no entry of their own; they start as the whole day, 0 to 23.
     */
    private int mGlobalDayMin = 0;    // 0AM
    private int mGlobalDayMax = 23;    // 11PM
    /**
     * A null date is ignored. Adding the same date again replaces its earlier pair.
     */
    public void addEventDayBoundary(final String date, final int min, final int max) {
        if (date != null) {
            mCalendarStartEnd.put(date, new Pair<Integer, Integer>(min, max));
        }
    }

    public boolean allowToggle () {
        return mAllowToggle;
    }

    /**
     * @return should the schedule default to a list view? If this is false it will
     * default to calendar view.
     */
    public boolean defaultToList () {
        return mDefaultToList;
    }

    public boolean enableSharing() {
        return mEnableSharing;
    }

    /**
     * An unknown or null day gets a new pair built from the current global range. For example,
     * after setGlobalDayBoundary(8, 18) an unlisted day gives (8, 18).
     */
    public Pair<Integer, Integer> getDayBoundary(final String eventDay) {
        Pair<Integer, Integer> result = mCalendarStartEnd.get(eventDay);
        if (result == null) {
            result = new Pair<Integer, Integer>(mGlobalDayMin, mGlobalDayMax);
        }
        return result;
    }

    public String getExternalFeedbackURL () {
        return mExternalFeedbackURL;
    }

    public String getFeedbackOkMessege () {
        return mFeedbackOkMessage;
    }

    public String getFeedbackZipFileId() {
        return mFeedbackZipFileId;
    }

    public String getFeedbackZipFileMd5() {
        return mFeedbackZipFileMd5;
    }

    public boolean useExternalFeedback () {
        return mUseExternalFeedback;
    }

    /**
     * This changes only the fallback used for unlisted days; pairs already stored keep their
     * values.
     */
    public void setGlobalDayBoundary(final int min, final int max) {
        mGlobalDayMin = min;
        mGlobalDayMax = max;
    }

    public boolean getEnableFilters() {
        return mEnableFilters;
    }

    public boolean showActivityStream() {
       return mShowActivityStream;
    }

}
