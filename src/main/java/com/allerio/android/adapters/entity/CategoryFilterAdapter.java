package com.allerio.android.adapters.entity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists category names as rows of a multiple-choice filter list.
 */
public class CategoryFilterAdapter extends ArrayAdapter<String> {

    /**
     * Rows show each name as given; resourceId must be a layout whose root is a TextView.
     */
    public CategoryFilterAdapter(final Context context, final int resourceId, final List<String> objects) {
        super(context, resourceId, objects);
    }
}
