/*
 * Holds shared constants: the size floor and the directory names for the cache, the file age
 * limit, and the codes that record where a bitmap came from.
 */
package com.ixnelio.android.db.caching.imageloader;

import java.io.File;

interface ImageLoaderFields {
    int IMAGE_MAX_SIZE = 480;
    String CACHE_DIR_EPHEMERAL = "image_ephemeral" + File.separator;
    String CACHE_DIR_PERSISTENT = "image_persistent" + File.separator;
    String DEFAULT_IMAGE_DIRECTORY = "default" + File.separator;
    int MAX_FILE_AGE_IN_DAYS = 7;
    int IMAGE_SOURCE_MEMORY = 1000;
    int IMAGE_SOURCE_NETWORK = 1001;
    int IMAGE_SOURCE_DISK = 1002;
    int IMAGE_SOURCE_ASSETS = 1003;
}
