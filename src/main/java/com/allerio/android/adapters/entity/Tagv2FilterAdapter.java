package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists tag categories as rows of a multiple-choice filter list, showing each category's label
 * while the items stay the categories themselves (whose text is their id).
 */
public class Tagv2FilterAdapter extends ArrayAdapter<SearchCategoryEntity> {

    public Tagv2FilterAdapter(final Context context, final int resourceId, final List<SearchCategoryEntity> objects) {
        super(context, resourceId, objects);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // super binds the item's toString(), its id, and the label then replaces it; the row root
        // must be a TextView.
        final TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getLabel());
        return view;
    }
}
