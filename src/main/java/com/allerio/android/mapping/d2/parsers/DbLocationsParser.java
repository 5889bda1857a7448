/*
 * Builds map items for one hall from the hall's location rows in the database. parseDb uses the
 * given store, or a new one when that is null, and passes it to parseGenieDatabase, which walks
 * the cursor row by row. For each polygon-format row, getMapItemType resolves the type,
 * parseCoordinateString turns the vector and text-box strings into CoordinateSet arrays, and
 * populateOtherItemFields fills the matching item before it is added to the store under its shape
 * id. Rows with any other vector format are logged and skipped, and the cursor is closed once
 * every row has been read.
 */
package com.allerio.android.mapping.d2.parsers;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemBooth;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemBoothWithIcon;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemIcon;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemShape;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemText;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemUnderlay;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

class DbLocationsParser extends BaseLocationsParser {
	
	/**
	 * Column names read from each location row; the colour, favourite, map, z-index and rotation
	 * columns are named inline in populateOtherItemFields.
	 */
	private static final String MAP_POSITION_TYPE 				= "mapPosition_type";
	private static final String MAP_POSITION_VERSION 			= "mapPosition_version";
	private static final String MAP_POSITION_VECTORS 			= "mapPosition_vectors";
	private static final String MAP_POSITION_VECTORS_FORMAT = "mapPosition_vectorsFormat";
	private static final String MAP_POSITION_TEXT_BOUNDING_BOX = "mapPosition_textBoundingBox";
	private static final String MAP_POSITION_LABEL = "mapPosition_label";
	
	public DbLocationsParser() {
		//Empty
	}

	/**
	 * Returns the store it was given with this hall's items added, or a new store when
	 * mapItemStore is null.
	 */
	protected MapItemStore parseDb(final GenieConnectDatabase db,
			MapItemStore mapItemStore, final long hallId){
		Log.info("^ MAP2D-ShapesParser: " +
				"Parsing EG database for locations (hallId=" + hallId + ")...");
		return parseGenieDatabase(mapItemStore, db, hallId);
	}

	private MapItemStore parseGenieDatabase(MapItemStore myStore, final GenieConnectDatabase db, final long hallId){
		final EasyCursor locs = db.getLocations().getLocationsForMap(hallId);
		// moveToFirst returns false on an empty result, which both logs the warning below and
		// skips the loop, leaving the store unchanged.
		boolean hasData = locs.moveToFirst();

		String label;
		String shapeId;
		String textBoxInput, shapeInput;
		AbstractMapDrawableItem node;
		CoordinateSet[] shapeVertexArray;
		CoordinateSet[] textBoxVertexArray;

		int vectorFormat;
		int version;
		int type;

		if (myStore == null){
			myStore = new MapItemStore();
		}

		if (!hasData){
			Log.warn("^ MAP2D-ShapesParser: No data.");
		}

		while (hasData){

			//Used for legacy checks
			vectorFormat 	= locs.getInt   (MAP_POSITION_VECTORS_FORMAT);
			// The shape id is read before the format check so the skip warning can name it; a
			// missing name becomes an empty string, and that row is then ignored.
			shapeId 				= Helper.tryString(locs.getString("name"), "").trim();

			if (vectorFormat == VECTOR_FORMAT_POLY){

				//Map Items
				version 				= locs.getInt   (MAP_POSITION_VERSION);
				type 						= locs.getInt   (MAP_POSITION_TYPE);
				label 					= formatLabel(locs.getString(MAP_POSITION_LABEL));

				// Rows with an empty name produce no item, even when their vectors are valid.
				if (shapeId != null && shapeId.length() > 0){

					//First let's attempt to identify the type if we need to
					type = getMapItemType(version, type, shapeId, label);

					//Convert the shape from a CSV list of doubles
					shapeInput = Helper.tryString(locs.getString(MAP_POSITION_VECTORS), "").trim();
					shapeVertexArray = parseCoordinateString(shapeInput);

					textBoxInput = Helper.tryString(locs.getString(MAP_POSITION_TEXT_BOUNDING_BOX), "").trim();
					textBoxVertexArray = parseCoordinateString(textBoxInput);

					node = null;
					// Any type without a case, including the -1 that getMapItemType gives for an
					// unrecognised annotation label, leaves node null, so the row is dropped.
					switch (type) {
					case MAP_ITEM_BOOTH:
						node = new MapItemBooth(shapeId, label, shapeVertexArray);
						break;
					case MAP_ITEM_SHAPE:
						node = new MapItemShape(shapeId, label, shapeVertexArray);
						break;
					case MAP_ITEM_TEXT:
						node = new MapItemText(shapeId, label, shapeVertexArray);
						break;
					case MAP_ITEM_ICON:
						node = new MapItemIcon(shapeId, label, shapeVertexArray);
						break;
					case MAP_ITEM_BOOTH_WITH_ICON:
						node = new MapItemBoothWithIcon(shapeId, label, shapeVertexArray);
						break;
					case MAP_ITEM_UNDERLAY:
						node = new MapItemUnderlay(shapeId, label, shapeVertexArray);
						break;
					default:
						break;
					}

					if (node != null){
						//Fill in some "optional" data
						node.setVersion(version);
						node.setVectorFormat(vectorFormat);
						node.setTextBoundingBox(textBoxVertexArray);
						populateOtherItemFields(node, locs);
						myStore.addMapItem(shapeId, node);
					}
				}
			} else {
				Log.warn("^ MAP2D-ShapesParser: Unknown vector format '" + vectorFormat + "' skipping shape '" + shapeId + "'");
			}

			hasData = locs.moveToNext();
		}

		DbHelper.close(locs);
		Log.debug("^ MAP2D-ShapesParser: Done - " + myStore.getMapItemCount());
		return myStore;
	}

