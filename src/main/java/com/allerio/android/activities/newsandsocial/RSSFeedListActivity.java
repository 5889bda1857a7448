package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.newsandsocial.RssAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.rss.RssChannel;
import com.allerio.android.utils.social.rss.RssFeedParser;
import com.allerio.android.utils.social.rss.RssItem;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to get and display the items of an RSS feed.
 */
public class RSSFeedListActivity extends GenieListActivity implements AdapterView.OnItemClickListener,
        NewsBlogActivity.SubActivityRefreshable {

    //Argument for the feed URL
    public static final String FEED_URL_EXTRA = "feed_url";

    //Arguments for hiding the actionbar and for loading the RSS Feed in the form of a widget
    public static final String HIDE_ACTIONBAR_EXTRA = "hide_actionbar";
    /**
     * When true, the feed's description and thumbnail can fill the header instead of a normal list
     * screen.
     */
    public static final String IS_RSSFEED_WIDGET_EXTRA = "extra_rssfeed_widget";
    public static final String FEED_DEFAULT_THUMB_EXTRA = "extra_default_thumb";

    private boolean hideActionBar = false;
    private NewsBlogActivity parentActivity;
    private String mFeedUrl;

    // Default news thumbnail
    private String thumbUrl;

    // Data for the RSS Feed
    private List<Map<String, Object>> mRssFeedItemList;
    private SimpleAdapter adapter; //the adapter to bind to the RSS listview

    private TextView tvEmpty; //if the listview is empty, show this with a relevant message

    //Variables for displaying the Feed if this RSS is a Widget
    private boolean mIsRssFeedWidget = false;
    /**
     * Takes priority over the feed's own thumbnail for list items, and is also used as the header
     * image in widget mode.
     */
    private String mFallbackFeedThumbnail; // Fallback for a feed that doesn't have a thumbnail

    //Views for the RSS Feed as a Widget
    private TextView mTvFeedDescription;
    private ImageView mIvFeedThumb;
    private View mViewHeader;

    //Data for the RSS Feed as a Widget
    private String mFeedDescription;
    private String mFeedThumbUrl;
    private String mFeedLink;

    /**
     * Used to decide which Thumbnail to display on the RSS Feed's list item thumb size.
     * @param thumbnailUrlDefault - the RSS Feed's thumb 
     * @param thumbnailUrl - the item's thumb
     * @return - the decision of which thumb to use
     */
    private String decideThumbnailToUse(String thumbnailUrlDefault, String thumbnailUrl) {
        // Order of preference: the item's own thumb, then the fallback extra, then the channel
        // thumb, then the configured default. Null is returned only when all four are empty.
        String newThumbnailUrl;
        if (StringUtils.has(thumbnailUrl)) {
            newThumbnailUrl = thumbnailUrl.trim();
        } else if (StringUtils.has(mFallbackFeedThumbnail)) {
            newThumbnailUrl = mFallbackFeedThumbnail.trim();
        } else if (StringUtils.has(thumbnailUrlDefault)) {
            newThumbnailUrl = thumbnailUrlDefault.trim();
        } else {
            newThumbnailUrl = (StringUtils.has(thumbUrl)) ? thumbUrl.trim() : null;
        }
        return newThumbnailUrl;
    }

    /**
     * Check if we need to get the feed, or we have it cached in memory from a config change.
     */
    private void getFeed(boolean useCache) {
        // Non-null only after a configuration change, when it holds the list from
        // onRetainCustomNonConfigurationInstance. That list is reused without refetching.
        Object lastData = getLastCustomNonConfigurationInstance();
        if (lastData == null) {
            //Show that we are loading data in the actionbar
            if (hideActionBar) {
                // With the action bar hidden, the spinner lives in the parent. parentActivity is
                // null if this is not hosted by NewsBlogActivity, and this line would then throw.
                parentActivity.showIndicator(true);
            } else {
                getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, true);
            }

            AsyncTaskUtils.execute(new AsyncGetFeedTask(), useCache);
        } else { // Check for data stored from previous instance
            // The header fields are not retained here. They come back through onSaveInstanceState
            // in onCreate instead.
            mRssFeedItemList = (List<Map<String, Object>>) lastData;
            populateUi();
        }
    }

    /**
     * Used to decide which thumbnail is to be shown for this RSS Feed in the header view.
     * @return A string with the url to the image or null
     */
    private String getFeedThumbnail() {
        // Only widgets fall back to the extras thumbnail. A normal list with no channel thumbnail
        // gets null.
        String thumb = null;
        if (StringUtils.has(mFeedThumbUrl)) {
            thumb = mFeedThumbUrl ;
        } else if (mIsRssFeedWidget && StringUtils.has(mFallbackFeedThumbnail)) {
            //Use the fallback thumbnail passed in the extras
            thumb = mFallbackFeedThumbnail;
        }
        return thumb;
    }

    /**
     * Get the RSS items and format them in a way the adapter can use them.
     * @param feed - the RSS feed XML parsed into an object to make getting items easier.
     * @return A list of properly formatted data for the adapter
     */
    protected List<Map<String, Object>> getListData(RssChannel feed) {
        final List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        if (feed != null) {

            //Determine what properties this RSS Feed has
            mFeedThumbUrl = feed.getThumbnail();
            mFeedDescription = feed.getDescription();
            mFeedLink = feed.getLink();

            // An empty description falls back to the channel title, so the widget header still has
            // text.
            if (mFeedDescription == null || mFeedDescription.length() == 0) { //if there is no desc, display the title
                mFeedDescription = feed.getTitle();
            }

            for (int i = 0; i < feed.getCount(); i++) {
                RssItem rss = feed.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                // "id" is the item's index within the feed. The clicked item is found by list
                // position, not by this id.
                item.put("id", i);
                item.put("title", rss.getTitle());

                //decide which thumbnail to use in the list item
                item.put("thumb", decideThumbnailToUse(feed.getThumbnail(), rss.getThumbnailUrl()));

                item.put("date", rss.getPubDate());

                // Click handling reads this key back to get the RssItem to open.
                item.put("object", rss); //give the reference to the object for if we need to display the RssItem        
                listData.add(item);
            }
        } else {
            //reset the feed fields if there is no feed
            mFeedThumbUrl = null;
            mFeedDescription = null;
            mFeedLink = null;
        }
        return listData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_list_with_detailed_header);

        tvEmpty = (TextView) findViewById(android.R.id.empty);
        tvEmpty.setVisibility(View.GONE);

        //Widget views
        mTvFeedDescription = (TextView) findViewById(R.id.list_description);
        mIvFeedThumb = (ImageView) findViewById(R.id.list_thumbnail);
        mViewHeader = findViewById(R.id.list_header);

        //restore the field variables for the header view and item click if the activity was destroyed
        if (savedInstanceState != null) {
            // Restored because the retained list does not carry these channel fields.
            mFeedDescription = savedInstanceState.getString("feed_desc");
            mFeedThumbUrl = savedInstanceState.getString("feed_thumb");
            mFeedLink = savedInstanceState.getString("feed_link");
        }

        //use this to call methods for the parent activity
        try {
            // getParent returns null when the activity is not embedded, so this assignment yields
            // null rather than throwing. The catch covers a parent of another type.
            parentActivity = (NewsBlogActivity) getParent();
        } catch (Exception e) {
            parentActivity = null;
        }

        //single thumbnail used for RSS items that aren't media RSS items
        //get the density of the screen so that we can show the correct high-res or low-res image
        float density = getResources().getDisplayMetrics().density;
        // Screens denser than 1.0 get the high-resolution default thumbnail.
        thumbUrl = getConfig().getArtwork().getDefaultNewsThumbnailUrl((density > 1) ? true : false);

        //Extract out the data passed via the extras
        Intent extractItem = getIntent();
        Bundle extras = extractItem.getExtras();
        // getExtras can be null if the activity was started without extras, and this call would
        // then throw.
        mIsRssFeedWidget = extras.getBoolean(IS_RSSFEED_WIDGET_EXTRA, false);
        mFeedUrl = extras.getString(FEED_URL_EXTRA);
        hideActionBar = extras.getBoolean(HIDE_ACTIONBAR_EXTRA, false);
        mFallbackFeedThumbnail = extras.getString(FEED_DEFAULT_THUMB_EXTRA);

        //Display or hide the ActionBar appropriately
        if (hideActionBar) {
            View actionBar = findViewById(R.id.action_bar);
            actionBar.setVisibility(View.GONE);
        } else {
            getActionbarCommon().setTitle(getString(R.string.news_tab_title));
            getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
        }

        //check to see if we need to call the API or use the Cache
        getFeed(true);       
    }


    public void onHeaderClick(View view) {
        if (shouldOpenFeedUrl()) {
            // Opens the channel's site link, not the feed URL itself.
            navigateTo(new IntentFactory(this).getViewIntent(mFeedLink, null));
        }
    }
    
   /**
    * Helper method to determine if the feed url should be opened or not
    */
   private boolean shouldOpenFeedUrl() {
        boolean openUrl = false;
        if (StringUtils.has(mFeedLink)) {
            // These link patterns are treated as pointing straight back at raw feed XML, which
            // would be useless to show in a browser.
            if (mFeedLink.contains("rssgenerator") || mFeedLink.contains("rss=1") || mFeedLink.contains("rss=true") || mFeedLink.contains("-feed.yospace")) {
                Log.warn("^ RSS: Will not open Feed link as it will redirect to the raw feed");
            } else {
                openUrl = true;
            }
        }

        return openUrl;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {

        final List<Map<String, Object>> data = mRssFeedItemList;
        // position is used directly as an index into the data. This assumes the list has no header
        // rows shifting the positions.
        final RssItem item = (RssItem)data.get(position).get("object");
        final ImageView ivThumb = (ImageView)v.findViewById(R.id.photo);

        String thumburl = null;
        if (ivThumb != null) {
            Object tag = ivThumb.getTag();
            // The adapter may tag the image view with its loaded URL, so the details screen can
            // reuse the same thumbnail.
            if (tag != null && tag instanceof String) {
                thumburl = (String) tag;
            }
        }

        navigateTo(new IntentFactory(this).getOpenIntent(item, thumburl));
    }


    @Override
    public void onRefreshClick(View v) {
        // Check if we have a connection and if we do refresh 
        if (isConnected()) {
            getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, true);
            // false bypasses the cache so a manual refresh always refetches.
            AsyncTaskUtils.execute(new AsyncGetFeedTask(), false);
        } else {
            UserNotificationManager.showToastNoNetwork(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning null when nothing has loaded yet makes the next instance fetch again.
        return mRssFeedItemList; // Make sure anything needed is preserved on
        // rotations. Restore if not null
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so the framework's own view state is not saved here.
        outState.putSerializable("feed_desc", mFeedDescription);
        outState.putSerializable("feed_thumb", mFeedThumbUrl);
        outState.putSerializable("feed_link", mFeedLink);
    }
    
    /**
     * Populate the RSS Feed items based on the data in mRssFeedItemList
     */
    private void populateUi() {
        String feedThumb = getFeedThumbnail();
        
        //If we need to display this as a widget on the Home Screen Tab
        if (mIsRssFeedWidget) {
            //If we have a description, display it along with the feed thumbnail
            if (StringUtils.has(mFeedDescription) && Html.fromHtml(mFeedDescription).toString().trim().length() > 0) {
                mTvFeedDescription.setText(Html.fromHtml(mFeedDescription));
                if (StringUtils.has(feedThumb)) { 
                    ImageLoader.getInstance().displayImage(feedThumb, mIvFeedThumb);
                } else {
                    mIvFeedThumb.setVisibility(View.GONE);
                }
                // Show the header so the description and thumbnail set above are visible.
                mViewHeader.setVisibility(View.VISIBLE);
            } else {
                //No RSS Feed item data, collapse the view
                mViewHeader.setVisibility(View.GONE);
            }
        }

        // The from and to arrays pair up by index: title goes to R.id.title, date to R.id.date,
        // and thumb to R.id.photo.
        adapter =  new RssAdapter(
                this, 
                mRssFeedItemList, 
                R.layout.list_item_rss, 
                new String[] { "title", "date", "thumb" },
                new int[] { R.id.title, R.id.date, R.id.photo }, 
                mIsRssFeedWidget, getConfig().getNamespace());

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }


    @Override
    public void refresh() {
        //Check if we have a connection and if we do refresh 
        if (isConnected()) {
            // Only called by the parent NewsBlogActivity, so parentActivity is expected to be
            // non-null here.
            parentActivity.showIndicator(true);
            AsyncTaskUtils.execute(new AsyncGetFeedTask(), false);
        } else {
            UserNotificationManager.showToastNoNetwork(RSSFeedListActivity.this);
        }           
    }

    /**
     * Task to get and parse the feed found at mFeedUrl.
     */
    class AsyncGetFeedTask extends AsyncTask<Boolean, Void, RssChannel> {

        @Override
        protected RssChannel doInBackground(Boolean... params) {
            // params[0] is the use-cache flag: true on first load, false on refresh.
            RssChannel rssFeed = RssFeedParser.get().getFeed(mFeedUrl, RSSFeedListActivity.this, params[0]);

            return rssFeed;
        }

        @Override
        protected void onPostExecute(RssChannel result) {
            // The empty-view message is chosen before the result is checked, so it is ready
            // whichever branch follows.
            if (!NetworkUtils.isConnected(RSSFeedListActivity.this)) {
                tvEmpty.setText(R.string.msg_no_network);
            } else {
                tvEmpty.setText(R.string.no_data);
            }

            // A null result leaves any previous list in place and only reveals the empty view.
            if (result != null) {
                //get the list data to populate the ListView
                mRssFeedItemList = getListData(result);
                populateUi();
            } else {
                //show a toast if we have no network, not if we have an empty feed
                if (!NetworkUtils.isConnected(RSSFeedListActivity.this)) {
                    UserNotificationManager.showToastNoNetwork(RSSFeedListActivity.this);
                }
                tvEmpty.setVisibility(View.VISIBLE);
            }

            //Hide the loading spinner for the actionbar
            if (hideActionBar) {
                parentActivity.showIndicator(false);
            } else {
                getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, false);
            }
        }
    }
}
