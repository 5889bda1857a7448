package com.allerio.android.fragments.base;

/**
 * Interface to notate that the Fragment can be replaced by another Fragment.
 */
public interface ReplacableFragment {
    void reloadData();
}
