/*
 * Lists three asset subdirectories once, at construction, and keeps their file names in sets.
 * Those sets answer hasFile and decide whether getStreamForFile opens a file, so assets are never
 * listed again later.
 */
package com.allerio.android.utils.managers;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GenieAssetManager {

    /**
     * Asset subdirectory names; each AssetGroup's toString returns its directory.
     */
    public static final String DIRECTORY_IMAGE_CACHE = "image_precache";
    public static final String DIRECTORY_DATABASE = "databases";
    public static final String DIRECTORY_NAVIGATION = "map2D";

    public enum AssetGroup {
        NAVIGATION(DIRECTORY_NAVIGATION),
        DATABASES(DIRECTORY_DATABASE),
        IMAGE_CACHE(DIRECTORY_IMAGE_CACHE);

        private final String stringValue;

        private AssetGroup(String s) {
            stringValue = s;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Plain file names for each group, filled once in the constructor.
     */
    private final Set<String> mNaviFiles;
    private final Set<String> mDatabaseFiles;
    private final Set<String> mImageCache;

    private AssetManager mAssetManager;

    public GenieAssetManager(final Context context) {
        mAssetManager = context.getAssets();
        mNaviFiles = getList(AssetGroup.NAVIGATION.toString());
        mDatabaseFiles = getList(AssetGroup.DATABASES.toString());
        mImageCache = getList(AssetGroup.IMAGE_CACHE.toString());
    }

    /**
     * Checks only the cached listing and never touches the assets.
     */
    public boolean hasFile(final AssetGroup group, final String filename) {
        boolean found = false;
        switch (group) {
        case NAVIGATION:
            found = mNaviFiles.contains(filename);
            break;

        case DATABASES:
            found = mDatabaseFiles.contains(filename);
            break;

        case IMAGE_CACHE:
            found = mImageCache.contains(filename);
            break;
        }
        return found;
    }

    public InputStream getStreamForFile(final AssetGroup group, final String filename) {
        InputStream stream = null;
        // Returns null when the name is not listed or opening throws an IOException; a returned
        // stream is the caller's to close.
        if (hasFile(group, filename)) {
            try {
                // The asset path is the group directory and the file name joined with
                // File.separator.
                stream = mAssetManager.open(group.toString() + File.separator + filename);
            } catch (final IOException e) {
            }
        }
        return stream;
    }

    private Set<String> getList(final String baseDir) {
        final Set<String> mySet = new HashSet<String>();
        try {
            // If listing fails, the set stays empty and hasFile reports false for every file in
            // that group.
            Collections.addAll(mySet, mAssetManager.list(baseDir));
        } catch (final Exception e) {
        }
        return mySet;
    }

}
