/*
 * Holds one decoded drawing or layout instruction: the constructor reads an id byte, a count byte
 * and that many attributes from the stream, and the getters then look attributes up by numeric id,
 * falling back to a caller-supplied default when the id is absent. Coordinate, dimension and
 * rectangle helpers pass a parent rectangle's origin and size down to the attribute, so placement
 * is resolved against the containing area at call time. The two text helpers build an Android text
 * layout from the text, color, font, alignment and shadow attributes. Each caches its layout on
 * first use, so the width passed to the first call fixes the result.
 */
package com.pellebex.appx;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;
import java.util.Vector;

class AppXRenderInstruction {
	// INSTRUCTIONS
	public static final int InstructionLabel       		  = 0;
	public static final int InstructionFont       		  = 1;
	public static final int InstructionImage       		  = 2;
	public static final int InstructionSetClip     		  = 3;
	public static final int InstructionGradient    		  = 4;
	public static final int InstructionRoundedRect 		  = 5;
	public static final int InstructionMoveToPoint 		  = 6;
	public static final int InstructionLineToPoint 		  = 7;
	public static final int InstructionStrokeColor 		  = 8;
	public static final int InstructionFillColor   		  = 9;
	public static final int InstructionTable       		  = 10;
	public static final int InstructionTr          		  = 11;
	public static final int InstructionTd          		  = 12;
	public static final int InstructionTabContainer		  = 13;
	public static final int InstructionTab         		  = 14;
	public static final int InstructionTabData     		  = 15;
	public static final int InstructionLink        		  = 16;
	public static final int InstructionDrawText    		  = 17;
	public static final int InstructionButton      		  = 18;
	public static final int InstructionPadding			  = 19;
	public static final int InstructionTextBox            = 20;
	public static final int InstructionTextArea           = 21;
	public static final int InstructionSelectBox          = 22;
	public static final int InstructionOption             = 23;
	public static final int InstructionSwitchField        = 24;
	public static final int InstructionSubmitButton       = 25;
	public static final int InstructionSegmentedControl   = 26;
	public static final int InstructionSegmentedSection   = 27;
	public static final int InstructionTabs               = 28;
	public static final int InstructionTabHeader          = 29;
	
	// PRIVATE OBJECTS
	private final int instructionId;
	/**
	 * Equal to attributes.length once the constructor finishes; getIntAttr and
	 * getMultiValuedAttribute loop over this count.
	 */
	private int attrCount;
	public final AppXRenderAttribute[] attributes;
	  
	/**
	 * Cached result of getStaticlayout; once set, later calls return it whatever width they pass.
	 */
	private StaticLayout sl;
	/**
	 * Cached result of getTextLayout, kept apart from sl, so each text method builds and caches
	 * its own layout.
	 */
	private Layout txtLayout;

	  // Constructor
	public AppXRenderInstruction(final AppXRenderDataInputStream is) throws IOException {
		// Read the instruction Id
		instructionId = is.readByte() & 0xff;
	    // Read the number of attributes; pick up a single-byte or
	    // double-byte rep
	    int attributeCount = is.readByte() & 0xff;
	    // If the MSB is set, then we use two-byte attribute ids
	    int isTwoByteRep = (attributeCount >> 7);
	    // Now get rid of the MSB
	    attributeCount &= 0x7f;
	      
	    // Allocate the attributes array now
	    attrCount = attributeCount;
	    // Bit 7 of the count byte is only a flag, so at most 127 attributes follow; for example
	    // 0x83 yields isTwoByteRep 1 and three attributes, while 0x03 yields 0 and three
	    // attributes.
	    attributes = new AppXRenderAttribute[attributeCount];
	      
	    // Store the instruction attributes
	    for (int j = 0; j < attributeCount; ++j) {
	    	// Attributes keep stream order, and that order matters: getAttribute returns the first
	    	// match, getIntAttr the last, and getMultiValuedAttribute relies on repeated ids
	    	// sitting next to each other.
	    	attributes[j] = new AppXRenderAttribute(is, isTwoByteRep);
	    }
	}

