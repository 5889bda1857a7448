/*
 * Flattens a nested JSON object into the parent's row. Each inner attribute reads from the nested
 * object and writes a column prefixed with this name, so address plus town gives address_town. The
 * override argument is ignored, and a missing nested object writes no columns at all.
 */
package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.platform.json.IJsonObject;

public class EGAttributeEmbedded extends EGAttribute {

	private EGAttribute[] attrs;
	
	public EGAttributeEmbedded(String n, EGAttribute[] attrs) {
		super(n, EGAttribute.Type.EMBEDDED);
		this.attrs = attrs;
	}
	
	public EGAttribute[] getAttrs() {
		return attrs;
	}
	
	@Override
	public void putSQLValue(IJsonObject json, GenieContentValues row, String ignore) {
		
		IJsonObject nested = json.optJSONObject(name);
		
		StringBuilder sb = new StringBuilder(); 
		
		final int attrLength = attrs.length;
		
		if (nested != null) {
			for (int i = 0; i < attrLength; i++) {
				EGAttribute attr = attrs[i];
				sb.setLength(0);
				sb.append(name);
				sb.append(UNDERSCORE);
				sb.append(attr.getName());
				attr.putSQLValue(nested, row, sb.toString());
			}
		}
	}
}
