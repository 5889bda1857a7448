/*
 * Decodes one attribute of a screen cast block from the stream and converts its stored value on
 * request. The constructor reads an id and a type, packed in one byte or given as two bytes. It
 * then reads a value whose form depends on the type: a string, a short, an int, a float or a
 * nested block. Coordinate and dimension values pack a two-bit mode below a signed number.
 * getCoordinate, getDimension and getMultiValuedScreenCastAttribute resolve that number against
 * base and context sizes.
 */
package com.pellebex.appx;

import java.io.IOException;
import java.util.List;

class AppXRenderScreenCastAttribute {

	private final int attributeId;
	private final int attributeType;

	final int ScreenCastAttributeTypeString = 0;
	final int ScreenCastAttributeTypeResource = 1;
	final int ScreenCastAttributeTypeInnerScreenCastBlock = 2;
	final int ScreenCastAttributeTypeCoordinate = 3;
	final int ScreenCastAttributeTypeDimension = 4;
	final int ScreenCastAttributeTypeFloat = 99;
	final int ScreenCastAttributeTypeInt = 100;
	final int ScreenCastAttributeTypeShort = 101;

	/**
	 * Indexed by attribute id for toString; ids outside the array print as attribute_<id>.
	 */
	private static final String[] attributeNames = { "innerBlock", "x", "y",
			"width", "height", "text", "color", "font", "url", "bgcolor",
			"align", "lineThickness" };

	private String text = null;

	private float floatVal = 0;
	private int intVal = 0;

	private AppXRenderScreenCastBlock innerScreenCastBlock = null;

	AppXRenderScreenCastAttribute(AppXRenderDataInputStream is, int isTwoByteRep)
			throws IOException {
		if (isTwoByteRep == 0) {
			// In the packed form the upper five bits are the id and the lower three the type, e.g.
			// 0x2B gives id 5 and type 3; types 99 to 101 can therefore only arrive in the
			// two-byte form.
			final int attributeIdAndType = (is.readByte() & 0xff);
			attributeId = attributeIdAndType >> 3;
			attributeType = attributeIdAndType & 0x7;
		} else {
			attributeId = is.readByte();
			attributeType = is.readByte();
		}

		switch (attributeType) {
		// string
		case 0:
			text = is.readString(-1);
			break;

		// resource
		case 1:
			intVal = is.readShort();
			break;

		// inner screen cast block
		case 2:
			// The nested block's length is read and discarded, and the nested block then parses
			// its own content from the same stream.
			is.readLength();
			innerScreenCastBlock = new AppXRenderScreenCastBlock(is);
			break;

		// coordinate
		case 3:
			intVal = is.readShort();
			break;

		// signed short
		case 4:
			intVal = is.readShort();
			break;

		// float
		case 99:
			floatVal = is.readFloat();
			break;
		// int
		case 100:
			intVal = is.readInt();
			break;

		// screen cast block short
		case 101:
			intVal = is.readShort();
			break;

		default:
			// Unknown types are read as a length followed by that many bytes, which are skipped so
			// the stream stays at the start of the next attribute.
			final int length1 = is.readLength();
			is.skip(length1);
			break;
		}

	}

	public int getScreenCastAttributeId() {
		return attributeId;
	}
	
	public int getResourceID(){
		return intVal;
	}

	/**
	 * Only string, int, short and float types convert, and others return defaultVal. A string like
	 * "12.7" fails parseInt and goes through parseFloat, giving 12. For a non-numeric string, the
	 * outer handler catches the exception and leaves defaultVal unchanged.
	 */
	public int getIntVal(int defaultVal) {
		try {
			switch (attributeType) {
			case ScreenCastAttributeTypeString:

				try {
					defaultVal = Integer.parseInt(text);
				} catch (NumberFormatException e) {
					System.out.println("Inside getIntVal");
					defaultVal = (int) Float.parseFloat(text);
				}
				break;

			case ScreenCastAttributeTypeInt:
			case ScreenCastAttributeTypeShort:
				defaultVal = intVal;
				break;

			case ScreenCastAttributeTypeFloat:
				defaultVal = (int) floatVal;
				break;

			default:
				break;
			}
		} catch (NumberFormatException e) {
			System.out.println("ScreenCastAttribute get int val : " + e);
		}
		return defaultVal;
	}

	public String getText(String defaultVal) {
		return text != null ? text : defaultVal;
	}

	public String getText() {
		return text;
	}

	public AppXRenderScreenCastBlock getInnerScreenCastBlock() {
		return innerScreenCastBlock;
	}

	/**
	 * The low two bits choose the mode, and the rest, shifted with its sign kept, is the value.
	 * Mode 0 is base plus value percent of context. Mode 1 is base plus value. Mode 2 is value
	 * percent of context, counted from the end when negative. Mode 3 is an absolute position,
	 * counted from the end when negative. E.g. intVal -17 gives mode 3, value -5 and a result of
	 * contextValue - 5; other types return defaultVal.
	 */
	public float getCoordinate(float defaultVal, float baseVal,
			float contextValue) {
		if (attributeType == ScreenCastAttributeTypeCoordinate) {
			final int mask = intVal & 0x3;
			final int value = intVal >> 2;
			switch (mask) {
			case 0:
				defaultVal =  (float) (baseVal + (value * contextValue / 100.0));
				break;
			case 1:
				defaultVal = baseVal + value;
				break;
			case 2:
				defaultVal = (float) ((value * contextValue) / 100.0);
				if (defaultVal < 0)
					defaultVal = defaultVal + contextValue;
				break;
			case 3:
				if (value < 0)
					defaultVal = contextValue + value;
				else
					defaultVal = value;
				break;
			default:
				break;
			}

		}
		return defaultVal;
	}