	// Get the instruction id
	public int getInstructionId() {
	    return instructionId;
	}

	public int getAttributeCount() {
	    return attrCount;
	}
	  
	  // Get the attribute
	public AppXRenderAttribute getAttribute(final int attributeId) {
	    // Linear scan returning the first attribute with this id; null when none matches, which
	    // the wrappers below turn into their default.
	    for (int i = 0; i < attributes.length; ++i)
	    	if (attributes[i].getAttributeId() == attributeId)
	    		return attributes[i];
	    return null;
	}
	  
	// Get the inner render block
	public AppXRenderRenderBlock getInnerRenderBlock() {
	    // Id 0 is the attribute that carries the nested block; null when that attribute is absent.
	    AppXRenderAttribute attribute = getAttribute(0); // Generic inner render block
	    return attribute != null ? attribute.getInnerRenderBlock() : null;
	}
	  
	// Get the integer value of an attribute
	public int getIntVal(final int attributeId, final int defaultVal) {
	    AppXRenderAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getIntVal(defaultVal) : defaultVal;
	}
	  
	// Get the text value of an attribute
	public String getText(final int attributeId, final String defaultVal) {
	    AppXRenderAttribute attribute = getAttribute(attributeId);
	    return attribute != null ? attribute.getText(defaultVal) : defaultVal;
	}

	// Get the coordinate of an attribute
	public float getCoordinate(final int attributeId, final float defaultVal, final float origin, final float parentDimension) {
	    AppXRenderAttribute attribute = getAttribute(attributeId);
	    // The argument order changes here: the attribute receives origin before defaultVal.
	    return attribute != null ? attribute.getCoordinate(origin, defaultVal, parentDimension) : defaultVal;
	}

	// Getting X coordinate
	public float getXCoordinate(final AppXRenderRectC parentContext) {
	  // The parent's left edge serves both as the fallback when attribute 1 is missing and as the
	  // origin, with the parent width as the reference size.
	  return getCoordinate(1, parentContext.left, parentContext.left, parentContext.width());
	}

	// Getting Y coordinate
	public float getYCoordinate(final AppXRenderRectC parentContext) {
	  // Same as the X case, using attribute 2, the top edge and the parent height.
	  return getCoordinate(2, parentContext.top, parentContext.top, parentContext.height());
	}

	// Getting X coordinate with RectF
	public float getXCoordinate(final RectF parentContext) {
	  return getCoordinate(1, parentContext.left, parentContext.left, parentContext.width());
	}

	// Getting Y coordinate with RectF
	public float getYCoordinate(final RectF parentContext) {
	  return getCoordinate(2, parentContext.top, parentContext.top, parentContext.height());
	}
	
	public float getDimension(final int attributeId, final float defaultVal, final float parentDimension) {
	    AppXRenderAttribute attribute = getAttribute(attributeId);
	    // Without the attribute, defaultVal comes back unchanged; otherwise the attribute receives
	    // defaultVal and parentDimension.
	    return attribute != null ? attribute.getDimension(defaultVal, parentDimension) : defaultVal;
	  }
	    
	/**
	 * Reads from fromInstr rather than this instance, letting each matching attribute add its
	 * values to resultVect. Scanning stops right after a match whose next attribute has another
	 * id, so only the first consecutive run is gathered: ids [3,5,5,7,5] with attrId 5 collect
	 * positions 1 and 2 and skip the last.
	 */
	public Vector<String> getMultiValuedAttribute(AppXRenderInstruction fromInstr, final int attrId, final float defaultValue, final float parentDimension,
	      Vector<String> resultVect) {
	    for (int i = 0; i < fromInstr.getAttributeCount(); ++i) {
	      if (fromInstr.attributes[i].getAttributeId() == attrId) {
	    	  resultVect = fromInstr.attributes[i].getMultiValuedAttribute(defaultValue, parentDimension, resultVect);
	          if ((i + 1) < fromInstr.getAttributeCount()) {
	            if (fromInstr.attributes[i + 1].getAttributeId() != attrId)
	              break;
	          }
	      }
	    }
	    // When no attribute matches, the passed-in vector is returned as given, even if null.
	    return resultVect;
	}

