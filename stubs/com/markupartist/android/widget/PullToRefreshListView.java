/*
 * Stand-in for markupartist's android-pulltorefresh PullToRefreshListView
 * (com.markupartist.android.widget), written from this app's callers; not the real library.
 * A ListView with a "tap to refresh" header row: tapping it, or pulling the list down while it is
 * at its top, calls the listener's onRefresh() until onRefreshComplete().
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final String TAP_LABEL = "Tap to refresh...";
    private static final String REFRESHING_LABEL = "Loading...";

    private final TextView mRefreshView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public PullToRefreshListView(final Context context) {
        super(context);
        mRefreshView = new TextView(context);
        mRefreshView.setGravity(Gravity.CENTER);
        final int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mRefreshView.setPadding(pad, pad, pad, pad);
        mRefreshView.setText(TAP_LABEL);
        mRefreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                startRefresh();
            }
        });
        addHeaderView(mRefreshView);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** Resets the header once the refresh has finished. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mRefreshView.setText(TAP_LABEL);
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mRefreshView.setText(REFRESHING_LABEL);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Released after pulling the top of the list down by more than the header's height.
                if (mDownY >= 0 && event.getY() - mDownY > Math.max(mRefreshView.getHeight(), 1)) {
                    startRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
