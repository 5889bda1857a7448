/*
 * Lists either interactive floorplan halls or static maps, chosen by the map_type extra, and opens
 * the matching viewer for a tapped row. In interactive mode it loads the halls for the config
 * namespace. With more than one hall it lists them with colour markers; otherwise it goes straight
 * to Map2DActivity for the default hall and finishes. In static mode it lists static maps from a
 * database cursor and opens FloorplanImageActivity with the map's image URL. Each mode puts a
 * single adapter in the MergeAdapter, so a clicked position indexes mHalls or the cursor directly.
 */
package com.allerio.android.activities.mapping;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.common.db.model.GenieMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FloorplanHallListActivity
 * - Displays colour coded halls on floorplans
 * - Inflates proper layout
 */

public class FloorplanHallListActivity extends GenieListActivity implements AdapterView.OnItemClickListener {
	public static final int MAP_TYPE_STATIC = 1;
	public static final int MAP_TYPE_INTERACTIVE = 2;
	
	public static final String MAP_TYPE_EXTRA = "map_type";
	
	private boolean mUseInteractiveMaps = false;
	private Object[] mHalls;
	private GenieConnectDatabase mDb;
	private Cursor mMapsCursor;
	private MergeAdapter mMergeAdapter;
	
	/**
	 * Converts the passed-in hall data into a List of Maps to be used by the
	 * ListAdapter.
	 * 
	 * @param halls
	 *            - an array of Hall objects
	 * @return an List of Maps
	 */
	protected List<Map<String, ?>> getListData(Object[] halls) {
		// Each row's id is its array index, and the hall itself is kept under object; only name
		// and colour are bound to views.
		final List<Map<String, ?>> listData = new ArrayList<Map<String, ?>>();
		for (int i = 0; i < halls.length; i++) {
			final InteractiveHall h = (InteractiveHall) halls[i];
			final HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("id", i);
			item.put("name", h.getName());
			item.put("colour", h.getColour());
			item.put("object", h);
			listData.add(item);
		}
		return listData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));
        
        // Mode
    	Bundle b = getIntent().getExtras();
    	if (b != null) {
    		// getInt yields 0 when the extra is absent, and any value other than
    		// MAP_TYPE_INTERACTIVE, including MAP_TYPE_STATIC, keeps static mode.
    		int mapType = b.getInt(MAP_TYPE_EXTRA);
    		if (MAP_TYPE_INTERACTIVE == mapType) {
    			mUseInteractiveMaps = true;
    		}
    	}
    	mMergeAdapter = new MergeAdapter();
    	
    	if (mUseInteractiveMaps) {
    		getActionbarCommon().setTitle(getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL));
    		mHalls = InteractiveHall.getInteractiveHalls(this, getConfig().getNamespace()).values().toArray();
    		Log.debug("^ Number of halls: " +  mHalls.length);
    		// A list is only shown for two or more halls.
    		if (mHalls.length > 1) {
				final ListAdapter adapter = new HallColourAdapter(this, getListData(mHalls),
						R.layout.list_item_mapping_hall, new String[] {
								"name", "colour" }, new int[] {
								android.R.id.text1, R.id.color_indicator });
				mMergeAdapter.addAdapter(adapter);
    		} else {
    			// Only one (or none) halls, that's all the navigation we need :)
    			Intent intent = new Intent(this, Map2DActivity.class);
				// With no default hall the hall_filter extra is left out, and Map2DActivity is
				// opened without a hall filter.
				final InteractiveHall h = InteractiveHall.getDefaultHall(this, getConfig().getNamespace());
				Bundle b2 = new Bundle();
				if(h != null) {
					b2.putParcelable("hall_filter", h);
				}
				b2.putString("window_title", getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL));
				intent.putExtras(b2);
				startActivityCarefully(intent);
				
				// Finishing here keeps this one-row screen off the back stack, so pressing back
				// from the map skips it.
				finish();
    		}
    	} else {
    		// Non-interactive map
    		getActionbarCommon().setTitle(getConfig().getNoun(Noun.NounKey.STATICMAPS, Noun.NounType.PLURAL)); 
    		
        	mDb = getDatabase();
        	mMapsCursor = mDb.getMaps().getMaps(GenieMap.MAP_TYPE_STATIC);
        	
        	final ListAdapter adapterCategories = new SimpleCursorAdapter(this, 
					R.layout.list_item_mapping_hall, mMapsCursor, new String[] {"name"}, new int[] {
        			android.R.id.text1});
        	mMergeAdapter.addAdapter(adapterCategories);
    	}
		setListAdapter(mMergeAdapter);
		getListView().setOnItemClickListener(this);
		
		showAdvert(getWidgetConfig().getMapping());
	}
	
	@Override
	protected void onDestroy() {
	    close(mMapsCursor);
	    super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (mUseInteractiveMaps) {
			// Valid because the hall adapter's rows were built from mHalls in array order.
			final InteractiveHall h = (InteractiveHall) mHalls[position];
			final String label = getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL);
			final Intent intent = new Intent(this, Map2DActivity.class);
			final Bundle b = new Bundle();
			b.putString("window_title", label);
			b.putParcelable("hall_filter", h);
			intent.putExtras(b);
			startActivityCarefully(intent);
		} else {
			// Cursor rows line up with list positions, since the cursor adapter is the only
			// adapter in the merge adapter.
			mMapsCursor.moveToPosition(position);
			final String imageUrl = mMapsCursor.getString(mMapsCursor.getColumnIndex("imageUrl"));
			final String label = mMapsCursor.getString(mMapsCursor.getColumnIndex("name"));
			// Maps with a null or empty image URL have nothing to show, so the tap is ignored.
			if (imageUrl != null && !imageUrl.equals("")) {
				Intent intent = new Intent(this, FloorplanImageActivity.class);
				final Bundle b = new Bundle();
				b.putString("window_title", label);
				b.putString(FloorplanImageActivity.IMAGE_URL_EXTRA, imageUrl);
				intent.putExtras(b);
				startActivityCarefully(intent);
			}
		}
	}

	/**
	 * Binds hall rows and paints the colour indicator with the hall colour instead of writing the
	 * colour as text.
	 */
	static class HallColourAdapter extends SimpleAdapter {

		public HallColourAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reset the colour indicator of a recycled row
			if (convertView != null) {
				final View c = convertView.findViewById(R.id.color_indicator);
				c.setBackgroundResource(R.color.schedule_item);
			}
			return super.getView(position, convertView, parent);
		}

		@Override
		public void setViewText(TextView v, String text) {
			if (v.getId() == R.id.color_indicator) {
				if (text != null) {
					// SimpleAdapter passes the bound value as a string, so the stored colour is
					// parsed back into an int; for example, the text -65536 becomes 0xFFFF0000,
					// opaque red.
					final int colour = Integer.parseInt(text);
					v.setBackgroundColor(colour);
				}
			} else {
				super.setViewText(v, text);
			}
		}

	}
}
