/*
 * Holds process-wide feature and debug switches as static fields, each read through an is… getter
 * and changed through a matching set… setter. Nothing here saves them, so every switch starts at
 * its initializer each time the process starts. The image-loader debug flag and the
 * save-network-data flag sit in AtomicBoolean, so a write on one thread is seen by reads on
 * others; the plain boolean switches carry no such guarantee. USE_SHAPES_FILE has no setter.
 */
package com.allerio.android.utils.constants;

import java.util.concurrent.atomic.AtomicBoolean;

public class IfDefs {

	private static AtomicBoolean sDebugImageLoader = new AtomicBoolean(false);
	private static AtomicBoolean sSaveNetworkDataToSd = new AtomicBoolean(false);
	
	/**
	 * Starts on, as does sUseNewDownloadables; every other switch starts off.
	 */
	private static boolean sGamificationEnabled = true;
	private static boolean sBrowseAndSearchEnabled = false;
	
	private static boolean sDebugBoundingBoxes = false;
	/**
	 * Backs isShowNavigationGrid and setShowNavigationGrid.
	 */
	private static boolean sShowNavigationGrod = false;

	private static boolean sShowEntityIds = false;

	/**
	 * A static final boolean with a constant initializer is inlined into the code that reads it at
	 * compile time, so changing it takes effect only after that code is recompiled.
	 */
	public static final boolean USE_SHAPES_FILE = false;

	private static boolean sUseNewDownloadables = true;

	public static boolean isBrowseAndSearchEnabled() {
		return sBrowseAndSearchEnabled;
	}

	public static boolean isDebugBoundingBoxes() {
		return sDebugBoundingBoxes;
	}

	public static boolean isDebugImageLoader() {
		return sDebugImageLoader.get();
	}

	public static boolean isGamificationEnabled() {
		return sGamificationEnabled;
	}

	public static boolean isSaveNetworkDataToSd() {
		return sSaveNetworkDataToSd.get();
	}

	public static boolean isShowEntityIdsEnabled() {
		return sShowEntityIds;
	}

	public static boolean isShowNavigationGrid() {
		return sShowNavigationGrod;
	}

	public static boolean isUseNewDownloadables() {
		return sUseNewDownloadables;
	}

	public static void setBrowseAndSearchEnabled(boolean on) {
		sBrowseAndSearchEnabled = on;
	}

	public static void setDebugBoundingBoxes(boolean on) {
		sDebugBoundingBoxes = on;
	}

	public static void setDebugImageLoader(boolean on) {
		sDebugImageLoader.set(on);
	}

	public static void setGamificationEnabled(boolean on) {
		sGamificationEnabled = on;
	}

	public static void setSaveNetworkDataToSd(boolean on) {
		sSaveNetworkDataToSd.set(on);
	}

	public static void setShowEntityIds(boolean on) {
		sShowEntityIds = on;
	}

	public static void setShowNavigationGrid(boolean on) {
		sShowNavigationGrod = on;
	}

	public static void setUseNewDownloadables(boolean on) {
		sUseNewDownloadables = on;
	}
}
