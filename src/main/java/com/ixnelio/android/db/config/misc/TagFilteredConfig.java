/*
 * Base for widget configs that offer tag filtering. On top of BaseConfig it parses four fixed
 * filter slots, "tagFilter1" to "tagFilter4". The other FILTER_TYPE constants are protected names
 * available to subclasses.
 */
package com.ixnelio.android.db.config.misc;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class TagFilteredConfig extends BaseConfig  {

    protected final static String FILTER_TYPE_SEQ_NO = "seqNo";
    protected final static String FILTER_TYPE_A_TO_Z = "aToZ";
    protected final static String FILTER_TYPE_FEATURED = "featured";
    protected final static String FILTER_TYPE_COUNTRY = "country";
    protected final static String FILTER_TYPE_TAG1 = "tagFilter1";
    protected final static String FILTER_TYPE_TAG2 = "tagFilter2";
    protected final static String FILTER_TYPE_TAG3 = "tagFilter3";
    protected final static String FILTER_TYPE_TAG4 = "tagFilter4";

    private final List<TagFilter> mTagFilterList = new ArrayList<TagFilter>();

    public TagFilteredConfig(final GenieWidget widget, final JSONObject configObject) {
        super(widget, configObject);
        // With a config, the list always has four entries in slot order, and any of them may be a
        // disabled default from TagFilter's null branch; with no config, the list is empty.
        if (configObject != null) {
            this.mTagFilterList.add(new TagFilter(configObject.optJSONObject(FILTER_TYPE_TAG1)));
            this.mTagFilterList.add(new TagFilter(configObject.optJSONObject(FILTER_TYPE_TAG2)));
            this.mTagFilterList.add(new TagFilter(configObject.optJSONObject(FILTER_TYPE_TAG3)));
            this.mTagFilterList.add(new TagFilter(configObject.optJSONObject(FILTER_TYPE_TAG4)));
        }
    }

    /**
     * Returns the internal list itself, so any change a caller makes to it affects this config.
     */
    public final List<TagFilter> getTagFilters() {
        return this.mTagFilterList;
    }
}
