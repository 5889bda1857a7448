/*
 * Hosts the messaging tabs, each a MessageListActivity told which messages to show by a filter
 * extra. When the visitor is logged in and in-app messaging is enabled, three tabs are added in
 * the order alerts, inbox, sent, and the inbox is selected if it already holds messages; otherwise
 * one tab with no filter is added and the tab strip is hidden. onRefreshClick forwards to the
 * current tab's refreshMessages, and the child tabs call showIndicator back to toggle the
 * actionbar progress indicator during a sync.
 */
package com.allerio.android.activities.networking;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.widgets.MyInboxConfig;
import com.ixnelio.android.security.VisitorLoginManager;

public class MyInboxActivity extends GenieTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.generic_tabs_top);
		getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
		
		final TabHost tabHost = getTabHost();
		// A null drawable removes the dividers between tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
		
		final MyInboxConfig cfg = getWidgetConfig().getMyInbox();
		
		// Title
		getActionbarCommon().setTitle(cfg.getTitle());

		// Only add Alerts, Inbox and Sent tabs if the user is logged in and messaging is enabled
		if (VisitorLoginManager.instance().isVisitorAuthenticated() && cfg.isInAppMessagingEnabled()) {
			final Intent intentAlerts = new Intent(this, MessageListActivity.class);		
			final Bundle extrasAlerts = new Bundle();
			extrasAlerts.putInt(MessageListActivity.FILTER_TYPE_EXTRA, MessageListActivity.FILTER_TYPE_ALERTS);
			intentAlerts.putExtras(extrasAlerts);

			tabHost.addTab(tabHost
					.newTabSpec("tab_alerts")
					.setIndicator(buildTopNarrowIndicator(getString(R.string.messages_tab_alerts)))
					.setContent(intentAlerts));
	
			// Inbox tab
			final Intent intentInbox = new Intent(this, MessageListActivity.class);		
			final Bundle extrasInbox = new Bundle();
			extrasInbox.putInt(MessageListActivity.FILTER_TYPE_EXTRA, MessageListActivity.FILTER_TYPE_INBOX);
			intentInbox.putExtras(extrasInbox);

			tabHost.addTab(tabHost
					.newTabSpec("tab_inbox")
					.setIndicator(buildTopNarrowIndicator(getString(R.string.messages_tab_inbox)))
					.setContent(intentInbox));
	
			// Sent tab
			final Intent intentSent = new Intent(this, MessageListActivity.class);
			final Bundle extrasSent = new Bundle();
			extrasSent.putInt(MessageListActivity.FILTER_TYPE_EXTRA, MessageListActivity.FILTER_TYPE_SENT);
			intentSent.putExtras(extrasSent);

			tabHost.addTab(tabHost
					.newTabSpec("tab_sent")
					.setIndicator(buildTopNarrowIndicator(getString(R.string.messages_tab_sent)))
					.setContent(intentSent));
			
			
			// Automatically display the inbox if there are messages in it. If there aren't
			// the alerts tab should be the default.
			final GenieConnectDatabase db = getDatabase();
			// This cursor is used only for its row count and is closed right after.
			final Cursor myMessages = db.getUdm().messagesGetForInbox(VisitorLoginManager.instance().getVisitorCredentials().getUserId());
			if (myMessages.getCount() > 0) {
				// Index 1 is the inbox because tabs were added alerts, inbox, sent; reordering the
				// addTab calls means changing this index. With an empty inbox the first tab,
				// alerts, stays selected.
				tabHost.setCurrentTab(1);
			}
			close(myMessages);
			
		} else {
			// Otherwise add a single unfiltered tab
			final Intent intentAlerts = new Intent(this, MessageListActivity.class);		
			// No filter extra is set, so the child's filter stays 0 and it lists all messages.
			tabHost.addTab(tabHost
					.newTabSpec("tab_inbox")
					.setIndicator(buildTopNarrowIndicator(getString(R.string.messages_tab_inbox)))
					.setContent(intentAlerts));
			
			// Hide the tab widget as it's just confusing
			findViewById(android.R.id.tabs).setVisibility(View.GONE);
		}
	}
	
	public void onRefreshClick(View v) {
		if (isConnected()) {
			// The cast holds because every tab added in onCreate hosts a MessageListActivity;
			// refreshMessages checks connectivity again itself.
			MessageListActivity activity = (MessageListActivity)getCurrentActivity();
			activity.refreshMessages();
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	public void showIndicator(boolean show) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, show);
	}
}
