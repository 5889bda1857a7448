/*
 * Holds the intent action names for the app's broadcasts and the extra keys that go with sync
 * progress broadcasts. Each value is prefixed with the app package so the strings stay distinct
 * from other apps' actions. Only constants live here; senders and receivers must use the same
 * field to match.
 */
package com.allerio.android.ui.actionbar;

public class BroadcastKeys {
	
	public static final String BROADCAST_LIVE_SYNC_COMPLETED = "com.allerio.android.LIVE_SYNC_COMPLETED";
	public static final String BROADCAST_SYNC_PROGRESS = "com.allerio.android.BROADCAST_SYNC_PROGRESS";
	public static final String BROADCAST_SERVER_CHECK_COMPLETED = "com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED";
	public static final String BROADCAST_CHANGE_ADVERTISMENT = "com.allerio.android.CHANGE_ADVERTISMENT";
	public static final String BROADCAST_USER_LOGIN = "com.allerio.android.USER_LOGIN";
	public static final String BROADCAST_USER_LOGOUT = "com.allerio.android.USER_LOGOUT";
	public static final String BROADCAST_FINISH_HOME_ACTION = "com.allerio.android.FINISH_HOME";
	public static final String BROADCAST_REFRESH_BADGES = "com.allerio.android.REFRESH_BADGES";
	public static final String BROADCAST_DSS_CANCEL = "com.allerio.android.BROADCAST_DSS_CANCEL";
	public static final String BROADCAST_LSS_CANCEL = "com.allerio.android.BROADCAST_LSS_CANCEL";

	/**
	 * Extra keys for sync broadcasts: message type, current progress, maximum and a text
	 * description.
	 */
	public static final String SYNC_MESSAGE_TYPE_EXTRA = "com.allerio.android.SYNC_MESSAGE_TYPE";
	public static final String SYNC_PROGRESS_EXTRA = "com.allerio.android.SYNC_PROGRESS";
	public static final String SYNC_MAX_EXTRA = "com.allerio.android.SYNC_MAX";
	public static final String SYNC_DESCRIPTION_EXTRA = "com.allerio.android.SYNC_DESCRIPTION";

}
