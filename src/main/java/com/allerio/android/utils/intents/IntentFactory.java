/*
 * Builds NavigationIntent wrappers that send the user to dialers, mail composers, maps, browsers,
 * the app market, in-app pages and RSS detail screens, starting from raw strings, contact-field
 * views or RssItem objects. Most public builders first run their input through the shared token
 * replacer, then either wrap an Android Intent or return an empty NavigationIntent when the input
 * is missing or unusable. The string view builders hand recognised Genie intent URLs to
 * GenieIntentResolver instead of creating an ACTION_VIEW Intent. Contact views and RSS items are
 * routed to the specific builders according to view id or item fields.
 */
package com.allerio.android.utils.intents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.infopages.InfoPageActivity;
import com.allerio.android.activities.newsandsocial.RSSDetailsActivity;
import com.allerio.android.activities.newsandsocial.RssMediaContentDetailsActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.allerio.android.utils.social.rss.RssItem;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.Locale;

public class IntentFactory {

	private static final String HTTPS_SCHEMA = "https://";
	private static final String HTTP_SCHEMA = "http://";
	private static final String TEL_SCHEMA = "tel:";
	private static final String MAILTO_SCHEMA = "mailto:";
	private static final String RTSP_SCHEMA = "rtsp://";
	
	/**
	 * Created on first use by doTokenReplacement and then reused for the life of this factory.
	 */
	private GenieMobileTokenReplacer mTokenReplacer;
	private final Context mContext;
	
	public IntentFactory(final Context context){
		mContext = context;
	}
	
	/**
	 * Synchronized so that concurrent first calls share one replacer instead of each building its
	 * own.
	 */
	private synchronized String doTokenReplacement(final String input){
		if(mTokenReplacer == null){
			mTokenReplacer = new GenieMobileTokenReplacer(mContext);
		}
		
		return mTokenReplacer.replaceTokens(input);
	}
	
	// TODO: Tidy up all the different intent types
	
	/**
	 * Parse a view and return an appropriate intent for that view.
	 */
	public NavigationIntent getContactDetailsIntent(View view) {
		// Any input that cannot be acted on leaves this as an empty NavigationIntent rather than
		// null.
		NavigationIntent intent;
		//Check the view & text to see that we have something to act on
		if( view == null ){
			intent = new NavigationIntent();
		}
		else {		
			if(!( view instanceof TextView)){
				intent = new NavigationIntent();
				return intent;
			}
			
			String paramString = ((TextView) view).getText().toString();
			
			//Check that we're dealing with a string. Bail early if we're not because we can't use the string otherwise.
			if(!StringUtils.has(paramString)){
				intent = new NavigationIntent();
				return intent;
			}
			
			// Tokens are replaced before any checks below, so the URL test and the id-based
			// prefixes all see the final text.
			paramString = doTokenReplacement(paramString.trim());
			
			Log.debug("^ INTENT: Parsing " + paramString);
			
			//now look at the ID and figure out what cases to cover
			int viewId = view.getId();
			// The URL test runs before the view id is examined, so a field of any id that holds a
			// full URL opens through getViewIntent.
			if( URLUtil.isValidUrl(paramString)){
				String realString = paramString.trim();
				
				intent = getViewIntent(realString);
			} else if( viewId == R.id.phone 
					|| viewId == R.id.phone2
					|| viewId == R.id.fax ){
				// The number is only prefixed, not cleaned; for example "555 0100" becomes
				// "tel:555 0100" and is opened with ACTION_DIAL, which shows the dialer without
				// placing the call.
				String realDialString = TEL_SCHEMA + paramString;
				
				intent = new NavigationIntent(new Intent(Intent.ACTION_DIAL, Uri.parse(realDialString)));
			} else if( viewId == R.id.linkedin ){
				intent = getViewIntent("http://www.linkedin.com/in/" + paramString, null);
			} else if( viewId == R.id.facebook ){
				intent = getViewIntent("http://www.facebook.com/" + paramString, null);
			} else if( viewId == R.id.youtube ){
				intent = getViewIntent("http://www.youtube.com/user/" + paramString, null);
			} else if( viewId == R.id.twitter ){
				intent = getViewIntent("http://twitter.com/" + paramString, null);
			} else if( viewId == R.id.email ){
				intent = newEmailIntent(paramString);
			} else if(viewId == R.id.blog || viewId == R.id.web){
				
				// Text that already begins with "http" but failed the earlier URL test ends in the
				// else branch with an empty intent.
				if(!paramString.toLowerCase(Locale.US).startsWith("http")){
					paramString = "http://" + paramString;
					intent = getViewIntent(paramString, null);
				} else {
					intent = new NavigationIntent();
				}
			} else if( viewId == R.id.address || viewId == R.id.location ){
				// Address-like fields go to the geo query builder; the text was checked non-empty
				// above, so getMapsIntent does not take its null return here.
				intent = getMapsIntent(paramString);
			} else {
				//Fall-through. A view we don't recognise gets an empty intent.
				intent = new NavigationIntent();
			}
		}
		
		return intent;
	}
	
