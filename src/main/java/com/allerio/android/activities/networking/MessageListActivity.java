/*
 * Shows a list of messages from the local database, filtered by an int extra (inbox, sent, alerts
 * or everything), as one tab inside MyInboxActivity. onCreate picks the cursor for the filter,
 * reads the last sync timestamp and binds the cursor through an adapter; tapping a row opens that
 * message's detail screen by its row id. A refresh runs GetMessagesTask, which downloads message
 * deletions and changes since that timestamp in one database transaction, then requeries the same
 * cursor and stores the new timestamp. showIndicator and hideIndicator cast getParent() to
 * MyInboxActivity, so this activity must be hosted by it.
 */
package com.allerio.android.activities.networking;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class MessageListActivity extends GenieListActivity implements OnItemClickListener{
	public static final int FILTER_TYPE_INBOX = 1;
	public static final int FILTER_TYPE_SENT = 2;
	public static final int FILTER_TYPE_ALERTS = 3;
	public static final String FILTER_TYPE_EXTRA = "filter_type";
	
	/**
	 * Zero matches no FILTER_TYPE constant, so a missing extra falls to the default case and loads
	 * every message.
	 */
	private int mFilterType = 0;
	/**
	 * Passed to the downloads so only changes after the last sync are fetched; re-read after each
	 * successful refresh.
	 */
	private String mLatestMessageTime;
	private GenieConnectDatabase mDb;
	private EasyCursor mMessageCursor;
	private SimpleCursorAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.generic_list_advertisment_bottom);

		// Hide the actionbar - done in the tabbed activity
		findViewById(R.id.action_bar).setVisibility(View.GONE);

		final Bundle b = getIntent().getExtras();
		mDb = getDatabase();
		
		if (b != null) {
			mFilterType = b.getInt(FILTER_TYPE_EXTRA, 0);
		}
		
		// A visitor record id of 0 is treated the same as no logged-in visitor and passed on as
		// null.
		final Long userId;
		if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
			long tmp = VisitorLoginManager.instance().getVisitorRecord().getId();
			if (tmp == 0) {
				userId = null;
			} else {
				userId = Long.valueOf(tmp);
			}
		} else {
			userId = null;
		}
		
		switch (mFilterType){
		case FILTER_TYPE_INBOX:
			mMessageCursor = mDb.getUdm().messagesGetForInbox(userId);
			break;
		case FILTER_TYPE_SENT:
			mMessageCursor = mDb.getUdm().messagesGetForOutbox(userId);
			break;
		case FILTER_TYPE_ALERTS:
			mMessageCursor = mDb.getUdm().messagesGet(null, 1);
			break;
		default:
			mMessageCursor = mDb.getUdm().messagesGet(null, null);
			break;
		}
	
		// Read before any refresh so the first download asks only for changes after the stored
		// sync point.
		mLatestMessageTime = mDb.getUdm().getMessageLastSyncedTimestamp();

		populateUI();
        // Set up advertisement
        showAdvert(getWidgetConfig().getMyInbox());
	}

	@Override
	protected void onDestroy(){
		// The cursor is used by the adapter for the activity's whole life, so it is closed only
		// here.
		close(mMessageCursor);
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
		navigateTo(GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.MESSAGE, id, null));
	}
	
	@Override
	public void onRefreshClick(final View v){
		refreshMessages();
	}
		
	@Override
	protected void onResume() {
		// Requerying on each resume lets the list show rows changed while this activity was in the
		// background.
		requery(mMessageCursor);
		
		super.onResume();
	}

	private void populateUI(){
		mAdapter = AdapterManager.getMessagesAdapter(this, getConfig(), mMessageCursor, mFilterType);

		// Disable transcript (auto-scroll) behaviour
		getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
	}

	public void refreshMessages(){
        if (isConnected()) {
			showIndicator();
			// doInBackground ignores its arguments, so the Boolean.FALSE passed here has no
			// effect.
			AsyncTaskUtils.execute(new GetMessagesTask(), Boolean.FALSE);
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}
	
	public void showIndicator() {
		((MyInboxActivity)getParent()).showIndicator(true);
	}
	
	public void hideIndicator() {
		((MyInboxActivity)getParent()).showIndicator(false);
	}
	
	class GetMessagesTask extends AsyncTask<Boolean, Integer, Boolean>{
		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			// All downloads share one transaction; setTransactionSuccessful is reached only if
			// every download returns, so an exception leaves the transaction unmarked when the
			// finally block ends it.
			final SQLiteDatabase egdb = mDb.getWritableDatabase();
			egdb.beginTransaction();
			try{
				final NetworkPersister net = new NetworkPersister(MessageListActivity.this);
				net.downloadLiveDeletes(GenieEntity.MESSAGE, mLatestMessageTime, egdb);
				net.downloadEntities(GenieEntity.MESSAGE, null, null, mLatestMessageTime, egdb);
				
				// Always get new meetings information when the user is checking their messages.
				if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
					// Meetings are fetched with a null timestamp, meaning the full set rather than
					// changes since the last sync.
					net.downloadEntities(GenieEntity.MEETING, null, null, null, egdb);
				}
				
				egdb.setTransactionSuccessful();
			}finally{
				DbHelper.endTransaction(egdb);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after the sync; requery refreshes the list in place and the
			// timestamp is re-read so the next refresh starts from this sync.
			hideIndicator();
			requery(mMessageCursor);
			mLatestMessageTime = mDb.getUdm().getMessageLastSyncedTimestamp();
		}
	}
}
