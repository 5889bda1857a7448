/*
 * Shows the global leaderboard from a list of visitor models that can grow through append. Each
 * row is bound through a Wrapper cached on the row's tag. The Wrapper fills in name, points,
 * company and favourite star, and the photo when the list modifier allows it. It also stores the
 * visitor id on the row under a keyed tag. The networking features decide which thumbnail URL
 * applies, and the shared data store answers the favourite lookups.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class LeaderboardGlobalAdapter extends ArrayAdapter<VisitorGsonModel> {

	/**
	 * View.setTag(int, Object) requires an application resource id as its key, so a string
	 * resource id is used.
	 */
	public static final int TAG_VISITOR_ID = R.string.tag_leaderboard_visitor_id;

	/**
	 * Holds the list size as of the last append; getCount returns this value.
	 */
	private int count = 0;
	private final NetworkingFeatures mNetworkingFeatures;
	private final List<VisitorGsonModel> mVisitorList;
	private final Udm mUdm;
	private final GmListModifier mListModifier;
	private final boolean mShowEntityId;

	public LeaderboardGlobalAdapter(final Context aContext, final List<VisitorGsonModel> data,
			final AppConfig aAppConfig,
			final GmListModifier aFeatureConfig, 
			final long aNamespace,
			final String aType,
			final long aEntityId) {
		// ArrayAdapter is given no backing list, so getCount, getItem and getItemId are overridden
		// to read mVisitorList instead.
		super(aContext, ROW_LAYOUT);

		mNetworkingFeatures = aAppConfig.getFeatureConfig().getNetworkingFeatures();
		mVisitorList = new ArrayList<VisitorGsonModel>();
		mUdm = DataStoreSingleton.getInstance(aContext).getDB().getUdm();
		mListModifier = aFeatureConfig;
		mShowEntityId = IfDefs.isShowEntityIdsEnabled();

		append(data);
	}

	/**
	 * Visitors are added to the end and the count is updated. Nothing here notifies the list, so
	 * callers must call notifyDataSetChanged for new rows to appear.
	 */
	public void append(final List<VisitorGsonModel> data) {
		mVisitorList.addAll(data);
		count = mVisitorList.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	public int getDefaultDrawableForFav() {
		return R.drawable.ic_action_blue_person;
	}

	@Override
	public VisitorGsonModel getItem(final int position) {
		return mVisitorList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row id is the visitor's own id, not the position.
		return mVisitorList.get(position).getId();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		Wrapper wrapper = null;

		// A new row is inflated only when none is recycled, and its Wrapper is stored in the plain
		// tag. Inflating with a null parent means the layout root's layout params are not applied.
		if (row == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(ROW_LAYOUT, null);
			wrapper = new Wrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (Wrapper) row.getTag();
		}

		wrapper.populateFrom(getItem(position), position);

		return row;
	}

	/**
	 * Row holder that finds each child view on first use and keeps it, so later binds of a
	 * recycled row skip findViewById.
	 */
	private class Wrapper {
		private TextView name = null;
		private TextView company = null;
		private ImageView photo = null;
		private TextView points = null;
		private TextView rank = null;
		private ImageView star = null;
		private View row = null;

		public Wrapper(View row) {
			this.row = row;
		}

		private TextView getCompany() {
			if (company == null) {
				company = (TextView) row.findViewById(R.id.company);
			}

			return company;
		}

		private TextView getName() {
			if (name == null) {
				name = (TextView) row.findViewById(R.id.name);
			}

			return (name);
		}

		/**
		 * Builds the display name from getFullName(true), falling back to "" when it is missing.
		 * The visitor id is prefixed when showing entity ids is enabled.
		 */
		private String getName(final VisitorGsonModel visitor) {
			String name = safeText(visitor.getFullName(true));

			if (mShowEntityId) {
				name = EntityAdaptorUtils.joinIdAndName(visitor.getId(), name);
			}

			return name;
		}

		private ImageView getPhoto() {
			if (photo == null) {
				photo = (ImageView) row.findViewById(R.id.photo);
			}

			return photo;
		}

		private TextView getPoints() {
			if (points == null) {
				points = (TextView) row.findViewById(R.id.points);
			}

			return points;
		}

		private TextView getRank() {
			if (rank == null) {
				rank = (TextView) row.findViewById(R.id.rank);
			}

			return rank;
		}

		private ImageView getStar() {
			if (star == null) {
				star = (ImageView) row.findViewById(R.id.favourite_star);
			}

			return star;
		}

		public void populateFrom(final VisitorGsonModel visitorObject, final int position) {
			if (visitorObject != null) {
				getName().setText(getName(visitorObject));
				getPoints().setText(String.valueOf(visitorObject.getTotalPlayerPoints()));
				getCompany().setText(safeText(visitorObject.getCompanyName()));
				// The rank text is position + 1, e.g. position 0 gives "1", but the view is then
				// hidden.
				getRank().setText(String.valueOf(position + 1));

				getRank().setVisibility(View.GONE);
				// The keyed tag sits alongside the plain tag, so the Wrapper stored by getView is
				// not replaced.
				row.setTag(TAG_VISITOR_ID, visitorObject.getId());

				final boolean isFavourite = mUdm.isVisitorFavourite(visitorObject.getId());

				EntityAdaptorUtils.setFavourite(getStar(), isFavourite, false, getDefaultDrawableForFav());

				if (mListModifier.showThumbnail()) {
					// Visibility is set explicitly because a recycled row may have had its photo
					// hidden.
					getPhoto().setVisibility(View.VISIBLE);
					getPhoto().setImageResource(mListModifier.getPlaceholderAssetId());

					String value = null;
					final String defaultThumbnailUrl = mNetworkingFeatures.getDefaultThumbnailUrl();

					// The mug shot URL is used only when the networking features make that field
					// visible; otherwise the default thumbnail URL is tried.
					if (PersonContactUtils.isFieldVisible("mugShotUrl", null, mNetworkingFeatures)) {
						value = safeText(visitorObject.getMugShotUrl());
					}

					if (StringUtils.has(value)) {
						ImageLoader.getInstance().displayImage(value, getPhoto());
					} else if(StringUtils.has(defaultThumbnailUrl)) {
						ImageLoader.getInstance().displayImage(defaultThumbnailUrl, getPhoto());
					} else {
						// With no URL at all, any pending load on this ImageView is cancelled so a
						// recycled row does not show an earlier visitor's photo.
						ImageLoader.getInstance().cancelDisplayTask(getPhoto());
					}
				} else {
					getPhoto().setVisibility(View.GONE);
				}

				toggleMiddleRow();
			} else {
				// For a null visitor only the three texts are cleared; the star, photo, rank and
				// row tag keep whatever the row last showed.
				getName().setText("");
				getPoints().setText("");
				getCompany().setText("");
			}
		}

		private String safeText(final String aStringIfNull) {
			// Returns "" for any value StringUtils.has rejects, otherwise the value as is.
			return !StringUtils.has(aStringIfNull) ? "" : aStringIfNull;
		}

		private void toggleMiddleRow() {
			boolean show = false;
			final TextView company = getCompany();

			// The company view is checked after populateFrom has set its text, so row2 shows only
			// when a company name is present.
			if (StringUtils.has(company)) {
				show = true;
			}

			if (show) {
				row.findViewById(R.id.row2).setVisibility(View.VISIBLE);
			} else {
				row.findViewById(R.id.row2).setVisibility(View.GONE);
			}
		}
	}

	public static final int ROW_LAYOUT = R.layout.list_item_leaderboard_app;
}
