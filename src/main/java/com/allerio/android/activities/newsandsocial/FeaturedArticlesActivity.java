/*
 * Shows a grid of featured articles read from a database cursor, with a panel above it for the
 * latest dashboard message. onCreate loads the article cursor, finds the message views, builds the
 * grid in populateUI and registers a local broadcast receiver; onDestroy unregisters the receiver
 * and then closes the cursor. Each onResume runs UpdateMessageTask in the background to fill the
 * message panel and record its id for onMessageClick. On the home screen, onResume also asks the
 * sync service for messages and articles while showing a progress indicator. The
 * live-sync-completed broadcast then requeries the cursor, sets a fresh adapter and hides the
 * indicator.
 */
package com.allerio.android.activities.newsandsocial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.GCLinkMovementMethod;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.help.UrlUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class FeaturedArticlesActivity extends GenieBaseActivity implements AdapterView.OnItemClickListener{

    //Appearance
    private TextView mTvMsgSubject;
    private TextView mTvMsgBody;
    private View mTvMsgContainer;

    //Variables
    long mLatestMessageId = 0;

    //Database
    private GenieConnectDatabase mDb;
    /**
     * Shared by the grid adapter, the requery calls and onDestroy, so it must stay open while the
     * grid is shown.
     */
    private EasyCursor mArticleCursor;

    //UI
    private GridView mGrid1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_featured_articles);

        //SET TITLE
        final Bundle bundle = getIntent().getExtras();        
        // With no extras, or no "window_title" extra, the screen gets the home treatment, which
        // shows the search action instead of setting a title.
        if (bundle != null) {
            final String title = bundle.getString("window_title");        
            if(title != null){
                getActionbarCommon().setTitle(title);
            } else {
                setHomeActionBarTitle();
            }
        } else {
            setHomeActionBarTitle();
        }

        mDb = getDatabase();
        // Must be loaded before populateUI, which hands this cursor to the grid adapter.
        mArticleCursor = mDb.getArticles().getArticlesForHome();
        
        
        mTvMsgSubject = (TextView) findViewById(R.id.message_subject);
        mTvMsgBody = (TextView) findViewById(R.id.message_body);
        mTvMsgContainer = findViewById(R.id.dashboard_message_container);
        
        // populateUI relies on mTvMsgContainer found above, because it may hide that container.
        populateUI();
        IntentFilter lssCallbackFilter = new IntentFilter();
        lssCallbackFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        // Registered after populateUI because the receiver sets a new adapter on mGrid1, which
        // populateUI creates.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, lssCallbackFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);
        // The receiver is unregistered first, so no broadcast can requery the cursor after it is
        // closed here.
        super.close(mArticleCursor);
        super.onDestroy();
    }

    /**
     * On Article Click.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // id comes from the adapter's getItemId, which is the article row's "id" column.
        final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.ARTICLE, id, null);
        navigateTo(intent);
    }

    /**
     * Opens the latest message's details, but only once UpdateMessageTask has stored a positive
     * id.
     */
    public void onMessageClick(final View view) {
        if (mLatestMessageId > 0) {
            final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.MESSAGE, mLatestMessageId, null);
            navigateTo(intent);
        }
    }

    /**
     * Refreshes the latest message and, on the home screen, requests a live sync
     * of messages and articles.
     */
    @Override
    @SuppressLint("HandlerLeak")
    protected void onResume() {
        //Update the latest message
        AsyncTaskUtils.execute(new UpdateMessageTask());

        // A sync is requested only on the home screen and only when the data sync service is not
        // already updating, so a running sync is not started twice.
        if (getActionbarCommon().isMarkedAsHomeActivity() && !ServiceManager.isDataSyncServiceUpdating()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    // arg1 picks what to refresh: 1 reloads the message and 2 requeries the
                    // articles. Any other value only hides the indicator.
                    switch (msg.arg1) {
                    case 1:
                        AsyncTaskUtils.execute(new UpdateMessageTask());
                        break;
                    case 2:
                        requery(mArticleCursor);
                        break;
                    default:
                        break;
                    }

                    showIndicator(false);
                }
            };
            // The indicator stays visible until a sync broadcast reaches mLssReceiver, which calls
            // showIndicator(false).
            showIndicator(true);
            ServiceManager.doSyncLiveData(this, "messages", "articles");
        }
        super.onResume();
    }
    
    @Override
    public boolean onSearchRequested() {
        final Bundle appDataBundle = new Bundle();
        // Searches started from this screen target global results.
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_GLOBAL);
        startSearch(null, false, appDataBundle, false);
        return true;
    }

    private void populateUI() {
        //Background Logic
        final LinearLayout win = (LinearLayout) findViewById(R.id.dashboard_window);
        final ImageView bg = (ImageView) findViewById(R.id.bg_image);

        // Live artwork applies when a proofer build is available or multi-event mode is active.
        boolean getLiveArtwork = false;
        if (getBuildInfo().isProoferAvailable() || getDataStore().isMultiEventActive()) {
            getLiveArtwork = true;
        }


        // The bundled background is used only if one is configured and live artwork is off. For
        // example, if a background is configured but a proofer is available, the configured colour
        // is used and artwork is fetched below.
        if (getConfig().getArtwork().hasDashboardBackgroundArtwork() && !getLiveArtwork) {
            bg.setImageResource(R.drawable.custom_background);
        } else {
            win.setBackgroundColor(getConfig().getArtwork().getBackgroundColour().getColour());
        }

        if(getLiveArtwork){
            ProoferUtils.getApplicationArtwork(this, getConfig(), false, true, false);
        }

        // The message panel stays visible only on the home screen and only when the dashboard
        // config asks for the latest message.
        if (getActionbarCommon().isMarkedAsHomeActivity() == false || getWidgetConfig().getDashboard().isLatestMessageDisplayed() != true){
            mTvMsgContainer.setVisibility(View.GONE);
        }

        if(getActionbar().isMarkedAsHomeActivity()){
            showAdvert(getWidgetConfig().getDashboard());
        }

        mGrid1 = (GridView) findViewById(R.id.dashboard_grid_1);
        mGrid1.setAdapter(new FeaturedArticlesAdapter(this, mArticleCursor, getConfig().getNamespace()));
        mGrid1.setOnItemClickListener(FeaturedArticlesActivity.this);       
    }

    /**
     * Binds each cell directly from the shared cursor by moving it to the cell's position. getItem
     * returns null, so click handling relies on getItemId.
     */
    private static class FeaturedArticlesAdapter extends BaseAdapter{
        private final LayoutInflater mInflater;
        private final EasyCursor mCursor;
        private final int mSmallestWidth;

        public FeaturedArticlesAdapter(final Activity activity, final EasyCursor cursor, final long namespace) {
            mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCursor = cursor;
            // Smallest screen width, passed to UrlUtils.alterArticleUrl to size each image URL.
            mSmallestWidth = UIUtils.calculateSmallestWidth(activity);
        }

        @Override
        public int getCount() {
            return mCursor.getCount();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            mCursor.moveToPosition(position);
            return mCursor.getLong(mCursor.getColumnIndexOrThrow("id"));
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            final int resource = R.layout.list_item_article_featured;
            View v = convertView;

            // A recycled view is reused only if its id equals the layout id. Otherwise a new cell
            // is inflated and its child views are cached in a ViewHolder tag.
            if (v != null && v.getId() == resource) {
                holder = (ViewHolder) v.getTag();
            } else {
                v = mInflater.inflate(resource, null);
                holder = new ViewHolder();
                holder.title = (TextView) v.findViewById(R.id.message_subject);
                holder.timestamp = (TextView) v.findViewById(R.id.message_timestamp);
                holder.image = (ImageView) v.findViewById(R.id.photo);
                v.setTag(holder);
            }
            // The cursor is shared by every position, so it is moved before each set of reads.
            mCursor.moveToPosition(position);
            holder.title.setText(mCursor.getString(mCursor.getColumnIndexOrThrow("name")));

            final String timestamp = mCursor.getString(mCursor.getColumnIndexOrThrow("timestamp"));
            holder.timestamp.setText(TimeFormatter.doLocalTimeFormat(TimeFormatter.longDayFormat, timestamp));

            final String thumbnailUrl = mCursor.getString(mCursor.getColumnIndexOrThrow("thumbImage"));
            final String mainImageUrl = mCursor.getString(mCursor.getColumnIndexOrThrow("mainImage"));
            
            String imageUrlToUse;
            // The main image is preferred, with the thumbnail as fallback. For example, an empty
            // mainImage and a thumbImage of "t.jpg" gives "t.jpg", which is then resized for
            // mSmallestWidth.
            if (StringUtils.has(mainImageUrl)) {
                imageUrlToUse = mainImageUrl;
            } else {
                imageUrlToUse = thumbnailUrl;
            }
            
            if(StringUtils.has(imageUrlToUse)) {
                imageUrlToUse = UrlUtils.alterArticleUrl(imageUrlToUse, mSmallestWidth);
            }
            // The placeholder is set first so a recycled cell does not show the previous article's
            // image while the new one loads.
            holder.image.setImageResource(R.drawable.image_placeholder);
            
            if(StringUtils.has(imageUrlToUse)){
                ImageLoader.getInstance().displayImage(imageUrlToUse, holder.image);
            } else {
                // With no URL, any pending load into this recycled ImageView is cancelled so an
                // earlier image cannot replace the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
            }
            return v;
        }

        static class ViewHolder {
            TextView title;
            TextView timestamp;
            ImageView image;
        }

    }

    /**
     * Only shows the search action; the title is left as it is.
     */
    private void setHomeActionBarTitle() {
        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
    }

    /**
     * Queries the dashboard message off the UI thread, then fills the panel on the UI thread.
     */
    class UpdateMessageTask extends AsyncTask<Void, Integer, Cursor> {
        @Override
        protected Cursor doInBackground(final Void... params) {
            Log.info("Querying messages...");
            return mDb.getUdm().messagesGetForDashboard();
            
        }

        @Override
        protected void onPostExecute(final Cursor result) {
            // An empty result leaves the panel text and mLatestMessageId unchanged; the cursor is
            // closed in either case.
            if (result.getCount() > 0) {
                mTvMsgSubject.setText(result.getString(result.getColumnIndexOrThrow("subject")));

                final String mBody = result.getString(result.getColumnIndexOrThrow("body"));

                final String mBodyHtml = result.getString(result.getColumnIndexOrThrow("bodyHtml"));

                if (StringUtils.has(mBodyHtml)) {
                    // The auto-link mask is cleared so links come only from the HTML markup.
                    // Newlines become <br> because Html.fromHtml collapses plain line breaks.
                    mTvMsgBody.setAutoLinkMask(0);
                    mTvMsgBody.setText(Html.fromHtml((mBodyHtml.replace("\n", "<br>")), null,new ListTagHandler()));
                    mTvMsgBody.setMovementMethod(GCLinkMovementMethod.getInstance(FeaturedArticlesActivity.this));
                } else {
                    mTvMsgBody.setText(mBody);
                }
                mLatestMessageId = result.getLong(result.getColumnIndexOrThrow("id"));
            }
            close(result);
        }
    }

    /**
     * Hiding the indicator also hides the refresh action; showing it leaves refresh unchanged.
     */
    public void showIndicator(final boolean show) {
        getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, show);
        if (!show) {
            getActionbar().showAction(GenieActionbar.ACTION.REFRESH, show);
        }
    }
    
    private BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // After a full live sync, the cursor is requeried and a new adapter is set so the grid
            // picks up the new row count.
            if (action.equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                requery(mArticleCursor);
                mGrid1.setAdapter(new FeaturedArticlesAdapter(FeaturedArticlesActivity.this, mArticleCursor, getConfig().getNamespace()));
                showIndicator(false);
            } else if(action.equals("LSS_BROADCAST")){
                final boolean isSuccessful = intent.getBooleanExtra("LSS_RESULT_KEY", false);
                final String entityName = intent.getStringExtra("LSS_ENTITY_KEY");
                // The entity name picks the refresh: "messages" reloads the panel and "articles"
                // requeries the cursor. Any other name only hides the indicator.
                if(entityName.equals("messages")){
                    AsyncTaskUtils.execute(new UpdateMessageTask());
                } else if(entityName.equals("articles")){
                    requery(mArticleCursor);
                }
                showIndicator(false);
            }
        }
    };
}
