/*
 * Holds one parsed block of screen-cast drawing instructions and lays them out and paints them
 * onto an Android Canvas. The constructor reads a count and that many instructions from the
 * stream, and executeInstructions dispatches each instruction by its id. Most draw branches read
 * drawing areas that the layout branches store, so a layout pass (draw false) has to run before a
 * paint pass (draw true). Links, tables, rows, cells and tabs own inner blocks and recurse into
 * them, passing down one shared context rectangle that each step may move or grow, and a Hashtable
 * that carries table geometry and tab selection. Path state such as the drawing mode and stroke
 * width lives in fields, so colour instructions affect the next rounded rectangle in the same
 * block.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

class AppXRenderScreenCastBlock {
	private static final String TAG = AppXRenderScreenCastBlock.class.getName();
	/**
	 * Fallback font at size 14, used when an instruction names no font or its resource can't be
	 * read as a font.
	 */
	private static final AppXRenderFont normalFont = new AppXRenderFont(14, "Normal");
	/**
	 * Path modes: a stroke colour and a fill colour combine into StrokeFill, a gradient sets
	 * GradientFill, and the next rounded rectangle draws with the mode and then resets it to None.
	 */
	private static final int RenderDrawingModeNone = 0;
	private static final int RenderDrawingModeStrokePath = 1;
	private static final int RenderDrawingModeFillPath = 2;
	private static final int RenderDrawingModeStrokeFillPath = 3;
	private static final int RenderDrawingModeGradientFill = 4;


	/**
	 * Filled by the constructor; if parsing throws part-way, later slots stay null and dispatching
	 * a null slot ends that block's pass in executeInstructions' catch.
	 */
	private AppXRenderScreenCastInstruction[] instructions;
	/**
	 * Shared between the colour and gradient instructions and executeRoundedRect; it holds only
	 * until the next rounded rectangle is drawn.
	 */
	private int currentDrawingMode;
	/**
	 * Set by executeStrokeColor from attribute 19 and used for the stroke of later rounded
	 * rectangles.
	 */
	private float strokeWidth;
	/**
	 * Set on this block by an enclosing link before it runs; while non-null, each drawn child adds
	 * its area to selectionRectC.
	 */
	private String actionUrl = null;
	/**
	 * Tappable view created once for a link block, then only moved when the selection area
	 * changes.
	 */
	private AppXRenderScreenCastSelectionButton actionButton = null;
	/**
	 * Union of the areas drawn under a link. The link clears it in each layout pass and refills it
	 * during the paint pass.
	 */
	private AppXRenderRectC selectionRectC;
	/**
	 * Created at most once per tab block, by executeTab, and added to the view.
	 */
	private View tabbarButton = null;


	/**
	 * URLs this block has already queued for download, so repeated layout or paint passes request
	 * each remote image only once.
	 */
	private List<String> extImageUrl = new ArrayList<String>();

	/**
	 * Reads a short count and then that many instructions from the same stream, in order.
	 * Exceptions are logged and the block keeps whatever was built.
	 */
	public AppXRenderScreenCastBlock( final AppXRenderDataInputStream is) {
		try{
			selectionRectC = new AppXRenderRectC();
			int num = is.readShort();
			instructions = new AppXRenderScreenCastInstruction[num];
			for (int i = 0; i < num; i++) {
				// to process the instruction stream
				instructions[i] = new AppXRenderScreenCastInstruction(is);
			}
		} catch(Exception e) {
			AppXLog.e(TAG, "Failed parse render block", e);
		}

	}

	/**
	 * Moves ctxRect's bottom edge down to node's bottom edge while its top stays. Example: ctx top
	 * 0 and height 50, node top 40 and height 30 gives bottom += 70 - 50, so bottom becomes 70.
	 * Callers check first that node reaches further.
	 */
	private void enlargeContextRect(AppXRenderRectC ctxRect, AppXRenderRectC node) {
		ctxRect.bottom += node.top + node.height() - (ctxRect.top + ctxRect.height());
	}

	/**
	 * The first rect is copied in and later rects are unioned with it, so the result covers every
	 * area drawn under the link.
	 */
	private void addSelectionRect(AppXRenderRectC rectR) {
		if(selectionRectC.isEmpty()) {
			selectionRectC.set(rectR);
		} else {
			selectionRectC.union(rectR);
		}
	}

	/**
	 * Looks up the font attribute's resource index in the shared resource vector. If that index is
	 * out of range or holds something that isn't a font, element 0 is tried. If that fails too,
	 * the 14-point fallback is used.
	 */
	public AppXRenderFont getFontResource(AppXRenderScreenCastInstruction instruction, int fontResID) {
		AppXRenderScreenCastAttribute fontResAttr = instruction.getScreenCastAttribute(fontResID);
		if (fontResAttr == null) {
			return normalFont;
		}
		Object obj;
		Vector<Object> resource = AppXRenderRenderUtil.resource;
		AppXRenderFont fontRes;
		try{
			obj = resource.elementAt(fontResAttr.getResourceID());
			fontRes = (AppXRenderFont)(obj);
		}catch (Exception ex){
			try{
				obj = resource.elementAt(0); 
				fontRes = (AppXRenderFont)(obj);
			}catch (Exception ex1){
				fontRes = normalFont;
			}
		}

		return fontRes;
	}

	/**
	 * A family listed in AppXConstants.fontMap wins. Otherwise any family name containing "bold"
	 * in any case gets bold sans-serif, and everything else, including a null name, gets plain
	 * sans-serif. The size comes straight from fontSize.
	 */
	public void setFont(Paint p, AppXRenderFont font) {

		if (font.fontFamilyName != null && AppXConstants.fontMap.get(font.fontFamilyName) != null) {

			p.setTypeface(AppXConstants.fontMap.get(font.fontFamilyName));
		} else if (font.fontFamilyName != null && font.fontFamilyName.toLowerCase().contains("bold")) {
			p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		} else  {
			p.setTypeface(Typeface.SANS_SERIF);
		}
		p.setAntiAlias(true);


		p.setTextSize(font.fontSize);
	}

	/**
	 * Returns the first instruction in tabBlock with the given id. When attrVal is non-null, that
	 * instruction must also carry an attribute attrId whose text equals attrVal. Returns null when
	 * none matches.
	 */
	private AppXRenderScreenCastInstruction getInnerInstructionForId(AppXRenderScreenCastBlock tabBlock, int instructionId, int attrId, String attrVal) {
		for(int j =0; j < tabBlock.instructions.length; j++) {
			AppXRenderScreenCastInstruction instruction = tabBlock.instructions[j];
			if(instruction.getInstructionId() != instructionId){
				continue;
			}
			if(attrVal != null) {
				for(int i = 0;i < instruction.getScreenCastAttributeCount(); i++) {
					int attribId = instruction.attributes[i].getScreenCastAttributeId();
					if(attribId == attrId && attrVal.equals(instruction.attributes[i].getText())) {
						return instruction;
					}
				}
			}else {
				return instruction;
			}

		}
		return null;
	}
	/**
	 * Resolves an image attribute to a bitmap. The resource string is split on "~": a first field
	 * of "1" marks a remote URL in the second field, and any other non-empty first field marks a
	 * local resource name. It returns null when the attribute is missing, the first field is
	 * empty, or a download has only just been queued.
	 */
	private Bitmap getImageResource(AppXRenderScreenCastInstruction instruction, int imageResID, AppXRenderScreenCastView _field,AppXRenderRectC imageRect) {
		AppXRenderScreenCastAttribute imageResAttr = instruction.getScreenCastAttribute(imageResID);
		if (imageResAttr == null) {
			return null;
		}
		Bitmap bitmap = null;
		int imageResourceId = imageResAttr.getResourceID();

		// Stays empty if the resource lookup fails; splitting "" gives one empty field, so the
		// length check below returns null.
		String imageData="";
		try{
			imageData= (String)AppXRenderRenderUtil.resource.elementAt(imageResourceId);
		}catch(Exception e){
			System.out.println("Exception in getImageResource : "+e);
		}
		String[] st=imageData.split("~");
		if (st[0].length() < 1) { return null; }
		if (st[0].equals("1")) {
			try{
				String imgURL =st[1];

				// The in-memory table holds soft references, so an entry can come back empty after
				// the collector reclaims the bitmap; that case falls through to the cache or a new
				// request.
				SoftReference<Bitmap> softRefBitmap = AppXRenderRenderUtil.imageTable.get(imgURL);
				Bitmap bitMap = null;
				if (softRefBitmap != null) {
					bitMap = softRefBitmap.get();
				}
				if (bitMap != null) {
					return bitMap;
				} else {

					if(AppXConstants.isCachingEnabled){
						AppXCacheItem cache = AppXCache.getFromCache(imgURL);
						if (cache != null && cache.getData() != null) {
							// A cache hit is decoded here but not put back into imageTable.
							bitmap = cache.getBitmap(null);
						}else{
							if(!extImageUrl.contains(imgURL)){
								// The request is given the view and the target rect. This call
								// returns null for now, and the URL is recorded so later passes
								// don't queue it again.
								AppXURLRequestTask.addRequest(new AppXScreenCastImageRequest(imgURL, _field, imageRect));
								extImageUrl.add(imgURL);
							}
						}
					}else{
						if(!extImageUrl.contains(imgURL)){
							AppXURLRequestTask.addRequest(new AppXScreenCastImageRequest(imgURL, _field,imageRect));
							extImageUrl.add(imgURL);
						}
					}
				}
			}catch (Exception e) {
				System.out.println("Exception in getImageResource 2 : "+e);

			}

		}else{
			try{
				// Local names are matched lowercased with every "@" removed, and decoded bitmaps
				// are kept in localImageMap so each name is decoded only once.
				String imgKeyName =st[1].toLowerCase().replace("@", "");
				try{
					bitmap=AppXRenderRenderUtil.localImageMap.get(imgKeyName);
					if (bitmap == null){
						final Integer imageId = AppXRenderRenderUtil.getImageId(imgKeyName);
						if(imageId != null && !imageId.equals("")){
							bitmap = BitmapFactory.decodeResource(AppXUtils.applicationContext.getResources(), imageId);
							AppXRenderRenderUtil.localImageMap.put(imgKeyName, bitmap);
						}
					}
				}catch(Exception ex){
					AppXLog.e("Unable to load image resource : ", imgKeyName);
				}

			}catch (Exception e) {
				// A resource string with no second field throws when st[1] is read; that is logged
				// here and null is returned.
				AppXLog.e("RenderBlock getImageResource.. Exception while trying to load local image.", Log.getStackTraceString(e));
			}

		}

		return bitmap;
	}

	/**
	 * Dispatches each instruction by id, in stream order, to its execute method, all of them
	 * sharing contextRectR and tds. Ids with no case are skipped. Any exception that reaches the
	 * catch below stops the rest of this block's instructions.
	 */
	public void executeInstructions( final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		try{
			// Counts Tabs and Tab instructions in this block. Each Tab receives the count of all
			// earlier Tabs and Tab entries as its index, which executeTab compares with the
			// selected and focused tab numbers.
			int tbidx = 0;
			for (int j = 0; j < instructions.length; j++) {
				AppXRenderScreenCastInstruction instruction = instructions[j];
				int i = instruction.getInstructionId();

				switch (i) {
				case AppXRenderScreenCastInstruction.ScreenCastInstructionDrawText:
					executeText(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionLabel:
					executeLabel(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;

				case AppXRenderScreenCastInstruction.ScreenCastInstructionImage:
					executeImage(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionLink:
					executeLink(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;

				case AppXRenderScreenCastInstruction.ScreenCastInstructionRoundedRect:
					executeRoundedRect(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionSetClip:
					executeClip(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionGradient:
					executeGradient(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionMoveToPoint:
					executeMoveToPoint(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionLineToPoint:
					executeLineToPoint(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionStrokeColor:
					executeStrokeColor(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionFillColor:
					executeFillColor(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTable:
					executeTable(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTr:
					executeTableRow(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTd:
					executeTableCell(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTabContainer:
					executeTabContainer(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTabs:
					executeTabs(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					tbidx++;
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTab:
					executeTab(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, tbidx, allowMajorChanges);
					tbidx++;
					break;
				case AppXRenderScreenCastInstruction.ScreenCastInstructionTabData:
					executeTabData(instruction, _field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Paint pass: draws the text layout built during layout at the stored area. Layout pass:
	 * builds that layout and sizes the area.
	 */
	private void executeLabel(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		try {

			if (draw) {
				if(gc != null) {
					AppXRenderRectC drawRectR = instruction.getDrawingArea();
					Layout textLayout = instruction.getTextLayout();
					// StaticLayout draws at the origin, so the canvas is shifted to the area's
					// corner and then shifted back, leaving later instructions unaffected.
					gc.translate(drawRectR.left, drawRectR.top);
					textLayout.draw(gc);
					gc.translate(0-drawRectR.left, 0-drawRectR.top);

					if(actionUrl != null) {
						addSelectionRect(drawRectR);
					}
				}
			} else{
				float x = instruction.getXCoordinate(contextRectR);
				float y = instruction.getYCoordinate(contextRectR);
				// Width (attribute 3) and height (attribute 4) default to the context's size when
				// absent, unlike text, whose height defaults to 0.
				float w = instruction.getDimension(
						3, contextRectR.width(), contextRectR.width());
				float h = instruction.getDimension(
						4, contextRectR.height(), contextRectR.height());

				// rowHeight is present only inside a table, where executeTable stores it as a
				// string.
				String rowHeightStr = (String)tds.get("rowHeight");
				float rowHeight = 0;
				String wrapMode = instruction.getText(16, null);
				AppXRenderRectC bound =new AppXRenderRectC(x, y, w, h);
				if(rowHeightStr != null && !"".equals(rowHeightStr)) {
					rowHeight = Float.parseFloat(rowHeightStr);
				}
				// A negative row height or a negative instruction height starts the bound at zero
				// height, so the text layout alone decides the height.
				if(rowHeight < 0 || h < 0) {
					bound = new AppXRenderRectC(x, y, w, 0);
				}

				boolean wordWrap = true;
				// Only the value "wordwrap", in any case, turns the flag off; a missing or
				// different value leaves it on.
				if(wrapMode != null && wrapMode.equalsIgnoreCase("wordwrap")) {
					wordWrap = false;
				}
				Layout textLayout = instruction.createTextLayout(ctx, this, wordWrap, w);
				if(wordWrap) {
					// With the flag on, the bound grows by the laid-out text height when the row
					// height is negative, when the bound was reset shorter than h, or when h is
					// not positive. Example: h -1 resets the bound to height 0, and a 36-pixel
					// layout makes it 36.
					if (rowHeight < 0 || bound.height() < h || h <= 0 ) {
						bound.bottom +=textLayout.getHeight();
					}
				}
				// Compares heights, not bottom edges, before moving the context's bottom to the
				// bound's bottom.
				if (bound.height() > contextRectR.height()) {
					enlargeContextRect(contextRectR, bound);
				}
				instruction.setDrawingArea(bound);
			}
		} catch (Exception e) {
			AppXLog.e(TAG, "Exception inside the executeText", e);
		}
	}

	/**
	 * Paint pass: positions the bitmap stored by calculateImagRect using the alignment attributes,
	 * then draws it scaled into the area. Layout pass: only computes and stores that area.
	 */
	private void executeImage(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (draw) {
			if(gc != null) {
				AppXRenderRectC drawRectR = instruction.getDrawingArea();
				// A zero height left by layout, for example when no bitmap was available then,
				// makes the rect be computed again here, which can pick up a bitmap loaded since.
				if (drawRectR.height() == 0) {
					drawRectR = calculateImagRect(instruction, contextRectR, _field);
				}
				Bitmap bitmap = instruction.getImage();
				if(bitmap != null) {
					float alignedX = drawRectR.left;
					float alignedY = drawRectR.top;

					// Vertical alignment (attribute 12) is measured inside the context, not the
					// area. Example for "middle": context top 100 and height 60 with a 20-high
					// image gives y = 100 + 20 = 120. Any other value keeps the laid-out top.
					String Valign = instruction.getText(12, "");
					if (Valign.equals("middle")) {
						alignedY = contextRectR.top + (contextRectR.height() - drawRectR.height())/2;

					} else if (Valign.equals("bottom")) {
						alignedY = contextRectR.top +(contextRectR.height() - drawRectR.height());
					}else if (Valign.equals("top")) {
						alignedY =contextRectR.top;
					}
					// Horizontal alignment (attribute 10) works the same way across the context
					// width; any other value keeps the laid-out left.
					String Halign = instruction.getText(10, "");
					if (Halign.equals("left")) {
						alignedX = contextRectR.left;
					} else   if (Halign.equals("right")) {
						alignedX = contextRectR.left +(contextRectR.width()- drawRectR.width());
					} else  if (Halign.equals("center")) {
						alignedX = contextRectR.left + (contextRectR.width() - drawRectR.width())/2;
					}
					drawRectR.set(alignedX, alignedY, drawRectR.width(), drawRectR.height());
					// A null source rect draws the whole bitmap, scaled to fill drawRectR.
					gc.drawBitmap(bitmap, null, drawRectR, paint);

					if(actionUrl != null) {
						addSelectionRect(drawRectR);
					}
				}
			}
		}
		else {
			instruction.setDrawingArea(calculateImagRect(instruction, contextRectR, _field));
		}    	
	}

	/**
	 * Builds the image area from the attributes, with width and height defaulting to 0, and stores
	 * any resolved bitmap on the instruction for the paint pass.
	 */
	private AppXRenderRectC calculateImagRect(final AppXRenderScreenCastInstruction instruction, final AppXRenderRectC contextRectR, final AppXRenderScreenCastView _field) {
		float x = instruction.getXCoordinate(contextRectR);
		float y = instruction.getYCoordinate(contextRectR);
		float w = instruction.getDimension(
				3, 0, contextRectR.width());
		float h = instruction.getDimension(
				4, 0, contextRectR.height());
		AppXRenderRectC imageRect =  new AppXRenderRectC(x,y,w,h);
		Bitmap bitmap = getImageResource(instruction, 8, _field, imageRect );

		if(bitmap != null) {
			instruction.setImage(bitmap);
			// A missing width or height takes the bitmap's own size, while a given one is kept and
			// the bitmap is scaled to it. Example: w 0, h 50 and an 80x40 bitmap give a rect 80
			// wide and 50 high.
			if (bitmap.getWidth()!=(int)imageRect.width() || bitmap.getHeight()!=(int)imageRect.height()) {
				if (imageRect.width()<=0)
					imageRect.right =imageRect.left+ bitmap.getWidth();

				if (imageRect.height()<=0)
					// take the bitmap's own height when none is given
					imageRect.bottom = imageRect.top+ bitmap.getHeight();
			}
		}		
		// Here the bottom edges are compared, so the context grows whenever the image reaches
		// below it.
		if (imageRect.top + imageRect.height() > contextRectR.top + contextRectR.height()) {
			enlargeContextRect(contextRectR, imageRect);
		}   
		return imageRect;
	}

	/**
	 * Restricts later drawing to the current context. Nothing here saves or restores the canvas,
	 * so the clip stays on gc for everything drawn after it through this canvas.
	 */
	private void executeClip(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if(allowMajorChanges && gc != null){
			gc.clipRect(contextRectR);
		}
	}

	/**
	 * Fills the whole context with a top-to-bottom gradient between two colours built from
	 * attributes 16–18 and 19–21. It also sets GradientFill, so the next rounded rectangle in this
	 * block draws its own fixed grey-to-white gradient.
	 */
	private void executeGradient(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges && gc != null) {
			int startColor = instruction.getColor(16, 17, 18);
			int endColor = instruction.getColor(19, 20, 21);
			currentDrawingMode = RenderDrawingModeGradientFill;
			GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { startColor, endColor });
			// GradientDrawable takes integer bounds, so the float context edges are truncated.
			Rect r = new Rect((int)contextRectR.left, (int)contextRectR.top,(int)contextRectR.right, (int)contextRectR.bottom);
			bg.setBounds(r);
			bg.draw(gc);
		}
	}

	/**
	 * Runs only when allowMajorChanges is set. The paint pass recomputes the rect from the
	 * attributes instead of reusing the stored area and draws it in the current path mode. The
	 * layout pass stores an area only when the height is positive.
	 */
	private void executeRoundedRect(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges) {
			if (draw) {
				AppXRenderRectC drawRectR = instruction.getDrawingArea();
				float x = instruction.getXCoordinate(contextRectR);
				float y = instruction.getYCoordinate(contextRectR);
				float w = instruction.getDimension(3, contextRectR.width(), contextRectR.width());
				float h = instruction.getDimension(4, contextRectR.height(), contextRectR.height());
				drawRectR = new AppXRenderRectC(x, y, w, h);
				instruction.setDrawingArea(drawRectR);
				if (drawRectR.height() > contextRectR.height()) {
					enlargeContextRect(contextRectR, drawRectR);
				}
				// Corner radii come from attributes 16 and 17 and default to 0, which draws square
				// corners.
				float curveWidth= (float)instruction.getIntAttr(16, 0);
				float curveHeight= (float)instruction.getIntAttr(17, 0);

				if(gc != null) {
					switch(currentDrawingMode) {
					case RenderDrawingModeStrokePath:
						paint.setStyle(Paint.Style.STROKE);
						paint.setAntiAlias(true);
						paint.setStrokeWidth(strokeWidth);
						gc.drawRoundRect(drawRectR, curveWidth, curveHeight, paint);
						break;
					case RenderDrawingModeFillPath:
						paint.setStyle(Paint.Style.FILL);
						paint.setAntiAlias(true);
						gc.drawRoundRect(drawRectR, curveWidth, curveHeight, paint);
						break;
					case RenderDrawingModeStrokeFillPath:
						// Fills and then strokes with the same Paint. The colour is whichever of
						// the stroke or fill instruction ran last, so both passes use one colour.
						// Radii of 1 or less fall back to a plain rectangle.
						paint.setStyle(Paint.Style.FILL );
						if(curveWidth <= 1 && curveHeight <= 1) {
							gc.drawRect(drawRectR, paint);
						} else {
							gc.drawRoundRect(drawRectR, curveWidth, curveHeight, paint);
						}
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(strokeWidth);
						if(curveWidth <= 1 && curveHeight <= 1) {
							gc.drawRect(drawRectR, paint);
						} else {
							gc.drawRoundRect(drawRectR, curveWidth, curveHeight, paint);
						}

						break;
					case RenderDrawingModeGradientFill:
						paint.setStyle(Paint.Style.FILL);
						GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
								new int[] { Color.rgb(235, 235, 235), Color.WHITE });
						bg.setCornerRadius(curveWidth);
						bg.setBounds((int)drawRectR.left, (int)drawRectR.top, (int)drawRectR.right, (int)drawRectR.bottom);
						bg.draw(gc);
						break;
					}
					// Clearing the mode limits each colour or gradient instruction to the next
					// shape only, so the one after it starts from None unless new colours are set.
					currentDrawingMode = RenderDrawingModeNone;
					if (actionUrl != null) {
						addSelectionRect(drawRectR);
					}
				}

			} else {
				float x = instruction.getXCoordinate(contextRectR);
				float y = instruction.getYCoordinate(contextRectR);
				float w = instruction.getDimension(
						3, contextRectR.width(), contextRectR
						.width());
				float h = instruction.getDimension(
						4,
						contextRectR.height(), contextRectR.height());
				if(h > 0) {
					AppXRenderRectC bound = new AppXRenderRectC(x, y, w, h);
					instruction.setDrawingArea(bound);
					if (bound.height() > contextRectR.height()) {
						enlargeContextRect(contextRectR, bound);
					}
				}
			}
		}
	}

	/**
	 * Replaces the shared context with the rect from the attributes (height defaulting to 0), so
	 * later instructions in this block and the caller position themselves from there. The paint
	 * pass restores the same rect that layout stored, keeping both passes in step.
	 */
	private void executeMoveToPoint(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges) {
			if (draw) {
				if (instruction.getDrawingArea() != null) {
					contextRectR.set(instruction.getDrawingArea());
				}
			} else {
				float x = instruction.getXCoordinate(contextRectR);
				float y = instruction.getYCoordinate(contextRectR);
				float w = instruction.getDimension(
						3, contextRectR.width(), contextRectR
						.width());
				float h = instruction.getDimension(
						4, 0,contextRectR.height());
				AppXRenderRectC bound = new AppXRenderRectC(x, y, w, h);
				contextRectR.set(bound);
				instruction.setDrawingArea(bound);
			}
		}
	}

	/**
	 * Draws from the context's top-left to the target point and then moves the context to that
	 * point, keeping its width and height. It runs in both passes, but draws only when a canvas is
	 * given. Example: context (10,10) sized 100x20 and target (50,30) draw a line from (10,10) to
	 * (50,30), and the context becomes left 50, top 30, right 150, bottom 50.
	 */
	private void executeLineToPoint(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges) {
			float x2 = instruction.getXCoordinate(contextRectR);
			float y2 = instruction.getYCoordinate(contextRectR);
			// Line thickness is attribute 11, defaulting to 1.
			float lineThickness = (float) instruction.getIntVal(11, 1);
			if(gc != null) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(lineThickness);
				gc.drawLine(contextRectR.left, contextRectR.top, x2, y2, paint);
			}
			float w = contextRectR.width();
			float h = contextRectR.height();

			contextRectR.left =  x2;
			contextRectR.top =  y2;
			contextRectR.right =  contextRectR.left + w;
			contextRectR.bottom = contextRectR.top +  h;
		}
	}

	/**
	 * Sets the paint colour and stroke width for the next shape. If a fill colour came first, the
	 * mode becomes StrokeFill; otherwise it becomes Stroke.
	 */
	private void executeStrokeColor(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges && paint != null) {
			int colorVal = instruction.getColor(16, 17, 18);
			strokeWidth = instruction.getIntAttr(19, 0);
			paint.setColor(colorVal);
			paint.setAntiAlias(true);
			if(currentDrawingMode == RenderDrawingModeFillPath) {
				currentDrawingMode = RenderDrawingModeStrokeFillPath;
			} else {
				currentDrawingMode = RenderDrawingModeStrokePath;
			}
		}
	}



	/**
	 * If a stroke colour came first, the mode becomes StrokeFill; otherwise it becomes Fill.
	 * Stroke width is left as the last stroke instruction set it.
	 */
	private void executeFillColor(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		if (allowMajorChanges && paint != null) {
			int colorVal = instruction.getColor(16, 17, 18);
			paint.setColor(colorVal);
			paint.setAntiAlias(true);
			if(currentDrawingMode == RenderDrawingModeStrokePath) {
				currentDrawingMode = RenderDrawingModeStrokeFillPath;
			} else {
				currentDrawingMode = RenderDrawingModeFillPath;
			}
		}
	}

	/**
	 * Layout pass: publishes column widths, row height and padding in tds, lays out the rows below
	 * the context's top-left and moves the context down past the table. Paint pass: draws the
	 * rows, then the outer border and column separators.
	 */
	private void executeTable(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock tableBlock = instruction.getInnerScreenCastBlock();

		if (draw) {
			if (tableBlock == null) {
				return;
			}

			// Border thickness (attribute 20) counts only when a border colour (attribute 19) is
			// given. A colour that Color.parseColor can't read throws out of this method, and the
			// catch in executeInstructions stops that block.
			float thickness = instruction.getIntAttr(20, 0);
			String borderColor = instruction.getText(19, "");
			if (borderColor.length() == 0) {
				thickness = 0;
			}
			int border_color = 0;

			if (thickness > 0) {
				border_color = Color.parseColor(borderColor);
				// Stored as strings so each row can draw its bottom line in the same colour and
				// thickness; both keys are removed after the table so they don't reach sibling
				// tables.
				tds.put("borderColor", String.valueOf(border_color));
				tds.put("borderThickness", String.valueOf(thickness));
			}
			tableBlock.executeInstructions(_field, ctx, gc, paint, instruction.getDrawingArea(), tds, draw, allowMajorChanges);
			if (thickness > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(thickness);
				paint.setColor(border_color);
				gc.drawRoundRect(instruction.getDrawingArea(), 0, 0, paint);

				List<String> multiAttrVal = new LinkedList<String>();
				// Column widths come from the multi-valued attribute 16, measured against the
				// table's own width.
				multiAttrVal = instruction.getMultiValuedAttribute(instruction,
						16,
						instruction.getDrawingArea().width(), instruction.getDrawingArea().width(),
						multiAttrVal);
				float left = instruction.getDrawingArea().left;
				// vertical separators between the columns
				for (int i = 0; i < multiAttrVal.size() - 1; i++) {
					String attr = multiAttrVal.get(i);
					left += Float.parseFloat(attr);

					gc.drawLine((left), (instruction.getDrawingArea().top),
							(left), (instruction.getDrawingArea().bottom), paint);
				}

			}
			if (actionUrl != null) {
				addSelectionRect(instruction.getDrawingArea());
			}

			tds.remove("borderThickness");
			tds.remove("borderColor");
		}
		else
		{
			List<String> multiAttrVal = new LinkedList<String>();
			multiAttrVal = instruction.getMultiValuedAttribute(instruction, 16, contextRectR.width(),contextRectR.width(),multiAttrVal);
			// Row height (attribute 17) defaults to the context height and may be negative, which
			// rows treat as sizing to their content. Padding is attribute 18.
			float rowHeight = instruction.getDimension(17, contextRectR.height(), contextRectR.height());
			float cellPadding =instruction.getIntAttr(18, 0);

			if(tableBlock != null) {
				tds.put("columnWidths", multiAttrVal);
				tds.put("rowHeight", String.valueOf(rowHeight));
				tds.put("cellPadding", String.valueOf(cellPadding));
				// Fresh lists per table: rows fill them through their cells and clear them after
				// each row.
				tds.put("cellRects", new ArrayList<AppXRenderRectC>());
				tds.put("tdRects", new ArrayList<AppXRenderRectC>());

				// Starts at zero height; each row appends below the previous one and grows this
				// rect's bottom.
				AppXRenderRectC tableContext= new AppXRenderRectC(contextRectR.left, contextRectR.top, contextRectR.width(), 0);
				// The rows are laid out with allowMajorChanges inverted.
				tableBlock.executeInstructions(_field, ctx, gc, paint, tableContext, tds, draw, !allowMajorChanges);
				// Top and bottom both move by the table height, so the context is shifted down
				// past the table rather than enlarged.
				contextRectR.top +=tableContext.height();
				contextRectR.bottom +=tableContext.height();

				tds.remove("columnWidths");
				tds.remove("rowHeight");
				tds.remove("cellPadding");
				tds.remove("cellRects");
				tds.remove("tdRects");

				instruction.setDrawingArea(tableContext);
			}
		}
	}

	/**
	 * Paint pass: draws the cells, then the bottom border line when the table set one. Layout
	 * pass: places the row below the rows before it, sizes it from its cells or the fixed row
	 * height, and grows the table context.
	 */
	private void executeTableRow(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock trBlock =  instruction.getInnerScreenCastBlock();
		String value = (String)tds.get("rowHeight");
		if (draw) {
			try {
				if(trBlock != null) {

					trBlock.executeInstructions(_field, ctx, gc, paint, instruction.getDrawingArea(), tds, draw, allowMajorChanges);
				}
				if (tds.get("borderThickness") != null) {

					float thickness = Float.parseFloat((String)tds.get("borderThickness"));

					int border_color = Integer.parseInt((String)tds.get("borderColor"));
					paint.setStyle(Paint.Style.STROKE);
					paint.setAntiAlias(true);
					paint.setStrokeWidth(thickness);
					paint.setColor(border_color);
					float x1 = instruction.getDrawingArea().left;
					float y1 = instruction.getDrawingArea().bottom;

					float x2 = instruction.getDrawingArea().right;
					float y2 = instruction.getDrawingArea().bottom;
					gc.drawLine((x1), (y1), (x2), (y2), paint);

				}
				if (actionUrl != null) {

					addSelectionRect(instruction.getDrawingArea());
				}

			} catch (Exception e) {
				AppXLog.e(TAG, "Error in executing table row", e);
			}
		} else  {
			try {
				// Resets the column counter so the row's first cell takes the first column width.
				tds.put("columnIndex", String.valueOf(0));
				float rowHeight = Float.parseFloat(value);

				List<AppXRenderRectC> cellRects = (List<AppXRenderRectC>)tds.get("cellRects");
				List<AppXRenderRectC> tdRects = (List<AppXRenderRectC>)tds.get("tdRects");


				// The row starts at the table context's current bottom. A positive row height
				// starts the height at 0 and sets it exactly after the cells run; a zero or
				// negative one is used as the starting height.
				AppXRenderRectC trContextRect = new AppXRenderRectC(contextRectR.left, contextRectR.top + contextRectR.height(), contextRectR.width(),rowHeight> 0?0:rowHeight);
				if(trBlock != null) {
					// Cells are laid out with no canvas or paint, so nothing is drawn during
					// layout.
					trBlock.executeInstructions(_field, ctx, null, null, trContextRect, tds, draw, allowMajorChanges);
					// A negative row height means content sizing: the row grows to reach the
					// lowest padded cell rect recorded by its cells.
					if(rowHeight < 0) {
						for(AppXRenderRectC rectR: cellRects) {
							if(trContextRect.top + trContextRect.height() < rectR.top + rectR.height()) {
								enlargeContextRect(trContextRect, rectR);
							}
						}
					} else {
						trContextRect.set(trContextRect.left, trContextRect.top, trContextRect.width(), rowHeight);
					}
					// Every padded cell rect is stretched to the row height, and every inner cell
					// rect is set to the largest of the row height and the inner heights. Example:
					// row height 40 and inner heights 30 and 55 set both inner rects to 55.
					for(AppXRenderRectC rectR: cellRects) {
						if(rectR.height() < trContextRect.height()) {
							rectR.setHeight(trContextRect.height());
						}
					}
					float maxH = rowHeight;
					for(AppXRenderRectC rectR: tdRects) {
						maxH = Math.max(maxH, rectR.height());

					}
					for(AppXRenderRectC rectR: tdRects) {
						rectR.setHeight(maxH);
					}
				}

				// Grows the table context by this row's height so the next row starts below it.
				contextRectR.bottom += trContextRect.height();


				instruction.setDrawingArea(trContextRect);

				// Emptied here so the next row's cells start with fresh lists.
				cellRects.clear();
				tdRects.clear();
				tds.remove("columnIndex");
			} catch (NumberFormatException e) {
				AppXLog.e(TAG, "Failed to execute table row", e);
			}
		}
	}

	/**
	 * Paint pass: draws the cell's content at its stored area. Layout pass: takes the next column
	 * width, insets the cell by the padding, lays out its content and records both the padded and
	 * inner rects for the row. A cell with no inner block adds no rects and does not advance the
	 * column counter.
	 */
	private void executeTableCell(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock tdBlock = instruction.getInnerScreenCastBlock();
		if (tdBlock == null) {
			return;
		}

		if (draw) {
			tdBlock.executeInstructions(_field, ctx, gc, paint, instruction.getDrawingArea(), tds, draw, allowMajorChanges);
			if (actionUrl != null) {
				addSelectionRect(instruction.getDrawingArea());
			}
		} else {
			// If the column lookup fails, for example when there are more cells than widths, the
			// width stays "0" and the cell starts at the context's left edge.
			String attrVal = "0";
			float left = contextRectR.left;

			try{
				@SuppressWarnings("unchecked")
				LinkedList<String> columnWidths = (LinkedList<String>) tds.get("columnWidths");
				int index = Integer.parseInt((String)tds.get("columnIndex"));

				attrVal = columnWidths.get(index).trim();
				// The cell's left edge is the row's left plus the widths of all earlier columns.
				// Example: row left 10, widths 100 and 50, index 1 gives left 110.
				for(int i = 0; i < index; i++) {
					left += Float.parseFloat(columnWidths.get(i));
				}
				tds.put("columnIndex", String.valueOf(index + 1));


			}catch(Exception ex){
				AppXLog.e(TAG, "Failed to exeute table row. Column width index out of bounds.", ex);
			}
			try {

				float width = Float.parseFloat(attrVal);
				String cellPaddingStr = (String)tds.get("cellPadding");
				float cellPadding = Float.parseFloat(cellPaddingStr);
				// The inner height is the row height minus padding on both sides, or 0 when the
				// row is shorter than twice the padding. Example: padding 4, left 110, top 100,
				// width 50 and row height 0 give an inner rect at (114,104), 42 wide and 0 high.
				float height = contextRectR.height() >= 2 * cellPadding ?  contextRectR.height() - 2 * cellPadding : 0;
				AppXRenderRectC tdContextRect = new AppXRenderRectC(left + cellPadding, contextRectR.top + cellPadding, width - 2 * cellPadding, height);

				// Cell content is always laid out with allowMajorChanges true and no canvas, so
				// moves, lines and shapes inside a cell take effect whatever flag the table passed
				// down.
				tdBlock.executeInstructions(_field, ctx, null, null, tdContextRect, tds, draw, true);

				List<AppXRenderRectC> cellRects = (List<AppXRenderRectC>)tds.get("cellRects");
				List<AppXRenderRectC> tdRects = (List<AppXRenderRectC>)tds.get("tdRects");
				// The padded rect is rebuilt from the inner rect after its content has grown it,
				// so the row can size itself from the padded rect.
				AppXRenderRectC td = new AppXRenderRectC(tdContextRect.left - cellPadding, tdContextRect.top - cellPadding, tdContextRect.width() + 2*cellPadding , tdContextRect.height() + 2*cellPadding);
				cellRects.add(td);
				tdRects.add(tdContextRect);

				instruction.setDrawingArea(tdContextRect);
			} catch (NumberFormatException e) {
				AppXLog.e(TAG, "Failed to execute table cell", e);
			}
		}
	}


	/**
	 * Passes the same context rect down, so whatever the tabs and tab data do to it is seen by the
	 * caller.
	 */
	private void executeTabContainer(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock tabContainerBlock = instruction.getInnerScreenCastBlock();
		if (tabContainerBlock == null) {
			return;
		}

		tabContainerBlock.executeInstructions(_field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
	}

	/**
	 * Lays out the tab strip in a zero-height rect placed below the current context. It then
	 * shifts the context's left edge by the strip's width, with the right edge kept.
	 */
	private void executeTabs(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock tabsBlock = instruction.getInnerScreenCastBlock();
		if (tabsBlock == null) {
			return;
		}
		AppXRenderRectC tabsContext = new AppXRenderRectC(contextRectR.left, contextRectR.top + contextRectR.height(), contextRectR.width(), 0);
		tabsBlock.executeInstructions(_field, ctx, gc, paint, tabsContext, tds, draw, allowMajorChanges);
		contextRectR.left +=tabsContext.width();
		// The bottom grows by the strip height.
		contextRectR.bottom +=  tabsContext.height();
	}

	/**
	 * Draws one tab header and, when this tab is the selected one, runs the tab's own block in the
	 * context after the header. Selected and focused tab numbers come from tds and default to 0.
	 */
	private void  executeTab(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw,  int tabIdx, final boolean allowMajorChanges) {
		String selValue = (String)tds.get("selectedTab");
		String indexVal = (String)tds.get("focusedTab");


		try{

			int selTab = 0;
			if(selValue != null) {
				selTab = Integer.parseInt(selValue);
			}
			int focusedTab = 0;
			if(indexVal != null) {
				focusedTab = Integer.parseInt(indexVal);
			}

			AppXRenderScreenCastBlock tabBlock = instruction.getInnerScreenCastBlock();
			AppXRenderScreenCastInstruction tabHeader;

			// pick the tab header variant matching the tab's state
			if(tabIdx == selTab) {
				tabHeader = getInnerInstructionForId(tabBlock, AppXRenderScreenCastInstruction.ScreenCastInstructionTabHeader, 21, "selected");
			} else if(tabIdx == focusedTab) {
				tabHeader = getInnerInstructionForId(tabBlock, AppXRenderScreenCastInstruction.ScreenCastInstructionTabHeader, 21, "focused");
			} else {
				tabHeader = getInnerInstructionForId(tabBlock, AppXRenderScreenCastInstruction.ScreenCastInstructionTabHeader, 21, "deselected");
			}
			// The header instruction's attribute with id 0 may hold a block. If it does, that
			// block draws the header inside the tab rect; if not, the built-in look below is used.
			if(tabHeader != null) {
				AppXRenderScreenCastBlock headerBlock = null;
				for(int i = 0;i < tabHeader.getScreenCastAttributeCount(); i++) {
					int attribId = tabHeader.attributes[i].getScreenCastAttributeId();
					if(attribId == 0) {
						headerBlock = tabHeader.attributes[i].getInnerScreenCastBlock();
						break;
					}
				}
				float x = tabHeader.getXCoordinate(contextRectR);
				float y = tabHeader.getYCoordinate(contextRectR);
				float w = tabHeader.getDimension(
						3, contextRectR.width(), contextRectR.width());
				float h = tabHeader.getDimension(
						4, contextRectR.height(), contextRectR.height());
				AppXRenderRectC tabRect = new AppXRenderRectC(x, y, w, h);
				Bitmap bitmap = null;
				if(headerBlock == null) {
					// The first computed rect is kept on the tab instruction and reused on later
					// passes, so its header stays where it was first placed.
					if (instruction.getDrawingArea() == null) {
						instruction.setDrawingArea(tabRect);
					} else {
						tabRect = instruction.getDrawingArea();
					}
					String tabName = tabHeader.getText(16, "");
					String backgroundColorStr;
					String borderColorStr;
					String fontColorStr;

					// Background, border and text colours come from attributes 18, 19 and 6,
					// defaulting to white, black and black. A colour that can't be parsed ends up
					// in this method's catch, which leaves this tab undrawn.
					backgroundColorStr  = tabHeader.getText(18, "#FFFFFF");
					borderColorStr  = tabHeader.getText(19, "#000000");
					fontColorStr  = tabHeader.getText( 6, "#000000");



					int backgroundColor = Color.parseColor(backgroundColorStr);
					int borderColor = Color.parseColor(borderColorStr);
					int fontColor = Color.parseColor(fontColorStr);


					AppXRenderFont font = getFontResource(tabHeader, 7);
					int borderThickness = tabHeader.getIntAttr(20, 1);
					bitmap = getImageResource(tabHeader, 17, _field, tabRect);
					int arcH =10;
					int arcW =10;
					if(gc != null) {
						// An image from attribute 17 replaces the default look and is scaled to
						// the tab rect. Otherwise a rounded rect with radius 10 is filled and then
						// outlined.
						if (bitmap != null) {
							gc.drawBitmap(bitmap, null, tabRect, paint);

						} else {
							paint.setColor(backgroundColor);
							paint.setStyle( Paint.Style.FILL);
							gc.drawRoundRect(tabRect,arcW, arcH, paint);
							paint.setColor(borderColor);
							paint.setStrokeWidth(borderThickness);
							paint.setStyle( Paint.Style.STROKE);
							gc.drawRoundRect(tabRect,arcW, arcH, paint);
						}
						if(tabName!= null&&gc!=null){
						    TextPaint textpaint=new TextPaint();
							textpaint.setColor(fontColor);
							setFont(textpaint, font);
							CharSequence charSequence = tabName.subSequence(0, tabName.length());
							// The tab name is centred across the tab's width and drawn from the
							// tab rect's top-left through the same translate-and-restore step as
							// labels.
							StaticLayout textLayout = new StaticLayout(charSequence,textpaint, (int)tabRect.width(),Layout.Alignment.ALIGN_CENTER,(float) 1.0,(float) 1.0,false);
							gc.translate(tabRect.left, tabRect.top);
							textLayout.draw(gc);
							gc.translate(0-tabRect.left, 0-tabRect.top);
						}
					}
				} else {
					headerBlock.executeInstructions(_field, ctx, gc, paint, tabRect, tds, draw, allowMajorChanges);
				}
				// One button per tab block, placed over the tab rect at absolute coordinates and
				// given the tab index.
				if(_field != null && tabBlock != null && tabBlock.tabbarButton == null) {
					tabBlock.tabbarButton = new AppXRenderScreenCastTabButton(ctx, tabRect, tabIdx, _field);
					tabBlock.tabbarButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
							Float.valueOf(tabRect.width()).intValue(), 
							Float.valueOf(tabRect.height()).intValue(), 
							Float.valueOf(tabRect.left).intValue(), 
							Float.valueOf(tabRect.top).intValue()));
					_field.addView(tabBlock.tabbarButton);
				}
				float w1 = contextRectR.width();

				// Moves the context to the right of this tab, keeping its width, so the next tab
				// header is placed after it.
				contextRectR.left = tabRect.width() + x;
				contextRectR.right = contextRectR.left + w1;

				if(tabRect.height() > contextRectR.height()) {
					enlargeContextRect(contextRectR, tabRect);
				}

			}

			if(tabIdx == selTab) {
				tabBlock.executeInstructions(_field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
			}
		}catch(Exception ex){
			System.out.println("inside the executeTab::::::::");
			ex.printStackTrace();
		}

	}

	/**
	 * Paint pass: draws the content at its stored area. Layout pass: lays the content out below
	 * the current context in a rect that starts at x 0 with zero height, and stores that rect.
	 */
	private void executeTabData(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock tabDataBlock =  instruction.getInnerScreenCastBlock();
		if(tabDataBlock != null) {
			if (draw) {
				tabDataBlock.executeInstructions(_field, ctx, gc, paint, instruction.getDrawingArea(), tds, draw, allowMajorChanges);
			} else {
				AppXRenderRectC tabDataContextRect = new AppXRenderRectC(0, contextRectR.top + contextRectR.height(), contextRectR.width(), 0);
				tabDataBlock.executeInstructions(_field, ctx, gc, paint, tabDataContextRect, tds, draw, allowMajorChanges);
				// The bottom grows by the content height.
				contextRectR.bottom += tabDataContextRect.height();
				instruction.setDrawingArea(tabDataContextRect);
			}
		}
	}

	/**
	 * Sets the link's URL on its inner block and runs that block, whose direct children add their
	 * drawn areas to its selection rect. Nested blocks such as a table's rows have their own
	 * fields, so a table child contributes its whole area instead.
	 */
	private void executeLink(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		AppXRenderScreenCastBlock linkBlock = instruction.getInnerScreenCastBlock();
		String linkUrl  = instruction.getText(16, null);
		linkBlock.actionUrl = linkUrl;
		// The selection is cleared only in the layout pass; the following paint pass rebuilds it
		// from the drawn children.
		if(!draw) {
			linkBlock.selectionRectC.setEmpty();
		}
		linkBlock.executeInstructions(_field, ctx, gc, paint, contextRectR, tds, draw, allowMajorChanges);
		// Creates the button on the first paint pass where the link has a URL, a view and a
		// non-empty selection. Later passes only move an existing button when its rect no longer
		// equals the selection.
		if(draw && linkUrl != null && _field != null && linkBlock.actionButton == null && !linkBlock.selectionRectC.isEmpty()) {
			AppXRenderScreenCastSelectionButton b = new AppXRenderScreenCastSelectionButton(ctx, linkBlock.selectionRectC,  linkBlock.actionUrl);
			_field.addView(b);
			linkBlock.actionButton = b;
		} else if(linkBlock.actionButton != null && !linkBlock.actionButton.getActionRect().isEqualTo(linkBlock.selectionRectC) && !linkBlock.selectionRectC.isEmpty()) {
			linkBlock.actionButton.resetPosition(linkBlock.selectionRectC);
		}
	}

	/**
	 * Like executeLabel, but the height defaults to 0, the paint pass applies vertical alignment
	 * within the context, and inside tables the text is cut to the row height.
	 */
	private void executeText(AppXRenderScreenCastInstruction instruction, final AppXRenderScreenCastView _field, final Context ctx, final Canvas gc, Paint paint, final AppXRenderRectC contextRectR, final Hashtable<String, Object> tds, final boolean draw, final boolean allowMajorChanges) {
		try {
			if (draw) {

				if(gc != null) {
					AppXRenderRectC drawRectR =  instruction.getDrawingArea();

					StaticLayout textLayout = instruction.getTextLayout();
					float alignedX = drawRectR.left;
					float alignedY = drawRectR.top;

					// Vertical alignment (attribute 12) uses the same rules as images, measured
					// inside the context. Example for "bottom": context top 100 and height 60 with
					// 20-high text draw at y 140.
					String Valign =		instruction.getText(12, "");
					if (Valign.equals("middle")) {
						alignedY = contextRectR.top + (contextRectR.height()- drawRectR.height())/2;

					} else if (Valign.equals("bottom")) {
						alignedY =  contextRectR.top  +(contextRectR.height()  - drawRectR.height());
					}else if (Valign.equals("top")) {
						alignedY =contextRectR.top;
					}
					drawRectR.set(alignedX, alignedY, drawRectR.width(), drawRectR.height());
					gc.translate(alignedX, alignedY);

					textLayout.draw(gc); 
					gc.translate(0-alignedX, 0-alignedY);

					if(actionUrl != null) {
						addSelectionRect(drawRectR);
					}
				}
			} else{

				float x = instruction.getXCoordinate(contextRectR);
				float y = instruction.getYCoordinate(contextRectR);
				float w = instruction.getDimension(
						3, contextRectR.width(), contextRectR .width());
				float h = instruction.getDimension(
						4, 0, contextRectR.height());
				
				String rowHeightStr = (String)tds.get("rowHeight");
				float rowHeight = 0;
				String wrapMode = instruction.getText(16, null);
				AppXRenderRectC bound =new AppXRenderRectC(x, y, w, h);
				if(rowHeightStr != null && !"".equals(rowHeightStr)) {
					rowHeight = Float.parseFloat(rowHeightStr);
				}
				// Unlike labels, the bound is reset to zero height only when both the row height
				// and h are negative.
				if(rowHeight < 0 && h < 0) {
					bound = new AppXRenderRectC(x, y, w, 0);
				}

				boolean wordWrap = true;
				if(wrapMode != null && wrapMode.equalsIgnoreCase("wordwrap")) {
					wordWrap = false;
				}
				StaticLayout textLayout = instruction.createTextLayout(ctx, this, wordWrap, w);
				if(wordWrap) {
					// With wrapping on, a positive row height that is below h or below the text
					// height caps the bound at the row height. Otherwise a missing h takes the
					// full text height. Example: row height 40, h 0 and 60 pixels of text give
					// height 40; outside a table the same text gives 60.
					if ((rowHeight < h || rowHeight<textLayout.getHeight()) && rowHeight > 0) {
						bound.bottom +=rowHeight;
					} else  if(h <=0 ) {
						bound.bottom +=textLayout.getHeight();
					}
				}
				
				// Bottom edges are compared, so the context grows whenever the text reaches below
				// it.
				if (bound.top + bound.height() > contextRectR.top + contextRectR.height()) { 
					enlargeContextRect(contextRectR, bound);
				}
				instruction.setDrawingArea(bound);

			}
		} catch (Exception e) {
			AppXLog.e(TAG, "Exception inside the executeText", e);
		}
	}


}
