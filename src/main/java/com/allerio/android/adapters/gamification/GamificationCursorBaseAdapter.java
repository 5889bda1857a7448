/*
 * Base adapter for cursor-backed gamification lists, built on an A-to-Z indexed cursor adapter. It
 * formats text per target view and loads thumbnails according to the list modifier. After each
 * bind it shows or hides the second row depending on whether the location or type views hold text.
 * Subclasses reuse the game store, the list modifier and toggleMiddleRow for their extra row
 * setup.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.AtoZIndexedCursorAdapter;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.db.access.GameStore;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

class GamificationCursorBaseAdapter extends AtoZIndexedCursorAdapter {
	private final GmListModifier mFeatureConfig;
	private final GameStore mGameStore;
	private final boolean mShowEntityId;

	public GamificationCursorBaseAdapter(Context context, int layout, EasyCursor cursor, String[] from, int[] to,
			String alphaIndexColumn,
			final GmListModifier aFeatureConfig,
			final long aNamespace) {
		super(context, layout, cursor, from, to, alphaIndexColumn);

		mFeatureConfig = aFeatureConfig;
		// This reads mContext, so it depends on the superclass constructor having run first.
		mGameStore = DataStoreSingleton.getInstance(mContext).getDB().getUdm().getGameStore();
		// The entity-id flag is read once per adapter, so later changes apply only to adapters
		// created afterwards.
		mShowEntityId = IfDefs.isShowEntityIdsEnabled();
	}

	protected GameStore getGameStore() {
		return mGameStore;
	}


	protected GmListModifier getListModifier(){
		return mFeatureConfig;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);

		toggleMiddleRow(v);

		return v;
	}


	protected void setThumbnail(final GmListModifier aFeatureConfig, final ImageView aView, final String aValue) {
		// When thumbnails are shown, a placeholder is set before any load starts. A modifier with
		// version 0 gets the generic placeholder; any other version gets its configured asset.
		if (aFeatureConfig.showThumbnail()) {
			if (aFeatureConfig.getVersion() != 0) {
				aView.setImageResource(aFeatureConfig.getPlaceholderAssetId());
			} else {
				aView.setImageResource(R.drawable.image_placeholder);
			}

			// The row's own URL wins over the modifier's default URL. With neither URL present,
			// any pending load on this view is cancelled so a recycled view does not receive an
			// earlier row's image.
			if (StringUtils.has(aValue)) {
				ImageLoader.getInstance().displayImage(aValue, aView);
			} else if (StringUtils.has(aFeatureConfig.getDefaultThumbnailUrl())) {
				ImageLoader.getInstance().displayImage(aFeatureConfig.getDefaultThumbnailUrl(), aView);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(aView);
			}
		} else {
			// Nothing in this method makes the view visible again once it has been hidden.
			aView.setVisibility(View.GONE); 
		}
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		final int id = v.getId();

		// Only R.id.photo is handled, so any other ImageView in the layout gets no image from this
		// override.
		if (id == R.id.photo) {
			setThumbnail(mFeatureConfig, v, value);
		}
	}

	@Override
	public void setViewText(final TextView v, final String text) {
		final long id = v.getId();

		final String textToAdd;

		// Location and type values are both formatted as medium local dates.
		if (id == R.id.location) {
			textToAdd = TimeFormatter.doLocalTimeFormat(TimeFormatter.sJavaDateMediumFormat, text);
		} else if (id == R.id.type) {
			textToAdd = TimeFormatter.doLocalTimeFormat(TimeFormatter.sJavaDateMediumFormat, text);
		} else if (id == R.id.name) {
			if (mShowEntityId) {
				// The id is read from the cursor's current row, so this relies on the cursor being
				// positioned on the row being bound.
				textToAdd = EntityAdaptorUtils.joinIdAndName(getCursor().optLong("id"), text);
			} else {
				textToAdd = text;
			}
		} else {
			textToAdd = text;
		}

		// Null or empty text is written as "", so a recycled view never keeps an earlier row's
		// text.
		if (StringUtils.has(textToAdd)) {
			v.setText(textToAdd);
		} else {
			v.setText("");
		}
	}

	protected void toggleMiddleRow(final View aView) {
		boolean show = false;
		final TextView company = (TextView) aView.findViewById(R.id.location);
		final TextView position = (TextView) aView.findViewById(R.id.type);

		// The text views themselves are checked, so this must run after their text has been bound;
		// getView therefore calls super first.
		if (StringUtils.has(company) || StringUtils.has(position)) {
			show = true;
		}

		if (show) {
			aView.findViewById(R.id.row2).setVisibility(View.VISIBLE);
		} else {
			aView.findViewById(R.id.row2).setVisibility(View.GONE);
		}
	}
}
