package com.allerio.android.ui.actionbar;

/**
 * Top bar controls for dealing with the general title of the activity.
 */
public interface ActionbarTopControls extends ActionbarBaseControls {

	/**
	 * 
	 * @param title
	 *            reset the title displayed in the action bar
	 */
	public void setTitle(CharSequence title);
	
	/**
	 * Set the title of this activity as an integer with string format arguments.
	 */
	public void setTitle(int resourceId, Object ...formatArgs);

}
