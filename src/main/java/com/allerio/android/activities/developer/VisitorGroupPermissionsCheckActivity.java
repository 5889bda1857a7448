/*
 * Developer screen, open only to the SUPPORT internal access group, for browsing the raw rows of
 * one entity type under the current visitor's login. A spinner lists every entity name in
 * alphabetical order. Each selection restarts loader LOADER_ID, whose EntityRawRowLoader reads the
 * chosen entity, and the finished cursor is swapped into the list adapter. A header shows the
 * visitor's username, id and groups (or anonymous) and the data version. Tapping a row opens that
 * entity's details using the id stored in the row's tag, and the share button sends the whole
 * cursor as plain text.
 */
package com.allerio.android.activities.developer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.loaders.EntityRawRowLoader;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class VisitorGroupPermissionsCheckActivity extends GenieListActivity 
implements OnItemSelectedListener, OnItemClickListener, LoaderCallbacks<Cursor>{
	/**
	 * One fixed id, so each restartLoader call replaces the previous load instead of running a
	 * second loader beside it.
	 */
	private static final int LOADER_ID = 1;
	
	private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.SUPPORT;

	private Spinner mSpinner;
	private TextView mTextView;

	private EntityRawRowLoader mLoader = null;
	private CursorAdapter mAdapter = null;
	
	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.generic_spinner_list);
		
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mTextView = (TextView) findViewById(R.id.list_header);
		
		
		// onCreateLoader and onItemClick turn the selected string back into an entity with
		// GenieEntity.fromString, so spinner items must stay exact entity names.
		final List<String> entities = new ArrayList<>();
		
		for (GenieEntity entity : GenieEntity.values()){
			entities.add(entity.getEntityName());
		}
		
		Collections.sort(entities);
		

		
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, entities);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		// A Spinner normally reports its initial selection to this listener, which starts the
		// first load without any user action.
		mSpinner.setOnItemSelectedListener(this);
		
		final LoginCredentials creds = VisitorLoginManager.instance().getVisitorCredentials();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String dataVersion;
		
		// If delta updates can be received, the version comes from preferences under the current
		// event's key, falling back to the packaged data version string; otherwise "LIVE" is
		// shown.
		if(DeltaUtils.canRecieveUpdates(this)){
			dataVersion = prefs.getString(MultiEventHelper.getCurrentVersionPrefsKey(this), getString(R.string.event_packaged_data_version));
		} else {
			dataVersion = "LIVE";
		}
		
		final StringBuilder sb = new StringBuilder();
		
		// With no credentials only one line is written; otherwise three lines give username,
		// visitor id and the visitor group names as CSV.
		if(creds == null){
			sb.append("Logged in as: anonymous");
		} else {
			sb.append("Logged in as: ");
			sb.append(creds.getUsername());
			sb.append('\n');
			sb.append("Visitor ID: ");
			sb.append(creds.getUserId());
			sb.append('\n');
			sb.append("Visitor Groups: ");
			sb.append(StringUtils.collectionToCSV(creds.getAllVisitorGroupNames(), true));
		}
		
		sb.append('\n');
		sb.append("Data Version: ");
		sb.append(dataVersion);
		
		
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		// trim removes the leading or trailing whitespace left by the newline separators.
		mTextView.setText(sb.toString().trim());
		mTextView.setVisibility(View.VISIBLE);
		
		
		// The list starts with no cursor and with empty from/to column arrays; rows appear once
		// onLoadFinished supplies a cursor.
		mAdapter = new VisitorGroupCheckAdapter(this, R.layout.list_item_three_textview_lines, null, new String[]{}, new int[]{});
		setListAdapter(mAdapter);
		
		getListView().setOnItemClickListener(this);
		getListView().setFastScrollEnabled(true);
	}

	public void onShareClick(final View v) {
		// Assumes the loader produced an EasyCursor; until a load has finished the cursor is null
		// and nothing is shared.
		final EasyCursor cursor = (EasyCursor) mAdapter.getCursor();
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		
		final String string = DbHelper.logFullCursor(cursor);
		new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN).share(v, "Contents of " + mSpinner.getSelectedItem().toString(), string);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		showIndicator(true);
		// The loader is built for whatever the spinner shows at this moment, so a restart after a
		// new selection loads the new entity.
		final GenieEntity entity = GenieEntity.fromString(mSpinner.getSelectedItem().toString());
		mLoader = new EntityRawRowLoader(this, getDatabase(), entity);
		return mLoader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final GenieEntity entity = GenieEntity.fromString(mSpinner.getSelectedItem().toString());
		// Relies on each row view carrying its entity id as a Long under the R.string.info tag
		// key.
		final long entityId = (Long) v.getTag(R.string.info);
		
		// Only positive ids open a details screen; zero or negative ids produce a toast instead.
		if(entityId > 0){
			Navigation.navigateTo(this, GenieIntentFactory.getEntityDetailsIntent(this, entity, entityId, null));
		} else {
			UserNotificationManager.showToast(this, "Cannot open " + entity.getEntityName() + " with id " + id);
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// restartLoader drops any load still running for LOADER_ID, and forceLoad starts the new
		// one at once.
		getSupportLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor so the list no longer refers to data from the reset loader.
		mAdapter.changeCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The indicator is cleared first, so it goes away even if swapping the cursor throws.
		showIndicator(false);
		try{
			mAdapter.changeCursor(cursor);
			
			if(cursor != null){
				getListView().setSelection(0);
			}
		} catch (Exception e){
			Log.err("^ VISITORGROUPPERSMISSIONSCHECK: Error swapping cursor: " + e.getMessage(), e);
			// After a failed swap the list is emptied rather than left partly updated.
			mAdapter.changeCursor(null);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * On its own the activity shows its own indicator; inside a GenieTabActivity the tab host
	 * shows it; under any other parent nothing is shown.
	 */
	protected void showIndicator(final boolean value){		
		final Activity parent = getParent();

		if(parent == null){
			showIndicator(value, false);
		} else if ((parent instanceof GenieTabActivity)){
			final GenieTabActivity parentActivity = (GenieTabActivity) parent;
			parentActivity.showIndicator(value);
		}
	}
}
