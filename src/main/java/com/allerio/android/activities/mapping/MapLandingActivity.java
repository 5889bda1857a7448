/*
 * Shows a pannable, zoomable background map with a bottom action bar whose buttons lead to venue
 * details, interactive floorplans and static maps. onCreate reads the mapping config, counts
 * interactive maps in the database, sets up the buttons and then loads the background bitmap off
 * the main thread, handing it to the scale image view when it arrives. In dev builds, menu items
 * can force the floorplan and static-map buttons on. Forcing interactive maps also sets a flag
 * that lets the floorplan button open the hall list even when the config or the database report no
 * interactive maps.
 */
package com.allerio.android.activities.mapping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.MappingConfig;
import com.ixnelio.common.db.model.GenieMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MapLandingActivity extends GenieBaseActivity{
	private SubsamplingScaleImageView mImageView;
	private GenieConnectDatabase mDb;
	/**
	 * Display density; a value above 1 (for example 1.5 or 2.0) passes true to
	 * getBackgroundImageUrl, and 1.0 or less passes false.
	 */
	private float mScale;
	private MappingConfig mMappingConfig;
	private PhotoViewAttacher mAttacher;
	/**
	 * Set only by the dev menu item; once true, onCustomButton2Click skips both the config check
	 * and the database check.
	 */
	private boolean mInteractiveForced=false;
	/**
	 * Computed once in onCreate, so maps added to the database later are not seen until the
	 * activity is created again.
	 */
	private boolean mInteractiveMapsPresent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDb = getDatabase();
		mMappingConfig = getWidgetConfig().getMapping();
		mScale = getResources().getDisplayMetrics().density;
		setContentView(R.layout.activity_map_landing);
		mImageView = (SubsamplingScaleImageView) findViewById(R.id.image);

		// True when the database returns at least one interactive map; a count of 0 leaves it
		// false.
		mInteractiveMapsPresent = (mDb.getMaps().getMaps(GenieMap.MAP_TYPE_INTERACTIVE).getCount()>0)? true : false;	
		// Passing false means only the mapping config decides whether these buttons appear; the
		// dev menu passes true to override it.
		setupInteractiveMapsButton(false);
		setupStaticMapsButton(false);
		setupVenueButton();
		onCreateGenieOverflow();
		// The indicator stays up until the bitmap task completes and is hidden in onPostExecute
		// whether or not a bitmap came back.
		showIndicator(true, false);
		// The background URL argument is evaluated here on the main thread before the task starts.
		AsyncTaskUtils.execute(new GetBitmapTask(this, getConfig().getNamespace(), true) {
			@Override
			protected void onPostExecute(Bitmap result) {
				showIndicator(false, false);
				// On a null bitmap the view is left empty and no error is shown to the user.
				if (result != null) {
					mImageView.setPanEnabled(true);
					// Zoom is capped at 20x, and the minimum dpi of 80 limits how far out the
					// image can be zoomed.
					mImageView.setMaxScale(20.0f);
					mImageView.setMinimumDpi(80);
					mImageView.setPanLimit(3);
					mImageView.setImage(ImageSource.cachedBitmap(result));
				}
			}}, 
			mMappingConfig.getBackgroundImageUrl(mScale>1 ? true : false));

	}


	/**
	 * The overflow entry goes into the custom action bar only on devices without a hardware menu
	 * key, because on those devices onCreateOptionsMenu already exposes the same dev menu.
	 */
	private void onCreateGenieOverflow() {
		// Only add the dev overflow menu in dev mode on devices without a hard button.
		if (!getDeviceInfo().isHardMenuButtonPresent() && getBuildInfo().isDevModeEnabled()) {
			getActionbar().addOverflowMenu(R.menu.maplanding_dev);
			getActionbar().showAction(GenieActionbar.ACTION.OVERFLOW, true);
		}
	}
	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getBuildInfo().isDevModeEnabled()) {
			MenuInflater inflater = new MenuInflater(this);
			inflater.inflate(R.menu.maplanding_dev, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void onCustomButton1Click(View v){
		Intent intent = new Intent(this, MapVenueActivity.class);
		startActivityCarefully(intent);

	}
	public void onCustomButton2Click( View v){
		// Example: if the config allows interactive maps but the database count was 0, the alert
		// is shown unless the dev override has set mInteractiveForced.
		if ((mMappingConfig.isInteractiveMapsAvailable() && mInteractiveMapsPresent) || mInteractiveForced){
			Intent intent = new Intent(this, FloorplanHallListActivity.class);
			Bundle args = new Bundle();
			args.putInt("map_type", FloorplanHallListActivity.MAP_TYPE_INTERACTIVE);
			intent.putExtras(args);
			startActivityCarefully(intent);                
		}
		// display alert dialog
		else{
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL))
			.setMessage(R.string.maps_uninimplemented_msg)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				// No action is needed; pressing OK only dismisses the dialog.
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create()
			.show();
		}		
	}

	public void onCustomButton3Click( View v){
		Intent intent = new Intent(this, FloorplanHallListActivity.class);
		Bundle args = new Bundle();
		args.putInt("map_type", FloorplanHallListActivity.MAP_TYPE_STATIC);
		intent.putExtras(args);
		startActivityCarefully(intent);

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Overflow clicks reuse the options-menu handling, and anything that is not a dev item
		// falls through to the base class.
		return onOptionsItemSelected(item) ? true : super.onMenuItemClick(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemHandled = true;
		if (item.getItemId() == R.id.menu_force_interactive_maps) {
			// The floorplan button needs the flag as well as visibility, because
			// onCustomButton2Click checks availability again. The static button opens its list
			// without any check, so showing it is enough.
			setupInteractiveMapsButton(true);
			mInteractiveForced=true;
		} else if (item.getItemId() == R.id.menu_force_static_maps) {
			setupStaticMapsButton(true);
		} else {
			itemHandled = false;
		}
		return itemHandled;
	}
	private void setupInteractiveMapsButton(boolean dev){
		if (mMappingConfig.isInteractiveMapsAvailable()||dev){
			getBottomActionbar().setupCustomButton2(null, (getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL)));
			getBottomActionbar().displayCustomButton2(true);
		}
	}
	private void setupStaticMapsButton(boolean dev){
		if (mMappingConfig.isStaticMapsAvailable()||dev){
			getBottomActionbar().setupCustomButton3(null, getConfig().getNoun(Noun.NounKey.STATICMAPS, Noun.NounType.PLURAL));
			getBottomActionbar().displayCustomButton3(true);
		}
	}
	private void setupVenueButton(){
		getBottomActionbar().setupCustomButton1(null, getConfig().getNoun(Noun.NounKey.VENUE, Noun.NounType.SINGULAR));
		getBottomActionbar().displayCustomButton1(true);
	}
}
