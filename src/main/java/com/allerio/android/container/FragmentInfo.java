package com.allerio.android.container;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A pager page: either a ready fragment instance, or a fragment class with the arguments to
 * instantiate it with.
 */
public class FragmentInfo {
    private final Fragment mFrag;
    private final Class<?> mClss;
    private final Bundle mArgs;

    public FragmentInfo(final Fragment fragment) {
        mFrag = fragment;
        // A null fragment gives a null class and null arguments.
        mClss = fragment == null ? null : fragment.getClass();
        mArgs = fragment == null ? null : fragment.getArguments();
    }

    public FragmentInfo(final Class<?> clss, final Bundle args) {
        // No instance here; the page is created from mClss and mArgs.
        mFrag = null;
        mClss = clss;
        mArgs = args;
    }

    public Fragment getFrag() {
        return mFrag;
    }

    public Class<?> getClss() {
        return mClss;
    }

    public Bundle getArgs() {
        return mArgs;
    }
}
