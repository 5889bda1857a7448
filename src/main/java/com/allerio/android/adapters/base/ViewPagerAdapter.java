package com.allerio.android.adapters.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PagerAdapter} over a list of ready-made views, each with a page title. Titles are shown
 * upper-cased; {@link #getOriginalPageTitle(int)} gives them as added.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews = new ArrayList<View>();
    private final List<String> mTitles = new ArrayList<String>();

    /**
     * A null view (an empty list the helpers did not build) adds no page.
     */
    public void addView(final View view, final String title) {
        // Skipping the null view keeps mViews and mTitles aligned index for index.
        if (view == null) {
            return;
        }
        mViews.add(view);
        // A null title is stored as "", so getPageTitle never upper-cases null.
        mTitles.add(title == null ? "" : title);
    }

    /**
     * As with any PagerAdapter, the pager sees this only after notifyDataSetChanged.
     */
    public void clear() {
        mViews.clear();
        mTitles.clear();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    public Object getItem(final int position) {
        return mViews.get(position);
    }

    @Override
    public String getPageTitle(final int position) {
        // toUpperCase here uses the device's default locale.
        return mTitles.get(position).toUpperCase();
    }

    public String getOriginalPageTitle(final int position) {
        return mTitles.get(position);
    }

    /**
     * With fewer than two pages an indicator has nothing to switch between.
     */
    public boolean shouldHideIndicator() {
        return getCount() < 2;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = mViews.get(position);
        // A page that still sits in a container from an earlier binding is moved here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The view stays in mViews, so instantiateItem can add it again later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page's object is its view itself.
        return view == object;
    }

    /**
     * Pages can be cleared and added again, so the pager re-asks for every page after a change.
     */
    @Override
    public int getItemPosition(final Object object) {
        final int index = mViews.indexOf(object);
        // A page still in the list reports its current index; one dropped by clear() gets
        // POSITION_NONE, which makes the pager destroy it.
        return index < 0 ? POSITION_NONE : index;
    }
}
