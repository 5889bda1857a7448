/*
 * Stand-in for CommonsWare's cwac-endless EndlessAdapter (com.commonsware.cwac.endless), written
 * from this app's callers; not the real library. Wraps a list adapter and, when its last row is
 * shown, loads more rows in the background (cacheInBackground), then appends them on the UI
 * thread (appendCachedData) until cacheInBackground returns false.
 */
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {
    private final ListAdapter mWrapped;
    private View mPendingView;
    private boolean mKeepOnAppending = true;
    private boolean mLoading = false;

    public EndlessAdapter(final ListAdapter wrapped) {
        mWrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Runs off the UI thread; returns true when there is more data to append. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Runs on the UI thread after every cacheInBackground, whatever it returned. */
    protected abstract void appendCachedData();

    /** The row shown while the next batch loads. */
    protected View getPendingView(final ViewGroup parent) {
        // This stub shows a blank View by default, unlike cwac-endless, which throws unless
        // getPendingView is overridden or a pending layout is given to the constructor.
        return new View(parent.getContext());
    }

    protected ListAdapter getWrappedAdapter() {
        return mWrapped;
    }

    @Override
    public int getCount() {
        return mWrapped.getCount() + (mKeepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(final int position) {
        return position < mWrapped.getCount() ? mWrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position < mWrapped.getCount() ? mWrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return mWrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        return position < mWrapped.getCount() ? mWrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return position < mWrapped.getCount() && mWrapped.isEnabled(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (position < mWrapped.getCount()) {
            return mWrapped.getView(position, convertView, parent);
        }
        if (mPendingView == null) {
            mPendingView = getPendingView(parent);
        }
        if (!mLoading) {
            mLoading = true;
            new AppendTask().execute();
        }
        return mPendingView;
    }

    private class AppendTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final Void... params) {
            try {
                return cacheInBackground();
            } catch (final Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean more) {
            mKeepOnAppending = more;
            appendCachedData();
            mLoading = false;
            mPendingView = null;
            notifyDataSetChanged();
        }
    }
}
