/*
 * Turns the overlay's item list into rows of a ListView. Each row shows the name and a marker icon
 * that is visible only for favourites. The icon is a star for most types and a dots icon for
 * sessions and subsessions. A logo comes from the item's image URL, else from the entity's default
 * thumbnail in the feature config, else it is hidden. The adapter holds the caller's list by
 * reference.
 */
package com.allerio.android.mapping.d2.overlaymanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OverlayManagerListAdapter extends BaseAdapter {	
	private final int mLayoutId;	
	private final List<OverlayManagerListItem> mItems;
	private final Context mContext;
	 
	
	private final FeatureConfig mConfig;
	
	/**
	 * The feature config is read once and used only for the default thumbnail fallback.
	 */
	public OverlayManagerListAdapter(final Context context , final List<OverlayManagerListItem> items, final long namespace) {
		super();
		mContext = context;
		mItems = items;
		mConfig = DataStoreSingleton.getInstance(context).getConfig(context).getFeatureConfig();
		mLayoutId = R.layout.list_item_exhibitor_map;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(final int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Row ids are simply positions, matching how OverlayManager indexes mItemList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView , final ViewGroup root) {
        OverlayManagerListItem item = mItems.get(position);

        if (convertView == null) {
            // Recycled rows are reused. New rows are inflated with no parent, so the Activity's
            // layout inflater is needed.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(mLayoutId, null);
        }
        
        final ImageView fav    = (ImageView)    convertView.findViewById(R.id.favourite_star);
        final TextView textView = (TextView)  convertView.findViewById(R.id.name);
 		final ImageView bothImage = (ImageView)  convertView.findViewById(R.id.logo);

        textView.setText(item.getName());
        
        if ( (item.getEntity() != GenieEntity.SESSION) && (item.getEntity() != GenieEntity.SUBSESSION)) {
            fav.setImageResource(R.drawable.ic_action_blue_important);
        } else {
            fav.setImageResource(R.drawable.ic_three_dots);
        }

        if (item.isFavourite()) {
            fav.setVisibility(View.VISIBLE);
        } else {
            fav.setVisibility(View.INVISIBLE);
        }
        
        // Example: a zone with no logoUrl falls back to the MAPZONE default thumbnail, if one is
        // configured.
        if(StringUtils.has(item.getImageUrl())){
        	bothImage.setVisibility(View.VISIBLE);
		    ImageLoader.getInstance().displayImage(item.getImageUrl(), bothImage);
	    }else if(StringUtils.has(mConfig.getListModifierForEntity(item.getEntity()).getDefaultThumbnailUrl())){
	    	bothImage.setVisibility(View.VISIBLE);
	    	ImageLoader.getInstance().displayImage(mConfig.getListModifierForEntity(item.getEntity()).getDefaultThumbnailUrl(), bothImage);
	    }else{
	    	bothImage.setVisibility(View.INVISIBLE);
	    	// Cancelling stops a pending load from filling this recycled view with an earlier
	    	// row's image.
	    	ImageLoader.getInstance().cancelDisplayTask(bothImage);
	    }
        
        convertView.setTag(item);
		return convertView;
	}
	
}
