package com.allerio.android.ui.searchui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;

import java.util.List;

/**
 * An implementation of ArrayAdapter which uses checkboxes
 * 
 */
public abstract class CheckboxArrayAdapter extends ArrayAdapter<CheckboxListItem> {

    /**
     * ViewHolder for this adapter
     * 
     */
    class ViewHolder implements View.OnClickListener {
        // The button
        ThreeStateButton mCheckBox;
        int mIndex;
        ImageView mExpandImageView;

        LinearLayout mLayout;
        TextView mTextView;

        @Override
        public void onClick(View v) {
            // Handle checking or passing on to the parent
            CheckboxListItem item = mItems.get(mIndex);

            // The checkbox click changes state and then notifies the subclass. Clicks on the text
            // or row only notify.
            if (v.equals(mCheckBox)) {
                item.setCheckedValue(ThreeStateButton.BUTTON_STATES.nextState(item.getCheckedValue()));

                // Set the checked state after changing it ourselves.
                mCheckBox.setState(item.getCheckedValue());

                onCheckboxClick(item);
            } else {
                onLayoutClick(item);
            }

        }

    }

    private final List<CheckboxListItem> mItems;

    private final LayoutInflater mInflater;

    public CheckboxArrayAdapter(Context context, List<CheckboxListItem> objects) {
        // The second and third arguments look swapped next to ArrayAdapter(context, resource,
        // textViewResourceId, objects), but getView inflates its own rows, so neither is used to
        // build views.
        super(context, R.id.text, R.layout.list_item_tags_search, objects);
        mItems = objects;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // Get the view and its holder
        ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.list_item_tags_search, parent, false);

            holder = new ViewHolder();

            holder.mCheckBox = (ThreeStateButton)view.findViewById(R.id.checkbox);
            holder.mTextView = (TextView)view.findViewById(R.id.text);
            holder.mLayout = (LinearLayout)view.findViewById(R.id.checkbox_list_item_layout);
            holder.mExpandImageView = (ImageView)view.findViewById(R.id.expand);
            // Set the holder
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        // Recycled views must be given the new position before any click can reach them.
        holder.mIndex = position;

        final CheckboxListItem item = mItems.get(position);
        // Set the correct checked state
        holder.mCheckBox.setState(item.getCheckedValue());

        // Route clicks through the holder
        holder.mCheckBox.setOnClickListener(holder);
        holder.mTextView.setOnClickListener(holder);
        holder.mLayout.setOnClickListener(holder);

        // Set other details
        holder.mTextView.setText(mItems.get(position).getText());

        // Show expander for items having children only
        if (item.getTagItem().hasChildren()) {
            holder.mExpandImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mExpandImageView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Callback for checkbox click
     * 
     * @param item
     */
    public abstract void onCheckboxClick(CheckboxListItem item);

    /**
     * Callback for layout click
     * 
     * @param item
     */
    public abstract void onLayoutClick(CheckboxListItem item);

}
