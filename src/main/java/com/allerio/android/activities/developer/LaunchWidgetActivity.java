/*
 * Lists configured widget modules in a developer screen and opens the one the user taps. onCreate
 * wires the category spinner and the list, and shows the current data version in the header text.
 * Each spinner selection rebuilds mModules and wraps it in a fresh MyEventAdapter. onItemClick
 * indexes mModules by row position, so the list and the adapter must always refer to the same
 * list. Only the WIDGETS category fills the list; any other selection leaves it empty.
 */
package com.allerio.android.activities.developer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.other.MyEventAdapter;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.allerio.android.utils.help.MultiEventHelper;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.net.providers.DeltaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LaunchWidgetActivity extends GenieListActivity implements OnItemSelectedListener, OnItemClickListener {
	
	private Spinner mSpinner;
	private BaseAdapter mModuleAdapter;
	/**
	 * onItemSelected compares these labels ignoring case, so they must stay in step with those
	 * comparisons.
	 */
	private static final String[] SPINNER_ITEMS = {"WIDGETS", "INFOPAGES"};
	private TextView mTextView;
	/**
	 * Rebuilt on every spinner selection and shared with the current list adapter; onItemClick
	 * reads rows from it by position.
	 */
	private List<GenieMobileModule> mModules;
	private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.DEVELOPER;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_spinner_list);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mTextView = (TextView) findViewById(R.id.list_header);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SPINNER_ITEMS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(this);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		final String dataVersionString;

		// Shows "LIVE" when this build cannot receive updates. Otherwise it shows the stored
		// version, or the packaged version string if none is stored.
		if (DeltaUtils.canRecieveUpdates(this)){
			dataVersionString = prefs.getString(MultiEventHelper.getCurrentVersionPrefsKey(this),
					getString(R.string.event_packaged_data_version));
		} else {
			dataVersionString = "LIVE";
		}

		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// trim() only removes outer whitespace; the "Data Version: " prefix itself is never empty.
		mTextView.setText(("Data Version: " + dataVersionString).trim());
		mTextView.setVisibility(View.VISIBLE);

		getListView().setOnItemClickListener(this);
		getListView().setFastScrollEnabled(true);
	}
	
	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}


	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The spinner also reports its initial selection, so this fills the list on first display
		// as well as on user changes.
		final String selection = mSpinner.getSelectedItem().toString();
		// A new list each time keeps the previous category's modules from carrying over. For a
		// selection with no matching branch, it stays empty.
		mModules = new ArrayList<GenieMobileModule>();
		if (selection.equalsIgnoreCase("WIDGETS")){
			for(final GenieWidget widget:GenieWidget.values()){
				// INFO is never listed. Widgets whose getModule result is null have no module in
				// the current config and are dropped.
				if (widget != GenieWidget.INFO){
					final GenieMobileModule tmp = getWidgetConfig().getModule(this, widget);
					if (tmp!=null){
						mModules.add(tmp);
					}
				}
			}
			// Orders rows alphabetically by the widget's string form, not by enum declaration
			// order.
			Collections.sort(mModules, new Comparator<GenieMobileModule>() {

				@Override
				public int compare(final GenieMobileModule lhs, final GenieMobileModule rhs) {
					return lhs.getWidget().toString().compareTo(rhs.getWidget().toString());
				}
			});

		} else if (selection.equalsIgnoreCase("INFOPAGES")){
		}

		// The adapter wraps the same mModules instance that onItemClick indexes, which keeps row
		// positions and list indexes aligned.
		mModuleAdapter = new MyEventAdapter(this, mModules);
		setListAdapter(mModuleAdapter);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The position is used as a direct index into mModules. The list header text view is a
		// separate view, not a ListView header row, so it does not shift positions.
		openWidget(mModules.get(position));
	}	
}
