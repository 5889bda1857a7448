/*
 * Stand-in for ActionBar-PullToRefresh 0.9's ActionBarPullToRefresh setup builder
 * (uk.co.senab.actionbarpulltorefresh), written from this app's callers; not the real library.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(final Activity activity) {
        return new SetupWizard(activity);
    }

    public static class SetupWizard {
        private final Activity mActivity;
        private ViewGroup mViewGroupToInsertInto;
        private View[] mPullableViews;
        private OnRefreshListener mListener;

        SetupWizard(final Activity activity) {
            mActivity = activity;
        }

        /** The PullToRefreshLayout takes over the children of this group and becomes its only child. */
        public SetupWizard insertLayoutInto(final ViewGroup viewGroup) {
            mViewGroupToInsertInto = viewGroup;
            return this;
        }

        public SetupWizard theseChildrenArePullable(final View... views) {
            mPullableViews = views;
            return this;
        }

        public SetupWizard listener(final OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(final PullToRefreshLayout layout) {
            if (mViewGroupToInsertInto != null) {
                while (mViewGroupToInsertInto.getChildCount() > 0) {
                    final View child = mViewGroupToInsertInto.getChildAt(0);
                    mViewGroupToInsertInto.removeViewAt(0);
                    layout.addView(child, child.getLayoutParams());
                }
                mViewGroupToInsertInto.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layout.setup(mActivity, mPullableViews, mListener);
        }
    }
}
