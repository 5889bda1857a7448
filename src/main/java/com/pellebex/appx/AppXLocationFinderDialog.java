/*
 * Shows a dialog that checks whether the device lies within a radius of a fixed point and reports
 * the outcome to an AppXFenceListner. check shows the dialog, whose onCreate lays out a notice and
 * posts a Retry timeout ten seconds ahead, then checkFencing asks GPS or the network provider for
 * updates. The first fix cancels the timeout, stops updates and classifies the distance: OUTSIDE
 * closes the dialog and notifies the listener, while INSIDE or UNKNOWN shows a Retry/Cancel panel.
 * If no fix arrives first, Retry stops updates and shows the same panel, and a progress spinner
 * covers the wait.
 */
package com.pellebex.appx;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

class AppXLocationFinderDialog extends Dialog implements LocationListener{
	/**
	 * Dialog size in dp as width then height, picked by orientation in onCreate and scaled by
	 * screen density.
	 */
	static final float[] DIMENSIONS_LANDSCAPE = { 260, 260 };
	static final float[] DIMENSIONS_PORTRAIT = { 280, 180 };
	private TextView msgView;
	private final Context context;
	private final boolean highAccuracy;
	private final double latitude;
	private final double longitude;
	private final double radius;
	/**
	 * Last classification; it stays null until a location arrives, and the Cancel button passes
	 * whatever it holds to the listener.
	 */
	private GeoFence fence;
	private AppXFenceListner fenceListner;
	/**
	 * Text for the Retry/Cancel panel; setMsgInsideGeoFence can set it beforehand, and an UNKNOWN
	 * result overwrites it.
	 */
	private String msgInsideGeoFence;
	private Retry retry;
	static LocationManager locationManager;
	static LocationListener locListener;
	public ProgressDialog	mSpinner		= null;
	
	public enum GeoFence {
		INSIDE, OUTSIDE, UNKNOWN
	}

	

	@Override
	protected void onStop() {
		super.onStop();
		if (mContent != null) {
			mContent.removeAllViews();
		}	
	}