	public NavigationIntent getInAppBrowserIntent(final String urlString){
		NavigationIntent navIntent;
		// The scheme is checked on the raw string, before token replacement; anything other than
		// an http or https prefix gets an empty intent.
		if(!isHttpUrl(urlString)){
			navIntent = new NavigationIntent();
		} else {
			//Perform Token Replacement
			final String cleanedUrlString = doTokenReplacement(urlString);
			
			final Intent intent =  new Intent(mContext, InfoPageActivity.class);
			final Bundle extras = new Bundle();
			// InfoPageActivity receives the replaced URL under "remote_html" and the page kind
			// "web" under "infopage_type".
			extras.putString("remote_html", cleanedUrlString);
			extras.putString("infopage_type", "web");
			intent.putExtras(extras);
			
			navIntent = new NavigationIntent(intent);
		}
		return navIntent;
	}
	
	public NavigationIntent getMapDirectionsIntent(String location) {
		
		// The destination is URL-encoded and no token replacement is done; the component below
		// pins the intent to the named Maps activity rather than letting the system choose a
		// handler.
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + StringUtils.urlEncode(location)));
        mapIntent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        
        return new NavigationIntent(mapIntent);
	}

	public NavigationIntent getMapsIntent(String location) {
		
		// Unlike most builders here, an empty location yields null instead of an empty
		// NavigationIntent.
		if(!StringUtils.has(location)){
			return null;
		}
		
		Intent mapIntent = new Intent(Intent.ACTION_VIEW);
		
		location = location.trim();
		// Only spaces are turned into plus signs; for example " city centre " becomes
		// "geo:0,0?q=city+centre" with no further encoding.
		location = location.replace(" ", "+");
		
		String mapString = "geo:0,0?q=" + location;
		Log.debug("^ INTENT: Getting maps intent: " + mapString);
		mapIntent.setData(Uri.parse(mapString));
		
		return new NavigationIntent(mapIntent);		
	}
	
	public NavigationIntent getMarketIntent(String apk){
		final Intent browseIntent = new Intent(Intent.ACTION_VIEW);
    	browseIntent.setData(Uri.parse("market://details?id=" + apk));
    	return new NavigationIntent(browseIntent);
	}
	
	public NavigationIntent getOpenIntent(RssItem rssItem, String thumbnailUrl) {

		final Intent intent;
		// With no content URL, the item is shown in the local details screen under the extra key
		// "rss_item".
		if (!StringUtils.has(rssItem.getContentUrl())){
			//Open a local details view
			intent = new Intent(mContext, RSSDetailsActivity.class);
			intent.putExtra("rss_item", rssItem);

			if( thumbnailUrl != null ){
				intent.putExtra("rss_thumb", thumbnailUrl);
			}
		} else if(StringUtils.has(rssItem.getContentUrl()) && StringUtils.has(rssItem.getDescription())){
			//Items with both content and a description get the media details view
			intent = new Intent(mContext, RssMediaContentDetailsActivity.class);
			// The media details screen reads the item under "extra_rss_item", a different key from
			// the plain details screen.
			intent.putExtra("extra_rss_item", rssItem);
			if( thumbnailUrl != null ){
				intent.putExtra("rss_thumb", thumbnailUrl);
			}
		} else if(StringUtils.has(rssItem.getContentUrl())){
			intent = null;
			//Defer to default content viewer
			if( rssItem.getContentUrl().toLowerCase(Locale.US).startsWith(RTSP_SCHEMA)
				&& StringUtils.has(rssItem.getLink()) 
				&& rssItem.getLink().toLowerCase(Locale.US).startsWith("http") ){
				//For an rtsp stream, open the http link instead.
				return getViewIntent(rssItem.getLink(), null);
			} else {
				//Assume it can be viewed by something else on the device?
				return getViewIntent(rssItem.getContentUrl(), rssItem.getContentType());
			}
		} else {
			intent = null;
		}
		
		return new NavigationIntent(intent);
	}
	
	/**
	 * Parse a viewstring and return a view intent.
	 * @param viewString The view string to handle.
	 * @return the built intent.
	 */
	public NavigationIntent getRawViewIntent(String viewString) {
		// Unlike getViewIntent, this skips the Genie URL check and never sets a MIME type.
		NavigationIntent intent;
		
		if(!StringUtils.has(viewString)){
			intent = new NavigationIntent();
		} else {
			
			//Perform Token Replacement
			String cleanedViewString = doTokenReplacement(viewString);
			
			try
			{
				Intent internalIntent = new Intent(Intent.ACTION_VIEW); 
				internalIntent.setData(Uri.parse(cleanedViewString));
				intent = new NavigationIntent(internalIntent);
			}
			catch(Exception e)
			{
				// A failure while building the intent is logged and turned into an empty intent
				// instead of propagating.
				Log.err("^ INTENT FACTORY: Error creating Raw View intent: " + e.getMessage());
				intent = new NavigationIntent();
			}
		}
		return intent;
	}
	
	public NavigationIntent getViewIntent(RssItem rssItem) {
		final NavigationIntent intent;
		
		if(StringUtils.has(rssItem.getContentUrl())){
			// Only a non-null link is required here; a link that does not start with "http" falls
			// back to viewing the content URL.
			if( rssItem.getContentUrl().toLowerCase(Locale.US).startsWith(RTSP_SCHEMA)
					&& rssItem.getLink() != null
					&& rssItem.getLink().toLowerCase(Locale.US).startsWith("http") ){
					//For an rtsp stream, open the http link instead.
					intent = getViewIntent(rssItem.getLink(), null);
			} else {
				intent = getViewIntent(rssItem.getContentUrl(), rssItem.getContentType());
			}
		} else {
			intent = new NavigationIntent();
		}
		return intent;
	}
	
	public NavigationIntent getViewIntent(String viewString) {
		return getViewIntent(viewString, null);
	}

	public NavigationIntent getViewIntent(final String viewString, final String mimeType) {
		if(!StringUtils.has(viewString)){
			return new NavigationIntent();
		} else {
			
			//Perform Token Replacement
			final String cleanedViewString = doTokenReplacement(viewString);
			
			//Check for a Genie Intent before we do anything else
			if(GenieIntentUtils.isThisValidGenieIntentUrl(cleanedViewString)){
				
				//Create the Genie Intent
				final GenieIntent genieIntent = GenieIntent.fromUrl(cleanedViewString);
				
				//Execute the Genie Intent using the resolver
				return GenieIntentResolver.resolveIntent(mContext, genieIntent).getNavigationResult();
				
			} else {
				NavigationIntent intent = null;
				
				try {
					// The values "web" and "mobile", in any case, count as no type; for example
					// "video/mp4" goes to setDataAndType while "WEB" goes to setData alone.
					if(StringUtils.has(mimeType) && !"web".equalsIgnoreCase(mimeType) && !"mobile".equalsIgnoreCase(mimeType)) {
						final Intent realIntent = new Intent(Intent.ACTION_VIEW);
						realIntent.setDataAndType(Uri.parse(cleanedViewString), mimeType);
						intent = new NavigationIntent(realIntent);
					} else {
						
						Intent internalIntent = new Intent(Intent.ACTION_VIEW); 
						internalIntent.setData(Uri.parse(cleanedViewString));
						intent = new NavigationIntent(internalIntent);
					}
				} catch (Exception e){
					Log.err("^ INTENT FACTORY: Error creating View intent: " + e.getMessage());
				}
				// Reached with null only when building failed, so callers always receive a
				// NavigationIntent from this branch.
				if( intent == null ){
					intent = new NavigationIntent();
				}
				return intent;
			}
		}
	}

	public NavigationIntent newEmailIntent(String emailString) {
		
		if(!StringUtils.has(emailString)){
			// The cast picks the constructor that takes an Intent, giving a wrapper around a null
			// Intent.
			return new NavigationIntent((Intent) null);
		}
		
		//Our data may or may not have "mailto:" prefixed on it.
		NavigationIntent intent;
		try
		{
			//The email string may be missing the "mailto:" which can trip up the parser.
			if(!emailString.toLowerCase(Locale.US).startsWith("mailto"))
			{
				emailString = MAILTO_SCHEMA + emailString;
			}
		
			//Perform Token replacement
			emailString = doTokenReplacement(emailString);
			
			MailTo mt = MailTo.parse(emailString);

			intent = newEmailIntent(mt.getTo(),mt.getSubject(),mt.getBody(),mt.getCc());
		}
		catch(Exception e)
		{
			// Any parsing failure yields a wrapper around a null Intent rather than an exception.
			intent = new NavigationIntent((Intent) null);
		}	
		
		return intent;
	}
	
	private static boolean isHttpUrl(String urlString){
		return StringUtils.has(urlString) && 
				(urlString.toLowerCase(Locale.US).startsWith(HTTP_SCHEMA) || urlString.toLowerCase(Locale.US).startsWith(HTTPS_SCHEMA));
	}
	
	private static NavigationIntent newEmailIntent(final String address, final String subject, final String body, final String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The recipient goes in a one-element array, while subject, body and CC come straight from
		// the parsed mailto fields.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address}); 
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc);
		// The "message/rfc822" type steers the ACTION_SEND chooser toward email apps.
		intent.setType("message/rfc822");

		return new NavigationIntent(intent);
	}

	public NavigationIntent newDialIntent(String uri) {
		// The caller supplies the complete URI; no "tel:" prefix and no token replacement are
		// applied here.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		
		return new NavigationIntent(intent);
	}
}
