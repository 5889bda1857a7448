package com.allerio.android.activities.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * GenieBaseActivity hosting a list, in the manner of a ListActivity: the content view must hold a
 * ListView with the id android.R.id.list, and an optional empty view with android.R.id.empty.
 * Row clicks go to {@link #onListItemClick} unless a subclass sets its own listener.
 */
public abstract class GenieListActivity extends GenieBaseActivity {

    private ListView mList;

    /**
     * One listener for the activity's whole life, attached again on every content change.
     */
    private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
            onListItemClick((ListView) parent, v, position, id);
        }
    };

    /**
     * Picks up the list (and its empty view) whenever the content view is set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Android calls onContentChanged after every setContentView, so the list is looked up
        // again each time.
        mList = (ListView) findViewById(android.R.id.list);
        if (mList == null) {
            // Without the list the screen fails here rather than later inside getListView or
            // setListAdapter.
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }

        final View emptyView = findViewById(android.R.id.empty);
        if (emptyView != null) {
            mList.setEmptyView(emptyView);
        }
        // A later setContentView puts this listener back, so a subclass's own listener must be set
        // after it.
        mList.setOnItemClickListener(mOnClickListener);
    }

    /**
     * Null until the content view has been set.
     */
    public ListView getListView() {
        return mList;
    }

    /**
     * Valid only after setContentView; before that mList is null.
     */
    public void setListAdapter(final ListAdapter adapter) {
        mList.setAdapter(adapter);
    }

    /**
     * Sets the text shown while the list is empty; the empty view must be a TextView.
     */
    protected void setEmptyListText(final int resId) {
        ((TextView) findViewById(android.R.id.empty)).setText(resId);
    }

    /**
     * Called when a row of the list is clicked, unless a subclass set its own click listener.
     */
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {

    }
}
