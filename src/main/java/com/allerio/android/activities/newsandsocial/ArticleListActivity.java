/*
 * Lists articles from the local database, either all of them or one group named in the intent
 * extras. The first row uses a featured layout with the main image, and later rows use a thumbnail
 * layout. refresh, called through the SubActivityRefreshable interface by the NewsBlogActivity
 * parent, downloads deletes and article entities in a background task. The task then requeries the
 * cursor and updates mLatestArticleTime from its first row. A local broadcast receiver starts a
 * live sync of messages and articles once a server check completes. The receiver is registered in
 * onCreate and unregistered in onDestroy, where the cursor is also closed.
 */
package com.allerio.android.activities.newsandsocial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.UrlUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class ArticleListActivity extends GenieListActivity implements AdapterView.OnItemClickListener, NewsBlogActivity.SubActivityRefreshable {

	/**
	 * Extra key for the group name; when it is absent, the activity lists every article.
	 */
	public static final String ARTICLE_GROUP_EXTRA = "article_group";

	private ArticleAdapter mAdapter;

	private GenieConnectDatabase mDb;
	private String mArticleGroup;
	/**
	 * Converted from the first row's modifiedDate to JSON time format and passed to
	 * downloadEntities; it stays null while the cursor is empty.
	 */
	private String mLatestArticleTime;
	private EasyCursor mArticleCursor;

	private NetworkPersister mNetPersister;

	private BroadcastReceiver mLssReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {

			// A finished live sync cycle is received but needs no action here.
			if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
				//called at the end of a LiveSyncService Cycle
			} else
				if (intent.getAction().equals("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED")) {
					//Only start service if it is not currently running
					if(!ServiceManager.isLiveSyncServiceRunning(ArticleListActivity.this) && !ServiceManager.isDataSyncServiceUpdating()){
						ServiceManager.doSyncLiveData( ArticleListActivity.this, null, "messages", "articles");
					}
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));
		
		boolean showAdvert = false;

		getActionbarCommon().setTitle(getString(R.string.news_blog_title));
		
		getActionbar().showAction(GenieActionbar.ACTION.REFRESH,true);
		mNetPersister = new NetworkPersister(this);
		
		// Get the article group from the extras
		final Bundle b = getIntent().getExtras();
		if(b!=null){
			mArticleGroup = b.getString(ArticleListActivity.ARTICLE_GROUP_EXTRA);
			// The advert shows unless hide_advert is true. With no extras at all, showAdvert stays
			// false.
			showAdvert = !b.getBoolean("hide_advert", false);
		}
		// header is inflated based on the lay-out
		findViewById(R.id.action_bar).setVisibility(View.GONE);

		mDb = getDatabase();

		if(mArticleGroup==null){
			mArticleCursor = mDb.getArticles().getAll();
		}else{
			mArticleCursor = mDb.getArticles().getArticlesForGroup(mArticleGroup);
		}

		if(mArticleCursor.getCount() > 0){
			mLatestArticleTime = TimeFormatter.convertFromSqliteToJson(mArticleCursor.getString("modifiedDate") );
		}
		populateUI();
		
		if(showAdvert){
			showAdvert();
		}

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
		filter.addAction("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED");
		LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the cursor is closed, so a late broadcast can't act on
		// this finished activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);
		close(mArticleCursor);
		super.onDestroy();
	}

	private void populateUI() {
		mAdapter = new ArticleAdapter(this,
				mArticleCursor,
				getConfig().getNamespace());

		// Set ListAdapter
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void refresh() {

		if (isConnected()) {
			// This assumes the activity is hosted inside NewsBlogActivity. The indicator shown
			// here is hidden again in onPostExecute.
			NewsBlogActivity parentActivity = (NewsBlogActivity) getParent();
			parentActivity.showIndicator(true);

			// doInBackground ignores the Boolean parameter.
			AsyncTaskUtils.execute(new GetArticlesTask(), Boolean.FALSE);

		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The id is the adapter's row id for the tapped item, passed as the article id for the
		// details screen.
		final NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.ARTICLE, id, null);
		navigateTo(navResult);
	}

	/**
	 * The Class ArticleAdapter.
	 */
	private static class ArticleAdapter extends CursorAdapter {

		private LayoutInflater mInflater;
		/**
		 * This is the same cursor handed to the superclass; getView moves it directly.
		 */
		private Cursor mCursor;
		private final int mSmallestWidth;

		public ArticleAdapter(Activity act, Cursor cursor, long namespace) {
			super(act, cursor);
			mInflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mCursor = cursor;
			// Used to resize article image URLs to the device's smallest width.
			mSmallestWidth = UIUtils.calculateSmallestWidth(act);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// not used
		}

		static class ViewHolder{
			TextView title;
			TextView timestamp;
			ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The cursor must be on this row before any column is read.
			mCursor.moveToPosition(position);

			int layout;

			if (position == 0) {
				layout = R.layout.list_item_article_featured;
			} else {
				layout = R.layout.list_item_article;
			}

			ViewHolder holder;

			// A recycled view is reused only if its id equals the chosen layout resource id.
			// Otherwise a new view is inflated and its holder stored as the tag, which keeps
			// featured and normal rows from sharing holders.
			if(convertView == null || convertView.getId() != layout){
				convertView = mInflater.inflate(layout, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.message_subject);
				holder.timestamp = (TextView) convertView.findViewById(R.id.message_timestamp);
				holder.image = (ImageView) convertView.findViewById(R.id.photo);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}


			holder.title.setText( mCursor.getString( mCursor.getColumnIndexOrThrow("name")));
			final String s = mCursor.getString( mCursor.getColumnIndexOrThrow("timestamp"));
			holder.timestamp.setText(TimeFormatter.doLocalTimeFormat(TimeFormatter.longDayFormat, s));

			String url;

			if(position == 0){
				url = mCursor.getString( mCursor.getColumnIndexOrThrow("mainImage"));
			} else {
				url = mCursor.getString( mCursor.getColumnIndexOrThrow("thumbImage"));
			}

			// The placeholder is set first so a recycled row doesn't keep showing the previous
			// article's image while loading or when there is no URL.
			holder.image.setImageResource(R.drawable.image_placeholder);

			if(StringUtils.has(url)){
				url = UrlUtils.alterArticleUrl(url, mSmallestWidth);
			}

			// This is checked again because the URL has been altered since the first check.
			if(StringUtils.has(url)){
				ImageLoader.getInstance().displayImage(url,holder.image);
			}else{
				// Cancels any pending load for this recycled view, so an earlier request can't
				// replace the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
			}

			return convertView;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

	}

	class GetArticlesTask extends AsyncTask<Boolean, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Boolean... params) {
			Log.info("starting GetArticlesTask...");
			// Deletes are downloaded before new or changed entities, and both write to the
			// database on the background thread.
			mNetPersister.downloadLiveDeletes( GenieEntity.ARTICLE, null, mDb.getWritableDatabase());
			mNetPersister.downloadEntities( GenieEntity.ARTICLE, null, null, mLatestArticleTime, mDb.getWritableDatabase());
			// The result is always true, and onPostExecute doesn't read it.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			NewsBlogActivity parentActivity = (NewsBlogActivity) getParent();
			parentActivity.showIndicator(false);

			// The requery picks up the downloaded rows. The cursor is then moved to the first row
			// before modifiedDate is read, so the next refresh uses the new time.
			requery(mArticleCursor);
			if(mArticleCursor.getCount() > 0){
				mArticleCursor.moveToFirst();
				mLatestArticleTime = TimeFormatter.convertFromSqliteToJson(mArticleCursor.getString("modifiedDate") );
			}

		}
	}
}
