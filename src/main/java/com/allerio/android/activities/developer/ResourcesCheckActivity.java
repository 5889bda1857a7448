/*
 * Shows app resources for inspection in a tabbed view pager. onCreate creates the helper, adapter
 * and pager, reads an optional resource type from the intent and passes it to setupUi. setupUi
 * clears the adapter, asks ResourceCheckViewHelper for one view per tab, then binds the adapter to
 * the pager and the tab strip. Type 0, also used when the intent has no extras, shows every tab
 * group.
 */
package com.allerio.android.activities.developer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.ResourceCheckViewHelper;
import com.allerio.android.ui.actionbar.GenieActionbar;

public class ResourcesCheckActivity extends
		GenieViewPagerActivity implements AdapterView.OnItemClickListener {

	/**
	 * Values for EXTRA_RESOURCE_TYPE; each selects one group of tabs, while 0 selects all three
	 * groups.
	 */
	public static final int RESOURCE_TYPE_DRAWABLES = 1;
	public static final int RESOURCE_TYPE_STRING = 2;
	public static final int RESOURCE_TYPE_ACTIVITIES = 3;
	public static final String EXTRA_RESOURCE_TYPE = "extra_resource_type";

	private ResourceCheckViewHelper mHelper;

	private ViewPagerAdapter mViewAdapter;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_viewpagerindicator);
		mHelper = new ResourceCheckViewHelper(this);
		getActionbarCommon().setTitle("Resources");

		mViewAdapter = new ViewPagerAdapter();
		mViewPager = getViewPager();
		mIndicator = getTabPageIndicator();

		final int type;
		// With no extras the type defaults to 0; with extras but no key, Bundle.getInt also
		// returns 0, so both cases show every tab.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt(EXTRA_RESOURCE_TYPE);
		} else {
			type = 0;
		}
		setupUi(type);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Item clicks are accepted but ignored.
		return;
	}

	protected void setupUi(final Integer type) {
		// Clearing first lets setupUi run again without duplicating tabs.
		mViewAdapter.clear();

		// Five drawable tabs are added in fixed order, e.g. type 1 yields GM ICONS through All
		// Icons and nothing else.
		if (type == RESOURCE_TYPE_DRAWABLES || type == 0) {
			View view = mHelper.addGenieDrawablesView();
			mViewAdapter.addView(view, "GM ICONS");
			view = mHelper.addGenieDrawablesViewOverriden();
			mViewAdapter.addView(view, "GM ICONS (OV)");
			view = mHelper.addMappingIconsView();
			mViewAdapter.addView(view, "Mapping");
			view = mHelper.addTrophyIcons();
			mViewAdapter.addView(view, "Trophies");
			view = mHelper.addAllDrawablesView();
			mViewAdapter.addView(view, "All Icons");
		}

		if (type == RESOURCE_TYPE_STRING || type == 0) {
			// The title view, made visible only for the string check, shows the locale summary
			// from getLocaleInfo.
			final TextView tv = (TextView) findViewById(R.id.title);
			tv.setVisibility(View.VISIBLE);
			tv.setText(getLocaleInfo());
			final View view = mHelper.addAllStringsView();
			mViewAdapter.addView(view, "STRINGS");
		}

		if (type == RESOURCE_TYPE_ACTIVITIES || type == 0) {
			final View view = mHelper.addManifestActivitiesView();
			mViewAdapter.addView(view, "ACTIVITIES");
		}

		// The adapter is attached after every tab is added, then the strip is rebound and
		// refreshed so its tabs match the pages.
		mViewPager.setAdapter(mViewAdapter);
		mIndicator.setViewPager(getViewPager());
		mIndicator.notifyDataSetChanged();
	}

	/**
	 * Three lines: the locale manager's current locale, the config locale and the language_file
	 * string resource.
	 */
	private CharSequence getLocaleInfo() {
		return "Current Locale: " + getLocaleManager().getCurrentLocale()
				+ "\nConfig Locale: " + getConfig().getLocale()
				+ "\nLanguage File: " + getString(R.string.language_file);
	}
	
	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	/**
	 * Show or hide the indicator icon.
	 * 
	 * @param showIndicator true to show the indicator, false to hide it
	 */
	public void showIndicator(final boolean showIndicator) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, showIndicator);
	}
}
