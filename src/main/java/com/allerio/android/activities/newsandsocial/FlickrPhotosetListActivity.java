/*
 * Lists a Flickr user's photosets, headed by a Recent photos entry, and opens the gallery for the
 * tapped entry. onCreate reads the user from the widget config and calls getPhotosets, which
 * either reuses the list kept across a configuration change or runs GetPhotosetsTask. That task
 * fetches the user info and photosets in the background, turns them into row maps with getListData
 * and binds them through populateList. onItemClick then reads the row at the tapped index from
 * mData.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.newsandsocial.FlickrPhotosetAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.flickr.Flickr;
import com.ixnelio.android.net.providers.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlickrPhotosetListActivity extends GenieListActivity implements
		android.widget.AdapterView.OnItemClickListener {

	private List<Map<String, Object>> mData;
	private SimpleAdapter mAdapter;
	private String mUserId;
	private Flickr.UserInfo mUserInfo;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));

		// Don't need empty state so suppress
		findViewById(android.R.id.empty).setVisibility(View.GONE);

		// GET CONFIG
		mUserId = getWidgetConfig().getFlickr().getUser();
		getActionbarCommon().setTitle(getWidgetConfig().getFlickr().getTitle());

		getPhotosets();

	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return mData;
	}

	private void getPhotosets() {
		// mData is handed back by onRetainCustomNonConfigurationInstance, so after a rotation the
		// rows are rebound without a new network call.
		final Object resoredData = getLastCustomNonConfigurationInstance();
		if (resoredData == null) {
			showIndicator(true, false);
			AsyncTaskUtils.execute(new GetPhotosetsTask());
		} else {
			// Just Restore the Data and populate
			mData = (List<Map<String, Object>>) resoredData;
			populateList();
		}
	}

	private void populateList() {
		// The from and to arrays pair up by index, so the title, photo and count keys fill the
		// matching row views.
		mAdapter = new FlickrPhotosetAdapter(this, mData, R.layout.list_item_photoset, new String[] {
				"title", "photo", "count" }, new int[] { R.id.title, R.id.photo,
				R.id.count }, getConfig().getNamespace());

		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
	}

	protected List<Map<String, Object>> getListData(final List<Flickr.Photoset> sets) {

		final List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// Without user info the list stays empty even when photosets were returned, because the
		// recent entry needs the buddy icon.
		if (mUserInfo != null) {
			final String fmt = getString(R.string.media_photo_count_format);
			int i = 0;
			// First Entry is RecentPhotos
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("id", i);
			// A null photoset_id marks the recent-photos row; ids run 0 for it and 1..n for the
			// sets in their returned order.
			item.put("photoset_id", null);
			item.put("title", getString(R.string.media_photos_recent));
			item.put("photo", mUserInfo.getBuddyIconUrl());
			item.put("count", getString(R.string.media_photos_recent_sub));
			listData.add(item);
			i++;

			// Now add the PhotoSets
			for (final Flickr.Photoset set : sets) {
				item = new HashMap<String, Object>();
				item.put("id", i);
				item.put("photoset_id", set.getId());
				item.put("title", set.getTitle());
				item.put("photo", set.getPrimaryUrl(Flickr.PhotoSize.THUMBNAIL));
				item.put("count", String.format(fmt, "" + set.getPhotoCount()));
				listData.add(item);
				i++;
			}
		}
		return listData;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View v, final int position,
			final long id) {

		final Intent intent = new Intent(this, FlickrGalleryActivity.class);

		final List<Map<String, Object>> d = mData;
		// Row position equals the mData index because the adapter is built from mData in order;
		// tapping the recent row passes a null photoset_id.
		final String setId = (String) d.get(position).get("photoset_id");
		final String title = (String) d.get(position).get("title");
		intent.putExtra("photoset_id", setId);
		intent.putExtra("window_title", title);
		startActivityCarefully(intent);
	}

	class GetPhotosetsTask extends AsyncTask<Void, Void, List<Flickr.Photoset>> {
		@Override
		protected List<Flickr.Photoset> doInBackground(final Void... arg0) {

			final Flickr.User user = new Flickr.User(mUserId);

			// Get the required information for the user
			mUserInfo = Flickr.get().getUserInfo(user, FlickrPhotosetListActivity.this, true);
			// And the list of photosets
			return Flickr.get().getPhotosets(user, FlickrPhotosetListActivity.this, false);
		}

		@Override
		protected void onPostExecute(final List<Flickr.Photoset> result) {
			// Assume Empty or Failure with first getsets call anyway
			if (result != null) {
				mData = getListData(result);
				populateList();
			} else {
				// The no-network toast appears only when offline; other failures just show the
				// empty view that onCreate hid.
				if (!NetworkUtils.isConnected(FlickrPhotosetListActivity.this)) {
					UserNotificationManager.showToastNoNetwork(FlickrPhotosetListActivity.this);
				}

				findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
			}
			showIndicator(false, false);
		}
	}
}