	// Get a RectC
	public AppXRenderRectC getRectC(final AppXRenderRectC ctxRect, final AppXRenderRectC defaultRectC) {
	    // Left and top use attributes 1 and 2 against the context origin; right and bottom take
	    // attributes 3 and 4 directly, with the default rectangle's width and height as fallbacks
	    // and the context size as origin, and are not added to left or top.
	    AppXRenderRectC rect = new AppXRenderRectC();
	    rect.left = getCoordinate(1, defaultRectC.left, ctxRect.left, ctxRect.width());
	    rect.top = getCoordinate(2, defaultRectC.top, ctxRect.top, ctxRect.height());
	    rect.right = getCoordinate(3, defaultRectC.width(), ctxRect.width(), ctxRect.width());
	    rect.bottom = getCoordinate(4, defaultRectC.height(), ctxRect.height(), ctxRect.height());
	    return rect;
	}
	    
	// Get a RectF
	public RectF getRectF(final RectF ctxRect, final RectF defaultRectF) {
		// Same field-by-field rules as getRectC, applied to a plain RectF.
		RectF rect = new RectF();
	    rect.left = getCoordinate(1, defaultRectF.left, ctxRect.left, ctxRect.width());
	    rect.top = getCoordinate(2, defaultRectF.top, ctxRect.top, ctxRect.height());
	    rect.right = getCoordinate(3, defaultRectF.width(), ctxRect.width(), ctxRect.width());
	    rect.bottom = getCoordinate(4, defaultRectF.height(), ctxRect.height(), ctxRect.height());
	    return rect;
	}
	  
	// Get a color
	public int getColor(final int attrR, final int attrG, final int attrB) {
	    // Masking keeps each channel in 0..255, so 300 becomes 44 and -1 becomes 255; missing
	    // channels default to 0, and Color.rgb always sets full alpha.
	    int red = getIntVal(attrR, 0) & 0xff;
	    int green = getIntVal(attrG, 0) & 0xff;
	    int blue = getIntVal(attrB, 0) & 0xff;
	    return Color.rgb(red, green, blue);
	}
	  
	// Get the integer value of the last attribute with the given id
	public int getIntAttr(final int attributeInstr, final int defaultAttr) {
		// Unlike getAttribute, this keeps scanning, so the last attribute with the id wins; with
		// none, defaultAttr is returned.
		int integerAttribute = defaultAttr;
	    for (int i = 0; i < getAttributeCount(); ++i) {
	    	if (attributes[i].getAttributeId() == attributeInstr) {
	    		integerAttribute = attributes[i].getIntAttr();
	    	 }
	    }
	    return integerAttribute;
	}
		  
