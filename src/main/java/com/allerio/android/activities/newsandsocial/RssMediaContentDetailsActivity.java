/*
 * Shows one RSS item that carries media. onCreate reads the item and a fallback thumbnail from the
 * intent extras, then fills in the title, formatted date, image and HTML description, and picks
 * which actions to show. The item and the chosen share URL are kept in fields that the click
 * handlers read later, so those handlers rely on onCreate having found extras. Playable items show
 * an overlay on the image and no bottom bar. Other items get a view-original button only when
 * their link is a valid URL.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.InfopageHelper;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.social.rss.RssItem;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity for displaying the {@link RssItem} data as it has a media thumbnail or it displays a video link.
 */
public class RssMediaContentDetailsActivity extends GenieBaseActivity {

    //The data represents the RSS Item and the thumbnail that was looked at from the parent activity
    public static final String RSS_THUMBNAIL = "rss_thumb";
    public static final String RSS_ITEM_EXTRA = "extra_rss_item";
    private RssItem mRssItem;

    private String mShareUrl;
    /**
     * Thumbnail passed in by the caller, used only when the item has neither its own thumbnail nor
     * media content.
     */
    private String mFallbackThumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_media);
        getActionbarCommon().setTitle("");

        // Views and such in the layout to setup
        final WebView wv = (WebView) findViewById(R.id.web_content);
        final ImageView image = (ImageView) findViewById(R.id.photo);
        final ImageView imageOverlay = (ImageView) findViewById(R.id.photoOverlay);
        final TextView title = (TextView) findViewById(R.id.article_subject);
        final TextView timestamp = (TextView) findViewById(R.id.article_timestamp);


        // Setup the webview
        setupWebView(wv);

        // Extract the data from the parent activity of where the user clicked
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            mRssItem = (RssItem) extras.getParcelable(RSS_ITEM_EXTRA);

            //thumbnail to fall back on if the item has none
            mFallbackThumbnail = extras.getString(RSS_THUMBNAIL);

            //determine if we need to share the Rss link or Content "url"
            mShareUrl = (mRssItem.getLink() != null && URLUtil.isValidUrl(mRssItem.getLink())) ? mRssItem.getLink() : 
                mRssItem.getContentUrl();

            // mShareUrl is the item link when that link is non-null and passes URLUtil.isValidUrl;
            // otherwise it is the content URL, which may be null. Share is offered only when the
            // result has text.
            if (StringUtils.has(mShareUrl)) {
                getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
            }

            // Set the RSS item title and time
            title.setText(mRssItem.getTitle());
            timestamp.setText(mRssItem.getPubDate() != null ? TimeFormatter.doRSSLocalTimeFormat(
                                          getConfig().getSetup().getManageTimeFormat(), 
                                          mRssItem.getPubDate(),
                                          android.text.format.DateFormat.is24HourFormat(this)) : "");
            

            // Image order is the item thumbnail, then the content URL if the content is media,
            // then the fallback extra. For example, an item with no thumbnail and non-media
            // content goes straight to the extra. If all three are empty, nothing is loaded.
            String imageUrl = mRssItem.getThumbnailUrl();
            if (!StringUtils.has(imageUrl) && mRssItem.isContentMedia()) {
                    imageUrl = mRssItem.getContentUrl();
            }
            if (!StringUtils.has(imageUrl)) {
                imageUrl = mFallbackThumbnail;
            }
            if (StringUtils.has(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, image);
            }

            // Playable items get the overlay and lose the bottom bar, so onCustomButton1Click is
            // not offered for them.
            if (mRssItem.isPlaybackable()) {
                imageOverlay.setVisibility(View.VISIBLE);
                getBottomActionbar().setVisibility(false);
            } else {
                imageOverlay.setVisibility(View.GONE);
                // Same validity check as for the share URL, so the button and the VIEW action
                // appear only for a link that passes URLUtil.isValidUrl.
                if (mRssItem.getLink() != null && URLUtil.isValidUrl(mRssItem.getLink())) {
                    getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_web_site, getString(R.string.media_view_original));
                    getBottomActionbar().displayCustomButton1(true);
                    getBottomActionbar().setVisibility(true);
                    getActionbar().showAction(GenieActionbar.ACTION.VIEW, true);
                } else {
                    getBottomActionbar().setVisibility(false);
                }
            }

            //display the HTML content of the description
            if (mRssItem.getDescription() != null) {
                // A null description leaves the web view without loaded content.
                InfopageHelper.loadHtmlIntoWebview(this, wv, mRssItem.getDescription());
            }
        }
    }

    /**
     * Handler for the bottom-bar button, which is set up only for items with a valid link.
     */
    public void onCustomButton1Click(View v) {
        navigateTo(new IntentFactory(this).getViewIntent(mRssItem.getLink(), null));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onShareClick(View v) {
        final String subject = mRssItem.getTitle() + " - " + getString(R.string.app_name);
        String text_other = subject + "\n\n" + mShareUrl;
        ShareManager sm = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        sm.share(v, subject, text_other);
    }


    /**
     * Hands the whole item to IntentFactory rather than a single URL.
     */
    public void onThumbnailClick(View v) {
        NavigationIntent intent = new IntentFactory(this).getViewIntent(mRssItem);
        navigateTo(intent);
    }

    public void onViewClick(View v) {
        navigateTo(new IntentFactory(this).getViewIntent(mRssItem.getLink(), null));
    }

}
