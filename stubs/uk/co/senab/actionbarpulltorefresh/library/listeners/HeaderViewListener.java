/*
 * Stand-in for ActionBar-PullToRefresh 0.9's listeners.HeaderViewListener
 * (uk.co.senab.actionbarpulltorefresh), written from this app's callers; not the real library.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface HeaderViewListener {
    int STATE_VISIBLE = 0;
    int STATE_MINIMIZED = 1;
    int STATE_HIDDEN = 2;

    /** Called when the refresh header is shown or hidden. */
    void onStateChanged(View headerView, int state);
}
