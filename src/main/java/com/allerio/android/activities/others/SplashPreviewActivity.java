/*
 * Previews splash artwork for either a config passed as JSON or the current config. onCreate
 * chooses the config and loads the variant matching the device's density and screen length. The
 * options menu then reloads fixed density variants. Each load clears the current image, fetches
 * the bitmap in the background, sets its density and shows it, with a toast naming the variant.
 * When extras are present but the config is missing or unparsable, the config stays null and every
 * load does nothing.
 */
package com.allerio.android.activities.others;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mimics the splash screen. The app config can be passed as a JSON string
 * extra with the key {@code CONFIG_EXTRA}; without extras the current config is used.
 */
public class SplashPreviewActivity extends GenieBaseActivity {
	
	public static final String CONFIG_EXTRA = "config_extra";
	private AppConfig mAppConfig;
	private ImageView mImageView;
	

	/**
	 * Clears the same target that loadSplash draws into: the artwork view when it was found,
	 * otherwise the window background.
	 */
	private void clearDrawables() {
		if (null != mImageView) {
			mImageView.setImageDrawable(null);
		} else {
			getWindow().setBackgroundDrawable(null);
		}
	}
	
	/**
	 * Load the previews default resolution splash as if it had been triggered
	 * by the {@link SplashActivity}.
	 */
	private void loadDefaultSplash() {
		
		float scale = getResources().getDisplayMetrics().density;
		
		boolean lng;
		// Masks screenLayout to the long bits, so only SCREENLAYOUT_LONG_YES counts as a long
		// screen.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) 
				== Configuration.SCREENLAYOUT_LONG_YES) {
			
			lng = true;
		} else {
			
			lng = false;
		}
		loadSplash(scale, lng);
	}
	
	/**
	 * Loads the Splash for the given scale and screen length.
	 * @param scale the display density to load the splash for
	 * @param longScreen whether to load the long screen variant
	 */
	private void loadSplash(final float scale, final boolean longScreen) {
		// With no config, nothing is fetched and no toast appears, so the screen stays cleared.
		if (null != mAppConfig) {
			String imgUrl = mAppConfig.getArtwork().getLoadingScreenUrl(scale, longScreen);
			
			AsyncTaskUtils.execute(
					new GetBitmapTask(SplashPreviewActivity.this, mAppConfig.getNamespace(), true) {
						@Override
						protected void onPostExecute(Bitmap bitmap) {
							if (null != bitmap) {
								UserNotificationManager.showToast(SplashPreviewActivity.this, 
										"Loading Splash: " 
										+ SplashPreviewActivity.this.pretifyScale(
												scale, longScreen));
								ProoferUtils.setBitmapDensity(bitmap, scale);
								Drawable drawable = new BitmapDrawable(bitmap);
								if (null != mImageView) {
									mImageView.setImageDrawable(drawable);
								} else {
									getWindow().setBackgroundDrawable(drawable);
								}
							} else {
								UserNotificationManager.showToast(SplashPreviewActivity.this, 
										"No Splash: " 
										+ SplashPreviewActivity.this.pretifyScale(
												scale, longScreen), 
										UserNotificationManager.ToastType.FAILURE);
							}
						};
						
						@Override
						protected void onPreExecute() {
							// The previous variant is removed before fetching, so a failed load
							// leaves a blank screen rather than the old image.
							clearDrawables();
						};
					}, 
				new String[] { imgUrl });
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make the Activity fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
		
		mImageView = (ImageView) findViewById(R.id.artwork);
		// clearDrawables below removes this image again, so the screen is blank until a load
		// completes.
		mImageView.setImageResource(R.drawable.custom_splash);
		Bundle b = getIntent().getExtras();
		clearDrawables();
		// Only a missing extras bundle falls back to getConfig(); extras without CONFIG_EXTRA, or
		// with invalid JSON, leave mAppConfig null.
		if (null != b) {
			String configStr = b.getString(CONFIG_EXTRA);
			if (null != configStr) {
				try {
					mAppConfig = new AppConfig(new JSONObject(configStr));
				} catch (JSONException e) {
					mAppConfig = null;
				}
			}
		} else {
			mAppConfig = getConfig();
		}
		

		loadDefaultSplash();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.resolutions, menu);
		return true;
	}
	
	/**
	 * Menu ids map to scales: mdpi 1.0, hdpi 1.5, lhdpi 1.5 long, xhdpi 2.0. Unknown ids are
	 * ignored, yet the event is still reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int selected = item.getItemId();
		if (selected == R.id.menu_default) {
			loadDefaultSplash();
		} else if (selected == R.id.menu_mdpi) {
			loadSplash(1.0f, false);
		} else if (selected == R.id.menu_hdpi) {
			loadSplash(1.5f, false);
		} else if (selected == R.id.menu_lhdpi) {
			loadSplash(1.5f, true);
		} else if (selected == R.id.menu_xhdpi) {
			loadSplash(2.0f, false);
		}
		return true;
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		// Should never lock out preview
		return false;
	}
	
	/**
	 * Labels a scale: above 1.5 gives XHDPI; above 1 gives LHDPI when long, otherwise HDPI;
	 * anything else is MDPI. For example, 2.0 gives XHDPI, 1.5 with a long screen gives LHDPI, and
	 * 1.0 gives MDPI whatever the flag.
	 */
	public String pretifyScale(final float s, final boolean l) {
		return s > 1.5 ? "XHDPI" : s > 1 ? l ? "LHDPI" : "HDPI" : "MDPI";
	}
}
