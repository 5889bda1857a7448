/*
 * Turns a JSON array field into one linking row per element, using an EGAttributeReference to
 * extract each element's value into the caller's list. Each element's index becomes its seqNo, and
 * its value goes into a column named after the array.
 */
package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;

import java.util.List;

public final class EGAttributeArray extends EGAttribute {
	
	private EGAttributeReference attr;
	
	public EGAttributeArray(String n, EGAttributeReference attr) {
		super(n, EGAttribute.Type.ARRAY);
		this.attr = attr;
	}
	
	public void putSQLValues(String parentName, EGAttribute parentKey, String parentId,
	        IJsonObject json, List<GenieContentValues> collectToRows) {
		
		IJsonArray jsonArray = json.optJSONArray(name);
		// A missing array adds no rows.
		if (null != jsonArray) {
			
			int arraySize = jsonArray.length();
			for (int i = 0; i < arraySize; i++) {
				
				// Object elements supply the reference key's field, and any other element is read
				// as a string. For example, ["a", {...}] gives rows with seqNo 0 and 1.
				IJsonObject obj = jsonArray.optJSONObject(i);
				
				if (null != obj) {
					collectToRows.add(attr.getSQLLinkingRow(obj, i, parentName, parentKey, parentId, name));
				} else {
					// assuming a simple value
					collectToRows.add(attr.getSQLLinkingRow(jsonArray.optString(i), i, parentName, parentKey, parentId,
					        name));
				}
			}
		}
	}
}
