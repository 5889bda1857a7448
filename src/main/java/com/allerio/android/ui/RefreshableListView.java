package com.allerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose hosts can be told to refresh the list or to load more of it.
 */
public class RefreshableListView extends ListView {

    /**
     * Only declares the listener types; this class itself calls neither.
     */
    public interface onListRefreshListener {
        void Refresh(RefreshableListView v);
    }

    public interface onListLoadMoreListener {
        void LoadMore(RefreshableListView v);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
