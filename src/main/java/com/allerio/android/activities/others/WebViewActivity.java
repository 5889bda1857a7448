package com.allerio.android.activities.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;

/**
 * Displays the Web view in the Genie theme.
 * 
 */
public class WebViewActivity extends GenieBaseActivity {

	public static final String PARAM_URL = "url_param";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			
			// The advert shows unless hide_advert is set. With no extras at all, no layout is set
			// and nothing loads.
			final boolean hideAdvert = extras.getBoolean("hide_advert", false);
			
			if(!hideAdvert){
				showAdvert();
			}
			
			final String url = extras.getString(PARAM_URL);
			
			setContentView(R.layout.activity_infopage);
			WebView webView = (WebView)findViewById(R.id.web_content);
			
			webView.setWebViewClient(new WebViewClient() {
				
				@Override 
			    public void onPageFinished(WebView view, String url) {
			        super.onPageFinished(view, url);
			        closeBlockingView();
			    }
			});

			// Secure apps load the page only when authenticated, and onLoginSuccess loads it after
			// the login; the blocking view is shown only with a load, as only onPageFinished closes it.
			if (!isSecure() || isAuthenticated()) {
				webView.loadUrl(url);
				// The blocking activity starts after loadUrl and is dismissed from onPageFinished.
				showBlockingView();
			}
		}
	}

	@Override
	protected void onLoginSuccess() {
		((WebView) findViewById(R.id.web_content)).loadUrl(getIntent().getStringExtra(PARAM_URL));
		showBlockingView();
	}
	
	@Override
	public void onHomeClick(View v) {
		super.onHomeClick(v);
    }
	
	/**
     * Shows the blocking view {@link ProgressBarBlockingActivity}
     */
    private void showBlockingView() {
        Intent blockingIntent = new Intent(this, ProgressBarBlockingActivity.class);
        startActivity(blockingIntent);
    }
    
    
    /**
     * Closes the blocking view {@link ProgressBarBlockingActivity}
     */
    private void closeBlockingView() {
        Intent blockingIntent = new Intent(this, ProgressBarBlockingActivity.class);
        // Restarting ProgressBarBlockingActivity with dismissProgressBar set is how it is told to
        // close.
        blockingIntent.putExtra("dismissProgressBar", true);
        startActivity(blockingIntent);
    }
}
