/*
 * Turns a list of modules into dashboard grid icons, where grid 0 starts at the first module and
 * grid 1 starts after the first iconsPerGrid modules. getView maps a grid position to a module
 * index with that offset, then inflates a row or reuses one through its BadgeViewHolder tag. It
 * draws the icon with generateDrawable, sets the label and starts a DisplayBadgeCount task. That
 * task computes the module's badge count on a worker thread and hands the same holder back to the
 * UI thread, which shows the badge using the shared fade-in animation and the inbox flag.
 */
package com.allerio.android.adapters.other;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.badgecount.BadgeViewHolder;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.WidgetIcon;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

public class DashboardIconAdapter extends BaseAdapter {

	private final List<GenieMobileModule> mModules;
	/**
	 * Any value other than 0 or 1 makes getCount report no items.
	 */
	private int mGridIndex = 0;
	private final int mIconsPerGrid;
	private final Animation mAnimation;
	private final Activity mActivity;
	private final int mTextColour;
	private final boolean mIsMyInboxOnTheDashboard;
	/**
	 * Read once from IconManager when the adapter is built, then passed to every icon lookup in
	 * generateDrawable.
	 */
	private final long mNamespaceToUseForIcons;

	public DashboardIconAdapter(final Activity activity,
			final List<GenieMobileModule> iconItems, final int textColour,
			final int gridIndex, final int iconsPerGrid,
			final boolean isMyInboxOnTheDashboard) {
		super();
		mAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
		// The gridIndex argument selects which slice of the module list this adapter shows.
		mGridIndex = gridIndex;
		mIconsPerGrid = iconsPerGrid;
		mModules = iconItems;
		mActivity = activity;
		mTextColour = textColour;
		mIsMyInboxOnTheDashboard = isMyInboxOnTheDashboard;
		mNamespaceToUseForIcons = IconManager.getNamespaceToUseForIcons(activity);
	}

	/**
	 * This is used to let the listview know how many items in the set.
	 */
	@Override
	public int getCount() {
		int size = 0;

		// Grid 1 counts only what is left after the first grid: with 20 modules and 12 per grid,
		// grid 0 reports 20 and grid 1 reports 8.
		switch (mGridIndex) {
		case 0:
			size = mModules.size();
			break;
		case 1:
			size = mModules.size() - mIconsPerGrid;
			break;
		}
		return size;
	}

	@Override
	public Object getItem(final int pos) {
		return null;
	}

	@Override
	public long getItemId(final int pos) {
		long result;
		// The id is the module's index in the whole list, so with 12 icons per grid, position 3 of
		// grid 1 has id 15.
		switch (mGridIndex) {
		case 0:
			result = pos;
			break;
		case 1:
			result = mIconsPerGrid + pos;
			break;
		default:
			result = pos;
			break;
		}
		return result;
	}

	@Override
	public View getView(final int pos, final View view, final ViewGroup parent) {

		GenieMobileModule item;

		switch (mGridIndex) {
		case 0:
			item = mModules.get(pos);
			break;
		default:
			item = mModules.get(mIconsPerGrid + pos);
			break;
		}
		View result;
		BadgeViewHolder bvh;
		// if the view is null then we need to inflate the view from
		// an xml file
		if (view == null) {
			// as we are in the context of an activity, this will use the basic
			// inflater
			final LayoutInflater li = mActivity.getLayoutInflater();
			// we will inflate a view (no parent)
			result = li.inflate(R.layout.dashboard_icon, null);
			
			// The holder keeps the icon, label and badge, so a recycled row is rebound without new
			// view lookups or a new BadgeView.
			bvh = new BadgeViewHolder();
			bvh.module = item;
			bvh.ib = (ImageView) result.findViewById(R.id.icon_image);
			bvh.tv = (TextView) result.findViewById(R.id.icon_text);
			
			bvh.badge = new BadgeView(mActivity, bvh.ib);
			bvh.badge.setBadgePosition(4);
			result.setTag(bvh);
		} else {
			// we are reusing the view
			result = view;
			bvh = (BadgeViewHolder) view.getTag();
			// The module must be replaced on reuse, because the badge task reads bvh.module and
			// would otherwise count the row's previous module.
			bvh.module = item;
		}
		generateDrawable(item, bvh.ib);
		bvh.tv.setTextColor(mTextColour);
		final String iconText = item.getLabel();
		bvh.tv.setText(iconText);
		// A new task is started on every bind, since an AsyncTask instance can be executed only
		// once.
		new DisplayBadgeCount().execute(bvh);
		return result;
	}

	public class DisplayBadgeCount extends AsyncTask<BadgeViewHolder,Integer,BadgeViewHolder> {

		@Override
		protected BadgeViewHolder doInBackground(final BadgeViewHolder... params) {
			final BadgeViewHolder bvh = params[0];
			bvh.module.performBadgeCount(mActivity);
			return bvh;
		}
		
		
		/**
		 * <p>Runs on the UI thread.</p>
		 *
		 * @param result The holder returned by {@link #doInBackground(BadgeViewHolder[])}.
		 */
		@Override
		protected void onPostExecute(final BadgeViewHolder result) {
			 result.process(mActivity, mAnimation, mIsMyInboxOnTheDashboard);
		}
	}
	
	
	/**
	 * Each branch either sets or clears both the colour filter and the background, so a recycled
	 * ImageView never keeps the previous module's tint or underlay. An id or filter value of 0
	 * means none; any other filter value is multiplied into the image.
	 */
	public void generateDrawable(GenieMobileModule mInfo, ImageView gridIcon) {
		WidgetIcon icon = mInfo.getIcon(mActivity, mNamespaceToUseForIcons, WidgetConfig.IconType.GRID);
		gridIcon.setImageResource(icon.getDrawableId());

		if (icon.getUnderlayId() == 0) {
			UIUtils.setBackgroundDrawable(gridIcon, null);

			if (icon.getColourFilter() == 0) {
				gridIcon.setColorFilter(null);
			} else {
				gridIcon.setColorFilter(icon.getColourFilter(),
						PorterDuff.Mode.MULTIPLY);
			}

		} else {
			Drawable background = mActivity.getResources().getDrawable(
					icon.getUnderlayId());
			if (icon.getColourFilter() == 0) {
				gridIcon.setColorFilter(null);
			} else {
				gridIcon.setColorFilter(icon.getColourFilter(),
						PorterDuff.Mode.MULTIPLY);
			}
			UIUtils.setBackgroundDrawable(gridIcon, background);
		}
	}

}