	public Layout getTextLayout(final AppXRenderRenderBlock parentRenderBlock, final boolean isWidget, float width) {
		// Returns the cached layout if one exists, ignoring the new arguments, so a change of
		// width or attributes needs a fresh instance.
		if (txtLayout != null) {
			return txtLayout;
		}
		int shadowBlurRadius;
	    int TX;
	    int TY;
	    String shadowStyle = "";
 		// Attribute ids used: 10 alignment, 5 text, 6 color, 7 font, 17 shadow color, 18 and 19
 		// shadow offsets, 20 blur radius.
 		String textAlignment = getText(10, "left");
		String textContent = getText(5, "");
		String fontColor = getText(6, "#000000"); // Default is black
		// Color.parseColor throws IllegalArgumentException on an unrecognised string, so a
		// malformed color attribute aborts the layout build.
		int color = Color.parseColor(fontColor);
		AppXRenderFont fontData = parentRenderBlock.getFontResource(this, 7);
		shadowStyle = getText(17, "");
		TX = TY = shadowBlurRadius = 999; // 999 marks "not set"
		// Offsets and blur default to 1 when a shadow color is set but they are missing; with an
		// empty shadow color all three stay 999 and no shadow layer is added.
		if (shadowStyle != null && (!shadowStyle.equalsIgnoreCase(""))) 
	    {
			TX = getIntAttr(18, 1);
			TY = getIntAttr(19, 1);
			shadowBlurRadius =getIntAttr(20, 1);
		}	
		String myText = textContent;
		TextPaint textPaint = new TextPaint();    
		parentRenderBlock.setFont(textPaint, fontData);    
		textPaint.setColor(color);    
		if (TX != 999 && TY != 999) {	
			textPaint.setShadowLayer((float) shadowBlurRadius, TX, TY, Color.parseColor(shadowStyle));
	    }    
		Layout.Alignment Alignment = Layout.Alignment.ALIGN_NORMAL;    
		// Matching is case-sensitive: only "right" and "center" change the alignment; any other
		// value, including "Right", stays ALIGN_NORMAL.
		if (textAlignment.equals("right")) {
			Alignment = Layout.Alignment.ALIGN_OPPOSITE;    
		}    
		if (textAlignment.equals("center")) {
			Alignment = Layout.Alignment.ALIGN_CENTER;    
		}    
		CharSequence cs = myText.subSequence(0, myText.length());    
		// Width is truncated to whole pixels; line spacing uses multiplier 1.0 plus 1 pixel extra,
		// and includepad is false.
		txtLayout = new StaticLayout(cs, textPaint, ((int) width), Alignment, 1.0f, 1.0f, false);
		return txtLayout;
	}

	/**
	 * Builds the same text layout as getTextLayout but caches it in sl, so calling both methods
	 * builds two separate layouts.
	 */
	public StaticLayout getStaticlayout(final AppXRenderRenderBlock parentRenderBlock, float width) {
		if (sl != null) {
			return sl;
		}
		int shadowBlurRadius;
	    int TX;
	    int TY;
		String shadowStyle = "";
 		String textAlignment = getText(10, "left");
		String textContent = getText(5, "");
		String fontColor = getText(6, "#000000"); // Default is black
		int color = Color.parseColor(fontColor);
		AppXRenderFont fontData = parentRenderBlock.getFontResource(this, 7);
		shadowStyle = getText(17, "");
		TX = TY = shadowBlurRadius = 999; // 999 marks "not set"
		if (shadowStyle != null && (!shadowStyle.equalsIgnoreCase(""))) 
	    {
		  TX = getIntAttr(18, 1);
		  TY = getIntAttr(19, 1);
		  shadowBlurRadius = getIntAttr(20, 1);
		}	
		String myText = textContent;
		TextPaint textPaint = new TextPaint();    
		parentRenderBlock.setFont(textPaint, fontData);    
		textPaint.setColor(color);    
		if (TX != 999 && TY != 999) {	
			textPaint.setShadowLayer((float) shadowBlurRadius, TX, TY, Color.parseColor(shadowStyle));
		}    
		Layout.Alignment Alignment = Layout.Alignment.ALIGN_NORMAL;    
		if (textAlignment.equals("right")) {
			Alignment = Layout.Alignment.ALIGN_OPPOSITE;    
		}    
		if (textAlignment.equals("center")) {
			Alignment = Layout.Alignment.ALIGN_CENTER;    
		}
		
	    CharSequence cs = myText.subSequence(0, myText.length());
	    // As in getTextLayout, the width of the first call is the one kept.
	    sl = new StaticLayout(cs, textPaint, ((int) width), Alignment, 1.0f, 1.0f, false);
		return sl;
	}

}
