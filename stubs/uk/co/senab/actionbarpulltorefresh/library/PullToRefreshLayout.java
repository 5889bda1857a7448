/*
 * Stand-in for ActionBar-PullToRefresh 0.9's PullToRefreshLayout
 * (uk.co.senab.actionbarpulltorefresh), written from this app's callers; not the real library.
 * A FrameLayout that starts a refresh when one of its pullable views, scrolled to its top, is
 * pulled down, and shows a progress bar along its top edge until setRefreshComplete().
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.HeaderViewListener;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private final List<View> mPullableViews = new ArrayList<View>();
    private OnRefreshListener mRefreshListener;
    private HeaderViewListener mHeaderViewListener;
    private ProgressBar mHeaderView;
    private boolean mRefreshing;
    private View mPulledView;
    private float mInitialY;

    public PullToRefreshLayout(final Context context) {
        super(context);
    }

    void setup(final Activity activity, final View[] pullableViews, final OnRefreshListener listener) {
        mRefreshListener = listener;
        mPullableViews.clear();
        if (pullableViews != null) {
            for (final View view : pullableViews) {
                if (view != null) {
                    mPullableViews.add(view);
                }
            }
        }
        // Unlike the real ActionBar-PullToRefresh, which shows its refresh header over the Action
        // Bar in the activity's window, this stub only adds an indeterminate horizontal
        // ProgressBar along the top edge of this layout, hidden until a refresh starts.
        mHeaderView = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mHeaderView.setIndeterminate(true);
        mHeaderView.setVisibility(View.GONE);
        addView(mHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setHeaderViewListener(final HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(final boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onStateChanged(mHeaderView,
                    refreshing ? HeaderViewListener.STATE_VISIBLE : HeaderViewListener.STATE_HIDDEN);
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulledView = findPullableViewAt(event.getX(), event.getY());
                mInitialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull of a fifth of this layout's height on a view that cannot scroll further up
                // starts the refresh.
                if (mPulledView != null && !mPulledView.canScrollVertically(-1)
                        && event.getY() - mInitialY > getHeight() / 5f) {
                    final View pulled = mPulledView;
                    mPulledView = null;
                    // Unlike the real library, whose header follows the pull as it happens, this
                    // stub shows nothing while the user pulls; the bar appears only once the
                    // threshold is passed and the refresh starts.
                    setRefreshing(true);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefreshStarted(pulled);
                    }
                }
                break;
            default:
                mPulledView = null;
                break;
        }
        return false;
    }

    private View findPullableViewAt(final float x, final float y) {
        final int[] loc = new int[2];
        final int[] mine = new int[2];
        getLocationInWindow(mine);
        for (final View view : mPullableViews) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getLocationInWindow(loc);
            final float left = loc[0] - mine[0];
            final float top = loc[1] - mine[1];
            if (x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight()) {
                return view;
            }
        }
        return null;
    }
}
