/*
 * Gathers, at construction, the per-activity settings the action bars need: screen density, the
 * proofer resource flag, navigation bar colours from the app config, screen length and flags from
 * the launching intent's extras. All but two fields are final, so a new instance is needed to see
 * changed extras or config colours; only the validity flag and the current colour change later.
 * getConfig is the one getter that asks the datastore each time.
 */
package com.allerio.android.ui.actionbar;

import android.app.Activity;
import android.os.Bundle;

import com.allerio.android.R;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;

public class CommonActionbarLogicBox {

	private final Activity mActivity;
	private final Datastore mDatastore;
	private final float mScreenDensity;
	private final boolean mIsProofer;
	private final boolean mIsProoferAppSelectionActivity;
	private final int mDetailsDefaultColour;
	private final int mActionBarDefaultColour;
	private final boolean mGetLiveArtwork;
	private final boolean mIsWhiteText;
	private final boolean mIsLongScreen;
	private final boolean mIsHideHome;
	private final boolean mDisableShare;
	private final boolean mIsHome;
	private final String mWindowTitle;
	private boolean mIsValid;
	private Integer mActionBarCurrentColour;

	public CommonActionbarLogicBox(Activity activity) {
		super();
		mActivity = activity;
		
		// Must be assigned before getConfig and getDatastore are called below, since both read
		// this field.
		mDatastore = DataStoreSingleton.getInstance(mActivity);
		mScreenDensity = mActivity.getResources().getDisplayMetrics().density;
		mIsProofer = mActivity.getResources().getBoolean(R.bool.proofer_available);
		mIsProoferAppSelectionActivity = mActivity instanceof ProoferAppSelection;
		mDetailsDefaultColour = getConfig().getArtwork().getNavBarColour().getTitleBarColour();
		// The default bar colour is the same value as the details title colour.
		mActionBarDefaultColour = mDetailsDefaultColour;
		// True when the proofer resource flag is set or the datastore reports a multi-event as
		// active.
		mGetLiveArtwork = isProoferEnabled() || getDatastore().isMultiEventActive();
		mIsWhiteText = getConfig().getArtwork().getNavBarColour().isWhiteText();
		mIsLongScreen = UIUtils.isLongScreen(mActivity);


		// other settings
		Bundle bundle = mActivity.getIntent().getExtras();
		
		// Without extras every flag is false and the window title is null; with extras, a missing
		// key gives the same defaults.
		if (bundle!=null) {
			mIsHideHome = bundle.getBoolean("hide_home", false);
			mIsHome = bundle.getBoolean("is_home",false);
			mWindowTitle = bundle.getString("window_title");
			mDisableShare = bundle.getBoolean("disable_share", false);
		} else {
			mIsHideHome = mDisableShare = mIsHome = false;
			mWindowTitle = null;
		}
	}

	/**
	 * Null means no colour has been set, so the default applies; after
	 * setActionbarCurrentColour(c) this returns c.
	 */
	public int getActionbarCurrentColour() {
		return mActionBarCurrentColour != null ? mActionBarCurrentColour
				: getActionbarDefaultColour();
	}

	public int getActionbarDefaultColour() {
		return mActionBarDefaultColour;
	}
	
	public int getDetailsDefaultColour() {
		return mDetailsDefaultColour;
	}
	
	public Activity getActivity() {
		return mActivity;
	}

	public AppConfig getConfig() {
		return mDatastore.getConfig(mActivity, false);
	}

	public boolean isShareDisabled() {
		return mDisableShare;
	}
	
	public Datastore getDatastore() {
		return mDatastore;
	}

	public float getScreenDensity() {
		return mScreenDensity;
	}

	public String getWindowTitle() {
		return mWindowTitle;
	}

	public boolean isGetLiveArtwork() {
		return mGetLiveArtwork;
	}

	public boolean isHideHome() {
		return mIsHideHome;
	}

	public boolean isHome() {
		return mIsHome;
	}

	public boolean isLongScreen() {
		return mIsLongScreen;
	}

	public boolean isProoferAppSelectionActivity() {
		return mIsProoferAppSelectionActivity;
	}

	public boolean isProoferEnabled() {
		return mIsProofer;
	}

	public boolean isValid() {
		return mIsValid;
	}

	public boolean isWhiteText() {
		return mIsWhiteText;
	}

	public void setActionbarCurrentColour(int actionBarCurrentColour) {
		mActionBarCurrentColour = actionBarCurrentColour;
	}

	public void setIsValid(boolean isValid) {
		mIsValid = isValid;
	}

	/**
	 * True for the login activity, or when the intent marked the activity as home or asked to hide
	 * the home button.
	 */
	public boolean shouldIHideHome() { 
		return ((mActivity instanceof LoginActivity) || isHome() || isHideHome());
	}
}
