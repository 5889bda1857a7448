package com.allerio.android.ui.searchui;

/**
 * Listener for tristate button clicks and layout clicks.
 */
public interface TristateButtonListener {

    void onLayoutClick();

    void onTristateButtonClick();

}
