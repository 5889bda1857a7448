/*
 * Describes one typed field of a JSON object and either copies its value into a GenieContentValues
 * row or reads it back as a Java object. Subclasses for embedded objects, references and arrays
 * keep the same name and type but override or add the row-writing step. The switches in this class
 * handle only the five scalar types, so the other four types write nothing here and read back as
 * null.
 */
package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.db.DatabaseSymbolConstants;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.ixnelio.common.utils.string.CommonStringUtils;

/**
 * Defines an object attribute for native persistence.
 */
public class EGAttribute implements DatabaseSymbolConstants {
	
	private static final String NULL        = "null";
	
	public enum Type { STRING, LONG, DATE, FLOAT, BOOLEAN, EMBEDDED, REFERENCE, ARRAY, ARRAY_EMBEDDED}
	
	protected final String  name;
	protected final Type    type;
	protected final boolean isKey;
	
	public EGAttribute(String n, Type t) {
		this(n, t, false);
	}
	
	public EGAttribute(String n, Type t, boolean isKey) {
		this.name  = n;
		this.type  = t;
		this.isKey = isKey;
	}
	
	public String  getName() { return name;  }
	public Type    getType() { return type;  }
	public boolean isKey()   { return isKey; }

	/**
	 * Reads the JSON field under the declared name but writes the column under nameOverride when
	 * one is given, which is how prefixed or linking column names are produced. A null lookup
	 * result is stored as SQL NULL.
	 */
	public void putSQLValue(IJsonObject json, GenieContentValues row, String nameOverride) {
		
		final String _name = (nameOverride == null) ? name : nameOverride;

		switch (type) {
			case STRING:
				String strValue = json.optString(name);
				
				if (strValue == null) {
					row.putNull(_name);
				} else {
					putString(_name, strValue, row);
				}
				
				break;
			case DATE:
				String dateValue = json.optString(name);
				
				if (dateValue == null) {
					row.putNull(_name);
				} else {
					// The column keeps the string that TimeFormatter.convertFromJsonToSqlite
					// returns, not the raw JSON text.
					putString(_name, TimeFormatter.convertFromJsonToSqlite(dateValue), row);
				}
				
				break;
			case BOOLEAN:
				Boolean boolValue = json.optBoolean(name);
				
				if (boolValue == null) {
					row.putNull(_name);
				} else {
					row.put(_name, boolValue);
				}
				
				break;
			case LONG:
				Long longValue = json.optLong(name);
				
				if (longValue == null) {
					row.putNull(_name);
				} else {
					row.put(_name, longValue);
				}
				
				break;
			case FLOAT:
				Double doubleValue = json.optDouble(name);

				if (doubleValue == null) {
					row.putNull(_name);
				} else {
					row.put(_name, doubleValue);
				}
				
				break;
		}
	}
	
	public Object getValue(IJsonObject json) {
		Object value = null;
		switch (type) {
			case STRING:
				value = json.optString(name);
				break;
			case DATE:
				String dateValue = json.optString(name);
				// Only a string that CommonStringUtils.has accepts is converted to a date.
				// Otherwise the result stays null.
				if (CommonStringUtils.has(dateValue)) {
					value = TimeFormatter.convertJsonStringToDate(dateValue); 
				}
				break;
			case BOOLEAN:
				value = json.optBoolean(name);
				break;
			case LONG:
				value = json.optLong(name);
				break;
			case FLOAT:
				value = json.optDouble(name);
				break;
		}
		return value;
	}
	
	/**
	 * Writes the raw string under the override or own name whatever the declared type is. Linking
	 * rows use this for plain array elements.
	 */
	public void putSQLValue(String value, GenieContentValues row, String nameOverride) {
		putString((nameOverride == null) ? name : nameOverride, value, row);
	}
	
	/**
	 * The literal text "null" is treated like a real null, so that value leaves the column NULL
	 * instead of storing four characters.
	 */
	private static void putString(String name, String value, GenieContentValues row) {
		if (value != null && (!value.equals(NULL))) {
			row.put(name, value);
		} else {
			row.putNull(name);
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append("[EGATTRIBUTE] : ").append("Type='").append(type)
		        .append("' Name='").append(name).append("'").toString();
	}
}
