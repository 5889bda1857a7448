/*
 * Stand-in for ActionBar-PullToRefresh 0.9's listeners.OnRefreshListener
 * (uk.co.senab.actionbarpulltorefresh), written from this app's callers; not the real library.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    /** Called when the user has pulled the given view far enough to refresh. */
    void onRefreshStarted(View view);
}
