/*
 * Parses the artwork and design sections of the app config JSON into per-density URL arrays, icon
 * overrides and colour settings, then picks the right URL for a given screen. Each asset is a
 * String array indexed by the RES_* constants 1 to 6, and index 0 is never filled. The constructor
 * fills these arrays through populateAssetArray, which also records every URL in a shared set. The
 * getters map a density and screen size to a bucket with getResolutionForDensity and, for most
 * assets, fall back to lower buckets when the chosen slot is empty.
 */
package com.ixnelio.android.db.config;

import android.content.Context;

import com.allerio.android.R;
import com.ixnelio.android.db.config.misc.ColourConfig;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArtworkConfig extends BaseConfig {

	/**
	 * Bucket indices into the URL arrays, ordered by density. The downward fallback in getAssetUrl
	 * visits them in numeric order, so LHDPI at 3 sits between HDPI and XHDPI.
	 */
	public static final int RES_MDPI = 1;
	public static final int RES_HDPI = 2;
	public static final int RES_LHDPI = 3;
	public static final int RES_XHDPI = 4;
	public static final int RES_XXHDPI = 5;
	public static final int RES_XXXHDPI = 6;

	public static final String KEY_ANDROID_ASSET_MDPI = "androidMDPI";
	public static final String KEY_ANDROID_ASSET_MDPI_URL = "androidMDPIUrl";
	public static final String KEY_ANDROID_ASSET_HDPI = "androidHDPI";
	public static final String KEY_ANDROID_ASSET_HDPI_URL = "androidHDPIUrl";
	public static final String KEY_ANDROID_ASSET_LHDPI = "androidLHDPI";
	public static final String KEY_ANDROID_ASSET_LHDPI_URL = "androidLHDPIUrl";
	public static final String KEY_ANDROID_ASSET_XHDPI = "androidXHDPI";
	public static final String KEY_ANDROID_ASSET_XHDPI_URL = "androidXHDPIUrl";
	public static final String KEY_ANDROID_ASSET_XXHDPI = "androidXXHDPI";
	public static final String KEY_ANDROID_ASSET_XXHDPI_URL = "androidXXHDPIUrl";
	public static final String KEY_ANDROID_ASSET_XXXHDPI = "androidXXXHDPI";
	public static final String KEY_ANDROID_ASSET_XXXHDPI_URL = "androidXXXHDPIUrl";

	/**
	 * One more than the highest bucket, so indices 1 to 6 are valid. Slot 0 stays null and ends
	 * the downward fallback.
	 */
	private static final int NUMBER_OF_BUCKETS = 7;

	/**
	 * A smallest screen dimension of at least this value sends even a low-density device into the
	 * XHDPI branch of getResolutionForDensity.
	 */
	private static final int DIMENSION_OVER_WHICH_FORCE_XHDPI = 720;

	/**
	 * Each has-flag is true when the matching JSON object had at least one of the six density
	 * child objects, whether or not any URL string was found alongside them.
	 */
	private boolean mHasAppIconArtwork;

	private boolean mHasDashboardBackgroundArtwork;
	private boolean mHasDashboardBackgroundLowerArtwork;
	private boolean mHasDashboardBackgroundUpperArtwork;

	private boolean mHasNavBarLogoArtwork;
	private final String[] mDashBackgroundUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mDashBackgroundUpperUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mDashBackgroundLowerUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mNavBarLogoUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mLoadingScreenUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mDefaultNewsThumbnailUrlArray = new String[NUMBER_OF_BUCKETS];
	private final String[] mAppIconUrlArray = new String[NUMBER_OF_BUCKETS];

	/**
	 * Collects every URL that StringUtils.has accepts from all arrays and icon overrides as they
	 * are parsed. Because it is a set, a URL shared by several assets is stored once.
	 */
	private final Set<String> mAllAssetUrls = new HashSet<String>();
	private ColourConfig mNavBarColourConfig;
	private ColourConfig mBackgroundColourConfig;
	/**
	 * Keyed by icon name; a later override entry for the same name replaces the earlier one.
	 */
	private final HashMap<String, String[]> mIconOverrides = new HashMap<String, String[]>();

	private String mPrimaryIconSet;

	public ArtworkConfig(JSONObject json) {
		super(GenieWidget.NONE, json);

		JSONObject artworkObj = json.optJSONObject("artwork");
		if (artworkObj != null) {
			// The loading screen and default news thumbnail are read directly, with no
			// density-object check, so they have no has-flag.
			JSONObject loadingSplashObj = artworkObj.optJSONObject("loadingScreen");
			if (loadingSplashObj != null) {
				populateAssetArray(mLoadingScreenUrlArray, loadingSplashObj);
			}
			mHasDashboardBackgroundArtwork = populateAssetArray(artworkObj,
					mDashBackgroundUrlArray, "dashboardBackground");
			mHasDashboardBackgroundUpperArtwork = populateAssetArray(artworkObj,
					mDashBackgroundUpperUrlArray, "dashboardBackgroundUpper");
			mHasDashboardBackgroundLowerArtwork = populateAssetArray(artworkObj,
					mDashBackgroundLowerUrlArray, "dashboardBackgroundLower");
			mHasAppIconArtwork = populateAssetArray(artworkObj, mAppIconUrlArray, "appIcon");
			mHasNavBarLogoArtwork = populateAssetArray(artworkObj, mNavBarLogoUrlArray,
					"navBarLogo");

			JSONObject defaultNewsObj = artworkObj.optJSONObject("defaultNewsThumbnail");
			if (defaultNewsObj != null) {
				populateAssetArray(mDefaultNewsThumbnailUrlArray, defaultNewsObj);
			}

			// Only entries that are objects with an "artwork" key are kept. Each one gets its own
			// seven-slot array, filled like the other assets.
			JSONArray iconOverridesJson = artworkObj.optJSONArray("iconOverrides");
			if (iconOverridesJson != null) {
				for (int i = 0; i < iconOverridesJson.length(); i++) {
					JSONObject iconOverride = iconOverridesJson.optJSONObject(i);
					if (iconOverride != null) {
						if (iconOverride.has("artwork")) {
							JSONObject artwork = iconOverride.optJSONObject("artwork");
							String icon = iconOverride.optString("icon");
							String[] urls = new String[NUMBER_OF_BUCKETS];
							populateAssetArray(urls, artwork);
							mIconOverrides.put(icon, urls);
						}
					}
				}
			}
		}

		// Without a design object, both colour configs and the icon set stay null. ColourConfig
		// receives whatever optJSONObject returns, including null for a missing colour key.
		JSONObject designObj = json.optJSONObject("design");
		if (designObj != null) {
			mNavBarColourConfig = new ColourConfig(designObj.optJSONObject("navBarColour"));
			mBackgroundColourConfig = new ColourConfig(designObj.optJSONObject("backgroundColour"));
			mPrimaryIconSet = optString(designObj, "primaryIconSet");
		}
	}

	/**
	 * Fills the array and returns true only when at least one density object (androidMDPI and the
	 * like) exists. Otherwise both the array and the URL set are left untouched.
	 */
	private boolean populateAssetArray(JSONObject artworkObj, String[] dashBackgroundUrl,
			String itemInfo) {
		JSONObject obj = artworkObj.optJSONObject(itemInfo);

		if (obj != null) {
			JSONObject androidMDPI = obj.optJSONObject(KEY_ANDROID_ASSET_MDPI);
			JSONObject androidHDPI = obj.optJSONObject(KEY_ANDROID_ASSET_HDPI);
			JSONObject androidLHDPI = obj.optJSONObject(KEY_ANDROID_ASSET_LHDPI);
			JSONObject androidXHDPI = obj.optJSONObject(KEY_ANDROID_ASSET_XHDPI);
			JSONObject androidXXHDPI = obj.optJSONObject(KEY_ANDROID_ASSET_XXHDPI);
			JSONObject androidXXXHDPI = obj.optJSONObject(KEY_ANDROID_ASSET_XXXHDPI);

			if (androidMDPI != null || androidHDPI != null || androidLHDPI != null
					|| androidXHDPI != null || androidXXHDPI != null || androidXXXHDPI != null) {
				populateAssetArray(dashBackgroundUrl, obj);
				return true;
			}
		}
		return false;
	}

	private void addAssetUrlArrayToSet(String[] urlArray) {
		for (String url : urlArray) {
			if (StringUtils.has(url)) {
				mAllAssetUrls.add(url);
			}
		}
	}

	/**
	 * When artwork exists, returns the highest-density URL present, scanning from XXXHDPI down.
	 */
	public String getAppIcon(float density, boolean largeOrXLargeScreen) {
		if (!mHasAppIconArtwork) {
			return null;
		}
		return getFirstValueFromAssetArray(mAppIconUrlArray);
	}

	/**
	 * The {@link Set} of the unique artwork URLS that have been read
	 * during config load, and therefore, the set of artwork URLs that may now
	 * be used by other parts of the app.
	 * 
	 * @return A {@link Set} of URLs
	 */
	public Set<String> getArtworkUrlSet() {
		// A read-only view backed by the live set, so any later additions show through.
		return Collections.unmodifiableSet(mAllAssetUrls);
	}

	public ColourConfig getBackgroundColour() {
		return mBackgroundColourConfig;
	}

	/**
	 * Bucket to scale mapping: HDPI and LHDPI give 1.5, XHDPI 2, XXHDPI 3, XXXHDPI 4, and
	 * anything else 1.0.
	 */
	public static float getLogicalDensityForResolution(int resolution) {
		switch (resolution) {
		case RES_HDPI:
			return 1.5f;
		case RES_LHDPI:
			return 1.5f;
		case RES_XHDPI:
			return 2.0f;
		case RES_XXHDPI:
			return 3.0f;
		case RES_XXXHDPI:
			return 4.0f;
		default:
			return 1.0f;
		}
	}
	
	/**
	 * Returns -1 when the icon has no override. Otherwise it returns the bucket chosen by
	 * getResolutionForDensity, which may point at an empty slot because no fallback is applied
	 * here.
	 */
	public int getIconOverrideResolution(String icon, float density, boolean isLargeOrXLarge,
			long dimension) {
		if (mIconOverrides.containsKey(icon)) {
			String[] iconOverrides = mIconOverrides.get(icon);
			return getResolutionForDensity(iconOverrides, density, isLargeOrXLarge, dimension);
		}
		return -1;
	}

	/**
	 * Unknown icons return null before any indexing. For a known icon, resolutionBucket must be an
	 * index from 0 to 6, and the slot it picks may be null.
	 */
	public String getIconOverrideUrl(String icon, int resolutionBucket) {
		if (mIconOverrides.containsKey(icon)) {
			String[] iconOverrides = mIconOverrides.get(icon);
			return iconOverrides[resolutionBucket];
		}
		return null;
	}

	public String getDashboardBackgroundUrl(float density, boolean isLargeOrXLarge, long dimension) {
		return getAssetUrl(mDashBackgroundUrlArray, density, isLargeOrXLarge, dimension);
	}

	public String getDashboardLowerBackgroundUrl(float density, boolean isLargeOrXLarge,
			long dimension) {
		return getAssetUrl(mDashBackgroundLowerUrlArray, density, isLargeOrXLarge, dimension);
	}

	public String getDashboardUpperBackgroundUrl(float density, boolean isLargeOrXLarge,
			long dimension) {
		return getAssetUrl(mDashBackgroundUpperUrlArray, density, isLargeOrXLarge, dimension);
	}

	/**
	 * Picks a bucket, then walks down to the next non-null slot. For example, density 3.5 picks
	 * XXXHDPI (6); if only HDPI is set, the loop tries 5, 4 and 3 and returns index 2. With every
	 * slot empty it stops at index 0 and returns null.
	 */
	private static String getAssetUrl(String[] assetUrls, float density,
			boolean isLargeOrXLargeScreen, long smallestDimension) {
		int bucket = getResolutionForDensity(assetUrls, density, isLargeOrXLargeScreen,
				smallestDimension);

		String url = assetUrls[bucket];

		while (url == null && bucket > 0) {
			url = assetUrls[--bucket];
		}
		return url;
	}

	/**
	 * This mimics android behaviour, of scaling up on the devices
	 */
	private static int getResolutionForDensity(String[] assetUrls, float density, 
			boolean isLargeOrXLargeScreen, long smallestDimension) {
		// Only the XHDPI slot of assetUrls is inspected. Density 3.0 is not above 3, so it gives
		// XXHDPI. Density 2.0 gives XHDPI when that URL exists; otherwise it gives HDPI on normal
		// screens or LHDPI on large ones. Density 1.0 with smallest dimension 720 also takes that
		// branch. Density 1.0 with dimension 480 gives MDPI.
		int bucket = RES_HDPI;

		// Upscale from top to bottom
		if (density > 3f) {
			bucket = RES_XXXHDPI;
		} else if (density > 2f) {
			bucket = RES_XXHDPI;
		} else if ((density > 1.5f) || smallestDimension >= DIMENSION_OVER_WHICH_FORCE_XHDPI) {
			if (StringUtils.has(assetUrls[RES_XHDPI])) {
				bucket = RES_XHDPI;
			} else {
				if (!isLargeOrXLargeScreen) {
					bucket = RES_HDPI;
				} else {
					bucket = RES_LHDPI;
				}
			}
		} else if (density > 1f) {
			bucket = RES_HDPI;
		} else {
			bucket = RES_MDPI;
		}

		return bucket;
	}

	public int getDashboardWidgetFontColour(Context context, String iconStyle) {
		// Relies on getPrimaryIconSetColour, so the background colour config must have been set
		// from a design object.
		return getPrimaryIconSetColour(context, iconStyle);
	}

	public String getDefaultNewsThumbnailUrl(boolean isHighDensityScreen) {
		return getFirstValueFromAssetArray(mDefaultNewsThumbnailUrlArray);
	}

	public String getLoadingScreenUrl(float density, boolean isLargeOrXLarge) {
		// Uses the same density thresholds as getResolutionForDensity, but without the dimension
		// rule. Density between 1 and 1.5 also picks LHDPI on large screens. There is no fallback,
		// so an empty chosen slot returns null. Every branch overwrites this initial value.
		int bucket = RES_LHDPI;
		if (density > 3f) {
			bucket = RES_XXXHDPI;
		} else if (density > 2f) {
			bucket = RES_XXHDPI;
		} else if (density > 1.5f) {
			if (StringUtils.has(mLoadingScreenUrlArray[RES_XHDPI])) {
				bucket = RES_XHDPI;
			} else {
				if (isLargeOrXLarge) {
					bucket = RES_LHDPI;
				} else {
					bucket = RES_HDPI;
				}
			}
		} else if (density > 1f) {
			if (isLargeOrXLarge) {
				bucket = RES_LHDPI;
			} else {
				bucket = RES_HDPI;
			}
		} else {
			bucket = RES_MDPI;
		}

		return mLoadingScreenUrlArray[bucket];
	}

	public ColourConfig getNavBarColour() {
		return mNavBarColourConfig;
	}

	public String getNavBarLogoUrl(float density, boolean isLargeOrXLargeScreen, long dimension) {
		return getAssetUrl(mNavBarLogoUrlArray, density, isLargeOrXLargeScreen, dimension);
	}

	public String getPrimaryIconSet() {
		return mPrimaryIconSet;
	}

	private int getPrimaryIconSetColour(Context context, String iconStyle) {
		// Reads mBackgroundColourConfig, which is only assigned when the JSON had a design object.
		// White text forces the white icon colour. Otherwise IconManager maps the style to a
		// colour resource, with the white colour resource passed as its second argument.
		if (mBackgroundColourConfig.isWhiteText()) {
			return context.getResources().getColor(R.color.icon_set_white);
		} else {
			int icon = IconManager.getFontColourColourId(iconStyle, R.color.icon_set_white);
			return context.getResources().getColor(icon);
		}
	}

	public boolean hasAppIconArtwork() {
		return mHasAppIconArtwork;
	}

	public boolean hasDashboardBackgroundArtwork() {
		return mHasDashboardBackgroundArtwork;
	}

	public boolean hasDashboardBackgroundLowerArtwork() {
		return mHasDashboardBackgroundLowerArtwork;
	}

	public boolean hasDashboardBackgroundUpperArtwork() {
		return mHasDashboardBackgroundUpperArtwork;
	}

	public boolean hasNavBarLogoArtwork() {
		return mHasNavBarLogoArtwork;
	}

	/**
	 * Read a group of artwork URLs from JSON into an array
	 * 
	 * @param newsBackgroundUrls
	 *            Array of URL string
	 * @param assetArtworkObj
	 *            json
	 */
	private void populateAssetArray(String[] newsBackgroundUrls, JSONObject assetArtworkObj) {
		// Fills slots 1 to 6 from the "...Url" string keys, leaving slot 0 alone and overwriting
		// any earlier values, then adds the results to the URL set.
		newsBackgroundUrls[RES_XXXHDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_XXXHDPI_URL);
		newsBackgroundUrls[RES_XXHDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_XXHDPI_URL);
		newsBackgroundUrls[RES_XHDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_XHDPI_URL);
		newsBackgroundUrls[RES_HDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_HDPI_URL);
		newsBackgroundUrls[RES_LHDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_LHDPI_URL);
		newsBackgroundUrls[RES_MDPI] = optString(assetArtworkObj, KEY_ANDROID_ASSET_MDPI_URL);
		addAssetUrlArrayToSet(newsBackgroundUrls);
	}

	private static String getFirstValueFromAssetArray(String[] assets) {
		// Scans from index 6 down and returns the first non-empty string, so the densest available
		// asset wins; returns null when all slots are empty.
		for (int i = NUMBER_OF_BUCKETS - 1; i >= 0; i--) {
			if (assets[i] != null && assets[i].length() > 0) {
				return assets[i];
			}
		}
		return null;
	}

}
