/*
 * Wraps a platform PopupMenu behind its own click interface. Callers fill the menu through getMenu
 * or getMenuInflater, register a listener and then call show. Icons are forced visible only when
 * the caller asks for them and the device runs API level 29 or later. Otherwise icons follow the
 * platform default.
 */
package com.allerio.android.ui;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu anchored to a view that can show its items' icons next to their titles.
 */
public class IconFriendlyPopupMenu {

    /**
     * Receives clicks on the menu's items.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final PopupMenu mPopupMenu;

    /**
     * Passes false, so icons are not forced on.
     */
    public IconFriendlyPopupMenu(final Context context, final View anchor) {
        this(context, anchor, false);
    }

    public IconFriendlyPopupMenu(final Context context, final View anchor, final boolean showIcons) {
        mPopupMenu = new PopupMenu(context, anchor);
        // setForceShowIcon exists only from API 29, so the version check keeps older devices from
        // calling a method they lack.
        if (showIcons && Build.VERSION.SDK_INT >= 29) {
            mPopupMenu.setForceShowIcon(true);
        }
    }

    public Menu getMenu() {
        return mPopupMenu.getMenu();
    }

    public MenuInflater getMenuInflater() {
        return mPopupMenu.getMenuInflater();
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        if (listener == null) {
            mPopupMenu.setOnMenuItemClickListener(null);
        } else {
            // The adapter forwards each click and returns the listener's result, which tells the
            // platform whether the click was consumed.
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    return listener.onMenuItemClick(item);
                }
            });
        }
    }

    public void show() {
        mPopupMenu.show();
    }
}
