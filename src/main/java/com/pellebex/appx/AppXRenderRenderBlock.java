package com.pellebex.appx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

/** 
 * This class parses the instructions and generates the render block
 * */
class AppXRenderRenderBlock {
	/** Variable properties Definition */
	public static final int RenderDrawingModeNone = 0;
	public static final int RenderDrawingModeStrokePath = 1;
	public static final int RenderDrawingModeFillPath = 2;
	public static final int RenderDrawingModeStrokeFillPath = 3;
	public static final int RenderDrawingModeGradientFill = 4;
	
	/** Declaration of instructions array used for looping while executing the appx instructions */  
	public final AppXRenderInstruction[] instructions;
	
	/** Timer variable instantiation */
	Timer timer = null;
	
	/** The action url used in the hyperlinks */
	public String actionUrl = null;
	
	/** 
	 * Sometimes, the tab container layout of Android size can be changed. If layout is
	 * changing it's height, we need to adjust total height of a label. That's why we save
	 * height of a layout while we calculate text layout.
	 */
	private float lastTabHeight = 0; 

	/** Saved pointer to tab container layout. */ 
	private AppXRenderTabContainerLayout tabContLayout; 
	
	/** The normal font. */
	private static final AppXRenderFont normalFont = new AppXRenderFont(14.0f, "Normal");

	/** variable used for storing the hyperlinks */
	public static Vector<String> hyperlinks = new Vector<String>();

	/** The block's height. */
    float height;

    /** Gradient start color, in the form of 0xAARRGGBB */
    private int startColor;
    
    /** Gradient end color, in the form of 0xAARRGGBB */
    private int endColor;
    
    /** The drawing mode for the current path */
    private int currentDrawingMode;
    
    /** 
     * The width of line to determine how thick the stroke lines are for each drawing
     */
    private float strokeWidth;
    
    /** The padding */
    private float cellPadding;

    /**
	 * Gets the height.
	 *
	 * @return the height
	 */
	public float getHeight() {
		// The block height follows a tab container's height changes. For example, with height 300,
		// lastTabHeight 100 and a container now 140 high, the result is 340 and lastTabHeight
		// becomes 140.
		if ( tabContLayout != null )
		{
			float newTabHeight = tabContLayout.getHeight();
			if ( newTabHeight != lastTabHeight )
			{
				// Apply only the change since the last call, so repeated calls with the same
				// container height leave height unchanged.
				height += newTabHeight - lastTabHeight;
				lastTabHeight = newTabHeight;
			}
		}
		return height;
	}

	/**
	 * Sets the height.
	 *
	 * @param height the new height
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	public boolean isSelected = false;
	
	/**
	 * Render block constructor. It basically initializes itself with parsing
	 * the instructions for ex. Label, Image, Table, Table Row etc. if any
	 * of the instruction data block occurs inside another data block then it
	 * is called as inner render block.
	 *
	 * @param is the is
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public AppXRenderRenderBlock(AppXRenderDataInputStream is) throws IOException{
		// The stream gives the instruction count as a short, and one instruction is read after
		// another in that order. If a read fails partway, the remaining slots stay null, and
		// executeInstructions then stops at its try/catch when it reaches the first null.
		int instrCount = is.readShort();
		instructions = new AppXRenderInstruction[instrCount];
		try{
			for ( int i = 0; i < instructions.length; i++ ){
				instructions[i] = new AppXRenderInstruction(is);
			}
		}
		catch(Exception e){
			System.out.println("Unable to create renderblock");
		}
	}
	
	/** rect for actionable area */
	public AppXRenderRectC actionRect = new AppXRenderRectC();
	
	/**
	 * Adds the action rect.
	 *
	 * @param rect the rect
	 */
	private void addActionRect( AppXRenderRectC rect )
	{
		// An empty action rect is replaced instead of unioned, so the origin of the first area is
		// never pulled into the union.
		if ( actionRect.width() != 0 && actionRect.height() != 0 )
		{
			actionRect.union( rect );
		}
		else
		{
			actionRect = rect;
		}
	}
	
	/**
	 * Gets the image resource from the respective drawable folders only 
	 * <br>Input is like img_std_edit_scale_active.png it gets the same image from the specified ones
	 * <br>Instead downloading or loading it from the server or from the database
	 * @param imgName, the image url
	 * @return the Drawable
	 */
	private Integer getImageId(String imgName){
		String imgURL = imgName.toLowerCase().replace("@", "");
        int pos = imgURL.lastIndexOf(".");
        if (pos > 0)
        	imgURL = imgURL.substring(0, pos);
        		
		// The resource table loads lazily on first use and is shared through AppXRenderRenderUtil.
		if (AppXRenderRenderUtil.imageResources == null){
			AppXRenderRenderUtil.loadImageResources(AppXConstants.drawablePackageName);
		}
		
		return AppXRenderRenderUtil.imageResources.get(imgURL);
	}
	
	/**
	 * Gets the resource from the resource file the matches the indices that
	 * are coming as inputs
	 * 
	 * @param instr , for the instructions
	 * @param idx, for the resource id
	 * @return the fontResource
	 */
	public AppXRenderFont getFontResource(AppXRenderInstruction instr, int idx){
		AppXRenderFont fontResource = null;
		
		AppXRenderAttribute attr;
		if ((attr = instr.getAttribute(idx)) == null){
			fontResource = normalFont;
		}else {
			Vector<Object> resource = AppXRenderRenderUtil.resource;
			// An out-of-range or non-font resource ID falls back to resource 0, then to the
			// 14-point "Normal" font.
			try{
				fontResource = (AppXRenderFont)resource.elementAt(attr.getResourceID());
			}
			catch(Exception e){
				try{
					fontResource = (AppXRenderFont)resource.elementAt(0);
				}
				catch(Exception ee){
					fontResource = normalFont;
				}
			}
		}
		
		return fontResource;
	}

