package com.pellebex.appx;

import android.graphics.Color;
import android.graphics.RectF;

import java.io.IOException;

// Instruction in the old render format
class AppXRenderOldInstruction {
	  
	// PRIVATE OBJECTS
	private final int instructionId;
	private final AppXRenderOldAttribute[] attributes;
	  
	// Constructor
	public AppXRenderOldInstruction(AppXRenderDataInputStream is) throws IOException {
		// Read the instruction Id
		instructionId = is.readByte() & 0xff;
	    // Read the number of attributes
	    int attributeCount = is.readByte() & 0xff;
	    // Allocate the attributes array now
	    attributes = new AppXRenderOldAttribute[attributeCount];
	        
	    // Store the instruction attributes
	    for (int j = 0; j < attributeCount; ++j)
	    	attributes[j] = new AppXRenderOldAttribute(is);
	}

	// Get the instruction id
	public int getInstructionId() {
		return instructionId;
	}

	// Get the attribute
	public AppXRenderOldAttribute getAttribute(final int attributeId) {
	    for (int i = 0; i < attributes.length; ++i)
	    	if (attributes[i].getAttributeId() == attributeId)
	    		return attributes[i];
	    return null;
	}
	      
	// Get the inner render block
	public AppXRenderOldRenderBlock getInnerRenderBlock(final int attributeId) {
	    AppXRenderOldAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getInnerRenderBlock() : null;
	}
	  
	// Get the integer value of an attribute
	public int getIntVal(final int attributeId, final int defaultVal) {
	    AppXRenderOldAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getIntVal(defaultVal) : defaultVal;
	}
	      
	// Get the text value of an attribute
	public String getText(final int attributeId, final String defaultVal) {
	    AppXRenderOldAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getText(defaultVal) : defaultVal;
	}

	// Get the coordinate of an attribute; handles relative attributes
	public float getCoordinate(final int attributeId, final float origin, final float defaultVal) {
	    AppXRenderOldAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getCoordinate(origin, defaultVal) : defaultVal;
	}
	      
	// Get a RectF
	public RectF getRectF(final RectF ctxRect, final RectF defaultRect) {
		RectF rect = new RectF();
	    rect.left = getCoordinate(1, ctxRect.left, defaultRect.left);
	    rect.top = getCoordinate(2, ctxRect.top, defaultRect.top);
	    // Unlike in the newer format, ids 3 and 4 are sizes added to left and top here, so right
	    // and bottom are true edges.
	    rect.right = rect.left + getCoordinate(3, ctxRect.width(), defaultRect.width());
	    rect.bottom = rect.top + getCoordinate(4, ctxRect.height(), defaultRect.height());
	    return rect;
	}
	  
	// Get a color
	public int getColor(final int attrR, final int attrG, final int attrB) {
	    // Channels are not masked here, so a value outside 0..255 reaches Color.rgb unchanged.
	    int red = getIntVal(attrR, 0);
	    int green = getIntVal(attrG, 0);
	    int blue = getIntVal(attrB, 0);
	    return Color.rgb(red, green, blue);
	}
	  
}
