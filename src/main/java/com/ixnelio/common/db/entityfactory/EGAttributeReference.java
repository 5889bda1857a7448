/*
 * Models a field that points at another entity through a single key attribute. Within a row it
 * stores only that key, taken from the nested JSON object. For arrays it instead builds separate
 * linking rows, each holding a seqNo, the parent's key column and the child's key value.
 */
package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.platform.json.IJsonObject;

public class EGAttributeReference extends EGAttribute {

	private static final String SEQ_NO = "seqNo";
	
	private EGAttribute key;
	
	public EGAttributeReference(String n, EGAttribute key) {
		super(n, EGAttribute.Type.REFERENCE);
		this.key = key;
	}
	
	/**
	 * The key is read from the element object and written under the child column name, which
	 * EGAttributeArray passes as the array's name.
	 */
	public GenieContentValues getSQLLinkingRow(IJsonObject json, int seqNo, String parentName, EGAttribute parentKey, String parentId, String child) {
		GenieContentValues row = prepareRow(seqNo, parentName, parentKey, parentId);
		key.putSQLValue(json, row, child);
		return row;
	}
	
	public GenieContentValues getSQLLinkingRow(String value, int seqNo, String parentName, EGAttribute parentKey, String parentId, String child) {
		GenieContentValues row = prepareRow(seqNo, parentName, parentKey, parentId);
		key.putSQLValue(value, row, child);
		return row;
	}
	
	@Override
	public void putSQLValue(IJsonObject json, GenieContentValues row, String nameOverride) {
		
		final String n = (nameOverride == null) ? name : nameOverride;
		
		// The nested object is looked up under the declared name, not the override. If it is
		// absent, nothing is written, not even NULL.
		IJsonObject embedded = json.optJSONObject(name);
		
		if (embedded != null) {
			key.putSQLValue(embedded, row, n);
		}
	}
	
	public EGAttribute getKey() { return key; }
	
	@Override
	public String toString() {
		return new StringBuilder().append("[EGAttributeReference] : ")
		        .append("Type='").append(type).append("' Name='").append(name).append("'").toString();
	}
	
	//------------------------------------------------------------------------------------------------------
	// private methods
	//------------------------------------------------------------------------------------------------------
	
	private static GenieContentValues prepareRow(int seqNo, String parentName, EGAttribute parentKey, String parentId) {
		GenieContentValues row = new GenieContentValues();
		row.put(SEQ_NO, seqNo);
		
		// The parent column is named parentName_keyName, so event with key id gives event_id.
		StringBuilder b = new StringBuilder();
		b.append(parentName);
		b.append(UNDERSCORE);
		b.append(parentKey.getName());
		if (parentKey.getType() == Type.STRING) {
			row.put(b.toString(), parentId);
		} else {
			// Non-string parent keys are stored as longs, so parentId must parse as a long or
			// Long.parseLong throws NumberFormatException.
			row.put(b.toString(), Long.parseLong(parentId));
		}
		
		return row;
	}
}
