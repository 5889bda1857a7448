/*
 * Wraps one of two action bar view groups in the activity layout, chosen by the type passed to the
 * constructor, and answers configuration and state questions by delegating to a
 * CommonActionbarLogicBox built for the same activity. Methods that touch the view do nothing, or
 * return null, until a subclass calls setIsActionbarValid(true), because the validity flag starts
 * out false in the logic box. Subclasses reach the view, activity, config and datastore through
 * the protected getters.
 */
package com.allerio.android.ui.actionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;

/**
 * Common base for the upper and lower action bars.
 */
abstract class BaseGenieMobileActionbar implements ActionbarBaseControls {

	/**
	 * Type codes accepted by the constructor; any other value leaves the bar view null.
	 */
	protected static final int ACTIONBAR_UPPER = 0;
	protected static final int ACTIONBAR_LOWER = 1;
	protected static final String TEXT_OK = "OK";
	protected static final String TEXT_CANCEL = "Cancel";
	
	/**
	 * Null when the type code is neither constant or the id is not in the layout; the validity
	 * flag, not a null check, guards each use.
	 */
	private final ViewGroup mActionbar;
	private final Activity mActivity;
	private final CommonActionbarLogicBox mActionbarCommonLogic;


	/**
	 * @param activity
	 * @param actionBarType
	 *            ACTIONBAR_UPPER for the branded actionbar (top one),
	 *            ACTIONBAR_LOWER for the proofer bar (bottom one).
	 */
	public BaseGenieMobileActionbar(Activity activity, int actionBarType) {
		mActivity = activity;
		// Built before the view lookup; it reads intent extras, config and screen metrics once,
		// here, so each action bar instance holds its own snapshot.
		mActionbarCommonLogic = new CommonActionbarLogicBox(activity);

		if (actionBarType==ACTIONBAR_UPPER) {
			mActionbar = (ViewGroup) mActivity.findViewById(R.id.action_bar);
		} else if (actionBarType==ACTIONBAR_LOWER){
			mActionbar = (ViewGroup) getActivity().findViewById(R.id.bottom_action_bar);
		} else {
			mActionbar = null;
		}
	}

	/**
	 * Brings the action bar to the front.
	 */
	public void bringToFront() {
		if (mActionbarCommonLogic.isValid()) {
			mActionbar.bringToFront();
		}
	}

	protected ViewGroup getActionbar() {
		return mActionbar;
	}
	
	protected int getActionbarDefaultColour() {
		return mActionbarCommonLogic.getActionbarDefaultColour();
	}

	protected Activity getActivity() {
		return mActivity;
	}

	protected AppConfig getConfig() {
		return mActionbarCommonLogic.getConfig();
	}

	protected Datastore getDatastore() {
		return mActionbarCommonLogic.getDatastore();
	}

	@Override
	public int getDetailsTitleColour() {
		return mActionbarCommonLogic.getDetailsDefaultColour();
	}

	protected float getScreenDensity() {
		return mActionbarCommonLogic.getScreenDensity();
	}

	/**
	 * Method for finding a view within the action bar.
	 */
	public View getView(int id) {
		// Returns null rather than searching while the bar is not marked valid.
		if (!mActionbarCommonLogic.isValid())
			return null;
		return mActionbar.findViewById(id);
	}

	protected String getWindowTitle() {
		return mActionbarCommonLogic.getWindowTitle();
	}

	@Override
	public boolean isActionbarValid() {
		return mActionbarCommonLogic.isValid();
	}

	@Override
	public boolean isMarkedAsHideHomeButton() {
		return mActionbarCommonLogic.isHideHome();
	}

	@Override
	public boolean isMarkedAsHomeActivity() {
		return mActionbarCommonLogic.isHome();
	}

	protected boolean isProoferAppSelectionActivity() {
		return mActionbarCommonLogic.isProoferAppSelectionActivity();
	}

	@Override
	public boolean isProoferEnabled() {
		return mActionbarCommonLogic.isProoferEnabled();
	}

	protected boolean isScreenLong() {
		return mActionbarCommonLogic.isLongScreen();
	}

	/**
	 * 
	 * @param background
	 *            set the background of the action bar
	 */
	@Override
	public void setBackground(Drawable background) {
		if (!mActionbarCommonLogic.isValid())
			return;
		UIUtils.setBackgroundDrawable(mActionbar, background);
	}

	@Override
	public void setBackgroundToTransparent() {
		if (!mActionbarCommonLogic.isValid())
			return;
		mActionbar.setBackgroundResource(R.drawable.action_bar_bg_transparent);
	}

	/**
	 * Subclasses call this once the bar view is set up; until then bringToFront, getView and the
	 * background setters do nothing.
	 */
	protected void setIsActionbarValid(boolean isValid) {
		mActionbarCommonLogic.setIsValid(isValid);
	}

	protected boolean shouldIHideHome() {
		return mActionbarCommonLogic.shouldIHideHome();
	}
	
	protected CommonActionbarLogicBox getCommonLogic() {
		return mActionbarCommonLogic;
	}
}