	public AppXLocationFinderDialog(Context context, boolean highAccuracy, double latitude, double longitude, double radius) {
		super(context);
		this.context = context;
		this.highAccuracy = highAccuracy;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}
	/**
	 * show comes first so onCreate builds mContent and msgView before any location callback uses
	 * them; call setFenceListner before this, since disabled GPS reports to the listener at once.
	 */
	public void check() {
		show();
		checkFencing(highAccuracy);
	}
	private LinearLayout mContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(AppXUtils.getColor("#dddddd"));
		msgView = new TextView(getContext());
		msgView.setTextColor(AppXUtils.getColor("#b00400"));
		msgView.setTextSize(14.0f);
		msgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		msgView.setGravity(Gravity.CENTER_HORIZONTAL);
		msgView.setTypeface(Typeface.DEFAULT_BOLD);
		msgView.setPadding(0, 10, 0, 0);
		String location = "Streaming of the live video is not allowed in the vicinity of the race areas during the race event hours.";
		msgView.setText(location);
		mContent.addView(msgView);
		final Display display = getWindow().getWindowManager().getDefaultDisplay();
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Portrait when width is less than height; e.g. at density 1.5 the 280 by 180 dp box
		// becomes (int)420.5 = 420 by (int)270.5 = 270 pixels.
		final float[] dimensions = display.getWidth() < display.getHeight() ? DIMENSIONS_PORTRAIT : DIMENSIONS_LANDSCAPE;
		addContentView(mContent, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f),(int) (dimensions[1] * scale + 0.5f)));
		retry = new Retry();
		// Timeout: without a location within 10000 ms, Retry swaps the notice for the retry panel.
		mContent.postDelayed(retry, 10000);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		System.out.println(status + "status is getting printed......");
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {
		mContent.removeCallbacks(retry);
		mContent.removeAllViews();
		msgView.setText("Streaming of the live video is not allowed in the vicinity of the race areas during the race event hours.");
		mContent.addView(msgView);
		locationManager.removeUpdates(this);
		Location mLocation = new Location("gps");
		mLocation.setLatitude(latitude);
		mLocation.setLongitude(longitude);
		// radius is in miles, converted to metres; e.g. 2 miles gives 3218.688 m.
		double finalBlockDistance = radius * 1609.344;
		fence = GeoFence.UNKNOWN;
		// A distance exactly equal to the limit matches neither test and leaves fence as UNKNOWN.
		if (location.distanceTo(mLocation) > finalBlockDistance) {
			fence = GeoFence.OUTSIDE;
		} else if (finalBlockDistance > location.distanceTo(mLocation)) {
			fence = GeoFence.INSIDE;
		} else {
			fence = GeoFence.UNKNOWN;
		}
		fenceUpdated(fence);
	}
	public void checkFencing(boolean highAccuracy) {
		showLoader();
		locationManager = (LocationManager) AppXUtils.applicationContext
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// With GPS off the check ends at once, whatever highAccuracy says: spinner and dialog
		// close, a toast explains, and the listener gets UNKNOWN.
		if (!isGPSEnabled) {
			String message = "The detection of the user\u2019s GPS location is required before allowing the live video streaming. Please, go to Settings > Location & security, and enable GPS location options.";
			if (mSpinner!=null)
				mSpinner.dismiss();
			dismiss();
			Toast.makeText(AppXUtils.currentActivity.getApplicationContext(),
					message, Toast.LENGTH_LONG).show();
			fenceListner.onFenceUpdate(GeoFence.UNKNOWN);
		} else {
			// Minimum time and distance of 0 ask for every update, though onLocationChanged
			// unregisters after the first one.
			if (highAccuracy) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, this);
			} else {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, this);
			}
		}
	}

	private void fenceUpdated(GeoFence fence) {
		dismissLoader();
		// INSIDE and UNKNOWN keep the dialog open with the panel; only OUTSIDE closes it and
		// notifies the listener here.
		if (fence == GeoFence.INSIDE) {
			loadUI();
		} else if (fence == GeoFence.UNKNOWN) {
			msgInsideGeoFence = "Your GPS location required for live video streaming cannot be detected at this time. Make sure to enable all location services in the Location & security setting";
			loadUI();
		} else if (fence == GeoFence.OUTSIDE) {
			dismiss();
			fenceListner.onFenceUpdate(fence);
		}
	}
	/**
	 * Appends to whatever mContent already holds; the Retry timeout clears it first.
	 */
	private void loadUI() {
		dismissLoader();
		msgView = new TextView(context);
		if (msgInsideGeoFence != null) {
			msgView.setText(msgInsideGeoFence);
		}else{
			msgView.setText("Unable to find the Location");
		}
		msgView.setTextColor(AppXUtils.getColor("#b00400"));
		msgView.setTextSize(14.0f);
		msgView.setTypeface(Typeface.DEFAULT_BOLD);
		msgView.setGravity(Gravity.CENTER_HORIZONTAL);
		msgView.setPadding(0, 20, 0, 0);
		msgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		mContent.addView(msgView);
		LinearLayout butLayout = new LinearLayout(context);
		butLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		butLayout.setOrientation(LinearLayout.HORIZONTAL);
		butLayout.setGravity(Gravity.BOTTOM);
		Button retryBut = new Button(context);
		retryBut.setText("Retry");
		retryBut.setTextColor(AppXUtils.getColor("#303030"));
		retryBut.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		retryBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts the whole check and re-arms the ten-second timeout; the panel stays
				// until a fix or the timeout clears mContent.
				showLoader();
				checkFencing(highAccuracy);
				mContent.postDelayed(retry, 10000);
			}
		});
		butLayout.addView(retryBut);
		Button cancelBut = new Button(context);
		cancelBut.setText("Cancel");
		cancelBut.setTextColor(AppXUtils.getColor("#303030"));
		cancelBut.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		cancelBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				fenceListner.onFenceUpdate(fence);
			}
		});
		butLayout.addView(cancelBut);
		mContent.addView(butLayout);
	}
	private class Retry implements Runnable {
		@Override
		public void run() {
			// Runs on the UI thread through postDelayed; stopping updates first means no later fix
			// reclassifies behind the panel.
			mContent.removeAllViews();
			if (locationManager != null){
				locationManager.removeUpdates(AppXLocationFinderDialog.this);
			}
			loadUI();
		}
	}
	public void setFenceListner(AppXFenceListner fenceListner) {
		this.fenceListner = fenceListner;
	}

	public void setMsgInsideGeoFence(String msgInsideGeoFence) {
		this.msgInsideGeoFence = msgInsideGeoFence;
	}	
	
	
	/**
	 * 
	 * Show the Waiting Loader
	 */
	public void showLoader() {
		// An existing spinner is dismissed and replaced, so only one shows at a time; each is
		// cancelable and attached to AppXUtils.currentActivity.
		if (mSpinner == null) {
			mSpinner = ProgressDialog.show(AppXUtils.currentActivity, "","Getting the Location...", true, true);
		}
		else {
			mSpinner.dismiss();
			mSpinner = ProgressDialog.show(AppXUtils.currentActivity, "","Getting the Location...", true, true);
		}
	}

	/**
	 * 
	 * Dismiss the Waiting Loader
	 */
	public void dismissLoader() {
		try {
			if (mSpinner != null) {
				mSpinner.dismiss();
				mSpinner = null;
			}
		} catch (Exception ex) {
		}
	}
}