	/**
	 * Uses the same packing for sizes: mode 0 is value percent of baseVal, with a negative percent
	 * measured back from baseVal, and mode 1 is pixels, with a negative value meaning baseVal
	 * minus that many. E.g. intVal 200 gives mode 0, value 50 and half of baseVal, while modes 2
	 * and 3 leave defaultVal.
	 */
	public float getDimension(float defaultVal, float baseVal) {
		if (attributeType == ScreenCastAttributeTypeDimension) {
			final int mask = intVal & 0x3;
			final int value = intVal >> 2;
			switch (mask) {
			case 0:
				defaultVal = (float) ((value * baseVal) / 100.0);
				if (value < 0)
					defaultVal = defaultVal + baseVal;
				break;
			case 1:
				if (value < 0)
					defaultVal = baseVal + value;
				else
					defaultVal = value;
			default:
				break;
			}

		}
		return defaultVal;
	}

	public String toString() {

		String s = "";
		try {
		StringBuffer sb = new StringBuffer();
		
		String attributeName;
		if (attributeId >= 0 && attributeId < attributeNames.length) {
			attributeName = attributeNames[attributeId];
		} else {
			attributeName = "attribute_" + attributeId;
		}

		// '\40' is octal for a space, so each attribute string starts with one.
		sb.append(((char) '\40'));
		switch (attributeType) {
		case ScreenCastAttributeTypeString:
			sb.append("text:").append(attributeName).append("=").append(text);
			break;

		case ScreenCastAttributeTypeResource:
			sb.append("resourceId:").append(attributeName).append("=")
					.append(intVal);
			break;

		case ScreenCastAttributeTypeInnerScreenCastBlock:

			sb.append("float:").append(attributeName).append("=")
					.append(floatVal);
			break;

		case ScreenCastAttributeTypeCoordinate:

			sb.append("int:").append(attributeName).append("=").append(intVal);
			break;

		case ScreenCastAttributeTypeDimension:

			sb.append("short:").append(attributeName).append("=")
					.append(intVal);
			break;

		case 5:
			break;
		case 6:
			 sb.append("relativeFloat:").append(attributeName).append("=").append(floatVal);
			break;

		default:
			sb.append("unknownType_").append(attributeType);
			break;
		}
		s = sb.toString();
		} catch (Exception e) {
			System.out.println("Exception in reading attribute : " + e);
			s = " invalidScreenCastAttribute_" + attributeId + "_" + attributeType;
		}
		return s;
	}

	public int getIntAttr() {

		int value;

		switch (attributeType) {
		case ScreenCastAttributeTypeString:
			// As in getIntVal, a non-numeric string gives 0 instead of throwing.
			value = getIntVal(0);
			break;
		case ScreenCastAttributeTypeFloat:
			value = (int) floatVal;
			break;

		case ScreenCastAttributeTypeInt:
			value = intVal;
			break;

		case ScreenCastAttributeTypeShort:
			value = intVal;
			break;
		default:
			value = 0;
			break;
		}

		return value;
	}

	/**
	 * Appends one string form of the value to values and returns that same list. Unlike
	 * getCoordinate, defaultVal is the percentage base here and negative values are not wrapped;
	 * e.g. coordinate intVal 202 with defaultVal 400 adds "200.0".
	 */
	public List<String> getMultiValuedScreenCastAttribute(float defaultVal,
			float baseVal, final List<String> values) {
		switch (attributeType) {
		case ScreenCastAttributeTypeString:
			values.add(text);
			break;

		case ScreenCastAttributeTypeCoordinate:
			final int mask1 = intVal & 0x3;
			final int value1 = intVal >> 2;
			float coordinate = 0;
			switch (mask1) {
			case 0:
				coordinate = baseVal + (value1 * defaultVal / 100.0f);
				break;
			case 1:
				coordinate = baseVal + value1;
				break;
			case 2:
				coordinate = (value1 * defaultVal / 100.0f);
				break;
			case 3:
				coordinate = value1;
				break;
			default:
				break;
			}
			values.add(String.valueOf(coordinate));
			break;

		case ScreenCastAttributeTypeDimension:
			final int mask2 = intVal & 0x3;
			final int value2 = intVal >> 2;
			float dimension = 0.0f;
			switch (mask2) {
			case 0:
				dimension = (float) (value2 * defaultVal / 100.0);
				break;
			case 1:
				dimension = value2;
				break;
			default:
				break;
			}
			values.add(String.valueOf(dimension));
			break;

		case ScreenCastAttributeTypeFloat:
			values.add(String.valueOf(floatVal));
			break;

		case ScreenCastAttributeTypeInt:
			values.add(String.valueOf(intVal));
			break;

		case ScreenCastAttributeTypeShort:
			values.add(String.valueOf(intVal));
			break;

		default:
			break;
		}
		return values;
	}

}
