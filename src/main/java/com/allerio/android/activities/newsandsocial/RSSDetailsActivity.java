package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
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
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity for displaying a single RSS article.
 */
public class RSSDetailsActivity extends GenieBaseActivity {

    /**
     * Extra key for the thumbnail URL shown in the header image. An empty or missing value hides
     * the image view.
     */
    public static final String RSS_THUMBNAIL = "rss_thumb";

    /**
     * Extra key for the parcelled RssItem. It differs from the media details activity's key, so
     * senders must use the constant of the activity they start.
     */
    public static final String RSS_ITEM_EXTRA = "rss_item";
    private RssItem mItem;

    private ImageView mIvThumbnail;
    private String mThumbnailUrl;

    private String mShareUrl;
    private String mArticleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_rss);
        getActionbarCommon().setTitle("");
        final WebView wv = (WebView) findViewById(R.id.web_content);

        final TextView title = (TextView) findViewById(R.id.article_subject);
        final TextView timestamp = (TextView) findViewById(R.id.article_timestamp);
        mIvThumbnail = (ImageView) findViewById(R.id.article_thumbnail);

        setupWebView(wv);

        // Extract out the data from the intent and display it
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // When extras exist but carry no item, mItem is null and the getTitle call below
            // throws.
            mItem = extras.getParcelable(RSS_ITEM_EXTRA);
            mThumbnailUrl = extras.getString(RSS_THUMBNAIL);

            // Extract the texts
            mArticleTitle = mItem.getTitle();
            // The link is the only source for both share and view, so when it is null or empty
            // both actions and the "view original" segment stay hidden.
            mShareUrl = mItem.getLink(); // We will sometimes share the link

            // Set the title, or an empty String if there is none
            if (StringUtils.has(mArticleTitle)) {
                // Titles may contain HTML entities or tags, so they are rendered rather than shown
                // raw.
                title.setText(Html.fromHtml(mArticleTitle));
            } else {
                title.setText("");
            }

            // Set the timestamp
            timestamp.setText(
                    (mItem.getPubDate() != null) ? 
                            TimeFormatter.doRSSLocalTimeFormat(
                                    getConfig().getSetup().getManageTimeFormat(), 
                                    mItem.getPubDate(), 
                                    android.text.format.DateFormat.is24HourFormat(this)
                            ) : "");

            // With null content the web view is left blank rather than loaded with an empty page.
            if (mItem.getContent() != null) {
                InfopageHelper.loadHtmlIntoWebview(this, wv, mItem.getContent());
            }
        }

        // Get the thumbnail
        if (mThumbnailUrl != null && mThumbnailUrl.length() >= 1) {
            ImageLoader.getInstance().displayImage(mThumbnailUrl, mIvThumbnail);
        } else {
            // Don't show a blank thumbnail
            mIvThumbnail.setVisibility(View.GONE);
        }

        // Adjust the actionbar for the sharing portion for the button
        // And to allow the user to view the original article
        if (mShareUrl != null && mShareUrl.length() > 0) {
            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
            getActionbar().showAction(GenieActionbar.ACTION.VIEW, true);

            // Display the action button
            findViewById(R.id.segment_viewOriginal).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Alert the user to share the article.
     * @param v - The view for the button pressed
     */
    public void onShareClick(View v) {
        // A null title yields "null - AppName" here, because string concatenation does not skip
        // nulls.
        final String subject = mArticleTitle + " - " + getString(R.string.app_name);
        String text_other = subject + "\n\n" + mShareUrl;
        ShareManager sm = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        sm.share(v, subject, text_other);
    }

    /**
     * Allow the user to view the full Link to the Article.
     * @param v - The view for the button pressed
     */
    public void onViewClick(View v) {
        // Only reachable when the view action was shown, which requires a non-empty mShareUrl.
        navigateTo(new IntentFactory(this).getViewIntent(mShareUrl));
    }

}
