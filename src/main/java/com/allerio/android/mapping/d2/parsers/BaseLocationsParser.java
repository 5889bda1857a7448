package com.allerio.android.mapping.d2.parsers;

import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;

abstract class BaseLocationsParser implements InterfaceMapItem{

	protected static final String UNPRINTABLE_CHAR = Character.toString('\u0007');
	private static final String TAB 	= "\t";
	private static final String SPACE 	= " ";
	private static final String PERIOD 	= ".";

	protected int getMapItemType(final int version, final int type, final String shapeId, String label){
		int res;

		if (version > 0){
			//If This is not version 0, then it will hold the new format.
			//...therefore it will have an item type
			res = type;
		} else {
			//If it is of a low enough version then it doesn't have a
			//type, instead it has a pre formatted text prefix
			if (shapeId.startsWith("ANNOT_")){
				if (label.startsWith("{ANNOT-SHP}")){
					res = MAP_ITEM_SHAPE;
				} else if (label.startsWith("{ANNOT-IMG}")){
					res = MAP_ITEM_ICON;
				} else if (label.startsWith("{ANNOT-TEXT}")){
					res = MAP_ITEM_TEXT;
				} else {
					res = -1;
				}
			} else {
				res = MAP_ITEM_BOOTH;
			}
		}

		return res;
	}

	protected String formatLabel(final String label){
		String res;

		if (label == null || label.length() < 1){
			res = "";
		} else {
			if (label.length() == 1){
				res = label.replace(UNPRINTABLE_CHAR, PERIOD).trim();
			} else{
				res = label.replace(TAB, SPACE).trim();
			}
		}

		return res;
	}
}
