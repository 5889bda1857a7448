/*
 * Shows the details of one YouTube video. onCreate reads the video id extra and fetches the entry
 * on a background AsyncTask through the YouTube provider. When the fetch returns, it fills in the
 * title, formatted upload time, view count, duration, thumbnail and HTML description. The fetched
 * entry and its URL are kept in fields that the share, thumbnail and view click handlers read
 * later, and they stay null until that fetch returns. Two static UTC date formats are shared: one
 * parses the upload timestamp, the other renders durations as minutes and seconds.
 */
package com.allerio.android.activities.newsandsocial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.allerio.android.utils.social.youtube.YouTube;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class YouTubeDetailsActivity extends GenieBaseActivity {
	
	/**
	 * This should contain the video id
	 */
	public static final String VIDEO_ID_EXTRA = "video";
	
	/**
	 * Set only in onPostExecute, then used as the share text link and as the target of both view
	 * actions.
	 */
	private String mShareUrl;
	private YouTube.VideoEntry mVideo;
    @SuppressLint("SimpleDateFormat")
	public static final DateFormat youtubeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	static {
		// The pattern treats the trailing Z as literal text, so without this zone the timestamp
		// would be read as device local time rather than UTC.
		youtubeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_details_youtube);
		getActionbarCommon().setTitle("");
		
		WebView wv = (WebView) findViewById(R.id.web_content);
		ImageView image = (ImageView) findViewById(R.id.photo);
		TextView title = (TextView) findViewById(R.id.article_subject);
		TextView timestamp = (TextView) findViewById(R.id.article_timestamp);
		TextView meta = (TextView) findViewById(R.id.article_meta);

		setupWebView(wv);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// Without extras no fetch starts, and the views keep whatever the layout gives them.
		if(extras != null) {
			String videoId = extras.getString(VIDEO_ID_EXTRA);
			new AsyncTask<String, Void, YouTube.VideoEntry>(){

                @Override
                protected YouTube.VideoEntry doInBackground(String... params) {
                    YouTube yt = getProvider(YouTube.class);
                    return yt.getVideo(params[0], false);
                }
                
                @Override
                protected void onPostExecute(YouTube.VideoEntry result) {
                    // onPostExecute runs on the main thread, which is why the views captured from
                    // onCreate can be updated here.
                    super.onPostExecute(result);
                    mVideo = result;
                    mShareUrl = result.getUrl();
                    
                    // The share and view actions are only revealed when a non-empty URL came back.
                    if(mShareUrl != null && mShareUrl.length() > 0) {
                        getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
                        getActionbar().showAction(GenieActionbar.ACTION.VIEW, true);
                    }

                    title.setText(result.getTitle());
                    //thankfully YouTube dates are in a fixed format
                    String date = mVideo.getDate();
                    // If parsing fails, doFormat returns an empty string, leaving the timestamp
                    // blank.
                    timestamp.setText(doFormat(getConfig().getSetup().getManageTimeFormat(), date, YouTubeDetailsActivity.this));

                    String views = String.format(getString(R.string.youtube_views_fmt), mVideo.getPlays());
                    //YouTube use seconds for durations, java uses milliseconds
                    //so, some conversion

                    Date time = new Date(mVideo.getDurationSeconds() * 1000L);
                    // The seconds become an epoch offset read in UTC: 754 seconds gives 754000 ms
                    // and shows "12:34", while 3725 seconds shows "02:05" because the hour is
                    // dropped.
                    String dateString = durationFormat.format(time);

                    String duration = String.format(getString(R.string.youtube_duration_fmt), dateString);
                    meta.setText(views + "  " + duration);
                    
                    String url = mVideo.getThumbnailLarge();
                    // The image loader is only called for a non-empty thumbnail URL.
                    if(StringUtils.has(url)){
                        ImageLoader.getInstance().displayImage(url, image);
                    }

                    if(mVideo.getDescription() != null) {
                        InfopageHelper.loadHtmlIntoWebview(YouTubeDetailsActivity.this, wv, mVideo.getDescription());
                    }
                }
			}.execute(videoId);
		}
	}

	/**
	 * Invoke the provider's sharing mechanism, providing the user with a list of apps which can share with.
	 */
	public void onShareClick(View v) {
        // The shared text is the formatted title, a blank line, then the video URL.
        String title = String.format(getString(R.string.youtube_share), getString(R.string.app_name));
		String subject = title + "\n\n" + mShareUrl;
		ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
		manager.share(v, title, subject);
	}

	/**
	 * View is a really simple element - url is a simple view action
	 */
	public void onThumbnailClick(View v) {
		NavigationIntent view = new IntentFactory(this).getViewIntent(mShareUrl);
		navigateTo(view);
	}

	/**
	 * View is a really simple element - url is a simple view action
	 */
	public void onViewClick(View v) {
		NavigationIntent view = new IntentFactory(this).getViewIntent(mShareUrl);
		navigateTo(view);
	}
	
	/** To show the video duration, minutes and seconds are needed (minutes can be more than 60, but that is ignored) */
	@SuppressLint("SimpleDateFormat")
    private static DateFormat durationFormat = new SimpleDateFormat("mm:ss");
	static {
		// UTC keeps the duration from being shifted by the local offset; in a zone 30 minutes
		// ahead, a zero-length video would otherwise show "30:00".
		durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}


	/**
	 * Parses a YouTube timestamp with the shared UTC parser, then formats it with TimeFormatter
	 * using the given format and the device's 24-hour setting. A ParseException is printed and an
	 * empty string is returned.
	 */
	public static String doFormat(int timeManagementFormat, String value, Context context){
		String dateTimeWithSpecificFormat = "";
		Date d = null;
		try {
			d = youtubeFormat.parse(value);
		
		dateTimeWithSpecificFormat = TimeFormatter.getDateTimeWithSpecificFormat(d, timeManagementFormat, null,
				android.text.format.DateFormat.is24HourFormat(context));
		}
        catch (ParseException e) {
            e.printStackTrace();
        }

		return dateTimeWithSpecificFormat;
	}
}
