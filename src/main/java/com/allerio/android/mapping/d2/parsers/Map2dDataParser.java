/*
 * Loads the 2D map data for one hall. parse first gets the shapes through getShapes, which tries a
 * shapes file (a step that yields nothing) and then the database, and turns an empty result into
 * null. Only when shapes exist and navigation is available does addNavi merge in navigation nodes;
 * reLinkCollections is then called on the store. The caller receives null when no shapes could be
 * loaded.
 */
package com.allerio.android.mapping.d2.parsers;

import android.content.Context;
import android.content.res.AssetManager;

import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.navigation.NavigationHelper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Map2dDataParser {
	
	private final String DATA_DIR;
	private static final String MAP2D_DIR = "map2D/";
	
	private final Context mContext;
	
	public Map2dDataParser(final Context context) {
		mContext = context;
		// Base directory where addNavi looks for a saved navi file before trying the bundled
		// asset.
		DATA_DIR = context.getApplicationInfo().dataDir;
	}
	
	private MapItemStore addNavi(MapItemStore mapItemStore, 
			final GenieConnectDatabase db, 
			final String namespace,
			final long hallId){
		final AssetManager assetManager = mContext.getAssets();
		final NaviParser naviParser = new NaviParser();
		// E.g. namespace "expo" gives "map2D/expo.navi" in the assets and
		// "<dataDir>/map2D/expo.navi" on disk.
		final String naviFileName = namespace + ".navi";
		final String assetsNaviFile = MAP2D_DIR + naviFileName;
		final String dataNaviFile = DATA_DIR + "/" + MAP2D_DIR + naviFileName;
		
		InputStream naviStream;
		long startTime;
		
		//First - see if a saved version exists
		Log.info("^ MAP2D: addNavi() Try 1 - Data file (" + dataNaviFile + ").");
		startTime = System.currentTimeMillis();
		final File f = new File(dataNaviFile);
		// The data-directory file takes precedence: on success the asset is never read, and if
		// opening the file fails the method falls through to the asset.
		if (f.exists()) {
			try {
				naviStream = new FileInputStream(f);
				mapItemStore = naviParser.Parse(naviStream, mapItemStore);
				Log.info("^ MAP2D: addNavi() Try 1 - Got them!.");
				printRunTime(startTime);
				return mapItemStore;
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			}
	    }
				
		//Second - see if the navi file exists in the assets
		Log.info("^ MAP2D: addNavi() Try 2 - Asset file (" + assetsNaviFile + ").");
		startTime = System.currentTimeMillis();
		try {
			naviStream = assetManager.open(assetsNaviFile);
			// NaviParser.Parse returns the store it was given when parsing fails, so mapItemStore
			// is still the shapes store here.
			mapItemStore = naviParser.Parse(naviStream, mapItemStore);
			Log.info("^ MAP2D: addNavi() Try 2 - Got them!.");
			printRunTime(startTime);
		} catch (final IOException e) {
			//This file isn't present - that's fine
			Log.warn("^ MAP2D: addNavi() Try 2 - Could not open navi file in assets");
			
			Log.warn("^ MAP2D: addNavi() Could not get any navi data...");
		} 
			
		return mapItemStore;
	}

	//Loading from a shapes file is disabled; always returns null.
	private MapItemStore getLocationsFromShapesFile(MapItemStore mapItemStore, 
			final String namespace,
			final long hallId){
		return null;
	}
	
	private MapItemStore getShapes(final GenieConnectDatabase db, 
			final String namespace,
			final long hallId){
		MapItemStore mapItemStore = null;

		long startTime;

		//Try 0 - Shapes file
		startTime = System.currentTimeMillis();
		// This always returns null, so the database read below is what supplies the shapes.
		mapItemStore = getLocationsFromShapesFile(mapItemStore, namespace, hallId);
		
		//Try 1 - from the DB
		if (mapItemStore == null){
			final DbLocationsParser dbParser = new DbLocationsParser();
			Log.info("^ MAP2D: getShapes() from DB.");
			mapItemStore = dbParser.parseDb(db, mapItemStore, hallId);
		}

		// An empty store is turned into null, so callers only have to check for null.
		if (mapItemStore == null || mapItemStore.isMapItemsEmpty()){
			Log.warn("^ MAP2D: getShapes() Could not get any locations.");
			mapItemStore = null;
		} else {
			//We have data!
			Log.info("^ MAP2D: getShapes() Got them!.");
			// The elapsed time covers both the shapes-file try and the database read.
			printRunTime(startTime);
		}

		return mapItemStore;
	}
	
	public MapItemStore parse(final GenieConnectDatabase db, 
			final String namespace,
			final long hallId){
		MapItemStore mapItemStore = getShapes(db, namespace, hallId);
		
		if (mapItemStore == null || mapItemStore.isMapItemsEmpty()){
			Log.err("^ MAP2D: Could not load any shapes. Aborting...");
		} else {
			if (NavigationHelper.isNavigationAvailable(mContext)){
				mapItemStore = addNavi(mapItemStore, db, namespace, hallId);
			}
			
			if (mapItemStore != null){
				// Runs after the navigation items are merged, so it sees shapes and navigation
				// nodes together.
				mapItemStore.reLinkCollections();
			}
		}
		
		return mapItemStore;
	}
	
	private static void printRunTime(final long startTime){
		Log.debug("^ MAP2D: Time elapsed:" + Helper.getHumanTime(System.currentTimeMillis() - startTime));
	}
}
