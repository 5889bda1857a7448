/*
 * Runs one of five data-quality queries over locations, exhibitors and sessions, and lists the
 * result rows. The spinner shows the OPTIONS labels. The selected label is both passed to
 * InvalidLocationsLoader and used by initLoader to choose the row layout, the column-to-view
 * bindings and a header row. Changing the selection destroys loader LOADER_ID and calls initLoader
 * again, which builds a new header and adapter and then starts a fresh loader. The loader
 * callbacks swap the resulting cursor into mAdapter. onViewMapClick opens a map location from a
 * view's tag, but only when interactive maps exist.
 */
package com.allerio.android.activities.developer;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.OpenMapLocationTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.ixnelio.android.db.loaders.InvalidLocationsLoader;
import com.ixnelio.common.db.model.GenieMap;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class LocationValidatorActivity extends GenieListActivity implements
       LoaderCallbacks<Cursor>, OnItemSelectedListener {
    
    /**
     * The access group needed to open this screen, returned through
     * getInternalSecurityGroupRequirement.
     */
    private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.SUPPORT;
    
    // This is the Adapter being used to display the list's data.
    private SimpleCursorAdapter mAdapter;
    private Spinner mSpinner;
    private TextView mTextView;
    /**
     * Computed once in onCreate and not refreshed, so maps added while the screen is open are not
     * seen by onViewMapClick.
     */
    private boolean mInteractiveMapsPresent;
    /**
     * The header row currently attached to the list. It is kept so the next initLoader call can
     * remove it before adding its own; without that, headers would stack up on every selection
     * change.
     */
    private LinearLayout headerView; 
    
    /**
     * The label strings, not the constants, are what the spinner shows, what initLoader compares
     * with equals, and what the loader receives. Renaming a label changes all three.
     */
    public enum OPTIONS {
	   ALL_INVALID_LOCATIONS("All invalid locations"),
	   ALL_INVALID_LOCATIONS_WITH_ATTACHED_EXHIBITOR("All invalid locations that have exhibitors attached"),
	   ALL_EXHIBITORS_WITH_INVALID_LOCATIONS("All exhibitors with at least one invalid location"),
	   ALL_SESSIONS_WITH_INVALID_LOCATIONS("All sessions with at least one invalid location"),
       ALL_VALID_BOOTHS_WITH_NO_EXHIBITOR("All valid booths with no linked exhibitor");
	   
	   private final String mOption;

	   private OPTIONS(final String option) {
	      mOption = option;
	   }

	   public String getValue(){
	       return mOption;
	   }
	}
    /**
     * One fixed id lets onItemSelected destroy exactly the loader that initLoader starts.
     */
    private static final int LOADER_ID = 114;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_spinner_list);
        getActionbarCommon().setTitle("Location Validator");
        // True when at least one interactive map exists, for example a count of 1 gives true and 0
        // gives false.
        mInteractiveMapsPresent = getDatabase().getMaps().getMaps(GenieMap.MAP_TYPE_INTERACTIVE).getCount() > 0;
        mSpinner = (Spinner) findViewById(R.id.spinner);
        final List<String> options = new ArrayList<String>();
        for (final OPTIONS option : OPTIONS.values()) {
            options.add(option.getValue());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(this);
        
        mTextView = (TextView) findViewById(R.id.list_header);
        mTextView.setTypeface(Typeface.MONOSPACE);
        mTextView.setTextSize(12);

        // At this point the spinner holds its first item, ALL_INVALID_LOCATIONS, so the first load
        // uses that option.
        initLoader();
    }


	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}


	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle arg1) {
	    Log.info("^ onCreateLoader");
	    // The loader gets the label text current at creation time; later selection changes reach
	    // it only through the destroy-and-recreate in onItemSelected.
	    final String selection = mSpinner.getSelectedItem().toString();
	    Log.info("^ Spinner selection:" + selection);
	    return new InvalidLocationsLoader(this, getDatabase(), selection);
	    
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
	    Log.info("^ onLoadFinished");
	    // changeCursor closes the previous cursor, if any, and binds the new rows.
	    mAdapter.changeCursor(data);
	    mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	    Log.info("^ onLoaderReset");
	    // Drops the adapter's cursor so it no longer reads from data the loader is releasing.
	    mAdapter.changeCursor(null);
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
		final long id) {
		Log.info("^ onItemSelected");

		/*
		 * The selection changed, so throw away the old loader's data
		 * before building the new one.
		 */
		getSupportLoaderManager().destroyLoader(LOADER_ID);
		// The loader was just destroyed, so initLoader creates a new one through onCreateLoader
		// with the new selection instead of reconnecting to the old loader and its old data.
		initLoader();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}


	/**
	 * Each of the five OPTIONS labels matches exactly one branch. Every branch removes the
	 * previous header, builds a horizontal header row of column labels, and creates a
	 * LocationValidCursorAdapter with no cursor; the rows arrive later in onLoadFinished. The from
	 * columns pair with the to view ids by index.
	 */
	private void initLoader() {
		// Get the Spinner selection
		final String selection = mSpinner.getSelectedItem().toString();
		Log.info("^ Spinner selection:" + selection);
		// Two columns: _ID is bound to the exhibitor_name view and "name" to the location_name
		// view.
		if (selection.equals(OPTIONS.ALL_INVALID_LOCATIONS_WITH_ATTACHED_EXHIBITOR.getValue())) {
		    final String[] from = { BaseColumns._ID, "name" };
	        final int[] to = { R.id.exhibitor_name, R.id.location_name };
		    // Removing the old header first keeps exactly one header row on the list.
		    if (headerView != null) {
		        getListView().removeHeaderView(headerView);
		    }
		    headerView = new LinearLayout(this);
		    // Uses AbsListView layout params because this view is added as a ListView header row.
		    headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		    headerView.setOrientation(LinearLayout.HORIZONTAL);
	        final TextView column1 = new TextView(this);
	        column1.setText(BaseColumns._ID);
	        column1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        column1.setPadding(10, 0, 10, 0);
	        final TextView column2 = new TextView(this);
	        column2.setText("name");
	        column2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        column2.setPadding(10, 0, 10, 0);
		    headerView.addView(column1);
		    headerView.addView(column2);
		    getListView().addHeaderView(headerView);
		    // The cast to EasyCursor picks the constructor overload for a null cursor; the real
		    // cursor is set in onLoadFinished.
		    mAdapter =  new LocationValidCursorAdapter(this, R.layout.list_item_exhibitor_locations, (EasyCursor)null,  from, to, 0);
		    
		} else if (selection.equals(OPTIONS.ALL_VALID_BOOTHS_WITH_NO_EXHIBITOR.getValue()) || 
                selection.equals(OPTIONS.ALL_INVALID_LOCATIONS.getValue())) {
		    
		    // Both location-only options share the single-column list_item_location layout and the
		    // same "name" header.
		    final String[] from = { "name" };
		    final int[] to = { R.id.location };
		    if (headerView != null) {
                getListView().removeHeaderView(headerView);
            }
		    headerView = new LinearLayout(this);
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            final TextView tvLocationNameColumn = new TextView(this);
            tvLocationNameColumn.setText("name");
            tvLocationNameColumn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvLocationNameColumn.setPadding(10, 0, 10, 0);
            headerView.addView(tvLocationNameColumn);
            getListView().addHeaderView(headerView);
            mAdapter =  new LocationValidCursorAdapter(this, R.layout.list_item_location, (EasyCursor)null,  from, to, 0);
		} else if (selection.equals(OPTIONS.ALL_EXHIBITORS_WITH_INVALID_LOCATIONS.getValue())) {
		    final String[] from = { BaseColumns._ID, "name" };
		    final int[] to = { R.id.exhibitor_name };
		    if (headerView != null) {
                getListView().removeHeaderView(headerView);
            }
		    headerView = new LinearLayout(this);
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            final TextView tvLocationNameColumn = new TextView(this);
            tvLocationNameColumn.setText("Exhibitors");
            tvLocationNameColumn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvLocationNameColumn.setPadding(10, 0, 10, 0);
            headerView.addView(tvLocationNameColumn);
            getListView().addHeaderView(headerView);
            mAdapter =  new LocationValidCursorAdapter(this, R.layout.list_item_exhibitor_locations, (EasyCursor)null,  from, to, 0);
		} else if (selection.equals(OPTIONS.ALL_SESSIONS_WITH_INVALID_LOCATIONS.getValue())) {
		    // By index, "sid" goes to the session id view, "sn" to the location name view and "ln"
		    // to the session name view.
		    final String[] from = { "sid", "sn", "ln" };
		    final int[] to = { R.id.invalid_session_id, R.id.invalid_session_location_name, R.id.invalid_session_name };
		    if (headerView != null) {
                getListView().removeHeaderView(headerView);
            }
		    headerView = new LinearLayout(this);
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            final TextView tvLocationNameColumn = new TextView(this);
            tvLocationNameColumn.setText("Invalid location Sessions");
            tvLocationNameColumn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvLocationNameColumn.setPadding(10, 0, 10, 0);
            headerView.addView(tvLocationNameColumn);
            getListView().addHeaderView(headerView);
		    mAdapter =  new LocationValidCursorAdapter(this, R.layout.list_item_invalid_location_session, (EasyCursor)null,  from, to, 0);
		}
		// The header is added before setAdapter, which older Android ListView versions require for
		// header views.
		getListView().setAdapter(mAdapter);

		getListView().setFastScrollEnabled(true);

		// Prepare the loader.  Either re-connect with an existing one,
		// or start a new one.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	/**
	 * Runs when the view's tag is set and interactive maps exist; otherwise it only logs. The tag
	 * is cast to String and used as the map id for OpenMapLocationTask, which runs through
	 * AsyncTaskUtils.
	 */
	public void onViewMapClick(final View v) {
	    Log.info("^ onViewMapClick" + Integer.toString(v.getId()) + "\n Tag:" + v.getTag());
       if (mInteractiveMapsPresent && v.getTag() != null) {
           final String mapId =  (String) v.getTag();
           AsyncTaskUtils.execute(new OpenMapLocationTask(this, mapId));
       }
	}
}
