/*
 * Parses one screen-cast drawing instruction from a binary stream and answers typed lookups on its
 * attributes. The constructor reads a tag byte and a count byte, then that many attribute records.
 * Each getter then searches the attributes by id and falls back to the caller's default when the
 * id is absent. Renderers also use an instance as a holder: createTextLayout keeps the
 * StaticLayout it builds, and a drawing area and a bitmap can be attached and read back later.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;
import java.util.List;

class AppXRenderScreenCastInstruction{
	
	/* Instruction Tags as per screen cast spec */
	public static final int ScreenCastInstructionLabel = 0x00;
	public static final int ScreenCastInstructionFont = 0x01;
	public static final int ScreenCastInstructionImage = 0x02;
	public static final int ScreenCastInstructionSetClip = 0x03;
	public static final int ScreenCastInstructionGradient = 0x04;
	public static final int ScreenCastInstructionRoundedRect = 0x05;
	public static final int ScreenCastInstructionMoveToPoint = 0x06;
	public static final int ScreenCastInstructionLineToPoint = 0x07;
	public static final int ScreenCastInstructionStrokeColor = 0x08;
	public static final int ScreenCastInstructionFillColor = 0x09;
	public static final int ScreenCastInstructionTable = 0x0a;
	public static final int ScreenCastInstructionTr = 0x0b;
	public static final int ScreenCastInstructionTd = 0x0c;
	public static final int ScreenCastInstructionTabContainer = 0x0d;
	public static final int ScreenCastInstructionTab = 0x0e;
	public static final int ScreenCastInstructionTabData = 0x0f;
	public static final int ScreenCastInstructionLink = 0x10;
	public static final int ScreenCastInstructionDrawText = 0x11;
	public static final int ScreenCastInstructionButton = 0x12;
	public static final int ScreenCastInstructionPadding = 0x13;
	public static final int ScreenCastInstructionTextBox = 0x14;
	public static final int ScreenCastInstructionTextArea = 0x15;
	public static final int ScreenCastInstructionSelectBox = 0x16;
	public static final int ScreenCastInstructionOption = 0x17;
	public static final int ScreenCastInstructionSwitchField = 0x18;
	public static final int ScreenCastInstructionSubmitButton = 0x19;
	public static final int ScreenCastInstructionSegmentedControl = 0x1a;
	public static final int ScreenCastInstructionSegmentedSection = 0x1b;
	public static final int ScreenCastInstructionTabs = 0x1c;
	public static final int ScreenCastInstructionTabHeader = 0x1d;
	private final int instrId;
	/**
	 * Taken from the low seven bits of the count byte, so at most 127; equals attributes.length.
	 */
	private int attrCount;
	public final AppXRenderScreenCastAttribute[] attributes;
	private StaticLayout txtLayout;
	private AppXRenderRectC drawingArea = null;
	private Bitmap image = null;

	public AppXRenderScreenCastInstruction(AppXRenderDataInputStream is) throws IOException{
		// Masking with 0xff turns the signed byte into 0..255, so tags above 0x7f stay positive.
		this.instrId = (is.readByte() & 0xff);
		int attributeCount = (is.readByte() & 0xff);
		// The count byte packs two fields: the high bit selects each attribute's two-byte form,
		// and the low seven bits give the count. For 0x83, isTwoByteRep is 1 and attrCount is 3.
		int isTwoByteRep = (attributeCount >> 7);
		attrCount = (attributeCount & 0x7f);
		this.attributes = new AppXRenderScreenCastAttribute[attrCount];
		for (int j=0; j<attrCount; j++){
			attributes[j] = new AppXRenderScreenCastAttribute(is, isTwoByteRep);
		}
	}

	public int getInstructionId() {
		return instrId;
	}

	public int getScreenCastAttributeCount() {
		return attrCount;
	}

	/**
	 * Linear search that returns the first attribute with a matching id, or null when none
	 * matches; the single-valued getters below build on it.
	 */
	public AppXRenderScreenCastAttribute getScreenCastAttribute(int attributeId) {
		for (int i=0; i<attributes.length; i++){
			if (attributes[i].getScreenCastAttributeId() == attributeId) {
				return attributes[i];
			}
		}
		return null;
	}

	public AppXRenderScreenCastBlock getInnerScreenCastBlock() {
		// Attribute id 0 carries the nested block; null when the instruction has none.
		AppXRenderScreenCastAttribute attribute = getScreenCastAttribute(0);
		if (attribute != null) {
			return attribute.getInnerScreenCastBlock();
		}
		return null;
	}

	public int getIntVal(int attributeId, int defaultVal) {
		AppXRenderScreenCastAttribute attribute = getScreenCastAttribute(attributeId);
		if (attribute != null) {
			return attribute.getIntVal(defaultVal);
		}
		return defaultVal;
	}

	public String getText(int attributeId, String defaultVal) {
		AppXRenderScreenCastAttribute attribute = getScreenCastAttribute(attributeId);
		if (attribute != null){
			return attribute.getText(defaultVal);
		}
		return defaultVal;
	}

	public float getCoordinate(int attributeId, float defaultVal, float baseVal,
			float contextValue) {
		AppXRenderScreenCastAttribute attribute = getScreenCastAttribute(attributeId);
		if (attribute != null) {
			return attribute.getCoordinate(defaultVal, baseVal, contextValue);
		}
		return defaultVal;
	}

	/**
	 * Attribute 1 is resolved against the context rectangle: its left edge is both the default and
	 * the base, and its width is the context value. getYCoordinate does the same with attribute 2,
	 * the top edge and the height.
	 */
	public float getXCoordinate(AppXRenderRectC ctxRect) {
		return getCoordinate(1, ctxRect.left, ctxRect.left, ctxRect.width());
	}

	public float getYCoordinate(AppXRenderRectC ctxRect) {
		return getCoordinate(2, ctxRect.top, ctxRect.top, ctxRect.height());
	}

	public float getDimension(int attributeId, float defaultVal, float baseVal) {
		AppXRenderScreenCastAttribute attribute = getScreenCastAttribute(attributeId);
		if (attribute != null) {
			return attribute.getDimension(defaultVal, baseVal);
		}
		return defaultVal;
	}

	/**
	 * Reads from the instr argument, not from this instance. Starting at the first attribute whose
	 * id matches, it feeds each consecutive match into str and stops when the next attribute has
	 * another id, so later matches are ignored. For ids 3,5,5,7,5 and attrId 5, indices 1 and 2
	 * are read and index 4 is not.
	 */
	public List<String> getMultiValuedAttribute(AppXRenderScreenCastInstruction instr, int attrId,
			float defaultVal, float baseVal, List<String> str) {
		for (int i=0; i<instr.getScreenCastAttributeCount(); i++){
			if (instr.attributes[i].getScreenCastAttributeId() == attrId) {
				str = instr.attributes[i].getMultiValuedScreenCastAttribute(defaultVal, baseVal, str);
				if( (i+1<instr.getScreenCastAttributeCount()) && instr.attributes[i+1].getScreenCastAttributeId()!=attrId)
					break;
			}
		}
		return str;
	}

	/**
	 * Attributes 1 to 4 give x, y, width and height; right and bottom receive the width and height
	 * values, not edge positions. A missing attribute falls back to the matching ctxRect value.
	 */
	public RectF getRectF(RectF ctxRect, RectF defaultRect) {
		RectF rect = new RectF();
		rect.left = getCoordinate(1, ctxRect.left, defaultRect.left, ctxRect.width());	// x
		rect.top = getCoordinate(2, ctxRect.top, defaultRect.top, ctxRect.height());	// y
		rect.right = getCoordinate(3, ctxRect.width(), defaultRect.width(), ctxRect.width());	// width
		rect.bottom = getCoordinate(4, ctxRect.height(), defaultRect.height(), ctxRect.height());	// height
		return rect;
	}

	/**
	 * A missing channel becomes 0, and each channel keeps only its low eight bits, so 300 becomes
	 * 44; the colour is fully opaque.
	 */
	public int getColor(int attrR, int attrG, int attrB) {
		int r = this.getIntVal(attrR, 0) & 0x000000ff;
		int g = this.getIntVal(attrG, 0) & 0x000000ff;
		int b = this.getIntVal(attrB, 0) & 0x000000ff;
		return Color.rgb(r, g, b);
	}

	/**
	 * Unlike getIntVal, this scans every attribute and returns the value of the last match.
	 */
	public int getIntAttr(int attrId, int defaultVal) {
		for(int i = 0;i < getScreenCastAttributeCount();i++){
			if((attributes[i].getScreenCastAttributeId()) == attrId){
				defaultVal = attributes[i].getIntAttr();			
			}
		}
		return defaultVal;
	}

	/**
	 * Lays out the text in attribute 5 with colour 6, font 7 and alignment 10, and adds a shadow
	 * when attribute 17 names a colour (offsets 18 and 19, default 1). Color.parseColor throws
	 * IllegalArgumentException for a colour string it cannot parse.
	 */
	public StaticLayout createTextLayout(Context ctx, AppXRenderScreenCastBlock renderBlock, boolean updateDisplay, float width) {
		String alignment = getText(10, "left");
		String text = getText(5, "");
		String color = getText(6, "#000000");
		int colorVal = Color.parseColor(color);
		AppXRenderFont font = renderBlock.getFontResource(this, 7);    
		String shadowColor = getText(17, "");
		// 999 marks no shadow; both offsets are replaced only when a shadow colour is given, so
		// the check below applies a shadow only in that case.
		int xOffset = 999, yOffset = 999;
		if(shadowColor != null && !shadowColor.equalsIgnoreCase("")){
			xOffset = getIntAttr(18, 1);
			yOffset = getIntAttr(19, 1);
		}

		TextPaint textPaint = new TextPaint();
		renderBlock.setFont(textPaint, font);

		textPaint.setColor(colorVal);

		if (xOffset != 999 && yOffset != 999 ){
			textPaint.setShadowLayer(1, xOffset, yOffset, Color.parseColor(shadowColor));
		} 

		Layout.Alignment align =  Layout.Alignment.ALIGN_NORMAL;    

		// Only "right" and "center" change the alignment; any other value, including the default
		// "left", stays ALIGN_NORMAL.
		if ( alignment.equals("right") ){
			align = Layout.Alignment.ALIGN_OPPOSITE;
		}
		else if ( alignment.equals("center") ){
			align = Layout.Alignment.ALIGN_CENTER;
		}

		CharSequence seq = text.subSequence(0, text.length());        
		// The width is truncated to whole pixels. The spacing multiplier and the added spacing are
		// both 1.0, and font padding is not included.
		txtLayout = new StaticLayout(seq, textPaint, (int)width, align, 1.0f , 1.0f , false);

		return txtLayout;	
	}

	public StaticLayout getTextLayout() {
		return txtLayout;
	}

	public void setDrawingArea(AppXRenderRectC rect) {
		drawingArea = rect;
	}

	public AppXRenderRectC getDrawingArea() {
		return drawingArea;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}
}
