package com.allerio.android.ui.actionbar;

import android.graphics.drawable.Drawable;

/**
 * The action bar is accessible and modifiable through this interface from external calling objects.
 */
public interface ActionbarBaseControls {

	public int getDetailsTitleColour();

	/**
	 * False means the bar view is not usable and the setters on it do nothing.
	 */
	public boolean isActionbarValid();

	public boolean isMarkedAsHideHomeButton();

	public boolean isMarkedAsHomeActivity();

	public boolean isProoferEnabled();

	/**
	 * 
	 * @param background
	 *            set the background of the action bar
	 */
	public void setBackground(Drawable background);

	public void setBackgroundColor(int colour);

	public void setBackgroundToTransparent();

	/**
	 * Shows or hides the action bar.
	 */
	public void setVisibility(boolean enabled);

}
