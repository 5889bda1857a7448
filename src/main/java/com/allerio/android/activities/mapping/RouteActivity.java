/*
 * Lets the user choose a start and an end point for a route and returns them to the caller as
 * location strings. Each end is held as an id, a location and a name. ID_NONE means unset and
 * ID_MY_LOCATION means the device position known to EmspManager. Values come from the launching
 * intent, from the entity picker through onActivityResult, or from onLocationFound, and each of
 * these paths finishes with updateLabels. onDisplayRouteClick returns RESULT_OK with "from" and
 * "to" extras only when both ends are set.
 */
package com.allerio.android.activities.mapping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.emsp.EmspLocationCallbackPayload;
import com.allerio.android.utils.help.emsp.EmspManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.StatusDateUtils;

import java.util.Locale;

public class RouteActivity extends EmspBaseActivity {

	/**
	 * The id, name and "entity_location" extras are read in the same way from both the launching
	 * intent and the picker results.
	 */
	public static final String EXHIBITOR_ID_EXTRA = "ex_id";
	public static final String EXHIBITOR_NAME_EXTRA = "ex_name";
	public static final String DIRECTION_EXTRA = "tofrom";
	/**
	 * The literal returned under RESULT_FROM when the start point is the device position, in place
	 * of a location string.
	 */
	public static final String MY_LOCATION_EXTRA = "mylocation";
	public static final String RESULT_TO = "to";
	public static final String RESULT_FROM = "from";
	/**
	 * These serve both as entity-picker request codes and as the values of DIRECTION_EXTRA, which
	 * selects which end the supplied extras fill.
	 */
	public static final int RETURN_CODE_FROM = 0;
	public static final int RETURN_CODE_TO = 1;
	/**
	 * Both sentinels are negative, so any real entity id is 0 or more; updateLabels relies on this
	 * when it tests mToId >= 0.
	 */
	private static final int ID_MY_LOCATION = -2;
	private static final int ID_NONE = -1;

	private long mFromId = ID_NONE;
	private String mFromLocation;
	private String mFromName;
	private long mToId = ID_NONE;
	private String mToLocation;
	private String mToName;

