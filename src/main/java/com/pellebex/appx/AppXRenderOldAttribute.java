package com.pellebex.appx;

import java.io.IOException;

/**
 * Attribute in the old format: a single byte packs the id in its high 5 bits and the type in its
 * low 3 bits. For example, 0x2B gives id 5 and type 3.
 */
class AppXRenderOldAttribute {
	private AppXRenderOldRenderBlock innerRenderBlock = null;
	private float floatVal = 0.0f; // Floating-point value
	private String text = null;        // Text value
	private int intVal = 0;        // Integer value; can also be a resource Id (for images)

	// PRIVATE OBJECTS
	private final int attributeType; // type of this attribute
	private final int attributeId;   // attribute Id

	// Constructor
	public AppXRenderOldAttribute(AppXRenderDataInputStream is) throws IOException {
		// Read the attribute id and type
		int attributeIdAndType = is.readByte() & 0xff;        
		// Get the attribute id
		attributeId = attributeIdAndType >> 3;

		// Get the type
		attributeType = attributeIdAndType & 0x07;        

		// Types 1 and 4 both read a 16-bit short, and getIntVal and getFloatVal convert both
		// types alike.
		switch (attributeType) {
			case 0:
				// String or text
				text = is.readString(-1);
				break;
	      
			case 1:
				// 16-bit short int
				intVal = is.readShort();
				break;
        
			case 2:
				// IEEE floating-point number
				floatVal = is.readFloat();
				break;
	      
			case 3:
				// 32-bit integer (also used to handle resource Ids)
				intVal = is.readInt();
				break;
	      
			case 4:
				// 16-bit integer
				intVal = is.readShort();
				break;
	        
			case 5:
				// Renderblock; also consume the number of bytes within the block
				is.readLength();        
				innerRenderBlock = new AppXRenderOldRenderBlock(is);
				break;
	        
			case 6:
				// Relative offset spec
				floatVal = is.readFloat();
				break;
			// Type 7 is the only other value the 3-bit field can hold; its length-prefixed payload
			// is skipped so the stream stays aligned for the next attribute.
			default:
				// Unknown attribute type; skip over this block
				int numberofBytes = is.readLength();        
				is.skip(numberofBytes);
				break;
		}
	}

	  // Get the attribute id
	public int getAttributeId() {
		return attributeId;
	}
	  
	// Get an image ResourceID
	public int getResourceID() {
	    return intVal;
	}
	  
	// Get integer value
	public int getIntVal(final int defaultVal) {
	    int rv = defaultVal;
	    // Text is parsed as a float and then truncated, so "12.9" yields 12. Unparseable text logs
	    // the error and returns the default.
	    try {
	      switch (attributeType) {
	        case 0:
	          rv = (int) Float.parseFloat(text);
	          break;
	        case 2:
	        case 6:
	          rv = (int) floatVal;
	          break;
	        case 1:
	        case 3:
	        case 4:
	          rv = intVal;
	          break;
	      }
	    } catch (NumberFormatException nfe) {
	      nfe.printStackTrace();
	    }
	    return rv;
	}
	  
	// Get float value
	public float getFloatVal(final float defaultVal) {
	    float rv = defaultVal;
	    try {
	      switch (attributeType) {
	        case 0:
	          rv = Float.parseFloat(text);
	          break;
	        case 2:
	        case 6:
	          rv = floatVal;
	          break;
	        case 1:
	        case 3:
	        case 4:
	          rv = intVal;
	          break;
	      }
	        
	    } catch (NumberFormatException nfe) {
	      nfe.printStackTrace();
	    }
	    return rv;
	}
	  
	// Get text
	public String getText(final String defaultVal) {
	    return (text != null ? text : defaultVal);
	}
	  
	// Get inner RenderBlock
	public AppXRenderOldRenderBlock getInnerRenderBlock() {
	    return innerRenderBlock;
	}
	    
	// Get coordinate value
	public float getCoordinate(final float baseUnit /* used only for 'relative' types */,
	                             final float defaultVal) {
		float rv;
	    // Coordinates could be relative, depending on the attribute type
		if (attributeType == 6) { // relative
	    	rv = baseUnit;
	    	rv += getFloatVal(defaultVal);
	    } else {
	    	rv = getFloatVal(defaultVal); // not relative
	    }
	    return rv;
	}
}
