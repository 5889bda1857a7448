/*
 * Shows the details of one article. onCreate reads the article id from the launching intent's
 * extras and loads that row from the local database. It fills the image, title, formatted
 * timestamp, author and HTML body, then passes the cursor to close. It keeps the title, share URL
 * and id in fields so that onShareClick and onViewClick can use them later.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class ArticleDetailsActivity extends GenieBaseActivity{

	private String mShareUrl;
	private String mArticleTitle;
	private long articleID;

	private GenieConnectDatabase mDb;
	private EasyCursor mArticlesCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_details_article);
		getActionbarCommon().setTitle("");

		WebView wv = (WebView) findViewById(R.id.web_content);
		ImageView image = (ImageView) findViewById(R.id.photo);
		TextView title = (TextView) findViewById(R.id.article_subject);
		TextView timestamp = (TextView) findViewById(R.id.article_timestamp);
		TextView author = (TextView) findViewById(R.id.article_author);
		
		setupWebView(wv);
		
		final Intent intent = getIntent();
		final Bundle b = intent.getExtras();
		
		if (b!=null) {
			// With the -1 default, a missing extra skips all loading, so the views stay empty and
			// the share and view actions stay hidden.
			articleID = b.getLong("entity_id",-1);
			
			if(articleID >= 0){
				mDb = getDatabase();
				mArticlesCursor = mDb.getArticles().getById(articleID);

				// When no row matches the id, the layout is left unfilled, but the cursor is still
				// passed to close below.
				if(mArticlesCursor.getCount() > 0){
					mShareUrl = mArticlesCursor.getString( mArticlesCursor.getColumnIndexOrThrow("shareUrl"));
					// Share and view are offered only when shareUrl is non-empty, because both
					// click handlers build on mShareUrl.
					if(mShareUrl != null && mShareUrl.length() > 0){
						// show the buttons
						getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
						getActionbar().showAction(GenieActionbar.ACTION.VIEW, true);
					}

					final String url = mArticlesCursor.getString(mArticlesCursor.getColumnIndexOrThrow("mainImage"));
					if(StringUtils.has(url)){
						ImageLoader.getInstance().displayImage(url,image);
					}

					mArticleTitle = mArticlesCursor.getString(mArticlesCursor.getColumnIndexOrThrow("name"));
					title.setText(mArticleTitle);
					
					final String s = mArticlesCursor.getString(mArticlesCursor.getColumnIndexOrThrow("timestamp"));
					timestamp.setText(TimeFormatter.doLocalTimeFormat(TimeFormatter.longDayFormat, s));
					
					final String auth = mArticlesCursor.getString(mArticlesCursor.getColumnIndexOrThrow("author"));
					// Only a null author hides the view; an empty string still leaves it visible.
					if(auth != null){
						author.setText(auth);
					} else {
						author.setVisibility(View.GONE);
					}
					
					final String html = mArticlesCursor.optString( "html" );
					InfopageHelper.loadHtmlIntoWebview(this, wv, html);
				}
				// All needed values have been copied into fields or views by this point, so
				// nothing reads the cursor after it is closed.
				close(mArticlesCursor);
			}
		}
	}
	
	/**
	 * The title is the article title plus the short event name, and the body adds a blank line and
	 * the URL. For example, "Keynote" and "Expo" give the title "Keynote Expo" and the body
	 * "Keynote Expo\n\n" followed by the URL.
	 */
	public void onShareClick(View v){
		final String title = mArticleTitle + " " + getConfig().getEventNameShort();
		final String subject = title + "\n\n" + mShareUrl;

		ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
		manager.share(v, title, subject, GenieEntity.ARTICLE.getEntityName(), articleID);
	}
	
	/**
	 * Opens mShareUrl through a view intent; this action is shown only when that URL is non-empty.
	 */
	public void onViewClick(View v){
		navigateTo(new IntentFactory(this).getViewIntent(mShareUrl));
	}
}