	/**
	 * Set when the user picks a start point by hand, so that a later location callback does not
	 * overwrite that choice; onMyLocationClick clears it.
	 */
	private boolean mIgnoreLocationFound;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so the previous selection is kept.
		if(resultCode == RESULT_OK)
		{
			Bundle extras = data.getExtras();
			// Any request code other than RETURN_CODE_FROM is treated as the destination.
			if ( requestCode == RETURN_CODE_FROM)
			{
				// A result with no id extra leaves this end at ID_NONE, which onDisplayRouteClick
				// then rejects.
				mFromId = extras.getLong(EXHIBITOR_ID_EXTRA, ID_NONE);
				mFromLocation = extras.getString("entity_location");
				mFromName = extras.getString(EXHIBITOR_NAME_EXTRA);

				// If the user has manually picked a location, ignore future
				// location found events.
				mIgnoreLocationFound = true;
			} else 
			{
				mToId = extras.getLong(EXHIBITOR_ID_EXTRA, ID_NONE);
				mToLocation = extras.getString("entity_location");
				mToName = extras.getString(EXHIBITOR_NAME_EXTRA);

			}
			updateLabels();

		} 		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_route);

		//Set title
		getActionbarCommon().setTitle(getString(R.string.map_menu_route));

		//Set header
		UIUtils.setHeaderText(R.id.details_label, R.string.map_path, this);

		// Disable things which aren't available
		findViewById(R.id.btn_myLocation).setVisibility(useEmsp() ? View.VISIBLE : View.GONE);
		LinearLayout from = (LinearLayout)findViewById(R.id.planroute_from);
		LinearLayout to = (LinearLayout)findViewById(R.id.planroute_to);

		from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenEntityPicker(RETURN_CODE_FROM);
			}
		});
		to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenEntityPicker(RETURN_CODE_TO);
			}
		});

		//Check passed values
		boolean suppliedFromValue = false;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			// getInt returns 0 when the key is absent, and 0 equals RETURN_CODE_FROM. Extras
			// without a direction therefore fill the start point.
			int directionType = extras.getInt(DIRECTION_EXTRA);
			if(directionType == RETURN_CODE_FROM)
			{
				mFromId = extras.getLong(EXHIBITOR_ID_EXTRA, ID_NONE);
				mFromLocation = extras.getString("entity_location");
				mFromName = extras.getString(EXHIBITOR_NAME_EXTRA);
				suppliedFromValue = true;
			} else {
				mToId = extras.getLong(EXHIBITOR_ID_EXTRA, ID_NONE);
				mToLocation = extras.getString("entity_location");
				mToName = extras.getString(EXHIBITOR_NAME_EXTRA);
			}
		}

		// The device position becomes the default start only when the caller did not supply one
		// and location services are in use.
		if (!suppliedFromValue && useEmsp()) {

			// If no specific start point has been provided, default to my location.
			if (EmspManager.getInstance().hasLastKnownPosition()) {
				// This is set before the lookup so the label can show the last known position at
				// once; a fresh fix reaches onLocationFound.
				mFromId = ID_MY_LOCATION;
			}
			lookupLocation();
		}

		updateLabels();
	}
	
	
	public void onMyLocationClick(View v) {
		// Clearing the flag lets the next found location replace a start point that was picked by
		// hand.
		mIgnoreLocationFound = false;
		lookupLocation();
	}

	@Override
	protected void onLocationFound(EmspLocationCallbackPayload payload) {
		// Each accepted fix switches the start to the device position and shows a toast with the
		// age of that position.
		if (!mIgnoreLocationFound) {
			mFromId = ID_MY_LOCATION;
			updateLabels();

			// Retrieve & format the lookup time.
			StatusDateUtils sdUtil = StatusDateUtils.getInstance(getApplicationContext());
			long lookupTimeStamp = EmspManager.getInstance().getTimestampForLastKnownPosition();
			String lookupTime = sdUtil.getTimeDiffString(lookupTimeStamp, true);

			// Display a toast message showing the details of the location that was found.
			String info = getString(R.string.emsp_found_location_format,
					lookupTime.toLowerCase(Locale.US));
			UserNotificationManager.showToast(this, info, UserNotificationManager.ToastType.INFO);
		}
	}

	private void updateLabels() {
		TextView fromLabel = (TextView)findViewById(R.id.planroute_from_label);
		TextView toLabel = (TextView)findViewById(R.id.planroute_to_label);

		fromLabel.setText(getFromText());
		// Example: with mToId at ID_NONE (-1) the default destination text is shown, while a
		// picked id such as 42 shows mToName.
		toLabel.setText((mToId >= 0) ? mToName : getString(R.string.map_to_default));
	}

	private String getFromText() {
		String fromText;
		// The "my location" text needs the sentinel, location services and a known position all at
		// once. Otherwise an unset start shows the default text and any other start shows the
		// stored name.
		if (mFromId == ID_MY_LOCATION && useEmsp() && EmspManager.getInstance().hasLastKnownPosition()) {
			fromText = getString(R.string.map_route_my_location);
		} else if (mFromId == ID_NONE) {
			fromText = getString(R.string.map_from_default);
		} else {
			fromText = mFromName;
		}
		return fromText;
	}

	public void onDisplayRouteClick(View v){
		// ID_MY_LOCATION counts as set, so a route can start at the device position without a
		// picked entity.
		if(mFromId != ID_NONE && mToId != ID_NONE){
			Intent result = new Intent();
			Bundle data = new Bundle();
			if (mFromId == ID_MY_LOCATION) {
				data.putString(RESULT_FROM, MY_LOCATION_EXTRA);
			} else {
				data.putString(RESULT_FROM, mFromLocation);
			}
			data.putString(RESULT_TO, mToLocation);
			result.putExtras(data);

			setResult(RESULT_OK, result);

			finish();
		}else{
			//Show error message
			UserNotificationManager.showToast(this, getString(R.string.map_route_invalid), UserNotificationManager.ToastType.FAILURE);
		}


	}
}
