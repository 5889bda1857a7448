package com.allerio.android.adapters.entity;

/**
 * A filter category: its id and its label. toString() gives the id, which is what filter results
 * carry; the label is what the list shows.
 */
public class SearchCategoryEntity {
    private final String mId;
    private final String mLabel;

    public SearchCategoryEntity(final String id, final String label) {
        mId = id;
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * An ArrayAdapter alone would show this id; Tagv2FilterAdapter shows the label over it.
     */
    @Override
    public String toString() {
        return mId;
    }
}
