/*
 * Reads a line-based navigation file and merges its nodes into an existing map item store. Lines
 * starting with "H::" set the hall id used for every following line, "N::" lines describe
 * navigation points and "W::" lines describe warps; other lines are ignored. Fields are separated
 * by "::", and any fields after the fixed ones are taken as ids of adjacent nodes. Values for the
 * current line are held in instance fields, which clearVariables resets before each node or warp
 * line.
 */
package com.allerio.android.mapping.d2.parsers;

import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.mapItems.MapPointNavi;
import com.allerio.android.mapping.d2.containers.mapItems.MapPointWarp;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.utils.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

class NaviParser {
	private static final String NAVI_FIELD_DELIMITER = "::";

	/**
	 * Field positions in a node line: "N::id::name::x::y::adj1::adj2...".
	 */
	private static final int LINE_TYPE = 0;
	private static final int NODE_ID 	= 1;
	private static final int NODE_NAME 	= 2;
	private static final int NODE_X 	= 3;
	private static final int NODE_Y 	= 4;

	/**
	 * Field positions in hall and warp lines: "H::hallId" and "W::id::weight::name::x::y::adj...".
	 */
	private static final int HALL_ID 			= 1;
	private static final int WARP_ID 			= 1;
	private static final int WARP_WEIGHT 		= 2;
	private static final int WARP_NAME 				= 3;
	private static final int WARP_X 					= 4;
	private static final int WARP_Y 					= 5;

	private MapItemStore	myMapItemStore;
	private AbstractMapItem tmpNode;
	private Set<String> 	mAdjecencies;

	/**
	 * Double.MIN_VALUE marks a coordinate not yet read; a line whose x or y is still at it is
	 * dropped.
	 */
	private double 				mXCoord 		= Double.MIN_VALUE;
	private double 				mYCoord 		= Double.MIN_VALUE;
	private String 				mNaviId;
	private String 				mNodeName;
	private long 					mWarpWeight;
	private String 				mField;

	public NaviParser() {
	}


	/**
	 * Qualifies an id with its hall, so the same id in different halls gives different keys. E.g.
	 * "12" in hall 3 becomes "12|3", while "12|5" already names a hall and is kept as is.
	 */
	private static String calculateCombiId(final String naviId, final long hallId) {
		final String res;
			if (!naviId.contains("|")) {
				res = naviId + "|" + hallId;
			} else {
				res = naviId;
			}
			return res;
	}

	private void clearVariables() {
		mXCoord			= Double.MIN_VALUE;
		mYCoord 		= Double.MIN_VALUE;
		mNaviId 		= "";
		mNodeName 	= "";
		// The warp weight defaults to 10 when the line's weight field can't be parsed.
		mWarpWeight = 10;
		// A new set for each line, so no two nodes are handed the same adjacency set.
		mAdjecencies= new HashSet<String>();
		mField 			= "";
	}
	
	/**
	 * Returns the store passed in if parsing throws; since that is the same object, items added
	 * before the failure remain in it.
	 */
	protected MapItemStore Parse(final InputStream file, final MapItemStore mapItemStore){
		Log.info("^ MAP2D-naviParser: Reading EgNavi file...");
		
		myMapItemStore = mapItemStore;
		parseEgnFile(file);
		if (myMapItemStore != null){
			return myMapItemStore;
		} else {
			return mapItemStore;
		}
	}
	
	private void parseEgnFile(final InputStream file){
		try {
			final DataInputStream in = new DataInputStream(file);
			final BufferedReader br = new BufferedReader(new InputStreamReader(in));

			// Lines before any "H::" line are keyed with hall -1.
			Long hallId = (long) -1;
			String strLine;

			while ((strLine = br.readLine()) != null) {
				if (strLine.startsWith("N::") || strLine.startsWith("n::")) {
					parseNaviLine(strLine, hallId);
				} else if (strLine.startsWith("W::") || strLine.startsWith("w::")) {
					parseWarpLine(strLine, hallId);
				} else if (strLine.startsWith("H::") || strLine.startsWith("h::")) {
					hallId = parseHallLine(strLine);
				}
			}
			
			in.close();
			Log.debug("^ MAP2D-naviParser: Done! - " + myMapItemStore.getMapItemCount());
		} catch (final Exception e) {
			Log.err("^ MAP2D-naviParser: ERROR: " + e.getMessage());
			myMapItemStore = null;
		} 
	}

	private static long parseHallLine(final String line){
		final String[] lineArray = line.split(NAVI_FIELD_DELIMITER);
		long hallId = -1;

		if (lineArray.length >= 2){
			// A missing or non-numeric hall id gives -1, which then applies to the lines that
			// follow.
			hallId = Helper.tryLong(lineArray[HALL_ID], -1L);
		}

		return hallId;
	}

