/*
 * Holds pending image requests on a stack, so the most recently added request is loaded first.
 */
package com.ixnelio.android.db.caching.imageloader;

import android.widget.ImageView;

import com.allerio.android.utils.Log;

import java.util.Stack;

class ImageQueue {
    final Stack<ImageToLoad> photosToLoad = new Stack<ImageToLoad>();

    public void Clean(final ImageView image) {
        // j advances only when nothing is removed, because a removal shifts the later items down
        // into slot j.
        for (int j = 0; j < photosToLoad.size();) {
            try {
                if (photosToLoad.get(j).imageView == image) {
                    photosToLoad.remove(j);
                } else {
                    ++j;
                }
            } catch (final Exception e) {
                Log.err("IMAGELOADER: clean(): ", e);
            }
        }
    }
}
