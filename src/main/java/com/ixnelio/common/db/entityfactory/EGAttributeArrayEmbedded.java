package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;

import java.util.List;

/**
 * An array of embedded objects. Each object becomes one row whose columns are named
 * arrayName_attrName, plus the parent key column and seqNo.
 */
public final class EGAttributeArrayEmbedded extends EGAttribute {

	private EGAttribute[] mAttrs;
	private EGAttribute mKey;
	
	public EGAttributeArrayEmbedded(String n, EGAttribute[] attr, EGAttribute key) {
		super(n, EGAttribute.Type.ARRAY_EMBEDDED);
		mAttrs = attr;
		mKey   = key;
	}
	
	/**
	 * Elements that are not JSON objects are skipped. seqNo starts at 0 and increases by one
	 * for each row added.
	 */
	public void putSQLValues(String parentName, EGAttribute parentKey, String parentId, IJsonObject json, List<GenieContentValues> collectToRows) {
		
		IJsonArray jsonArray = json.optJSONArray(name);
		if (null != jsonArray) {
			
			StringBuilder sb = new StringBuilder();
			
			final int attrLength   = mAttrs.length;
			final int arraySize    = jsonArray.length();
			
			int seqNo = 0;
			
			GenieContentValues cv;
			
			for (int i = 0; i < arraySize; i++) {   // iterate through json array 
				
				IJsonObject obj = jsonArray.optJSONObject(i);
				
				if (null != obj) {
					
					cv = new GenieContentValues();
					
					for (int l = 0; l < attrLength; l++) {   // iterate through entity attributes
						EGAttribute attr = mAttrs[l];
						attr.putSQLValue(obj, cv, (name + "_" + attr.getName()));
					}
					
					// The column is parentName_parentKeyName, for example event_id. A parentId
					// that is not numeric makes Long.parseLong throw NumberFormatException when
					// the key is not STRING.
					sb.setLength(0);
					sb.append(parentName);
					sb.append("_");
					sb.append(parentKey.getName());
					
					// and add the parent key		
					if (parentKey.getType() == Type.STRING) {
						cv.put(sb.toString(), parentId);
					} else {
						cv.put(sb.toString(), Long.parseLong(parentId));
					}
					
					// add sequence
					cv.put("seqNo", seqNo++);
					
					collectToRows.add(cv);
				}
			}
		}
	}
	
}
