/*
 * Reads the speakers widget settings on top of the tag-filter handling of its parent. The flags
 * are read from JSON only when an "aToZ" object exists; without it, a fixed set of defaults
 * applies. Related downloadables are enabled in both cases.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;

import org.json.JSONObject;

public class SpeakerConfig extends TagFilteredConfig {
    private final boolean mEnableSharing;
    private final TagFilter mAtoZ;
    private final boolean mShowRelatedSessions;
    private final boolean mShowMugshot;
    private final boolean mShowActivityStream;
    private final boolean mShowRelatedDownloadables;

    protected SpeakerConfig(final JSONObject confObj) {
        super(GenieWidget.SPEAKERS, confObj);
        // The aToZ object gates every read below, so flags present in the JSON are ignored when
        // aToZ is absent.
        if (confObj != null && confObj.optJSONObject("aToZ") != null) {
            mAtoZ = new TagFilter(confObj.optJSONObject("aToZ"));
            mEnableSharing = confObj.optBoolean("enableSharing");
            mShowMugshot = confObj.optBoolean("showMugshot");
            mShowActivityStream = confObj.optBoolean("showActivityStream");
            // When aToZ exists but this key is missing, related sessions are hidden. This is the
            // opposite of the default in the branch without aToZ.
            mShowRelatedSessions = confObj.optBoolean("showRelatedSessions", false);
        } else {
            // Without aToZ, getAtoz returns null, mugshots and related sessions are shown, and
            // sharing and the activity stream are off.
            mAtoZ = null;
            mEnableSharing = false;
            mShowRelatedSessions = true;
            mShowMugshot = true;
            mShowActivityStream = false;
        }
        mShowRelatedDownloadables = true;
    }

    public boolean enableSharing() {
        return mEnableSharing;
    }

    public boolean showMugshot() {
        return mShowMugshot;
    }

    public boolean showActivityStream() {
        return mShowActivityStream;
    }

    public boolean showRelatedSessions() {
        return mShowRelatedSessions;
    }

    public boolean showRelatedDownloadables() {
        return mShowRelatedDownloadables;
    }

    public TagFilter getAtoz() {
        return mAtoZ;
    }
}
