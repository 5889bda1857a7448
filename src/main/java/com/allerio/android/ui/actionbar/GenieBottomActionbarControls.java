package com.allerio.android.ui.actionbar;

/**
 * Interface to provide access to the manual controls that bottom actionbars
 * offer. This interface should be implemented on any activities that utilise
 * this actionbar.
 */
public interface GenieBottomActionbarControls {
    /**
     * Activities implementing this are the only ones for which GenieBottomActionbar is treated as
     * valid.
     */
    public GenieBottomActionbar getBottomActionbar();
}
