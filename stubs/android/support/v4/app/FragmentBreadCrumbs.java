/*
 * Stand-in for the app's own customised FragmentBreadCrumbs (android.support.v4.app), which no
 * support library ever shipped; written from this app's callers (SearchPlusActivity), not the
 * original. Shows a home icon and the breadcrumb titles of a FragmentActivity's back stack; tapping
 * a crumb pops back to it, tapping the icon pops to the root.
 */
package android.support.v4.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentBreadCrumbs extends HorizontalScrollView implements FragmentManager.OnBackStackChangedListener {
    private final LinearLayout mContainer;
    private FragmentActivity mActivity;
    private int mMaxVisible = -1;
    private boolean mScrollable = true;
    private boolean mTopEntryClearsStack = false;
    private int mCrumbMaximumWidth = -1;
    private int mCrumbBackgroundResource = 0;
    private int mTitleIcon = 0;

    public FragmentBreadCrumbs(final Context context) {
        this(context, null);
    }

    public FragmentBreadCrumbs(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);
    }

    public void setActivity(final FragmentActivity activity) {
        mActivity = activity;
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
        updateCrumbs();
    }

    /** Only the last max entries of the back stack are shown. */
    public void setMaxVisible(final int max) {
        mMaxVisible = max;
        updateCrumbs();
    }

    public void setScrollable(final boolean scrollable) {
        mScrollable = scrollable;
    }

    /** When true the title icon pops the whole back stack. */
    public void setTopEntryClearsStack(final boolean clears) {
        mTopEntryClearsStack = clears;
    }

    public void setCrumbMaximumWidth(final int widthPx) {
        mCrumbMaximumWidth = widthPx;
        updateCrumbs();
    }

    public void setCrumbBackgroundResource(final int resId) {
        mCrumbBackgroundResource = resId;
        updateCrumbs();
    }

    public void setTitleIcon(final int resId) {
        mTitleIcon = resId;
        updateCrumbs();
    }

    @Override
    public void onBackStackChanged() {
        updateCrumbs();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }

    private void updateCrumbs() {
        if (mActivity == null) {
            return;
        }
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        mContainer.removeAllViews();

        if (mTitleIcon != 0) {
            final ImageView top = new ImageView(getContext());
            top.setImageResource(mTitleIcon);
            top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final FragmentManager manager = mActivity.getSupportFragmentManager();
                    if (mTopEntryClearsStack && manager.getBackStackEntryCount() > 0) {
                        manager.popBackStack(manager.getBackStackEntryAt(0).getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            });
            mContainer.addView(top);
        }

        final int count = fm.getBackStackEntryCount();
        final int first = (mMaxVisible > 0) ? Math.max(0, count - mMaxVisible) : 0;
        for (int i = first; i < count; i++) {
            final FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            final TextView crumb = new TextView(getContext());
            crumb.setText(entry.getBreadCrumbTitle());
            crumb.setSingleLine(true);
            crumb.setEllipsize(TextUtils.TruncateAt.END);
            if (mCrumbMaximumWidth > 0) {
                crumb.setMaxWidth(mCrumbMaximumWidth);
            }
            if (mCrumbBackgroundResource != 0) {
                crumb.setBackgroundResource(mCrumbBackgroundResource);
            }
            final int id = entry.getId();
            final boolean last = (i == count - 1);
            crumb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!last) {
                        mActivity.getSupportFragmentManager().popBackStack(id, 0);
                    }
                }
            });
            mContainer.addView(crumb);
        }

        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
