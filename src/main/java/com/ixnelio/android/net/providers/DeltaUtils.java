/*
 * Helpers that network providers use when syncing deltas. They decide whether server updates may
 * be received while proofing live mode is on. They choose between the version 2 delta parser and
 * live parsing from each delta's declared size, its format and the free disk space. They also
 * build per-namespace working directories under the app data directory. Every member is static and
 * no state is kept.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.DeltaReturn;
import com.ixnelio.android.prefs.GlobalPreferences;
import com.ixnelio.android.prefs.PreferencesManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does some useful bits for deltas
 */
public class DeltaUtils {
	
	/**
	 * Upper bound on the summed approximateJsonSize of all deltas; at or above it
	 * getDeltaParserToUse falls back to live parsing.
	 */
	protected static final long MAX_TOTAL_DELTA_SIZE = 15000000; // 15 MB
	protected static final long PARSE_MAX_BYTES_HIGH = 3000000; // see logMemClass() for explanation - 3 MB
	protected static final long PARSE_MAX_BYTES_MED = 2000000; // see logMemClass() for explanation - 2 MB
	protected static final long PARSE_MAX_BYTES_LOW = 1000000; // see logMemClass() for explanation - 1 MB
	
	protected static final String TEMP_DELTA_DIRECTORY = "deltas/";
	protected static final String TEMP_SYNCMYEVENT_DIRECTORY = "syncMyEvent/";
	
	/**
	 * Returns false if we should not be receiving server updates ie proofing
	 */
	public static synchronized boolean canRecieveUpdates(Context context){
		boolean ret = true;
		// Only builds with the proofer resource flag consult the preference; otherwise updates are
		// always allowed, and live mode being on yields false.
		if (context.getResources().getBoolean(R.bool.proofer_available)){
			//If Proofer is enabled, apply Live Mode to Dataloader
			GlobalPreferences globalPrefs = PreferencesManager.getGlobalPreferences(context);
			boolean proofingLiveEnabled = globalPrefs.isProoferLiveModeEnabled();
			
			if (proofingLiveEnabled){
				ret = false;
			}else{
				ret = true;
			}
		}
		return ret;
	}
	
	public static boolean clearDeltasDirectory(Context context, Long namespace){
		// A null namespace targets the shared deltas root rather than one namespace's subfolder.
		return NetworkUtils.clearDirectory(context, getFullDeltasDirectory(context, namespace));
	}
	
	/**
	 * Checks if deltas should be used
	 * 
	 * 0 means don't use any deltas, 2 means save file then parse 1 by 1
	 */
	protected static int getDeltaParserToUse(JSONArray deltaVersion, int memClass){
		
		long totalDeltaSize = 0; 
		// Sizes add up as the loop runs, but an entry whose format is not 2, or that is not a JSON
		// object, returns live at once, so one such entry disables deltas for the whole batch.
		for (int i = 0, max = deltaVersion.length(); i < max; i++){
			try {
				JSONObject ver = deltaVersion.getJSONObject(i);
				// A missing size counts as zero, so an empty array or entries without sizes pass
				// the size limit.
				long size = ver.optLong("approximateJsonSize", 0);
				totalDeltaSize += size;
				if (ver.optInt("fileFormatVersionJson", 0) != 2){
					Log.info("^ NET: DELTA: Will use Live - Unknown delta format");
					return DeltaReturn.DELTA_PARSER_LIVE;
				}
			} catch (JSONException ex) {
				Log.err("^ NET: isParsingDeltasWise() JSONException: ", ex);
				return DeltaReturn.DELTA_PARSER_LIVE;
			}
		}
		//Delta files are too big
		if (totalDeltaSize >= MAX_TOTAL_DELTA_SIZE) {
			Log.warn("^ NET: Total delta size too big: " + totalDeltaSize + "/" + MAX_TOTAL_DELTA_SIZE);
			return DeltaReturn.DELTA_PARSER_LIVE;
		}
		//Not enough free space for the expanded deltas
		float totalDeltaSizeCompensated = totalDeltaSize*1.5f;
		// Expanded files are assumed to need 1.5 times the declared size: a 10,000,000-byte total
		// needs more than 15,000,000 free bytes, else live is used.
		long freeSpace = getFreeSpace();
		Log.info("^ NET: DELTA: Free space = " + freeSpace);
		if (totalDeltaSizeCompensated >= freeSpace) {
			Log.warn("^ NET: Not Enough free space: " + totalDeltaSizeCompensated + "/" + freeSpace);
			return DeltaReturn.DELTA_PARSER_LIVE;
		}
		
		Log.info("^ NET: DELTA: Will use V2");
		return DeltaReturn.DELTA_PARSER_VERSION_2;
		
	}
	
	/**
	 * Available blocks times block size on the data partition, e.g. 1000 blocks of 4096 bytes
	 * gives 4,096,000.
	 */
	protected static long getFreeSpace(){
		File path = Environment.getDataDirectory(); 
		StatFs stat = new StatFs(path.getPath()); 
		long blockSize = stat.getBlockSize(); 
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize;
	}
	
	/**
	 * Gives <dataDir>/deltas/ for a null namespace, else <dataDir>/deltas/<namespace>/, with a
	 * trailing slash either way so file names can be appended.
	 */
	public static String getFullDeltasDirectory(Context context, Long namespace){
		if (namespace == null){
			return context.getApplicationInfo().dataDir + "/" + DeltaUtils.TEMP_DELTA_DIRECTORY;
		}
		return context.getApplicationInfo().dataDir + "/" + DeltaUtils.TEMP_DELTA_DIRECTORY + namespace + "/";
		
	}
	
	public static String getFullSyncMyEventDirectory(Context context, Long namespace){
		if (namespace == null){
			return context.getApplicationInfo().dataDir + "/" + DeltaUtils.TEMP_SYNCMYEVENT_DIRECTORY;
		}
		return context.getApplicationInfo().dataDir + "/" + DeltaUtils.TEMP_SYNCMYEVENT_DIRECTORY   + namespace + "/";
		
	}
	
	/**
	 * The limit starts high and narrows by memory class: 32 gives 1 MB, 40 gives 2 MB, 64 gives 3
	 * MB. A delta with no declared size counts as zero and always fits.
	 */
	@SuppressWarnings("unused")
	private static boolean isDeltaWithinParseLimit(JSONObject dataversion, int memClass){
		
		long maxDeltaSize = PARSE_MAX_BYTES_HIGH;
		if (memClass <= 32){
			maxDeltaSize = PARSE_MAX_BYTES_LOW;
		}else if (memClass <= 48){
			maxDeltaSize = PARSE_MAX_BYTES_MED;
		}
		
		long jsonObjectSize = dataversion.optLong("approximateJsonSize", 0);
		if (jsonObjectSize <= maxDeltaSize){
			return true;
		}
		return false;
		
	}

}
