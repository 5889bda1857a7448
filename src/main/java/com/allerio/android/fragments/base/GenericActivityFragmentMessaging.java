package com.allerio.android.fragments.base;

/**
 * Interface to be implemented when activities need to know when a fragment's
 * loader starts and finishes.
 */
public interface GenericActivityFragmentMessaging {
    /**
     * Called when the fragment's loader completes.
     */
    public void onLoaderFinished();
    /**
     * Called when the fragment's loader begins.
     */
    public void onLoaderStarted();
}