	private void parseNaviLine(final String line, final Long hallId){
		final String[] lineArray = line.split(NAVI_FIELD_DELIMITER);
		final int length = lineArray.length;

		// Node lines need at least id, name, x and y; shorter lines are ignored.
		if (length >= 5) {
			clearVariables();
			for (int i = 0; i < length; i++) {

				mField = Helper.tryString(lineArray[i].trim(), "");
				switch (i) {
				case LINE_TYPE:
					//Ignore this.
					break;
				case NODE_ID:
					mNaviId = mField;
					break;
				case NODE_NAME:
					mNodeName = mField;
					break;
				case NODE_X:
					mXCoord = Helper.tryDouble(mField,	Double.MIN_VALUE);
					break;
				case NODE_Y:
					mYCoord = Helper.tryDouble(mField,	Double.MIN_VALUE);
					break;
				// Every extra field is an adjacent node id, qualified with the current hall unless
				// it already carries one.
				default:
					//Adjacency

					mAdjecencies.add(calculateCombiId(mField, hallId));
				break;
				}
			}

			//Now create the coordinates and add it to the array of shapes.
			if (mNaviId != null && mNaviId.length() > 0 &&
					mXCoord != Double.MIN_VALUE && 
					mYCoord != Double.MIN_VALUE) {
				
				//Trim if needed.
				String testName = mNodeName;
				// A node name with a "b." prefix refers to an existing item by its bare key, e.g.
				// "b.A10" looks up "A10".
				if (testName.startsWith("b.")){
					testName = testName.substring("b.".length());
				}

				// A matching existing item gets its navigation coordinates, id and adjacencies set
				// in place; otherwise a standalone navigation point is stored under the qualified
				// id.
				if (myMapItemStore.containsMapItem(testName)){
					tmpNode = myMapItemStore.getMapItem(testName);
					tmpNode.setNavigationCoordinates(mXCoord, mYCoord);
					tmpNode.setNaviId(calculateCombiId(mNaviId, hallId));
					tmpNode.setAdjacencies(mAdjecencies);

				} else {
					tmpNode = new MapPointNavi(calculateCombiId(mNaviId, hallId), hallId, mXCoord, mYCoord);
					tmpNode.setAdjacencies(mAdjecencies);
					myMapItemStore.addMapItem(calculateCombiId(mNaviId, hallId), tmpNode);
				}
				
			}
		}
	}
	

	private void parseWarpLine(final String line, final Long hallId){
		final String[] lineArray = line.split(NAVI_FIELD_DELIMITER);
		final int length = lineArray.length;

		// A warp line needs six fields to carry a y; a five-field line passes this check but keeps
		// its y unset, so it is dropped below.
		if (length >= 5) {
			clearVariables();
			for (int i = 0; i < length; i++) {

				mField = Helper.tryString(lineArray[i].trim(), "");
				switch (i) {
				case LINE_TYPE:
					//Ignore this.
					break;
				case WARP_ID:
					mNaviId = mField;
					break;
				case WARP_WEIGHT:
					mWarpWeight = Helper.tryLong(mField,	(long) 10);
					break;
				case WARP_NAME:
					mNodeName = mField;
					break;
				case WARP_X:
					mXCoord = Helper.tryDouble(mField,	Double.MIN_VALUE);
					break;
				case WARP_Y:
					mYCoord = Helper.tryDouble(mField,	Double.MIN_VALUE);
					break;
				default:
					//Adjacency

					mAdjecencies.add(calculateCombiId(mField, hallId));
					break;
				}
			}

			//Now create the warp and add it to the array of shapes.
			if (mNaviId != null && mNaviId.length() > 0 &&
					mXCoord != Double.MIN_VALUE && 
					mYCoord != Double.MIN_VALUE) {
				
				//Trim if needed.
				String testName = mNodeName;
				// The "w." prefix is stripped from the warp name, e.g. "w.Lift1" becomes "Lift1".
				// That name goes to the warp, while the warp is stored under the qualified id.
				if (testName.startsWith("w.")){
					testName = testName.substring("w.".length());
				}

				tmpNode = new MapPointWarp(testName, calculateCombiId(mNaviId, hallId), hallId, mWarpWeight, mXCoord, mYCoord);
				tmpNode.setAdjacencies(mAdjecencies);
				myMapItemStore.addMapItem(calculateCombiId(mNaviId, hallId), tmpNode);
			}
		}
	}
}