	/**
	 * Gets the image resource.
	 *
	 * @param instr the AppXRenderInstruction
	 * @param idx the index of an attribute
	 * @param renderField the render field
	 * @param rect the rect
	 * @return the image resource
	 */
	private Bitmap getImageResource(AppXRenderInstruction instr, int idx, AppXRenderRenderField renderField, AppXRenderRectC rect) {
		Bitmap imageResource = null;
			
		AppXRenderAttribute attr;
		if ((attr = instr.getAttribute(idx)) == null) {
			imageResource = null;
		} else {
			int resID = attr.getResourceID();
			String urlData = "";
			try {
				urlData = (String)AppXRenderRenderUtil.resource.elementAt(resID);
			} catch (Exception e) {
				System.out.println("Exception in getImageResource : " + e);
			}
			// The resource string has the form "kind~name". Kind "1" is looked up in the bitmap
			// table and then in the cache. Any other non-empty kind is looked up in the local
			// image map under a lower-cased key with "@" removed. An empty first part gives null.
			String[] urlSeparator = urlData.split("~");
			if (urlSeparator[0].length() >= 1) {
				if (urlSeparator[0].equals("1")) {
					try {
						String imgURL = urlSeparator[1];
						Bitmap bitMap = null;
						SoftReference<Bitmap> bitmapRef = AppXRenderRenderUtil.imageTable.get(imgURL);
						if (bitmapRef != null) {
							bitMap = bitmapRef.get();
						}
						// A soft reference the garbage collector has cleared returns null here and
						// falls through to the cache.
						if (bitMap == null) {
							if (AppXConstants.isCachingEnabled) {
								AppXCacheItem cache = AppXCache.getFromCache(imgURL);
								if (cache != null) {
									Bitmap bitmapCache = cache.getBitmap(null);
									if (bitmapCache != null) imageResource = bitmapCache;
								}
							}
						}
						else 
							imageResource = bitMap;
					}catch (Exception e) {
						System.out.println("Exception in getImageResource 2 : " + e);
					}
				}
				else {
					try {
						String imgURL = (urlSeparator[1]).toLowerCase().replace("@", "");
						imageResource = AppXRenderRenderUtil.localImageMap.get(imgURL);
					} catch (Exception e) {
						AppXLog.e("RenderBlock getImageResource.. Exception while trying to load local image.", Log.getStackTraceString(e));
					}
				}
			}
		}
			
		return imageResource;
	}
	
	
	/**
	 * Get the inner instruction for an Id that is passed 
	 * @param inBlock
	 * @param inInstrId
	 * @param inAttrId
	 * @param inAttrValue
	 * @return the instruction Id
	 */
	private AppXRenderInstruction getInnerInstructionForId(AppXRenderRenderBlock inBlock, int inInstrId, int inAttrId, String inAttrValue) {
		
		for(int i=0;i < inBlock.instructions.length;i++){
		
			AppXRenderInstruction instr = inBlock.instructions[i];
			int instrCode = instr.getInstructionId();
			if(instrCode == inInstrId) {
			
				// With a null value, the first instruction that has the code matches. Otherwise
				// the instruction must carry the given attribute with that exact text.
				if(inAttrValue != null) {
				
					for(int j = 0; j < instr.getAttributeCount(); j++) {
						if (instr.attributes[j].getAttributeId() == inAttrId) {
							String attrValue = instr.attributes[j].getText();
							if(inAttrValue.equals(attrValue)) {
								return instr;
							}
						}
					}
				}
				else {
					return instr;
				}
			}	
		}
		return null;
	}

	
	/** 
	 * Grows the context rect so that its bottom reaches the bottom of the given rect.
	 *
	 * @param cr1 the context rectangle
	 * @param cr2 any rectangle
	 */
	private static void RectCIncrementDelta( AppXRenderRectC cr1, AppXRenderRectC cr2 )
	{
		// Moves only the bottom edge, by the difference between the two bottom edges. For example,
		// cr1 with top 0 and height 50 against cr2 with top 20 and height 60 gives bottom 80. A
		// cr2 that ends higher shrinks cr1.
		cr1.bottom += (cr2.top + cr2.height()) - (cr1.top + cr1.height());
	}
	
	
	/**
	 * Execute instructions.
	 *
	 * @param renderField the render field
	 * @param ctx the ctx
	 * @param c the c
	 * @param paint the paint
	 * @param ctxRect the ctx rect
	 * @param params the other parameters
	 */
	public void executeInstructions(AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params){
		try{
			int rowCount		= 0;
			int colCount		= 0;
			int tabCount		= 0;
			
			// Instructions run in stream order. Colour and mode instructions (8, 9, 4) set state
			// on this block and on the paint, and later shape instructions read that state.
			// Reordering them changes what gets drawn.
			for (int i = 0;i<instructions.length;i++){
				AppXRenderInstruction instr = instructions[i];
				int code = instr.getInstructionId();
				switch (code) {
				case AppXRenderInstruction.InstructionSetClip:
					executeClip(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionLabel:
					executeLabel(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionLink:
					executeLink(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionImage:
					executeImage(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionStrokeColor:
					executeStrokeColor(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionFillColor:
					executeFillColor(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionRoundedRect:
					executeRoundedRect(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionDrawText:
					executeText(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTable:
					executeTable(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTr:
					executeTableRow(instr, renderField, ctx, c, paint, ctxRect, params);
					// rowCount is counted but never read. colCount is the column index for each
					// cell in a row block, because every row's cells run in a fresh block with
					// counters that start at 0.
					rowCount++;
					break;
				case AppXRenderInstruction.InstructionTd:
					executeTableCell(instr, renderField, ctx, c, paint, ctxRect, params, colCount);
					colCount++;
					break;
				case AppXRenderInstruction.InstructionGradient:
					executeGradient(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionButton:
					executeButton(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTabs:
					executeTabs(instr, renderField, ctx, c, paint, ctxRect, params);
					// The tabs header counts as one step, so the first tab (code 14) after it gets
					// index 1 when it shares the same block.
					tabCount++;
					break;
				case AppXRenderInstruction.InstructionTab:
					// tabCount is this tab's index and is compared with the "selectedTab" and
					// "focusedTab" entries in params.
					executeTab(instr, renderField, ctx, c, paint, ctxRect, params, tabCount);
					tabCount++;
					break;
				case AppXRenderInstruction.InstructionTabContainer:
					executeTabContainer(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTabData:
					executeTabData(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionMoveToPoint:
					executeMoveToPoint(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionLineToPoint:
					executeLineToPoint(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTextBox:	
					executeTextField(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionTextArea:	
					executeTextView(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionSelectBox:	
					executeSelectBox(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionSwitchField:	
					executeSwitch(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionSubmitButton:	
					executeSubmitButton(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				case AppXRenderInstruction.InstructionSegmentedControl:	
					executeSegmentedControl(instr, renderField, ctx, c, paint, ctxRect, params);
					break;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *Execute label which is included inside the instruction
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeLabel (AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		
		try{
				float x = instr.getXCoordinate(ctxRect);
				float y = instr.getYCoordinate(ctxRect);
				float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
				float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
				String labelText = instr.getText(5, "");
				String color = instr.getText(6, "#FFFFFF"); // White code
				int colorCode = Color.parseColor(color);
				AppXRenderFont font = getFontResource(instr, 7);
				String bgColor = instr.getText(9, null);
				int bgColorCode = (bgColor != null) ? Color.parseColor(bgColor) : Color.TRANSPARENT;
				String alignment = instr.getText(10, "left");
				String breakStyle = instr.getText(16, null); 
				
				// Label rectangle
				AppXRenderRectC labelRect = new AppXRenderRectC(x,y,width,height);
				
				// No height known yet: the label takes its height from the text
				if (ctxRect.height() <= 0 || height <= 0 )
				{	
					labelRect.bottom = labelRect.top;	
				}
				
				Layout.Alignment pAlignment = Layout.Alignment.ALIGN_NORMAL;
				if(alignment.equals("right")){
					pAlignment = Layout.Alignment.ALIGN_OPPOSITE;
				}
				else if(alignment.equals("center")){
					pAlignment = Layout.Alignment.ALIGN_CENTER;
				}
				else {
					pAlignment = Layout.Alignment.ALIGN_NORMAL;
				}
				
				boolean multiLine = false;
				
				// All four break styles are drawn the same way, as word-wrapped multi-line text.
				// Any other style, or none, draws one line with its baseline at the label top.
				if ( breakStyle != null && (breakStyle.equalsIgnoreCase("wordwrap") || breakStyle.equalsIgnoreCase("charwrap") || breakStyle.equalsIgnoreCase("clip") || breakStyle.equalsIgnoreCase("truncate")) ) {
					multiLine = true;
				}
				else {
					multiLine = false;
				}
				
				TextPaint textPaint = new TextPaint();
				setFont(textPaint, font);
								
				textPaint.setColor(colorCode);
				if (multiLine){
					StaticLayout newLayout = new StaticLayout(labelText.subSequence(0, labelText.length()), textPaint, (int)width,	
						pAlignment , 1.0f, 1.0f, false);		
					if (c != null)
					{
						// drawColor fills the whole current clip, not only the label rect.
						c.drawColor(bgColorCode);
						c.translate(labelRect.left, labelRect.top);
						newLayout.draw(c);
						c.translate( 0 - labelRect.left, 0 - labelRect.top );
					}
					
					// The laid-out text height is added on top of the declared height rather than
					// taking its place.
					if(labelRect.height()<(height) || height<=0 ){
						labelRect.bottom += newLayout.getHeight();
					}
					
				}else {
					if (c != null)
					{
						c.drawColor(bgColorCode);
						c.drawText(labelText, labelRect.left, labelRect.top, textPaint);
					}
				}
				
				if (actionUrl != null)
				{
					addActionRect( instr.getRectC( labelRect, ctxRect ) );
				}
				
				// The context rect only grows here, to reach the label's bottom edge.
				if( labelRect.height() > ctxRect.height()) {	
					RectCIncrementDelta(ctxRect, labelRect);
				}
			
			}
		catch(Exception e){
			AppXLog.i("Exception", "Error inside the execute Label");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Execute image which is included inside the instruction
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeImage(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params){
		 float x = instr.getXCoordinate(ctxRect);
		 float y = instr.getYCoordinate(ctxRect);
		 float width = instr.getDimension(3, 0, ctxRect.width());
		 float height = instr.getDimension(4, 0, ctxRect.height());
		 AppXRenderRectC imgRect = new AppXRenderRectC(x,y,width,height);
		 
		Bitmap imgURL = getImageResource(instr, 8, renderField, imgRect);
		 
		 if(imgURL != null){
			 if(c != null){
				 // A bitmap that already matches the rect size is drawn unscaled. Otherwise a zero
				 // or negative dimension takes the bitmap's own size before the bitmap is scaled
				 // into the rect.
				 if(( imgURL.getWidth() == (int)imgRect.width() ) && ( imgURL.getHeight() == (int)imgRect.height() ))
				 {
					 c.drawBitmap(imgURL, imgRect.left, imgRect.top, paint);
				 }
				 else
				 {
					 if (imgRect.width() <= 0)
					 {
						 imgRect.right = imgRect.left + imgURL.getWidth();
					 }
					 if (imgRect.height() <= 0)
					 {
						 imgRect.bottom = imgRect.top + imgURL.getHeight();
					 }

					c.drawBitmap(imgURL, null, imgRect, paint);
				 }
				 if (actionUrl != null)
				 {
					 addActionRect( instr.getRectC( imgRect, ctxRect ) );
				 }
			 }
		 }
		 if( imgRect.height() > ctxRect.height()) {
				RectCIncrementDelta(ctxRect, imgRect);
		}
		 
	}
	
	
	/**
	 * Execute the clipping for the area that is coming from the canvas
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeClip(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		if(c != null){
			c.clipRect(ctxRect);
		}
		
	}
	
	/**
	 * Execute the gradient which is defined as starting from the RGB values to Ending 
	 * with RGB values 
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeGradient(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		if (c != null)
		{
			this.startColor = instr.getColor(16, 17, 18);
			this.endColor = instr.getColor(19, 20, 21);
			this.currentDrawingMode = RenderDrawingModeGradientFill;		

			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor});
			// The gradient fills the whole clip bounds, which is why it relies on a clip set
			// earlier, for example by instruction 3.
			drawable.setBounds(c.getClipBounds());
			drawable.draw(c);
		}
	}
	
	/**
	 * Execute the rounded rectangle like rectangle with curves at the corner of 
	 * the rectangle
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 * <br>
	 * radiusX:
	 * The x-axis radius of the ellipse used to round off the corners of the rectangle. 
	 * If set to 0, a standard rectangle is drawn.

	 * <br>
	 * radiusY:
	 * The y-axis radius of the ellipse used to round off the corners of the rectangle. 
	 * If set to 0, a standard rectangle is drawn.
	 */
	private void executeRoundedRect(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params){
		 float x = instr.getXCoordinate(ctxRect);
		 float y = instr.getYCoordinate(ctxRect);
		 float width = instr.getDimension(3,ctxRect.width(), ctxRect.width());
		 float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		 float radiusX = instr.getIntAttr(16, 1);
		 float radiusY = instr.getIntAttr(17, 1);
		 AppXRenderRectC roundRect = new AppXRenderRectC(x,y,width,height);
		 
		 GradientDrawable drawable;
		 if (c != null)
		 {
			 // The mode comes from the last stroke, fill or gradient instruction that ran in this
			 // block. With no mode set, nothing is drawn, though the rect still grows the context.
			 switch (currentDrawingMode) {
			 case RenderDrawingModeFillPath:
					paint.setStyle(Paint.Style.FILL);
					c.drawRoundRect(roundRect, radiusX, radiusY, paint);
					break;
				case RenderDrawingModeStrokePath:
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(strokeWidth);
					c.drawRoundRect(roundRect, radiusX, radiusY, paint);
					break;
				case RenderDrawingModeGradientFill:
					paint.setStyle(Paint.Style.FILL);
					drawable = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.rgb(235,235,235),Color.rgb(255,255,255)});
					drawable.setCornerRadius(radiusX);
					drawable.setBounds((int)roundRect.left, (int)roundRect.top, (int)roundRect.right, (int)roundRect.bottom);
					drawable.draw(c);
					break;
				}
		 }
		
		if( roundRect.height() > ctxRect.height()) {
			RectCIncrementDelta(ctxRect, roundRect);
		}
		
	}
	
	/**
	 * Execute the method which moves the point from the current position to moveToPoint(XX, YY)
	 * directions, with specified width and height
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeMoveToPoint(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float w = instr.getDimension(3, ctxRect.width(), ctxRect.width());
		float h = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		if( c != null) // we're in the second block where actual drawing happens
			c.translate( x, y );
		// A negative size is measured inward from the context size. For example, a width of -10 in
		// a 300 wide context gives 290.
		if ( w < 0 )
			w = ctxRect.width() + w;
		if ( h < 0 )
			h = ctxRect.height() + h;
		// The translate above shifts the canvas origin. It is not undone, so later drawing in this
		// block is offset by x and y.
		ctxRect.set( x, y, w, h );
	}
	
	/**
	 * Execute the method which draws the line from the current position to lineToPoint point
	 * directions, with a specified width and height
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeLineToPoint(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		float x2 = instr.getXCoordinate(ctxRect);
		float y2 = instr.getYCoordinate(ctxRect);
		float width = instr.getIntVal( 11, 1 );
		if (c != null) // we're in the second block where actual drawing happens
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			c.drawLine(ctxRect.left, ctxRect.top, x2, y2, paint);
		}
		// The rect keeps its size and moves so that its top-left is at the line end, which then
		// becomes the start of the next line.
		float w = ctxRect.width();
		float h = ctxRect.height();
		// Set the y and x coordinates of the rect to be the last point of line to point
		ctxRect.left = x2;
		ctxRect.top = y2;
		ctxRect.right = ctxRect.left + w;
		ctxRect.bottom = ctxRect.top + h;
		
	}
	
	/**
	 * Execute the stroke color which decides the default color of the drawing instruction
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeStrokeColor(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		if (paint != null) {
			int strokeColor = instr.getColor(16, 17, 18);
			this.strokeWidth = instr.getIntAttr(19, 0);
			paint.setColor(strokeColor);
			paint.setAntiAlias(true);
			this.currentDrawingMode = RenderDrawingModeStrokePath;		
		}
	}
	
	/**
	 * Execute the fill color which fills the instructions colors at the drawing time.
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeFillColor(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params) {
		if (paint != null) {
			int fillColor = instr.getColor(16, 17, 18);
			paint.setColor(fillColor);
			this.currentDrawingMode = RenderDrawingModeFillPath;		
		}
	}
	
	/**
	 * Execute the table which is consisting of rows and columns
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeTable(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params){
		 
		Vector<String> colwidth = new Vector<String>();
		Vector<String> colWidthAttr = instr.getMultiValuedAttribute(instr, 16,ctxRect.width(),ctxRect.width(),colwidth);
		
		float rowHeight = instr.getDimension(17,ctxRect.height(),ctxRect.height());
		float cellPadding = instr.getIntAttr(18, 0);
		
		AppXRenderRenderBlock innerBlock = instr.getInnerRenderBlock();
		
		if(innerBlock != null){
			
			// These entries are passed down to the rows and cells of the inner block and are
			// removed afterwards, so nested or sibling tables do not see stale values. The cell
			// width values are parsed as floats.
			params.put("columnWidths", colWidthAttr);
			params.put("rowHeight", String.valueOf(rowHeight));
			params.put("cellPadding", String.valueOf(cellPadding));
			
			// Inner content starts directly below the current context, with zero height, and the
			// table's context grows by whatever height the content reaches.
			AppXRenderRectC innerRect = new AppXRenderRectC(ctxRect.left, ctxRect.top + ctxRect.height(), ctxRect.width(), 0);
			innerBlock.executeInstructions(renderField, ctx, c, paint,innerRect , params);
			
			ctxRect.bottom += innerRect.height();
			
			params.remove("columnWidths");
			params.remove("rowHeight");
			params.remove("cellPadding");
		}
	}
	
	/**
	 * Execute the table row which has all the cell executions
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeTableRow(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		AppXRenderRenderBlock trBlock = instr.getInnerRenderBlock();
		String rHeight =(String)params.get("rowHeight");
		try {
			float rh = Float.parseFloat(rHeight); 
			// Rows stack down from the current bottom of the table rect, which each row then
			// extends. The row starts with zero width, and each cell adds its own width.
			AppXRenderRectC innerRect = new AppXRenderRectC(ctxRect.left, ctxRect.top + ctxRect.height(), 0, rh);
			if (trBlock != null) {
				// Measuring pass: null canvas and paint make every drawing step skip while the
				// rect still grows to the row's content height. The drawing pass below then reuses
				// that same rect, so its height is already known.
				trBlock.executeInstructions(null, ctx, null, null, innerRect, params);
				trBlock.executeInstructions(renderField, ctx, c, paint, innerRect, params);
			}
			ctxRect.bottom += innerRect.height();
		} catch(NumberFormatException e) {
			System.out.println("Inside executeTableRow >>>>>>>>>>");
			e.printStackTrace();
		}
	}
	
	/**
	 * Execute the table cell which has the text, image, labels, tables for the each
	 * row and column
	 * 
	 * @param instr, attributes are present
	 * @param c, canvas present
	 * @param ctxRect, parameters passing from the outside.
	 */
	private void executeTableCell(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params, int colCount){
		
		AppXRenderRenderBlock tdBlock = instr.getInnerRenderBlock();
		if (tdBlock != null) {
			String colP ="0";
			float currentLeft = ctxRect.left;
			try {
				Vector<String> cWidths = (Vector<String>)params.get("columnWidths");
				colP = cWidths.elementAt(colCount).trim();
				// The cell's left edge is the sum of the widths of the columns before it. For
				// example, with widths 100 and 80, column 2 starts at left + 180.
				for ( int i = 0; i < colCount; i++ )
				{
					String str = cWidths.elementAt(i);
					currentLeft += Float.parseFloat(str);
				}
			}
			catch(Exception e) {
				System.out.println("Tried to access colwidth for table which doesnt exist " + e.toString());
				e.printStackTrace();
			}
			String rHeight =(String)params.get("rowHeight");
			try {
				float rh = Float.parseFloat(rHeight);
				float colP1 = Float.parseFloat(colP);
				
				String strCellPadding = (String)params.get("cellPadding");
				cellPadding = Float.parseFloat(strCellPadding);
				
				// Padding is applied on every side. For example, with a column width of 100 and
				// padding 5, the content is 90 wide and starts 5 in.
				AppXRenderRectC innerRect = new AppXRenderRectC(cellPadding + currentLeft, ctxRect.top + cellPadding, colP1 - cellPadding * 2, ctxRect.height() - cellPadding * 2);
				// Measuring pass with no canvas, which sizes innerRect before the drawing pass on
				// the next line.
				tdBlock.executeInstructions(null, ctx, null, null, innerRect, params);
				tdBlock.executeInstructions(renderField, ctx, c, paint, innerRect, params);
				
				innerRect.bottom += cellPadding;
				ctxRect.right += colP1;
				// The row grows to fit the content only when no fixed row height was given.
				if( rh <=0 && ctxRect.height() < innerRect.height())
				 RectCIncrementDelta(ctxRect, innerRect);
				
			}
			catch(NumberFormatException e) {
				System.out.println("Exception in executeTableCell ");
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Execute tab container which will have tabs and the content of the 
	 * individual tabs are passed as an input
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeTabContainer(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		AppXRenderRenderBlock tabContainer = instr.getInnerRenderBlock();
		
		if (tabContainer != null)
			tabContainer.executeInstructions(renderField, ctx, c, paint, ctxRect, params);
	}
	
	/**
	 * Execute tabs which has the content which are located in the tabs themself
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeTabs(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		
		AppXRenderRenderBlock tabs = instr.getInnerRenderBlock();
		
		if (tabs != null) {
			AppXRenderRectC innerRect = new AppXRenderRectC(ctxRect.left, ctxRect.top + ctxRect.height(), ctxRect.width(), 0);
			tabs.executeInstructions(renderField, ctx, c, paint, innerRect, params);
			ctxRect.left += innerRect.width();
			// The bottom grows by the header's height.
			ctxRect.bottom += innerRect.height();
		}
	}
	
	/**
	 * Execute tab that is included in the tab container
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeTab(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params, int tabCount){
		
		String selectedTabstr 	= (String)params.get("selectedTab");
		String focusTabstr 	= (String)params.get("focusedTab");
	
		try {
			int selectedTab = 0;
			if(selectedTabstr != null)
				selectedTab = Integer.parseInt(selectedTabstr);
			
			int focusedTab = 0;
			if(focusTabstr != null)
				focusedTab = Integer.parseInt(focusTabstr);
		
			AppXRenderInstruction currentTabInstr	= null;
		
			AppXRenderRenderBlock tabBlock = instr.getInnerRenderBlock();
			
			// Tab header instruction (29) whose tab type attribute (21) matches the tab state
			if(tabCount == selectedTab){
				currentTabInstr = getInnerInstructionForId(tabBlock, AppXRenderInstruction.InstructionTabHeader, 21, "selected");
			}
			else if ( tabCount == focusedTab ){
				currentTabInstr = getInnerInstructionForId(tabBlock, AppXRenderInstruction.InstructionTabHeader, 21, "focused");
			}
			else {
				currentTabInstr = getInnerInstructionForId(tabBlock, AppXRenderInstruction.InstructionTabHeader, 21, "deselected");
			}
		
			if ( currentTabInstr != null ){
				AppXRenderRenderBlock currentTabInnerBlock = null;
				int attrcount = 0;
				for(attrcount = 0; attrcount < currentTabInstr.getAttributeCount(); attrcount++){
					// Attribute 0 holds a custom inner block. Only without one is the header drawn
					// from its text, colours and background image.
					if(currentTabInstr.attributes[attrcount].getAttributeId() == 0){
						currentTabInnerBlock = currentTabInstr.attributes[attrcount].getInnerRenderBlock();
						break;
					}
				}
				
				float x = currentTabInstr.getXCoordinate(ctxRect);
				float y = currentTabInstr.getYCoordinate(ctxRect);
				float width = currentTabInstr.getDimension(3, ctxRect.width(), ctxRect.width());
				float height = currentTabInstr.getDimension(4, ctxRect.height(), ctxRect.height());
				AppXRenderRectC tRect = new AppXRenderRectC(x,y,width,height);
				
				if ( currentTabInnerBlock == null ){
					String tabString = currentTabInstr.getText(16,"");
					String bgColor = currentTabInstr.getText(18, "#FFFFFF");
					String borderColor = currentTabInstr.getText(19, "#000000");
					String color = currentTabInstr.getText(6, "#000000");
					int bgColorCode = Color.parseColor(bgColor);
					int borderColorCode = Color.parseColor(borderColor);
					int colorCode = Color.parseColor(color);
					
					AppXRenderFont font = getFontResource(currentTabInstr, 7);
					int borderThickness = currentTabInstr.getIntAttr(20, 1);
					
					Bitmap bg = getImageResource(currentTabInstr, 17, renderField, tRect);
					if(c != null){
						 if ( bg != null ){ 
							 c.drawBitmap(bg, null, tRect, paint);
						}
						else {
							 int rx, ry;
							 ry = rx = 10;
							 paint.setColor(bgColorCode);
							 paint.setStyle(Paint.Style.FILL);
							 c.drawRoundRect(tRect, rx, ry, paint);
							 
							 paint.setColor(borderColorCode);
							 paint.setStrokeWidth(borderThickness);
							 paint.setStyle(Paint.Style.STROKE);
							 c.drawRoundRect(tRect, rx, ry, paint);
							 
						 }
						 if ( tabString != null && c != null ){
							 TextPaint textPaint = new TextPaint();
							 
							 textPaint.setColor(colorCode);
							 setFont(textPaint, font);
							 
							 StaticLayout newLayout = new StaticLayout(tabString.subSequence(0, tabString.length()), textPaint, (int)tRect.width(),
										Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
							 c.translate( tRect.left, tRect.top );
					 		 newLayout.draw(c);
					 		 c.translate( 0 - tRect.left, 0 - tRect.top );
						}
					}
					
				}
				else {
					currentTabInnerBlock.executeInstructions(renderField, ctx, c, paint, tRect, params);
				}
				
				if (renderField != null) {
					AppXTabButton tabbarField = new AppXTabButton(ctx, tRect, tabCount, renderField);
					tabbarField.setLayoutParams(new AbsoluteLayout.LayoutParams((int)tRect.width(), (int)tRect.height(), (int)tRect.left, (int)tRect.top));
					renderField.addView(tabbarField);
				}
				
				float w = ctxRect.width();
				// The next tab starts where this one ends horizontally, and the context keeps its
				// width.
				ctxRect.left = tRect.width() + x;
				ctxRect.right = ctxRect.left + w;
				if(tRect.height() > ctxRect.height())
					RectCIncrementDelta(ctxRect, tRect);
			}
			// Only the selected tab's block runs its content, after its header is drawn.
			if ( tabCount == selectedTab ){
				tabBlock.executeInstructions(renderField, ctx, c, paint, ctxRect, params);
			}
		}
		catch(Exception e){
			System.out.println("inside the executeTab::::::::");
			e.printStackTrace();
			
		}
	}
	
	/**
	 *  Executes the data block of a tab below the current context rect.
	 *  
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeTabData(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		AppXRenderRenderBlock tabData = instr.getInnerRenderBlock();
		
		if(tabData != null){
			AppXRenderRectC innerRect = new AppXRenderRectC(0, ctxRect.top + ctxRect.height(), ctxRect.width(), 0);
			
			// Measuring pass with no canvas or field, so no views are added; its rect is then
			// discarded in favour of innerRect1.
			tabData.executeInstructions(null, ctx, null, null, innerRect, params);
			// A fresh rect for the drawing pass, starting again with zero height
			AppXRenderRectC innerRect1 = new AppXRenderRectC(0, ctxRect.top + ctxRect.height(), ctxRect.width(), 0);
			// Only this pass passes the render field, so tab buttons and selection buttons are
			// added once rather than once per pass.
			tabData.executeInstructions(renderField, ctx, c, paint, innerRect1, params);
			ctxRect.bottom	+= innerRect1.height();
		}
	}
	
	/**
	 * Execute the link 
	 * 
	 * @param instr
	 * @param c
	 * @param  ctxRect
	 */
	private void executeLink(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		String href = instr.getText(16, null);
		AppXRenderRenderBlock actionAreaBlock = instr.getInnerRenderBlock();
		
		// The platform query is appended even when href is null, but the selection button is only
		// added when href is non-null. The inner block must exist.
		actionAreaBlock.actionUrl = href + "&iPhoneMode=app&appMode=true&platform=android";
		actionAreaBlock.executeInstructions(renderField, ctx, c, paint, ctxRect, params);
		// Selection button over the link area that opens the action url on tap
		if(href != null && renderField != null ) {
			AppXRenderRenderSelectionButton selectionButton = new AppXRenderRenderSelectionButton(ctx, ctxRect, actionAreaBlock.actionUrl);
			renderField.addView(selectionButton);
		}
		
	}
	
	/**
	 * Applies the font's typeface and size to the paint.
	 * @param paint The paint
	 * @param font the font
	 */
	public void setFont(Paint paint, AppXRenderFont font) {
		String name = font.fontFamilyName;
	
		// Any family name containing "bold", in any case, selects bold sans-serif, and every other
		// name selects plain sans-serif.
		if (name.toLowerCase().contains("bold")) {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		} else {
			paint.setTypeface(Typeface.SANS_SERIF);
		}
		
		paint.setAntiAlias(true);
		paint.setTextSize(font.fontSize);
	}
	
	/**
	 * Execute the text which includes the location of the text and the text which is been displayed on the canvas.
	 * 
	 * @param instr
	 * @param c
	 * @param ctxRect
	 */
	private void executeText(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ){
		try{
			float x = instr.getXCoordinate(ctxRect);
			float y = instr.getYCoordinate(ctxRect);
			float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
			float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
			String strRowH		 = (String)params.get("rowHeight");		
			
			String breakStyle = instr.getText(16, null);
							
			AppXRenderRectC textRect = new AppXRenderRectC(x,y,width,height);
			
			// The row height is inherited from an enclosing table. Outside a table, or when the
			// value is empty, it is 0.
			float rowH = (strRowH != null && !"".equals(strRowH)) ? Float.valueOf(strRowH) : 0;
			
			if( rowH < 0 || height < 0) {
				textRect = new AppXRenderRectC(x,y,width,0);
			}
			
			boolean multiLine = true;
			// Here "wordwrap" keeps multiLine on, as the same style does in executeLabel.
			if(breakStyle != null && breakStyle.equalsIgnoreCase("wordwrap")) {
				multiLine = true;
			}
			
			Layout newLayout = instr.getTextLayout(this, multiLine, width);
			if(c != null) {
				c.translate(textRect.left, textRect.top);
				newLayout.draw(c);
				c.translate(0 - textRect.left, 0 - textRect.top);
			}
			
			// The layout height is added only for multi-line text with an open or undersized
			// height, or inside a table row whose height is negative.
			if ( multiLine && ((rowH < 0) || textRect.height()<height || height<=0)){
				textRect.bottom += newLayout.getHeight();
			}
		
			if (actionUrl != null){
				addActionRect( instr.getRectC( textRect, ctxRect ) );
			}
			if( textRect.height() > ctxRect.height())
				RectCIncrementDelta(ctxRect, textRect);
		
		}
		catch(Exception e){
			AppXLog.i("Error", "Exception inside the executeText");
			e.printStackTrace();
			
		}
		
	}
	
	private void executeButton(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3,ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC btnRect = new AppXRenderRectC(x,y,width,height);
		if(renderField != null) {
			String title = instr.getText(5, "");
			String titleColor = instr.getText(6, "#FFFFFF");
			String normalStatebg = instr.getText(16, "button_bg.png");
			AppXRenderFont font = getFontResource(instr, 7);
			Button button = new Button(ctx);
			button.setTextSize(font.fontSize);
			button.setText(title);
			button.setClickable(true);
			button.setFocusable(true);
			button.setTextColor(Color.parseColor(titleColor));
			Integer st = getImageId(normalStatebg);
			if(st != null) {
				button.setBackgroundResource(st);
			}
			button.setLayoutParams(new AbsoluteLayout.LayoutParams((int)btnRect.width(), (int)btnRect.height(), (int)btnRect.left, (int)btnRect.top));
			renderField.addView(button);
			
			if ( actionUrl != null )
			{
				addActionRect( instr.getRectC( btnRect, ctxRect ) );
			}
		}

		if( btnRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, btnRect);
		}
	}
	
	private void executeTextField(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC textFieldRect = new AppXRenderRectC(x,y,width,height);
		if(renderField != null) {
			
			String color = instr.getText(6, null);
			AppXRenderFont font = getFontResource(instr, 7);
			String url = instr.getText(8, null);
			String bgcolor = instr.getText(9, null);
			String doneButtonLabel = instr.getText(19, "Done");
			String cancelButtonLabel = instr.getText(20, "Cancel");
			String borderStyle = instr.getText(21, "none");
			String clearsOnBeginEdit = instr.getText(22, "no");
			String placeHolderText = instr.getText(23, "");
			String returnKeyType = instr.getText(24, "");
			String keyboardType = instr.getText(25, "");
			String autoCorrection = instr.getText(26, "");
			String isSecured = instr.getText(27, "no");
			String isEditable = instr.getText(28, "yes");
			String textAlignment = instr.getText(29, "left");
			
			Hashtable<String, Object> params1 = new Hashtable<String, Object>();
			try {
				if ( bgcolor != null ) 
					params1.put("bgcolor", bgcolor);
				if ( url != null ) {
					url += "&iPhoneMode=app&appMode=true&platform=android";
				 	params1.put("url", url);
				}
				if ( color != null ) {
					params1.put( "color", color );
				}
				params1.put("font", font);
				
				params1.put("doneButtonLabel", doneButtonLabel);
				params1.put("cancelButtonLabel", cancelButtonLabel);
				params1.put("borderStyle", borderStyle);
				params1.put("clearsOnBeginEdit", clearsOnBeginEdit);
				params1.put("placeHolderText", placeHolderText);
				params1.put("returnKeyType", returnKeyType);
				params1.put("keyboardType", keyboardType);
				params1.put("autoCorrection", autoCorrection);
				params1.put("isSecured", isSecured);
				params1.put("isEditable", isEditable);
				params1.put("textAlignment", textAlignment);
			
			}
			catch(Exception e) {
				AppXLog.i("Excetion", "inside the executeTextField");
			}
		}
		
		if( textFieldRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, textFieldRect);
		}
	}
	
	private void executeTextView(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC textAreaFieldRect = new AppXRenderRectC(x, y, width, height);
		if (renderField != null) {
			String color = instr.getText(6, null);
			AppXRenderFont font = getFontResource(instr, 7);
			String url = instr.getText(8, null);
			String bgcolor = instr.getText(9, null);
			String doneButtonLabel = instr.getText(19, "Done");
			String cancelButtonLabel = instr.getText(20, "Cancel");
			String returnKeyType = instr.getText(24, "");
			String keyboardType = instr.getText(25, "");
			String autoCorrection = instr.getText(26, "");
			String isSecured = instr.getText(27, "no");
			String isEditable = instr.getText(28, "yes");
			String textAlignment = instr.getText(29, "left");

			Hashtable<String, Object> params1 = new Hashtable<String, Object>();
			try {
				if ( bgcolor != null )
					params1.put("bgcolor", bgcolor);
				if ( url != null ) {
				 	params1.put("url", url);
				}
				if ( color != null ) {
					params1.put( "color", color );
				}
				params1.put("font", font);
				
				params1.put("doneButtonLabel", doneButtonLabel);
				params1.put("cancelButtonLabel", cancelButtonLabel);
				params1.put("returnKeyType", returnKeyType);
				params1.put("keyboardType", keyboardType);
				params1.put("autoCorrection", autoCorrection);
				params1.put("isSecured", isSecured);
				params1.put("isEditable", isEditable);
				params1.put("textAlignment", textAlignment);
			
			}
			catch(Exception e) {
			}
			
		}

		if( textAreaFieldRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, textAreaFieldRect);
		}
	}
	
	private void executeSelectBox(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC selectFieldRect = new AppXRenderRectC(x,y,width,height);
		if (renderField != null) {
			String color = instr.getText(6,null);
			AppXRenderFont font = getFontResource(instr, 7);
			String url = instr.getText(8, null);
			String bgcolor = instr.getText(9, null);
			String doneButtonLabel = instr.getText(19, "Done");
			String cancelButtonLabel = instr.getText(20, "Cancel");
			String willChangeButtonText = instr.getText(21, "yes");
			
			Hashtable<String, Object> options = new Hashtable<String, Object>();
			
			Hashtable<String, Object> params1 = new Hashtable<String, Object>();
			try {
				if ( bgcolor != null ) 
					params1.put("bgcolor", bgcolor);
				if ( url != null ) {
					url += "&iPhoneMode=app&appMode=true&platform=android";
					params1.put("url", url);
				}
				if ( color != null ){
					params1.put("color", color);
				}
				params1.put("font", font);
				
				params1.put("options", options);
				params1.put("doneButtonLabel", doneButtonLabel);
				params1.put("cancelButtonLabel", cancelButtonLabel);
				params1.put("willChangeButtonText", willChangeButtonText);
			
			}
			catch(Exception e){
				AppXLog.i("Exception" , "inside the executeSelectBox");
			}
			String[] values = new String[options.size()];
			Enumeration<String> enuEl = options.keys();
			int i = 0;
			while(enuEl.hasMoreElements()) {
				Object key = enuEl.nextElement();
				values[i] = (String) options.get(key);
				i++;
			}
		}
		if( selectFieldRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, selectFieldRect);
		}
	}
	
	private void executeSwitch(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3, ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC switchRect = new AppXRenderRectC(x,y,width,height);

		if (renderField != null) {
			String url = instr.getText(8, null);
			url += "&iPhoneMode=app&appMode=true&platform=android";
			
			Hashtable<String, Object> params1 = new Hashtable<String, Object>();
			try {
				if ( url != null )
					params1.put("url", url);
			}
			catch(Exception e) {
			}
		}

		if( switchRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, switchRect);
		}
	}
	
	private void executeSubmitButton(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, AppXRenderRectC ctxRect, Hashtable<String, Object> params ) { 
		float x = instr.getXCoordinate(ctxRect);
		float y = instr.getYCoordinate(ctxRect);
		float width = instr.getDimension(3,ctxRect.width(), ctxRect.width());
		float height = instr.getDimension(4, ctxRect.height(), ctxRect.height());
		AppXRenderRectC submitButtonRect = new AppXRenderRectC(x,y,width,height);
		if (null != renderField) {
			String color = instr.getText(6, null);
			AppXRenderFont font = getFontResource(instr, 7);
			String url = instr.getText(8, null);
			url += "&iPhoneMode=app&appMode=true&platform=android";
			String bgcolor = instr.getText(9, null);
			
			Hashtable<String, Object> params1 = new Hashtable<String, Object>();
			try {
				if ( bgcolor != null )
					params1.put("bgcolor", bgcolor);
				if ( url != null )
					params1.put("url", url);
				if ( color != null )
					params1.put("color", color);
				params1.put("font", font);
				
				params1.put("color", color);
			}
			catch(Exception e) {

			}


		}
		if( submitButtonRect.height() > ctxRect.height() ) {
			RectCIncrementDelta(ctxRect, submitButtonRect);
		}
	}
	
	private void executeSegmentedControl(AppXRenderInstruction instr, AppXRenderRenderField renderField, Context ctx, Canvas c, Paint paint, RectF ctxRect, Hashtable<String, Object> params ) { 
	}
}
