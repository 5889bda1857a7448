/*
 * Lists modules as rows with an icon, a label and a badge count text. The label may carry the
 * entity id in front when id display is enabled, and icons are tinted with the action bar's
 * details title colour except for one icon namespace. Each bind stores the row's module in its
 * BadgeTextViewHolder and starts a DisplayBadgeCount task. That task counts on a worker thread and
 * then calls process on the UI thread with the shared fade-in animation.
 */
package com.allerio.android.adapters.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.badgecount.BadgeTextViewHolder;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.WidgetIcon;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

import java.util.List;

/**
 * An adapter to be used on a ListView where the items are genieMobileModules
 * 
 */
public class MyEventAdapter extends ArrayAdapter<GenieMobileModule> {


    private final List<GenieMobileModule> mModules;
    private final Activity mActivity;
    private final long mNamespaceToUseForIcons;
    private final Animation mAnimation;
    private final Integer mColourFilterColor;
    private ColorFilter mColorFilter;
    private final boolean mDisplayIds;

    
	
    /**
     * The activity must implement GenieActionbarControls, since the tint colour is read through a
     * cast.
     */
    public MyEventAdapter(final Activity activity, final List<GenieMobileModule> objects) {
        super(activity, R.layout.list_item_icon_text, objects);

        mModules = objects;
        mActivity = activity;
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fadein);
        mColourFilterColor = ((GenieActionbarControls)mActivity).getActionbarCommon().getDetailsTitleColour();
        mNamespaceToUseForIcons = IconManager.getNamespaceToUseForIcons(activity);
        // Read once here, so a later change to the setting does not affect an existing adapter.
        mDisplayIds = IfDefs.isShowEntityIdsEnabled();
    }

	
	/**
	 * Built once and cached: the matrix sets red, green and blue to constants taken from the
	 * colour and keeps alpha, so icons become solid shapes in that colour.
	 */
	private ColorFilter calculateColorFilter(final int colour) {
        if (mColorFilter == null) {
            final int r = (colour & 0xFF0000) / 0xFFFF;
            final int g = (colour & 0xFF00) / 0xFF;
            final int b = (colour & 0xFF);
            final float[] colourMatrix = { 
                    0,0,0,0,r, 
                    0,0,0,0,g, 
                    0,0,0,0,b, 
                    0,0,0,1,0 };
            mColorFilter = new ColorMatrixColorFilter(colourMatrix);
        }
        return mColorFilter;
    }

    /**
     * Both tint conditions are fixed for the adapter's life, so either every row's icon is tinted
     * or none is.
     */
    private void setupIcon(BadgeTextViewHolder bvh, WidgetIcon iconToUse) {
        bvh.ib.setImageResource(iconToUse.getDrawableId());
        
        // Colour filter the icon, except for icons of namespace 9100011
        if (mNamespaceToUseForIcons != 9100011L && mColourFilterColor != null) {
        	bvh.ib.setColorFilter(calculateColorFilter(mColourFilterColor));
        }
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
    	
        final GenieMobileModule item = mModules.get(position);
        BadgeTextViewHolder bvh;
        View row;
        
        if (view == null) {
            final LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.list_item_icon_text, null);
            
            bvh = new BadgeTextViewHolder();
            bvh.ib = (ImageView) row.findViewById(R.id.icon);
            bvh.tv = (TextView) row.findViewById(android.R.id.text1);
            bvh.badgeTv = (TextView) row.findViewById(R.id.badge_count);

            // Now set the view as the tag
            row.setTag(bvh);
        }
        else {
        	row = view;
        	bvh = (BadgeTextViewHolder) row.getTag();
        }
        
        // Important, ensure we reset the positions module 
        bvh.module = item;
        
        // The id is shown only when ids are enabled, the module has a valid intent, it is an INFO
        // widget and its intent has extras; every other case shows the plain label.
        if (mDisplayIds && item.hasValidIntent()) {
	        // IDs ON 
	        // Check for an info widget, we may want to add the ID to the front of the name 
	        if (GenieWidget.INFO == item.getWidget()) {
	        	if (item.getNavigationIntent().getIntent().getExtras() != null) {
	        		// A missing entity_id extra comes back as -1 and is passed to joinIdAndName
	        		// unchanged.
	        		final long id = item.getNavigationIntent().getIntent().getExtras().getLong("entity_id", -1);
			        bvh.tv.setText(EntityAdaptorUtils.joinIdAndName(id, item.getLabel()));
	        	}
	        	else {
	        		bvh.tv.setText(item.getLabel());
	        	}
		    }
		    else {
		    	// IDs ON - Non info widget
		    	bvh.tv.setText(item.getLabel());
		    }
        }
        else {
	        // IDs OFF
	    	bvh.tv.setText(item.getLabel());
        }

        final WidgetIcon iconToUse = item.getIcon(mActivity, mNamespaceToUseForIcons, WidgetConfig.IconType.LIST);
        this.setupIcon(bvh, iconToUse);

        // The task reads bvh.module, so it must start after the module is assigned above; a fresh
        // task is needed on each bind because an AsyncTask runs only once.
        new DisplayBadgeCount().execute(bvh);
        return row;
    }

    
    /**
     * An inner class, so it can reach the adapter's activity and animation.
     */
    public class DisplayBadgeCount extends AsyncTask<BadgeTextViewHolder,Integer,BadgeTextViewHolder> {

		@Override
		protected BadgeTextViewHolder doInBackground(final BadgeTextViewHolder... params) {
			final BadgeTextViewHolder bvh = params[0];
			bvh.module.performBadgeCount(mActivity);
			return bvh;
		}
		
		
		/**
		 * <p>Runs on the UI thread.</p>
		 *
		 * @param result The holder returned by {@link #doInBackground(BadgeTextViewHolder[])}.
		 */
		@Override
		protected void onPostExecute(final BadgeTextViewHolder result) {
			 result.process(mActivity, mAnimation);
		}
	}
}
