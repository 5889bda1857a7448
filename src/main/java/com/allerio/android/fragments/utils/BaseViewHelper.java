/*
 * Shared base for helpers that turn adapters into list views, expandable list views or list
 * fragments for one activity. The constructor captures the activity, database and config. When the
 * activity implements GenieActionbarControls, it also captures that activity's details title
 * colour. Subclasses reach these through the protected getters. The create methods return null
 * when the adapter has nothing to show, so callers must check the result. Item and child clicks
 * are routed to the activity itself, which must implement the matching listener interface.
 */
package com.allerio.android.fragments.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.container.FragmentInfo;
import com.allerio.android.fragments.other.VerticalLayoutFragment;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.List;

abstract class BaseViewHelper {
	private final FragmentActivity mActivity;
	private final GenieConnectDatabase mDb;
	private final AppConfig mConfig;
	/**
	 * Null when the activity has no action bar controls; getTitleColour passes it on unchanged.
	 */
	private final Integer mTitleColour;

	public BaseViewHelper(FragmentActivity activity){
		this.mActivity = activity;
		this.mDb = DataStoreSingleton.getInstance(activity).getDB();
		this.mConfig = DataStoreSingleton.getInstance(activity).getConfig(activity, false);

		if(mActivity instanceof GenieActionbarControls){
			mTitleColour = ((GenieActionbarControls)mActivity).getActionbar().getDetailsTitleColour();
		} else {
			mTitleColour = null;
		}
	}
	
	/**
	 * An empty list adds nothing, not even the header. Each row's map button is hidden and
	 * disabled when interactive maps are off or the pair's Long is below 1, e.g. ("Hall A", 0)
	 * shows text only, while ("Hall A", 1) keeps the button if interactive is true.
	 */
	protected void addMapLocations(List<Pair<String, Long>> locations, boolean interactive, MergeAdapter mergeAdapter) {
		if(locations.size() > 0) {
			View mapSectionHeader = getActivity().getLayoutInflater().inflate(R.layout.list_section_header_holo, null);
			UIUtils.setHeaderText(mapSectionHeader, R.string.exhibitor_location, getActivity());
			mergeAdapter.addView(mapSectionHeader);
			
			for (Pair<String, Long> location : locations) {
				final View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_location, null);
				TextView locationTv = (TextView) v.findViewById(R.id.location);
				Button mapBtn = (Button) v.findViewById(R.id.btn_map);
				// Button and row both carry the location text as tag, so a click handler can read
				// it from either view.
				mapBtn.setTag(location.first);
				v.setTag(location.first);
				locationTv.setText(location.first);
				
				// if interactive is disabled or no map info, disable map button...
				if(!interactive || location.second < 1) {					
					mapBtn.setEnabled(false);
					mapBtn.setVisibility(View.GONE);
				}
				
				mergeAdapter.addView(v);
			}		
		}
	}
	
	/**
	 * Returns null when there are no groups; the cast throws ClassCastException if the activity is
	 * not an OnChildClickListener.
	 */
	public View createExpandableListView(ResourceCursorTreeAdapter a, String tag) {		
		View layout = null;

		// Check if it has children
		if(a.getGroupCount() > 0) {
			layout = mActivity.getLayoutInflater().inflate(R.layout.page_generic_expandablelist, null);
			((ExpandableListView)layout.findViewById(R.id.list)).setOnChildClickListener((ExpandableListView.OnChildClickListener) mActivity);
			((ExpandableListView)layout.findViewById(R.id.list)).setAdapter(a);
			((ExpandableListView)layout.findViewById(R.id.list)).setTag(tag);
		}
		
		return layout;
	}
	
	/**
	 * Null for an empty adapter. Otherwise the adapter is only bound in the fragment's
	 * onActivityCreated, and retaining the instance keeps it across configuration changes.
	 */
	public Fragment createListFragment(ListAdapter a, String tag) {
		Fragment fr = null;
		
		// Check if it has children
		if(a.getCount() > 0) {
			fr = new VerticalLayoutFragment();
			((VerticalLayoutFragment)fr).setAdapterLazyly(a, tag);
			
			((VerticalLayoutFragment)fr).setRetainInstance(true);
		}		
		
		return fr;
	}
	
	/**
	 * Creates no fragment here, only a descriptor of the class with entity id, list type and tag
	 * arguments.
	 */
	public FragmentInfo createListFragmentInfo(int type, int entityId, String tag) {
		Bundle argu = new Bundle();
		argu.putInt(VerticalLayoutFragment.EXTRA_ENTITY_ID, entityId);
		argu.putInt(VerticalLayoutFragment.EXTRA_LIST_TYPE, type);
		argu.putString(VerticalLayoutFragment.EXTRA_LIST_TAG, tag);
		
		return new FragmentInfo(VerticalLayoutFragment.class, argu);
	}

	/**
	 * Null for an empty adapter; the activity must implement AdapterView.OnItemClickListener or
	 * the cast fails.
	 */
	public View createListView(ListAdapter a, String tag) {
		
		View layout;
		
		// Check if it has children
		if(a.getCount() > 0) {
			layout = mActivity.getLayoutInflater().inflate(R.layout.page_generic_list, null);
			final ListView list = ((ListView)layout.findViewById(R.id.list)); 
			list.setOnItemClickListener((AdapterView.OnItemClickListener) mActivity);
			list.setAdapter(a);
			list.setTag(tag);
		} else {
			Log.debug("^ BASEVIEWHELPER: Adapter has no views '"+tag+"'");
			layout = null;
		}
		
		return layout;
	}

	protected FragmentActivity getActivity() {
		return mActivity;
	}

	protected AppConfig getConfig() {
		return mConfig;
	}

	protected GenieConnectDatabase getDatabase() {
		return mDb;
	}

	public Integer getTitleColour(){
		return mTitleColour;
	}

}
