/*
 * Finds the pager and its sliding tab strip in the subclass's layout only on first request. The
 * strip is styled once then, with the action bar's details title colour for its indicator and
 * black text. The layout must supply views with ids pager and indicator.
 */
package com.allerio.android.activities.base;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;

public abstract class GenieViewPagerActivity extends GenieBaseActivity {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabPageIndicator;

    protected PagerSlidingTabStrip getTabPageIndicator() {
        if (mTabPageIndicator == null) {
            mTabPageIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
            mTabPageIndicator.setIndicatorColor(getActionbarCommon().getDetailsTitleColour());
            mTabPageIndicator.setTextColor(Color.BLACK);
        }
        return mTabPageIndicator;
    }

    protected ViewPager getViewPager() {
        if (mViewPager == null)
            mViewPager = (ViewPager) findViewById(R.id.pager);
        return mViewPager;
    }
}