	/**
	 * Splits a comma list into x,y pairs in order, e.g. "1.5, 2, 3, 4" gives (1.5,2) and (3,4). A
	 * list with an odd count of values, such as "1,2,3", gives an empty array rather than a
	 * partial one. A value that Helper.tryDouble cannot parse is taken as Double.MIN_VALUE.
	 */
	private static CoordinateSet[] parseCoordinateString(final String vertexString) {
		final List<CoordinateSet> points = new ArrayList<CoordinateSet>();
		CoordinateSet[] res;

		if (vertexString == null || "".equals(vertexString)){
			res = new CoordinateSet[0];
		} else {
			final String[] pointArr = vertexString.split(",");
			double x = Double.MIN_VALUE;
			double y;

			if (pointArr.length > 0 && pointArr.length % 2 == 0){
				//Array is positive and even - most common scenario.
				for (int i = 0; i < pointArr.length; i++) {
					final String tmpPoint = pointArr[i].trim();

					if (i % 2 == 0) {
						//Even, therefore it's an x coord.
						x = Helper.tryDouble(tmpPoint, Double.MIN_VALUE);
					} else {
						//Odd, therefore it's an y coord.
						y = Helper.tryDouble(tmpPoint, Double.MIN_VALUE);
						// A point is only emitted on the y value, pairing it with the x read at
						// the previous index.
						points.add(new CoordinateSet(x, y));
					}
				}
			}

			//Convert from ArrayList to regular Array
			res = points.toArray(new CoordinateSet[points.size()]);
		}

		return res;
	}

	private static void populateOtherItemFields(final AbstractMapDrawableItem node, final EasyCursor locs){
		// Colours are kept as text; a missing colour becomes "-1".
		node.setFillColor(Helper.tryString(locs.getString("mapPosition_colour"), "-1").trim());

		// Version 0 booths always get text colour "-1", whatever the label colour column holds.
		if (node.getType() == MAP_ITEM_BOOTH && node.getVersion() == 0){
			node.setTextColor("-1");
		} else {
			node.setTextColor(Helper.tryString(locs.getString("mapPosition_labelColour"), "-1").trim());
		}

		final boolean isFavouriteExhibitor;
		// Each flag column counts only when it holds exactly 1; any other value counts as false.
		if (locs.getInt(locs.getColumnIndex("isFavourite")) == 1){
			isFavouriteExhibitor = true;
		} else {
			isFavouriteExhibitor = false;
		}

		final boolean isFavouriteSession;
		if (locs.getInt(locs.getColumnIndex("isFavouriteSession")) == 1){
			isFavouriteSession = true;
		} else {
			isFavouriteSession = false;
		}

		final boolean isFavouriteSubSession;
		if (locs.getInt(locs.getColumnIndex("isFavouriteSubSession")) == 1){
			isFavouriteSubSession = true;
		} else {
			isFavouriteSubSession = false;
		}

		final boolean isSessionScheduled;
		if (locs.getInt(locs.getColumnIndex("isSessionScheduled")) == 1){
			isSessionScheduled = true;
		} else {
			isSessionScheduled = false;
		}

		final boolean isSubSessionScheduled;
		if (locs.getInt(locs.getColumnIndex("isSubSessionScheduled")) == 1){
			isSubSessionScheduled = true;
		} else {
			isSubSessionScheduled = false;
		}

		// The item is marked favourite when any one of the five exhibitor, session or sub-session
		// flags is set.
		node.setFavourite(isFavouriteExhibitor || isFavouriteSession || isFavouriteSubSession || isSessionScheduled || isSubSessionScheduled);

		// The hall id comes from the row's map column, read as a string, rather than from the
		// hallId passed to parseDb; it falls back to -1 when it can't be parsed as a long.
		node.setHallId(Helper.tryLong(locs.getString("mapPosition_map"), -1L));
		node.setzOrder(locs.getInt("mapPosition_zIndex"));
		node.setRotation(locs.getInt("mapPosition_rotation"));
	}

}
