/*
 * Builds a debug options screen as one list. onCreate reads the device's internal access group,
 * then four section builders ask row factories for views and append them, each group behind a
 * header, to a shared MergeAdapter that finally backs the list view. Each row factory returns null
 * when canIAccess refuses its required group, so a section whose rows are all null adds neither
 * header nor rows. Toggle rows start from the current static flag value and write every change
 * straight back through its setter, while the single button row throws a RuntimeException when
 * clicked.
 */
package com.allerio.android.activities.developer;

import static com.allerio.android.ui.help.UIUtils.getListSectionHeader;
import static com.allerio.android.utils.managers.UserNotificationManager.showToast;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.help.UIUtils.Layout;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.ixnelio.common.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class LowLevelOptionsActivity extends GenieListActivity {

	/**
	 * Group this screen reports through getInternalSecurityGroupRequirement; rows still check
	 * SUPPORT or DEVELOPER themselves before they are built.
	 */
	private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.SUPPORT;
	/**
	 * Shown as a toast after each change of the gamification and browse-and-search toggles.
	 */
	public static final String RELOAD_CONFIG_MESSAGE = "You need to reload the config for this change to take effect.";

	/**
	 * Access group of this device, read once in onCreate; every row factory compares it through
	 * canIAccess, so it must be set before any addSection call.
	 */
	private InternalAccessGroup mMyAccessGroup;
	/**
	 * Selects which row layout getBaseView inflates: text with a toggle button, or text with a
	 * plain button.
	 */
	private enum INTERACTION {
		TOGGLE, BUTTON
	}
	/**
	 * Kinds of exception the Special section can throw; createThrowException maps each to a button
	 * label.
	 */
	private enum EXCEPTION {
		RUNTIME
	}

	/**
	 * Shared adapter that collects headers and rows in the order the addSection methods run; it
	 * becomes the list adapter at the end of onCreate.
	 */
	private MergeAdapter mMergeAdapter;

	/**
	 * All rows here need DEVELOPER access except the entity id row, which needs only SUPPORT.
	 */
	private void addSectionGeneral() {
		final List<View> views = new ArrayList<View>();
		views.add(createEnableFullDebuggingView());
		views.add(createDebugImageLoaderView());
		views.add(createDebugGzipNetworkStream());
		views.add(createShowEntityIdView());
		views.add(printNetworkDataToSd());
		
		// The header is added only when some row passed its access check, e.g. a device granted
		// SUPPORT but not DEVELOPER gets the header plus just the entity id row.
		if (hasAtleastOneNonNull(views)) {
			addView(mMergeAdapter, getListSectionHeader("General", this));
			addAll(mMergeAdapter, views);
		}
	}
	
	/**
	 * Both mapping rows need only SUPPORT access.
	 */
	private void addSectionMapping() {
		final List<View> views = new ArrayList<View>();
		views.add(createDebugMapBoundingBoxesView());
		views.add(createShowNaviGridView());
		
		if (hasAtleastOneNonNull(views)) {
			addView(mMergeAdapter, getListSectionHeader("Mapping", this));
			addAll(mMergeAdapter, views);
		}
	}
	
	/**
	 * All three rows need DEVELOPER access, so without it the whole section, header included, is
	 * left out.
	 */
	private void addSectionNewFunctionality() {
		final List<View> views = new ArrayList<View>();
		views.add(createEnableGamificationView());
		views.add(createEnableBrowseAndSearchView());
		views.add(createEnableNewDownloadables());
		
		if (hasAtleastOneNonNull(views)) {
			addView(mMergeAdapter, getListSectionHeader("New Functionality", this));
			addAll(mMergeAdapter, views);
		}
	}
	
	/**
	 * Holds one button that throws an uncaught exception on purpose; it needs DEVELOPER access.
	 */
	private void addSectionSpecial() {
		final List<View> views = new ArrayList<View>();
		views.add(createThrowException(EXCEPTION.RUNTIME));
		
		if (hasAtleastOneNonNull(views)) {
			addView(mMergeAdapter, getListSectionHeader("Special", this));
			addAll(mMergeAdapter, views);
		}
	}

	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}
	
	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the section builders below, which all read mMyAccessGroup.
		mMyAccessGroup = getDeviceInfo().getInternalAccessGroup(this);
		
		setContentView(UIUtils.getAppropriateLayout(Layout.ENTITY_LIST, this));
		getActionbarCommon().setTitle("Here be dragons");
		getActionbarCommon().setBackgroundColor(Color.RED);
		
		// Created fresh before the sections are added; the call order below becomes the list
		// order.
		mMergeAdapter = new MergeAdapter();
		
		// general
		addSectionGeneral();
		
		// mapping options
		addSectionMapping();
		
		// new functionality
		addSectionNewFunctionality();
		
		// specials
		addSectionSpecial();
		
		// add adapter to our list view
		getListView().setAdapter(mMergeAdapter);
	}

	/**
	 * Appends each view in list order; addView skips null entries.
	 */
	private static void addAll(MergeAdapter adapter, List<View> views) {
		for (View view : views) {
			addView(adapter, view);
		}
	}

	/**
	 * Stops at the first non-null entry; an empty or all-null list yields false, so the caller
	 * adds no header.
	 */
	private static boolean hasAtleastOneNonNull(List<?> views) {
		boolean res = false;
		for (Object view : views) {
			if (view != null) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Null views, from factories whose access check failed, are dropped here instead of reaching
	 * the adapter.
	 */
	private static void addView(MergeAdapter adapter, View view) {
		if (view != null) {
			adapter.addView(view);
		}
	}

	/**
	 * DEVELOPER-only toggle mirroring the global debug log status; each change calls
	 * Log.setDebugLogStatus immediately.
	 */
	private View createEnableFullDebuggingView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Enable Full Debug Log");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = Log.getDebugLogStatus();
			// The checked state is set before the listener is attached, so this initial setChecked
			// does not write the flag back.
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					Log.setDebugLogStatus(isChecked);
				}
			});
		}
		return view;
	}

	/**
	 * DEVELOPER-only toggle bound to the image loader debug flag in IfDefs.
	 */
	private View createDebugImageLoaderView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Debug Imageloader");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			toggle.setChecked(IfDefs.isDebugImageLoader());
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setDebugImageLoader(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * DEVELOPER-only toggle bound to the debug switch in StreamUtils.
	 */
	private View createDebugGzipNetworkStream() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Debug GZIP Network Stream");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = StreamUtils.isDebugEnabled();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					StreamUtils.setDebugEnabled(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * SUPPORT-level toggle bound to the show-entity-ids flag in IfDefs.
	 */
	private View createShowEntityIdView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.SUPPORT)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Display Entity Id");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isShowEntityIdsEnabled();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setShowEntityIds(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * SUPPORT-level toggle bound to the navigation grid flag in IfDefs.
	 */
	private View createShowNaviGridView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.SUPPORT)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Show Navi Grid");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isShowNavigationGrid();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setShowNavigationGrid(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * DEVELOPER-only toggle for the new downloadables flag; unlike the gamification and browse
	 * toggles it shows no reload toast.
	 */
	private View createEnableNewDownloadables() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Enable new Downloadables");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isUseNewDownloadables();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setUseNewDownloadables(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * DEVELOPER-only toggle bound to the IfDefs flag for saving network data to SD.
	 */
	private View printNetworkDataToSd() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Dump Netowrk Data To SD");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isSaveNetworkDataToSd();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setSaveNetworkDataToSd(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * SUPPORT-level toggle bound to the map text bounding box debug flag.
	 */
	private View createDebugMapBoundingBoxesView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.SUPPORT)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Debug Map Text Bounding Boxes");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isDebugBoundingBoxes();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setDebugBoundingBoxes(isChecked);
				}
			});
		}
		return view;
	}
	
	/**
	 * DEVELOPER-only toggle that, besides setting the flag, shows RELOAD_CONFIG_MESSAGE.
	 */
	private View createEnableBrowseAndSearchView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Enable BrowseAndSearch");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isBrowseAndSearchEnabled();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setBrowseAndSearchEnabled(isChecked);
					// The toast appears on every flip, on or off, because the message says the
					// change only applies after a config reload.
					showToast(LowLevelOptionsActivity.this, RELOAD_CONFIG_MESSAGE);
				}
			});
		}
		return view;
	}
	
	/**
	 * DEVELOPER-only gamification toggle; like browse-and-search it also shows the reload toast on
	 * each change.
	 */
	private View createEnableGamificationView() {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			view = getBaseView(INTERACTION.TOGGLE, "Enable Gamification");
			ToggleButton toggle = (ToggleButton) view
					.findViewById(R.id.toggle);
			final boolean startingValue = IfDefs.isGamificationEnabled();
			toggle.setChecked(startingValue);
			toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					IfDefs.setGamificationEnabled(isChecked);
					showToast(LowLevelOptionsActivity.this, RELOAD_CONFIG_MESSAGE);
				}
			});
		}
		return view;
	}
	
	/**
	 * Builds a button row labelled after the exception type; a click throws from inside the click
	 * handler.
	 */
	private View createThrowException(EXCEPTION type) {
		View view;
		if (!InternalAccessGroup.canIAccess(mMyAccessGroup,
				InternalAccessGroup.DEVELOPER)) {
			view = null;
		} else {
			String text = "";
			// RUNTIME is the only constant, so the label here is always Throw Runtime Exception.
			switch (type) {
			case RUNTIME:
				text = "Throw Runtime Exception";
				break;
			default:
				break;
			}
			view = getBaseView(INTERACTION.BUTTON, text);
			Button button = (Button) view
					.findViewById(R.id.button);
			// The exception is not caught inside onClick, so it propagates out of the click
			// handler.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// force a crash in the box
					throw new RuntimeException("This was manually caused in LowLevelOptions");
				}
			});
		}
		return view;
	}

	/**
	 * Inflates the layout for the interaction kind without a parent and labels it; callers then
	 * look up R.id.toggle or R.id.button in the returned view.
	 */
	private View getBaseView(final INTERACTION interaction, final String label) {
		final View view;
		// inflate the view
		switch (interaction) {
		case TOGGLE:
			view = getLayoutInflater().inflate(
					R.layout.list_item_text_and_togglebutton, null);
			break;
		case BUTTON:
			view = getLayoutInflater().inflate(
					R.layout.list_item_text_and_button, null);
			break;
		default:
			view = null;
			break;
		}
		
		TextView text = (TextView) view.findViewById(R.id.text);
		// The label is set only when the inflated layout contains R.id.text.
		if (text != null) {
			text.setText(label);
		}
		return view;
	}
}
