/*
 * Parses a text shapes stream into map items, one per line, with fields separated by "##": name,
 * label, numeric type, then alternating x and y values. parseFile is the entry point and delegates
 * to parse. parse builds a booth, shape, text or icon item for each named line and fills its
 * remaining fields with fixed defaults plus the given hall id. Any exception while reading,
 * including a non-numeric type field, discards the result and returns null.
 */
package com.allerio.android.mapping.d2.parsers;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemBooth;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemIcon;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemShape;
import com.allerio.android.mapping.d2.containers.mapItems.MapItemText;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.utils.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class FileShapesV2Parser extends BaseLocationsParser {
	private static final String DELIMITER = "##";
	private static final int SHAPE_ITEM_NAME = 0;
	private static final int SHAPE_ITEM_LABEL = 1;
	private static final int SHAPE_ITEM_TYPE = 2;
	
	private static final double INVALID_COORDINATE = Double.MIN_VALUE;
	
	public FileShapesV2Parser() {
	}

	private MapItemStore parse(MapItemStore mapItemStore, 
			final InputStream shapesFile, 
			final long hallId){
		String itemName; 
		String itemLabel; 
		long lineCount;
		int itemType = 0;
		int version; 
		String[] lineArray;
		
		String strLine;
		double x;
		BufferedReader br;
		DataInputStream in;
		
		if (mapItemStore == null){
			mapItemStore = new MapItemStore();
		}
		
		if (shapesFile == null){
			Log.warn("^ MAP2D-ShapesParser: No data.");
		}
		
		final ArrayList<CoordinateSet> pointList = new ArrayList<CoordinateSet>();

		try {
			lineCount = 1;
			in = new DataInputStream(shapesFile);
			br = new BufferedReader(new InputStreamReader(in));

			while ((strLine = br.readLine()) != null) {
				// pointList is reused across lines, so it is cleared first; toArray below copies
				// it into a new array, so items never share the list.
				pointList.clear();
				// For "B12##Hall A##0##1.5##2##3##4" the fields are name "B12", label "Hall A",
				// type 0, then points (1.5,2) and (3,4); each field is trimmed before use.
				lineArray = strLine.split(DELIMITER);
				x = INVALID_COORDINATE;
				itemName = "";
				itemLabel = "";
				itemType = 0;
				// The version is fixed at 1, so getMapItemType returns the file's type unchanged
				// and the legacy prefix rules never apply here.
				version = 1;

				for (int i = 0; i < lineArray.length; i++) {
					final String field = lineArray[i].trim();

					switch (i) {
					case SHAPE_ITEM_NAME:
						itemName = field;
						break;
					case SHAPE_ITEM_LABEL:
						itemLabel = field;
						break;
					case SHAPE_ITEM_TYPE:
						// Integer.valueOf throws on a non-numeric type, which ends the whole parse
						// through the catch below.
						itemType = Integer.valueOf(field);
						break;
					// From index 3 onward, odd indexes are x and even ones are y, so a trailing x
					// with no y is dropped.
					default:
						//Point list.

						if (i % 2 == 1) {
							//Odd, therefore it's an x coord.
							x = Helper.tryDouble(field, INVALID_COORDINATE);
						} else {
							//Even, therefore it's an y coord.
							final double y = Helper.tryDouble(field, INVALID_COORDINATE);
							pointList.add(new CoordinateSet(x, y));
						}
						
						break;
					}
				}
				
				//Create the shape, and add it to the array of shapes.
				if (itemName != null && itemName.length() > 0){
					AbstractMapDrawableItem node;

					//Convert from ArrayList to regular Array
					final CoordinateSet[] pointArray = pointList.toArray(new CoordinateSet[pointList.size()]);
					
					//First let's attempt to identify the type if we need to
					itemType = getMapItemType(version, itemType, itemName, itemLabel);
					
					node = null;	
					// Only booth, shape, text and icon types are built; any other value leaves
					// node null and the line is skipped.
					switch (itemType) {
					case MAP_ITEM_BOOTH:
						node = new MapItemBooth(itemName, itemLabel, pointArray);
						break;
					case MAP_ITEM_SHAPE:
						node = new MapItemShape(itemName, itemLabel, pointArray);
						break;
					case MAP_ITEM_TEXT:
						node = new MapItemText(itemName, itemLabel, pointArray);
						break;
					case MAP_ITEM_ICON:
						node = new MapItemIcon(itemName, itemLabel, pointArray);
						break;
					default:
						break;
					
					}

					if (node != null){
						//Fill in some "optional" data
						node.setVersion(version);
						node.setVectorFormat(VECTOR_FORMAT_POLY);
						populateOtherItemFields(node, hallId);
						mapItemStore.addMapItem(itemName, node);
					}
				}

				// lineCount starts at 1 and grows once per line, so after three lines the logged
				// count is 4.
				lineCount += 1;
			}
			
			in.close();
		} catch (final Exception e) {
			Log.err("^ MAP2D-ShapesParser: ERROR: " + e.getMessage());
			// A failure part way through returns null; items from earlier lines stay in the store
			// object the caller passed, if there was one.
			mapItemStore = null;
			return mapItemStore;
		} 

		Log.debug("^ MAP2D-ShapesParser: Done - " + lineCount);
		return mapItemStore;
	}
	
	protected MapItemStore parseFile(MapItemStore mapItemStore, 
			final InputStream shapesFile, 
			final long hallId){
		Log.info("^ MAP2D-ShapesParser: " +
				"Parsing Shape file for locations...");
		return parse(mapItemStore, shapesFile, hallId);
	}
	
	/**
	 * Shape-file items carry no colours or flags. Fill and text colour are "-1", favourite is
	 * false, z-order and rotation are 0, and the hall comes from the argument.
	 */
	private static void populateOtherItemFields(final AbstractMapDrawableItem node, final long hallId){
		node.setFillColor("-1");

		if (node.getType() == MAP_ITEM_BOOTH && node.getVersion() == 0){
			node.setTextColor("-1");
		} else {
			node.setTextColor("-1");
		}

		node.setFavourite(false);

		node.setHallId(hallId);
		node.setzOrder(0);
		node.setRotation(0);
	}
	
}
