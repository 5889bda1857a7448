/*
 * Holds a list adapter and tag handed in before the fragment has a view, and installs them on the
 * list view once the activity exists, registering the fragment as the item-click listener. Callers
 * must call setAdapterLazyly before onActivityCreated runs, or the list stays empty.
 */
package com.allerio.android.fragments.other;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.allerio.android.fragments.base.GenieBaseListFragment;

public class VerticalLayoutFragment extends GenieBaseListFragment implements AdapterView.OnItemClickListener {
	

	public static final String EXTRA_LIST_TYPE = "LIST_TYPE";
	public static final String EXTRA_ENTITY_ID = "ENTITY_ID";
	public static final String EXTRA_LIST_TAG = "LIST_TAG";
	
	public static final int TYPE_EXHIBITOR_DETAILS = 1000;
	public static final int TYPE_SPEAKER_DETAILS = 1500;
	public static final int TYPE_POI_DETAILS = 500;
	
	private ListAdapter mListAdapter;
	private String mTag;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// An adapter already on the list is never replaced, so a second onActivityCreated call on
		// the same instance does not rebind it. A null stored adapter leaves the list empty.
		if (getListView().getAdapter() == null && mListAdapter != null) {
			getListView().setOnItemClickListener(this);
			getListView().setTag(mTag);
			
			setListAdapter(mListAdapter);
		}
	}
	
	/**
	 * Only stores the values and touches no view, so this can run before the fragment is attached.
	 */
	public void setAdapterLazyly(ListAdapter adapter, String tag){
		mListAdapter 	= adapter;
		mTag 			= tag;		
	}

	@Override
	protected void stopLoader() {

	}
}
