/*
 * Loads further pages of a keyword visitor search as the list scrolls, adding each page to a
 * wrapped VisitorArrayAdapter. EndlessAdapter calls cacheInBackground off the main thread, then
 * appendCachedData on it. data carries each fetched page between those two calls, and nextOffset
 * tracks where the next request starts. A negative offset or a failed request makes
 * cacheInBackground return false, which stops further loading.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.allerio.android.R;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.common.net.container.NetworkResultJsonContent;

import org.json.JSONArray;

public class VisitorEndlessAdapter extends EndlessAdapter {

    /**
     * Start of the next page to request; set from each result, and a negative value means there is
     * nothing more to fetch.
     */
    private int nextOffset;
    private final String keywords;
    private final Context context;
    /**
     * Most recently fetched page, set to null whenever no page was obtained.
     */
    private JSONArray data;
    private final LayoutInflater inflater;

    /**
     * 
     * @param context current context
     * @param wrapped a VisitorArrayAdapter for the list rows
     * @param initialOffset range to start at
     * @param keywords search string
     */
    public VisitorEndlessAdapter(
            final Context context,
            final ListAdapter wrapped,
            final int initialOffset,
            final String keywords) {
        super(wrapped);
        this.nextOffset = initialOffset;
        this.context = context;
        this.keywords = keywords;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getPendingView(final ViewGroup parent) {
        // The row shown at the end of the list while a page is loading.
        final View row = inflater.inflate(R.layout.list_item_endless, null);
        return (row);
    }

    @Override
    protected void appendCachedData() {
        // The wrapped adapter must be a VisitorArrayAdapter, or this cast throws
        // ClassCastException.
        final VisitorArrayAdapter adapter = (VisitorArrayAdapter) getWrappedAdapter();

        if (data != null) {
            adapter.append(data);
        }
    }

    @Override
    protected boolean cacheInBackground() {
        boolean hasData = false;

        if (nextOffset < 0) {
            data = null;
        } else {
            final NetworkDownloader net = new NetworkDownloader(context);
            final NetworkResultJsonContent result = net.getVisitors(keywords, nextOffset);

            if (result.isSuccesful()) {
                // Expects the result's array to be a GenieJsonArray in order to reach the plain
                // JSONArray.
                data = ((GenieJsonArray) result.getJsonArray()).getRawArray();
                // A successful page still returns true even if the next start is negative; that
                // offset stops loading on the following call.
                nextOffset = result.getNextRangeStart();
                hasData = true;
            } else {
                data = null;
            }
        }

        return hasData;
    }
}
