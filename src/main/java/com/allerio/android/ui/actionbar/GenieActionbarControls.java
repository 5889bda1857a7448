package com.allerio.android.ui.actionbar;

import com.allerio.android.ui.IconFriendlyPopupMenu;

/**
 * Interface to provide access to the manual controls that actionbars offer.
 * This interface must be implemented on any activities that utilise one of
 * these actionbars.
 */
public interface GenieActionbarControls extends
        IconFriendlyPopupMenu.OnMenuItemClickListener {
    /**
     * Gets access to the actionbar as a {@link GenieActionbar}.
     * 
     * @return The actionbar this activity is using.
     */
    public GenieActionbar getActionbar();

    /**
     * Returns the top-bar controls shared across actionbar implementations.
     */
    public ActionbarTopControls getActionbarCommon();
    
    /**
     * Returns the ActionBarCompat wrapper used by this activity.
     */
    public GenieAbc getActionbarCompat();
}
