/*
 * Keeps parallel per-position lists of tab fragment holders, upper-cased titles and icon ids, plus
 * a sparse map from position to the entity and id of pages that hold an EntityFragment. Pages are
 * only appended through add, so a page's index is the tab count at the moment it was added. The
 * ViewPager reads count, titles and fragments back by that same index, and getItem either returns
 * the stored fragment or builds one from the holder's class name and arguments. The
 * mDoNotDestroyFragments flag lets callers keep pages alive when they leave the pager's window.
 */
package com.allerio.android.adapters.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allerio.android.container.FragmentInfo;
import com.allerio.android.fragments.base.EntityFragment;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extended {@link FragmentPagerAdapter} that provides methods to retrieve the
 * entity and id of pages holding an {@link EntityFragment}, if available.
 *
 * In addition, fragments added by this class can be either
 * {@link SupportMapFragment}'s or regular {@link Fragment}'s.
 */
public class GenieFragmentPagerAdapter extends FragmentPagerAdapter {
	private final Locale mLocale;
	private final Context mContext;
	private final List<FragmentInfo> mTabs;
	private final List<String> mTitleList;
	private final List<Integer> mIcons;
	/**
	 * Keyed by page position; the value is null for pages whose fragment is not an EntityFragment,
	 * so getEntityFragmentInfo yields null for those as well as for positions never added.
	 */
	private final SparseArray<Pair<GenieEntity, Long>> mFragmentEntityIds;
	public static final int TYPE_SUPPORT_FRAGMENT = 0;
	public static final int TYPE_SUPPORT_MAP_FRAGMENT = 1;

	/**
	 * When true, destroyItem skips the superclass call, so fragments scrolled out of range are not
	 * destroyed.
	 */
	public boolean mDoNotDestroyFragments;
	
	public GenieFragmentPagerAdapter(Context context,
			FragmentManager fragmentManager) {
		this(context, fragmentManager, null);
	}

	public GenieFragmentPagerAdapter(Context context,
			FragmentManager fragmentManager, Locale locale) {
		super(fragmentManager);
		mFragmentEntityIds = new SparseArray<Pair<GenieEntity, Long>>();
		mIcons = new ArrayList<Integer>();
		mTitleList = new ArrayList<String>();
		mTabs = new ArrayList<FragmentInfo>();
		mContext = context;
		mLocale = locale;
	}
	
	public void setDoNotDestroyFragments(boolean donotdestroy) {
		mDoNotDestroyFragments = donotdestroy;
	}

	public void add(Fragment fragment, String title) {
		// Icon 0 stands for "no icon" here and in the null-icon case below.
		add(new FragmentInfo(fragment), title, 0);
	}

	public void add(Fragment fragment, String title, Integer icon) {
		add(new FragmentInfo(fragment), title, icon);
	}

	private void add(FragmentInfo fragmentInfo, String title, Integer icon) {
		// A null holder is ignored, leaving every list and the count unchanged.
		if (fragmentInfo != null) {

			if (fragmentInfo.getFrag() != null
					&& fragmentInfo.getFrag() instanceof EntityFragment) {

				final EntityFragment entityFragment = (EntityFragment) fragmentInfo
						.getFrag();

				// mTabs.size() is read before the append further down, so the key is the new
				// page's index; with two tabs already added, the entry goes under key 2.
				mFragmentEntityIds.put(mTabs.size(), new Pair<GenieEntity, Long>(
						entityFragment.getEnitity(), entityFragment
								.getEntityId()));

			} else {
				mFragmentEntityIds.put(mTabs.size(), null);
			}

			mTabs.add(fragmentInfo);
			mTitleList.add(formatTitle(title));
			// A null icon is stored as 0 so mIcons stays the same length as mTabs and lines up by
			// position.
			if (icon == null) {
				icon = 0;
			}
			mIcons.add(icon);
		}
	}

	public void clear() {
		mTabs.clear();
		mTitleList.clear();
		// Tells the pager to re-read getCount and rebuild its pages after the lists are emptied.
		notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (!mDoNotDestroyFragments) {
			super.destroyItem(container, position, object);
		}
	}	

	@SuppressLint("DefaultLocale")
	private String formatTitle(String title) {
		// A null title becomes an empty string; otherwise the title is upper-cased with the given
		// locale, or the default locale when none was supplied, e.g. "agenda" becomes "AGENDA".
		if (title == null) {
			return "";
		} else if (mLocale == null) {
			return title.toUpperCase();
		} else {
			return title.toUpperCase(mLocale);
		}
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	public Pair<GenieEntity, Long> getEntityFragmentInfo(int position) {
		return mFragmentEntityIds.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		final FragmentInfo info = mTabs.get(position);
		// Holders built with a class instead of an instance are instantiated on each call with the
		// stored arguments.
		return info.getFrag() == null ? Fragment.instantiate(mContext, info
				.getClss().getName(), info.getArgs()) : info.getFrag();
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter builds the tag of each attached fragment from this id, so a page is
		// identified by its position alone.
		return position;
	}

	public int getItemType(int position) {
		// Goes through getItem, so for a class-only holder this creates a fresh fragment just to
		// test its type.
		return getItem(position) instanceof SupportMapFragment ? TYPE_SUPPORT_MAP_FRAGMENT
				: TYPE_SUPPORT_FRAGMENT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleList.get(position);
	}

	public boolean shouldHideIndicator() {
		// The indicator is hidden for zero or one page, where there is nothing to switch between.
		return mTabs == null || getCount() < 2;
	}
}
