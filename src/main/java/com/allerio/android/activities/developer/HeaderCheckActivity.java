/*
 * Shows a read-only debug text screen listing the request headers the network layer would send,
 * followed by the app's three user-agent strings. onCreate sets the title and calls populate,
 * which gets the sorted header pairs from getHeaderList. It appends them and the user agents to
 * the base screen's text, then writes it out with writeToTextView. onCreateOptionsMenu shares that
 * same on-screen text, so it depends on populate having already filled the text view during
 * onCreate. The share item is shown only to DEVELOPER-level users.
 */
package com.allerio.android.activities.developer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.allerio.android.R;
import com.allerio.android.utils.Sorters;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.ShareManager;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.UserAgentUtils;

import java.util.List;

public class HeaderCheckActivity extends BaseTextOnlyDebugScreen{
	/**
	 * The access group needed to open this screen; the base activity reads it through
	 * getInternalSecurityGroupRequirement.
	 */
	private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.SUPPORT;
	
	/**
	 * Set only when the user passes the DEVELOPER check in onCreateOptionsMenu; otherwise it stays
	 * null.
	 */
	private ShareActionProvider mActionProvider;
	
	@Override
	protected int getMinimumLabelCharCount(){
		// The base screen reads this as its minimum label character count when laying out
		// label/value lines.
		return 15;
	}
	
	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}

	/**
	 * The data version comes from default preferences, under the key MultiEventHelper supplies,
	 * and falls back to the packaged version string. It is null when this build cannot receive
	 * updates. The network header helper then builds the pairs, and Sorters orders them in place.
	 */
	private List<Pair<String, String>> getHeaderList(){
		final  String currentVersion;

		if (DeltaUtils.canRecieveUpdates(this)){
			SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			currentVersion = mDefaultPrefs.getString(MultiEventHelper.getCurrentVersionPrefsKey(this), 
					getString(R.string.event_packaged_data_version));	
		} else {
			currentVersion = null;
		}		

		NetworkDownloader dl = new NetworkDownloader(this);
		final List<Pair<String, String>> list = dl.getNetworkHeaderUtils().getHeaderList(currentVersion, -1L);
		// Sorts in place, so the list the header helper returns must be mutable.
		Sorters.sortPairs(list);
		return list;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        
        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        
		// Users below DEVELOPER get the share item hidden rather than removed, so the inflated
		// menu keeps the same items.
		if (InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this), InternalAccessGroup.DEVELOPER)){
        	mActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);        	
        	
        	// Shares the whole screen text as it stands when the menu is created, as plain text
        	// with a fixed subject.
        	final Intent intent = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN)
        		.getShareIntent(this, "Application headers", getTextView().getText().toString());
        	
        	mActionProvider.setShareIntent(intent);
        } else {
        	shareItem.setVisible(false);
        }
        
		return super.onCreateOptionsMenu(menu);		
	}
    
	@Override
	protected boolean shouldMakeLockoutCheck() {
		// Returning false tells the base screen to skip its lockout check for this activity.
		return false;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionbarCommon().setTitle("Network Header Check");
		
		if (InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this), InternalAccessGroup.DEVELOPER)){
		}
		
		populate();
	}
	
	/**
	 * The order of the appends fixes the on-screen layout: headers first, then a blank line, then
	 * the user agents. Nothing is displayed until writeToTextView runs at the end.
	 */
	private void populate(){

		final List<Pair<String, String>> headers = getHeaderList();
		appendBold("Network Headers");
		appendSectionLine();
		for(Pair<String, String> header:headers){
			appendWithValueAsNewLine(header.first, header.second);
		}
		
		appendNewLine();

		appendBold("User Agents");
		appendSectionLine();
		// The default, "Genie" and desktop browser user agents each come from
		// UserAgentUtils.getInstance on every call, shown under fixed labels.
		appendWithValueAsNewLine("Default",			UserAgentUtils.getInstance(this).getUserAgent());
		appendWithValueAsNewLine("Genie", 			UserAgentUtils.getInstance(this).getGmUserAgent());
		
		appendWithValueAsNewLine("Desktop",			UserAgentUtils.getInstance(this).getChromeBrowserUserAgent());
		writeToTextView();		
	}
}
