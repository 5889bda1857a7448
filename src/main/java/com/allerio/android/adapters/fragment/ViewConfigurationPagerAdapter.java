/*
 * Supplies one ViewPager page per tab of a TabbedViewConfiguration. The tab list is read from the
 * configuration once, at construction. The page count, titles and per-position configs are all
 * read from that list. Each page's fragment is built by the injected FragmentFactory from the tab
 * element at that position.
 */
package com.allerio.android.adapters.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allerio.android.fragments.factory.FragmentFactory;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;

import java.util.List;

/**
 * Creates fragments according to the tabs provided by the given TabbedViewConfiguration
 */
public class ViewConfigurationPagerAdapter extends FragmentPagerAdapter {
    private final List<ViewConfigurationElement> mTabs;
    private final FragmentFactory mFactory;
    
    public ViewConfigurationPagerAdapter(FragmentManager fm, TabbedViewConfiguration config, FragmentFactory factory) {
        super(fm);
        mTabs = config.getTabs();
        this.mFactory = factory;
    }
    
    protected List<ViewConfigurationElement> getTabs() {
        return mTabs;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
    
    @Override
    public Fragment getItem(final int position) {
        ViewConfigurationElement element = mTabs.get(position);
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // this position yet, so the factory is not asked again for pages it already built.
        return mFactory.getFragmentForElement(element);
    }
    
    public ViewConfigurationElement getItemConfig(final int position) {
        return mTabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return mTabs.get(position).getTitle();
    }
    
    public boolean shouldHideIndicator() {
        // The indicator is hidden when there are zero or one tabs; e.g. one tab gives getCount()
        // 1, which is under 2. The null test comes first so getCount is never called on a null
        // list.
        return mTabs == null || getCount() < 2;
    }
}
