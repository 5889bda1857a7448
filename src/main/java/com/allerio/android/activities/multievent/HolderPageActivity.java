package com.allerio.android.activities.multievent;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.help.InfopageHelper;
import com.ixnelio.android.utils.string.StringUtils;

public class HolderPageActivity extends GenieBaseActivity  {
    
    /** HTML content that will be displayed in the webview */
    public static final String EXTRA_HTML_TO_DISPLAY = "extra_html";
        
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infopage);

        // get elements
        final WebView wv = (WebView)findViewById(R.id.web_content);


        // setup webview
        setupWebView(wv);

        // extract the html from the intent, then load into webview
        final Intent i = getIntent();
        final Bundle extras = i.getExtras();
        // The page falls back to an empty string when there are no extras, or when the HTML extra
        // is missing or empty, so the loader never receives null.
        String homePageContents = "";
        if (extras != null) {
            // show the advert unless told to hide it
            if (!extras.getBoolean("hide_advert", false)) {
                showAdvert();
            }
            homePageContents = extras.getString(EXTRA_HTML_TO_DISPLAY);
            if (!StringUtils.has(homePageContents)) {
                homePageContents = "";
            }
        }

        InfopageHelper.loadHtmlIntoWebview(this, wv, homePageContents);
}

}
