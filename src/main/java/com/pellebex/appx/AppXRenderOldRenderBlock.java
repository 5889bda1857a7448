/*
 * Reads a block of rendering instructions from a data stream, then walks it in two passes, each
 * dispatching on every instruction's id. initializeFields creates Android views (tab containers,
 * link buttons, nested action areas) and computes the block's height. executeDrawing paints
 * gradients, rounded rects, images, lines and text onto a Canvas. In both passes a drawing-area
 * instruction (id 6) replaces the current rectangle for the instructions after it, and nested
 * content, action areas and tables recurse into inner blocks. Tables step rows by a fixed row
 * height and cells by widths parsed from a comma list. Action areas gather their drawn rectangles
 * into actionRect, which drives the selection highlight and a selection button created at most
 * once per block.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

class AppXRenderOldRenderBlock {

	Timer timer = null;
	/**
	 * Link of the enclosing action area, assigned by the parent block before this block is
	 * initialized or drawn; link-rect, image and text instructions read it to decide whether their
	 * rectangles join actionRect.
	 */
	public String actionUrl = null;
	/**
	 * Tab container height already folded into height; getHeight adds only the difference from
	 * this value.
	 */
	private float lastTabHeight = 0;
	private AppXRenderOldTabContainerLayout tabContLayout;
	private AppXRenderRenderSelectionButton renderSelectionButtonView;

	/**
	 * Entries after a failed parse stay null, so every loop over this array skips nulls.
	 */
	public final AppXRenderOldInstruction[] instructions;
	private static final AppXRenderFont normalFont = new AppXRenderFont(14, "Normal");
	/**
	 * Largest area height seen while initializing, or the summed row heights of a table; parent
	 * blocks also preset it for rows and cells before laying them out.
	 */
	float height;

	/**
	 * Reads a short count and then that many instructions; the first failing instruction stops the
	 * loop, leaving it and the rest null. A negative count makes the array allocation throw.
	 */
	public AppXRenderOldRenderBlock(AppXRenderDataInputStream is) throws IOException {
		int instructionCount = is.readShort();
		instructions = new AppXRenderOldInstruction[instructionCount];
		for (int i = 0; i < instructionCount; i++) {
			try {
				instructions[i] = new AppXRenderOldInstruction(is);
			} catch (Exception e) {
				System.out.println("Unable to create renderblock");
				break;
			}
		}
	}

	/**
	 * Tracks a tab container whose height can change after layout by applying the delta. Example:
	 * initialized at 100 and now 150, so height grows by 50 and lastTabHeight becomes 150.
	 */
	public float getHeight() {
		if (tabContLayout != null){
			float newTabHeight = tabContLayout.getHeight();
			if (newTabHeight != lastTabHeight) {
				height += (newTabHeight - lastTabHeight);
				lastTabHeight = newTabHeight;
			}
		}
		return height;
	}

	/**
	 * Starts as the empty rect (0,0,0,0) and grows through addActionRect.
	 */
	public RectF actionRect = new RectF();
	public boolean isSelected = false;

	/**
	 * An empty actionRect (zero width or height) is replaced by the given object itself, so later
	 * unions mutate the caller's RectF. Otherwise it grows by union. Example: (0,0,10,10) union
	 * (5,5,20,30) gives (0,0,20,30).
	 */
	private void addActionRect(RectF rect) {
		if (actionRect.width() != 0 && actionRect.height() != 0) {
			actionRect.union(rect);
		} else {
			actionRect = rect;
		}
	};

	/**
	 * Walks the instructions to create views. ctxRect is reassigned by drawing-area instructions
	 * and mutated by tables, while defaultRect keeps the starting area as the fallback passed to
	 * getRectF. After each instruction, height is raised to the current area's height if that is
	 * larger.
	 */
	public void initializeFields(Context context, RectF ctxRect,
			AppXRenderOldRenderField renderField) {
		// Copied because createTable writes ctxRect.bottom in place, which would otherwise change
		// the fallback rectangle too.
		RectF defaultRect = new RectF(ctxRect);
		for (int j = 0; j < instructions.length; j++) {
			AppXRenderOldInstruction instr = instructions[j];
			if (instr == null) {
				continue;
			}

			switch (instr.getInstructionId()) {

			case 6: // drawing area
				// Every later instruction in this block is placed relative to the new area.
				ctxRect = instr.getRectF(ctxRect, defaultRect);
				break;
			case 10: // table
				// createTable sets ctxRect.bottom to the table's height, so the height check below
				// picks up the table's size.
				createTable(context, instr, ctxRect, defaultRect, renderField);
				break;

			case 20: // text field
				createTextField(context, instr, ctxRect, renderField);
				break;

			case 25: // submit button
				createSubmitButton(context, instr, ctxRect, renderField);
				break;

			case 22: // select box
				createSelectBox(context, instr, ctxRect, renderField);
				break;

			case 24: // switch
				createSwitch(context, instr, ctxRect, renderField);
				break;

			case 13: // tab widget
				// The tab container gets the inner block and page data; its starting height is
				// recorded so getHeight can follow later size changes.
				tabContLayout = new AppXRenderOldTabContainerLayout(context,
						instr.getInnerRenderBlock(0), ctxRect, renderField.getPageData());
				lastTabHeight = tabContLayout.getInitializedHeight();
				renderField.addView(tabContLayout);
				break;

			case 16: // action area with link
				// The link is set on this block and on the inner block before the inner block
				// initializes, so its link-rect instructions (id 17) extend the inner block's
				// actionRect.
				actionUrl = instr.getText(16, null);
				AppXRenderOldRenderBlock actionAreaBlock = instr.getInnerRenderBlock(0);
				actionAreaBlock.actionUrl = actionUrl;
				actionAreaBlock.initializeFields(context, ctxRect, renderField);
				boolean isSelected = actionAreaBlock.isSelected;
				break;

			case 17: // link rect
				if ((actionUrl == null) || (actionUrl == null))
					break;
				// Link rectangles are collected only while a link is set; each one is merged into
				// actionRect.
				RectF rect = instr.getRectF(ctxRect, defaultRect);
				addActionRect(rect);
				break;

			case 18: // UI button
				// Copied into a final local so the click listener keeps the link in effect when
				// the button was built, even if actionUrl changes later.
				final String link = actionUrl;
				String buttonLabel = instr.getText(5, "");
				int buttonX = (int) instr.getCoordinate(1, ctxRect.left, 0);
				int buttonY = (int) instr.getCoordinate(2, ctxRect.top, 0);
				Button button = new Button(AppXUtils.applicationContext);
				// The button always has a fixed 60 by 20 size at the instruction's coordinates,
				// regardless of the area's size.
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(60, 20, buttonX, buttonY);
				button.setLayoutParams(layoutParams);
				button.setText(buttonLabel);
				button.setBackgroundDrawable(AppXUtils.getRoundedRect());
				button.setTextSize(14);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppXUtils.loadUrl(link);

					}
				});
				renderField.addView(button);
				break;

			default:
				break;
			}
			// Keeps height at the largest area height reached so far, including any table bottom
			// just written.
			if (height < ctxRect.height()) {
				height = ctxRect.height();
			}
		}
	}

	/**
	 * Reads the switch's position and link, then records position, area size and the link, with
	 * fixed app-mode query parameters appended, in a parameter table.
	 */
	private void createSwitch(Context context, AppXRenderOldInstruction instr,
			RectF ctxRect, AppXRenderOldRenderField renderField) {
		int buttonX = (int) instr.getCoordinate(1, ctxRect.left, 0);
		int buttonY = (int) instr.getCoordinate(2, ctxRect.top, 0);
		String url = instr
				.getText(8, null)
				+ "&iPhoneMode=app&appMode=true&platform=android";

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		try {
			if (url != null)
				params.put("url", url);
			params.put("x", buttonX);
			params.put("y", buttonY);
			params.put("width", (int) ctxRect.width());
			params.put("height", (int) ctxRect.height());
		} catch (Exception e) {

		}

	}

	/**
	 * Reads a select box's colors, font, link and button labels, applying defaults "Done",
	 * "Cancel" and "yes" when unset. It also collects name/value options from the inner block and
	 * records everything with the position and area size in a parameter table.
	 */
	private void createSelectBox(Context context,
			AppXRenderOldInstruction instr, RectF ctxRect,
			AppXRenderOldRenderField renderField) {
		int buttonX = (int) instr.getCoordinate(1, ctxRect.left, 0);
		int buttonY = (int) instr.getCoordinate(2, ctxRect.top, 0);

		String color = instr.getText(6,
				null);
		AppXRenderFont font = getFontResource(instr,
				7, renderField);
		String url = instr
				.getText(8, null)
				+ "&iPhoneMode=app&appMode=true&platform=android";
		String bgcolor = instr.getText(
				9, null);
		String doneButtonLabel = instr.getText(
				19, "Done");
		String cancelButtonLabel = instr
				.getText(
						20,
						"Cancel");
		String willChangeButtonText = instr
				.getText(
						24,
						"yes");
		AppXRenderOldRenderBlock optionsBlock = instr.getInnerRenderBlock(0);
		Hashtable options = loadOptions(optionsBlock);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		try {
			if (bgcolor != null)
				params.put("bgcolor", bgcolor);
			if (url != null)
				params.put("url", url);
			if (color != null)
				params.put("color", color);
			params.put("font", font);
			params.put("doneButtonLabel", doneButtonLabel);
			params.put("cancelButtonLabel", cancelButtonLabel);
			params.put("willChangeButtonText", willChangeButtonText);
			params.put("x", buttonX);
			params.put("y", buttonY);
			params.put("width", (int) ctxRect.width());
			params.put("height", (int) ctxRect.height());
		} catch (Exception e) {
			AppXLog.e("createSelectBox", Log.getStackTraceString(e));
		}

		// values[i] pairs with names[i]; the order follows Hashtable enumeration, not the order of
		// the option instructions.
		String[] values = new String[options.size()];
		String[] names = new String[options.size()];
		Enumeration enuEl = options.keys();
		int i = 0;
		while (enuEl.hasMoreElements()) {
			Object key = enuEl.nextElement();
			values[i] = (String) options.get(key);
			names[i] = key.toString();
			i++;
		}

	}

	/**
	 * Scans for option instructions (id 23), reading the name from attribute 17 and the value from
	 * attribute 18, both defaulting to "". A repeated name keeps the later value, and an option
	 * whose attributes throw is skipped.
	 */
	private Hashtable loadOptions(AppXRenderOldRenderBlock actionAreaBlock) {
		AppXRenderOldInstruction[] ins = actionAreaBlock.instructions;
		Hashtable hashtable = new Hashtable();
		for (int j = 0; j < ins.length; j++) {
			AppXRenderOldInstruction instr = ins[j];
			if (instr != null && instr.getInstructionId() == 23) { // option
				try {
					String name = instr.getText(
							17,
							"");
					String value = instr
							.getText(
									18,
									"");
					hashtable.put(name, value);
				} catch (Exception e) {

				}
			}
		}
		return hashtable;
	}

	/**
	 * Reads a submit button's text color, font, link and background color, and records them with
	 * the position and area size in a parameter table.
	 */
	private void createSubmitButton(Context context,
			AppXRenderOldInstruction instr, RectF ctxRect,
			AppXRenderOldRenderField renderField) {
		int buttonX = (int) instr.getCoordinate(1, ctxRect.left, 0);
		int buttonY = (int) instr.getCoordinate(2, ctxRect.top, 0);

		String color = instr.getText(6,
				null);
		AppXRenderFont font = getFontResource(instr,
				7, renderField);
		String url = instr
				.getText(8, null)
				+ "&iPhoneMode=app&appMode=true&platform=android";
		String bgcolor = instr.getText(
				9, null);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		try {
			if (bgcolor != null)
				params.put("bgcolor", bgcolor);
			if (url != null)
				params.put("url", url);
			if (color != null)
				params.put("color", color);
			params.put("font", font);
			params.put("color", color);
			params.put("x", buttonX);
			params.put("y", buttonY);
			params.put("width", (int) ctxRect.width());
			params.put("height", (int) ctxRect.height());
		} catch (Exception e) {

		}
	}

	/**
	 * Reads a text field's styling and behaviour attributes, falling back to fixed defaults (for
	 * example border "none", secure "no", editable "yes", alignment "left"), and records them with
	 * the position and area size in a parameter table.
	 */
	private void createTextField(Context context,
			AppXRenderOldInstruction instr, RectF ctxRect,
			AppXRenderOldRenderField renderField) {
		int buttonX = (int) instr.getCoordinate(1, ctxRect.left, 0);
		int buttonY = (int) instr.getCoordinate(2, ctxRect.top, 0);

		String color = instr.getText(6,
				null);
		AppXRenderFont font = getFontResource(instr,
				7, renderField);
		String url = instr
				.getText(8, null)
				+ "&iPhoneMode=app&appMode=true&platform=android";
		String bgcolor = instr.getText(
				9, null);
		String doneButtonLabel = instr.getText(
				19, "Done");
		String cancelButtonLabel = instr
				.getText(
						20,
						"Cancel");
		String borderStyle = instr.getText(
				21, "none");
		String clearsOnBeginEdit = instr
				.getText(
						22,
						"no");
		String placeHolderText = instr.getText(
				23, "");
		String returnKeyType = instr.getText(
				24, "");
		String keyboardType = instr.getText(
				25, "");
		String autoCorrection = instr.getText(
				26, "");
		String isSecured = instr.getText(
				27, "no");
		String isEditable = instr.getText(
				28, "yes");
		String textAlignment = instr.getText(
				29, "left");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		try {
			if (bgcolor != null)
				params.put("bgcolor", bgcolor);
			if (url != null)
				params.put("url", url);
			if (color != null)
				params.put("color", color);
			params.put("font", font);
			params.put("doneButtonLabel", doneButtonLabel);
			params.put("cancelButtonLabel", cancelButtonLabel);
			params.put("borderStyle", borderStyle);
			params.put("clearsOnBeginEdit", clearsOnBeginEdit);
			params.put("placeHolderText", placeHolderText);
			params.put("returnKeyType", returnKeyType);
			params.put("keyboardType", keyboardType);
			params.put("autoCorrection", autoCorrection);
			params.put("isSecured", isSecured);
			params.put("isEditable", isEditable);
			params.put("textAlignment", textAlignment);
			params.put("x", buttonX);
			params.put("y", buttonY);
			params.put("width", (int) ctxRect.width());
			params.put("height", (int) ctxRect.height());
		} catch (Exception e) {

		}
	}

	/**
	 * Parses column widths from attribute 16 and the row height from attribute 17 (default 0),
	 * then lays out the inner block's rows. Example: three rows of height 20 give a table block
	 * height of 60, so ctxRect.bottom becomes top + 60.
	 */
	private void createTable(Context context, AppXRenderOldInstruction instr,
			RectF ctxRect, RectF defaultRect, AppXRenderOldRenderField renderField) {
		int colWidths[] = getColumnWidths(instr.getText(
				16, ""));
		int rowHeight = instr.getIntVal(
				17, 0);
		AppXRenderOldRenderBlock tableBlock = instr.getInnerRenderBlock(0);
		if (tableBlock != null) {
			tableBlock.createRows(context, rowHeight, colWidths, ctxRect,
					defaultRect, renderField);
			ctxRect.bottom = ctxRect.top + tableBlock.height;
		}
	}

	/**
	 * Each row instruction (id 11) that has an inner block is placed at the running offset y,
	 * which advances by the fixed row height. Rows without an inner block do not advance y.
	 */
	private void createRows(Context context, int rowHeight, int colWidths[],
			RectF ctxRect, RectF defaultRect, AppXRenderOldRenderField renderField) {
		float y = 0;
		for (int i = 0; i < instructions.length; i++) {
			AppXRenderOldInstruction instr = instructions[i];

			if (instr != null && instr.getInstructionId() == 11) { // table row
				AppXRenderOldRenderBlock trBlock = instr.getInnerRenderBlock(0);
				if (trBlock != null) {
					RectF trRect = new RectF(ctxRect.left, ctxRect.top + y,
							ctxRect.width(), ctxRect.height());
					// Presetting the row's height lets createColumns copy it into every cell
					// before the cell initializes.
					trBlock.height = rowHeight;
					trBlock.createColumns(context, colWidths, trRect,
							defaultRect, renderField);
					y += rowHeight;
				}
			}
		}
		// Writes the table height back into the caller's rectangle and raises this block's height
		// to it.
		ctxRect.bottom = ctxRect.top + y;
		if (height < y) {
			height = y;
		}
	}

	/**
	 * Cell instructions (id 12) are placed left to right; x advances by colWidths[i % length],
	 * where i is the instruction index, not the count of cells. Example: widths [50,30] and three
	 * cell instructions place cells at x, x+50 and x+80. An empty width list stacks all cells at
	 * the same x.
	 */
	private void createColumns(Context context, int colWidths[], RectF ctxRect,
			RectF defaultRect, AppXRenderOldRenderField renderField) {
		float x = ctxRect.left;
		for (int i = 0; i < instructions.length; i++) {
			AppXRenderOldInstruction instr = instructions[i];

			if (instr != null && instr.getInstructionId() == 12) { // table cell
				AppXRenderOldRenderBlock tdBlock = instr.getInnerRenderBlock(0);
				if (tdBlock != null) {
					int i1 = 0;
					if (colWidths.length > 0) {
						i1 = colWidths[i % colWidths.length];
					}
					// The cell rect starts at (x, row top) with right and bottom at 0; the cell's
					// own instructions decide its extent.
					RectF tdRect = new RectF(x, ctxRect.top, 0, 0);
					// Cells start with the row height, and initializeFields can only raise it.
					tdBlock.height = height;
					tdBlock.initializeFields(context, tdRect, renderField);
					x += i1;
				}
			}
		}
	}

	/**
	 * Paints the instructions in order using one shared Paint, whose color, style and stroke width
	 * carry over between instructions and into nested blocks. Rounded-rect instruction 5 records a
	 * rectangle and radii; stroke (8) and fill (9) instructions draw that recorded shape.
	 */
	public void executeDrawing(Canvas canvas, Paint paint, RectF ctxRect,
			AppXRenderOldRenderField renderField) {
		RectF lastRect = null;
		AppXRenderXYDimension rounding = null;

		RectF defaultRect = new RectF(ctxRect);
		for (int j = 0; j < instructions.length; j++) {
			AppXRenderOldInstruction instr = instructions[j];
			if (instr == null) {
				continue;
			}

			switch (instr.getInstructionId()) {

			case 6: // drawing area
				ctxRect = instr.getRectF(ctxRect, defaultRect);
				// Cleared so a stroke or fill that follows cannot reuse a rectangle from the
				// previous area.
				lastRect = null;
				break;

			case 3:
			case 15: // nested blocks
				// Ids 3 and 15 draw the inner block inside the current area.
				AppXRenderOldRenderBlock innerBlock = instr.getInnerRenderBlock(0);
				innerBlock.executeDrawing(canvas, paint, ctxRect, renderField);
				break;

			case 4: // gradient background
				int startColor = instr.getColor(
						16,
						17,
						18);
				int endColor = instr.getColor(
						19,
						20,
						21);
				// The gradient always covers the canvas clip bounds, not the current area.
				GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						startColor, endColor });
				bg.setBounds(canvas.getClipBounds());
				bg.draw(canvas);
				break;

			case 8: // draws the last rounded rect with the current style
				int strokeColor = instr.getColor(
						16,
						17,
						18);
				// Only the color is set here, so the outline uses whatever style the shared paint
				// last had, for example FILL after a fill instruction.
				paint.setColor(strokeColor);
				if (lastRect != null) {
					canvas.drawRoundRect(lastRect, rounding.width, rounding.height, paint);
				}
				break;

			case 5: // rounded rect
				lastRect = instr.getRectF(ctxRect, defaultRect);
				// Radii are twice the attribute values: attribute 16 at 5 gives 10.
				rounding = new AppXRenderXYDimension(2 * instr.getIntVal(
						16, 0), 2 * instr
						.getIntVal(17,
								0));
				break;

			case 9: // fills the last rounded rect
				int fillColor = instr.getColor(
						16,
						17,
						18);
				if (lastRect != null) {
					paint.setColor(fillColor);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(lastRect, rounding.width, rounding.height, paint);
				}
				break;

			case 2: // image
				// A bitmap that matches the rect's truncated size is drawn unscaled at its
				// top-left corner; otherwise it is scaled into the rect. A zero or negative width
				// or height is first replaced by the bitmap's own. Example: a rect with width 0
				// and height 30 and a 40x30 bitmap get right = left + 40. When no bitmap is
				// available yet, nothing is drawn.
				RectF rectF = instr.getRectF(ctxRect, defaultRect);
				Bitmap bitmap = getImageResource(instr,
						8, renderField,
						canvas, rectF, paint);
				if (bitmap != null) {
					if ((bitmap.getWidth() != (int) rectF.width())
							|| (bitmap.getHeight() != (int) rectF.height())) {
						if (rectF.width() <= 0) {
							rectF.right = rectF.left + bitmap.getWidth();
						}
						if (rectF.height() <= 0) {
							rectF.bottom = rectF.top + bitmap.getHeight();
						}
						canvas.drawBitmap(bitmap, null, rectF, paint);
					} else {
						canvas.drawBitmap(bitmap, rectF.left, rectF.top, paint);
					}
				}
				// The image area joins the action area only while a link is set, even if no bitmap
				// was drawn.
				if (actionUrl != null) {
					addActionRect(rectF);
				}
				break;

			case 10: // table
				drawTable(instr, canvas, paint, ctxRect, defaultRect, renderField);
				break;

			case 7: // line
				// The line runs from the area's top-left corner to the instruction's coordinate,
				// with thickness from attribute 11 (default 1); STROKE style then stays on the
				// shared paint.
				float x2 = instr.getCoordinate(1, ctxRect.left, defaultRect.left);
				float y2 = instr.getCoordinate(2, ctxRect.top, defaultRect.top);
				int thickness = instr.getIntVal(
						11, 1);
				paint.setStrokeWidth(thickness);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(ctxRect.left, ctxRect.top, x2, y2, paint);
				lastRect = null;
				break;

			case 17: // text
				drawString(instr, canvas, ctxRect, defaultRect, renderField);
				break;

			case 16: // action area with link
				// A selected inner block gets a half-transparent fill over its stored actionRect
				// before its content is drawn, so the content appears on top of the highlight.
				actionUrl = instr.getText(16, null);
				AppXRenderOldRenderBlock actionAreaBlock = instr.getInnerRenderBlock(0);
				actionAreaBlock.actionUrl = actionUrl;
				if (actionAreaBlock.isSelected) {
					RectF actionRect = actionAreaBlock.actionRect;
					Paint p = new Paint();
					p.setColor(1382432);
					p.setAlpha(128);
					p.setStyle(Paint.Style.FILL);
					canvas.drawRect(actionRect, p);
				}
				actionAreaBlock.executeDrawing(canvas, paint, ctxRect, renderField);

				// The selection button is added only once per block and takes the inner block's
				// actionRect as built by the drawing call just above.
				if (actionAreaBlock.actionUrl != null
						&& renderSelectionButtonView == null) {
					renderSelectionButtonView = new AppXRenderRenderSelectionButton(
							renderField.ctx, actionAreaBlock.actionRect,
							actionAreaBlock.actionUrl);
					renderField.addView(renderSelectionButtonView);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Parses a comma list, truncating each value to an int. Example: "50, 30.5,20" gives
	 * [50,30,20]. A blank string gives no entries. Otherwise the result has at least one entry,
	 * and an empty or non-numeric item throws NumberFormatException.
	 */
	private int[] getColumnWidths(String data) {
		if (data.trim().length() == 0) {
			return new int[0];
		}
		int cnt = 1, pos = data.indexOf(',');
		while (pos >= 0) {
			cnt++;
			pos = data.indexOf(',', pos + 1);
		}
		int widths[] = new int[cnt];
		pos = 0;
		// Each item runs from pos to the next comma or the string end; pos then skips past that
		// comma.
		for (int i = 0; i < cnt; i++) {
			int pos1 = data.indexOf(',', pos + 1);
			if (pos1 < 0) {
				pos1 = data.length();
			}
			widths[i] = (int) Float.parseFloat((data.substring(pos, pos1)).trim());
			pos = pos1 + 1;
		}
		return widths;
	}

	/**
	 * Reads the same widths and row height as createTable but only draws; if fetching the inner
	 * block throws, the table is skipped and the area is left unchanged.
	 */
	private void drawTable(AppXRenderOldInstruction instr, Canvas canvas, Paint paint,
			RectF ctxRect, RectF defaultRect, AppXRenderOldRenderField renderField) {
		int colWidths[] = getColumnWidths(instr.getText(
				16, ""));
		int rowHeight = instr.getIntVal(
				17, 0);
		AppXRenderOldRenderBlock tableBlock = null;
		try {
			tableBlock = instr.getInnerRenderBlock(0);
		} catch (Exception e) {
			System.out.println("Exception in drawTable : " + e);
		}
		if (tableBlock != null) {
			tableBlock.drawRows(rowHeight, colWidths, canvas, paint, ctxRect,
					defaultRect, renderField);
		}
	}

	/**
	 * Uses the same row geometry as createRows, so drawn content lines up with the views created
	 * during initialization.
	 */
	private void drawRows(int rowHeight, int colWidths[], Canvas canvas,
			Paint paint, RectF ctxRect, RectF defaultRect, AppXRenderOldRenderField renderField) {
		float y = 0;
		for (int i = 0; i < instructions.length; i++) {
			AppXRenderOldInstruction instr = instructions[i];

			if (instr != null && instr.getInstructionId() == 11) { // table row
				AppXRenderOldRenderBlock trBlock = instr.getInnerRenderBlock(0);
				if (trBlock != null) {
					RectF trRect = new RectF(ctxRect.left, ctxRect.top + y,
							ctxRect.width(), ctxRect.height());
					trBlock.drawColumns(colWidths, canvas, paint, trRect,
							defaultRect, renderField);
					y += rowHeight;
				}
			}
		}
	}

	/**
	 * Steps x exactly as createColumns does, indexing widths by the instruction position.
	 */
	private void drawColumns(int colWidths[], Canvas canvas, Paint paint,
			RectF ctxRect, RectF defaultRect, AppXRenderOldRenderField renderField) {
		float x = ctxRect.left;
		for (int i = 0; i < instructions.length; i++) {
			AppXRenderOldInstruction instr = instructions[i];

			if (instr != null && instr.getInstructionId() == 12) { // table cell
				AppXRenderOldRenderBlock tdBlock = instr.getInnerRenderBlock(0);
				if (tdBlock != null) {
					int i1 = 0;
					if (colWidths.length > 0) {
						i1 = colWidths[i % colWidths.length];
					}
					RectF tdRect = new RectF(x, ctxRect.top, 0, 0);
					tdBlock.executeDrawing(canvas, paint, tdRect, renderField);
					x += i1;
				}
			}
		}
	}

	/**
	 * Uses its own Paint so text settings do not leak into the shared paint. The text rect always
	 * joins the action area, and again (recomputed against itself) when a link is set.
	 */
	private void drawString(AppXRenderOldInstruction instr, Canvas canvas, RectF ctxRect,
			RectF defaultRect, AppXRenderOldRenderField renderField) {
		Paint paint = new Paint();
		RectF rectF = instr.getRectF(ctxRect, defaultRect);
		addActionRect(rectF);
		String text = instr.getText(
				5, "");
		String colorStr = instr.getText(
				6, "FFFFFF");
		// An optional "#" is dropped and the value is left-padded with zeros. Example: "#F0A"
		// becomes "000F0A". Values longer than six digits keep the white default, and non-hex
		// digits throw NumberFormatException.
		if (colorStr.startsWith("#")) {
			colorStr = colorStr.substring(1);
		}
		while (colorStr.length() < 6) {
			colorStr = "0" + colorStr;
		}
		int colorVal = 0xFFFFFFFF;
		if (colorStr.length() == 6) {
			int red = Integer.valueOf(colorStr.substring(0, 2), 16);
			int green = Integer.valueOf(colorStr.substring(2, 4), 16);
			int blue = Integer.valueOf(colorStr.substring(4, 6), 16);
			colorVal = Color.rgb(red, green, blue);
		}
		AppXRenderFont font = getFontResource(instr,
				7, renderField);
		String alignStr = instr.getText(
				10, "left");
		Paint.Align align = Paint.Align.LEFT;
		// A single line is vertically centred: its baseline is centerY plus the descent. Example:
		// rect top 0 and bottom 40 with descent 3 give a baseline of 23.
		float y = rectF.centerY();
		float x = rectF.left;
		// The x anchor is the right edge for "right", the centre for "center", and otherwise the
		// left edge.
		if (alignStr.equals("right")) {
			align = Paint.Align.RIGHT;
			x += rectF.width();
		} else if (alignStr.equals("center")) {
			align = Paint.Align.CENTER;
			x = rectF.centerX();
		}
		if (font != null) {
			// Bold sans-serif is chosen when the family name contains "bold" in any case;
			// otherwise plain sans-serif is used.
			if (font.fontFamilyName.toLowerCase().contains("bold")) {
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
						Typeface.BOLD));
			} else {
				paint.setTypeface(Typeface.SANS_SERIF);
			}
			paint.setAntiAlias(true);
			paint.setSubpixelText(true);
			paint.setTextSize(font.fontSize);
		}
		paint.setColor(colorVal);
		paint.setTextAlign(align);
		text = text.trim();
		// Text over 200 characters, or wider than the rect, is wrapped to the rect width. Lines
		// start one line height below the rect top and are not clipped at the bottom. Example:
		// ascent -11, descent 3 and leading 0 give a line height of 14.
		if (text.length() > 200 || paint.measureText(text) > rectF.width()) {
			ArrayList<String> textVector = AppXUtils.wrap(text, rectF.width(), paint);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float lineHeight = (-fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading);
			y = rectF.top + lineHeight;
			for (String str : textVector) {
				canvas.drawText(str, x, y, paint);
				y += lineHeight;
			}
		} else {
			y += paint.descent();
			canvas.drawText(text, x, y, paint);
		}
		if (actionUrl != null) {
			rectF = instr.getRectF(rectF, defaultRect);
			addActionRect(rectF);
		}

	}

	/**
	 * Returns the font stored at the attribute's resource index. The shared 14-point "Normal" font
	 * is returned instead when the attribute or resource table is missing, the index is past the
	 * end, or the entry is not a font, so the result is never null.
	 */
	public AppXRenderFont getFontResource(AppXRenderOldInstruction instr, int attributeId,
			AppXRenderOldRenderField renderField) {
		AppXRenderOldAttribute attribute = instr.getAttribute(attributeId);
		AppXRenderFont result;
		if ((attribute != null) && (AppXRenderRenderUtil.resource != null)) {
			int resourceId = attribute.getResourceID();
			if (AppXRenderRenderUtil.resource.size() <= resourceId) {
				result = normalFont;
			} else {
				Object resource = AppXRenderRenderUtil.resource.elementAt(resourceId);
				if (resource instanceof AppXRenderFont) {
					result = (AppXRenderFont) resource;
				} else {
					result = normalFont;
				}
			}
		} else {
			result = normalFont;
		}
		return result;
	}

	private Bitmap getImageResource(AppXRenderOldInstruction instr, int attributeId,
			AppXRenderOldRenderField renderField, Canvas canvas, RectF rectF, Paint paint) {
		AppXRenderOldAttribute attribute = instr.getAttribute(attributeId);
		Bitmap bitmap = null;
		if ((attribute != null) && (AppXRenderRenderUtil.resource != null)) {
			int imageResourceId = attribute.getResourceID();
			String urlData = null;
			try {
				// An out-of-range index or non-string entry throws a RuntimeException, which is
				// logged, and no image is returned.
				urlData = (String) AppXRenderRenderUtil.resource.elementAt(imageResourceId);
			} catch (RuntimeException e1) {
				AppXLog.e(AppXRenderOldRenderBlock.class.getName(), e1.getStackTrace() + "");
				return null;
			}
			String[] urlSeparator = urlData.split("~");
			if (urlSeparator[0].equals("1")) {
				try {
					String imgURL = urlSeparator[1];
					// A soft reference may already have been cleared, so get() can yield null and
					// the lookup falls through to the cache.
					SoftReference<Bitmap> bitmapRef = AppXRenderRenderUtil.imageTable.get(imgURL);
					if (bitmapRef != null) {
						bitmap = bitmapRef.get();
					}
					if (bitmap != null) {
						return bitmap;
					}
					if (AppXConstants.isCachingEnabled) {
						AppXCacheItem cache = AppXCache.getFromCache(imgURL);
						if (cache != null) {
							bitmap = cache.getBitmap(null);
							if (bitmap != null) {
								return bitmap;
							}
						}
					}
					AppXRenderImageRequest renderImageRequest = new AppXRenderImageRequest(
							imgURL, rectF, renderField);
					AppXURLRequestTask.addRequest(renderImageRequest);
				} catch (Exception e) {
				}
			}
			else {
				try {
					String imgURL = urlSeparator[1];					
					imgURL = imgURL.toLowerCase().replace("@", "");
					int pos = imgURL.lastIndexOf(".");
					if(pos > 0) {
						imgURL = imgURL.substring(0, pos);
					}				
					// The drawable name-to-id map is loaded on the first local lookup and then
					// reused by all later lookups.
					if(AppXRenderRenderUtil.imageResources == null){
						AppXRenderRenderUtil.loadImageResources(AppXConstants.drawablePackageName);					
					}
					Integer imageId = AppXRenderRenderUtil.imageResources.get(imgURL);
					if(imageId!=null && !imageId.equals(""))
					bitmap = BitmapFactory.decodeResource(AppXUtils.applicationContext.getResources(), imageId);				
				} catch (Exception e) {
					AppXLog.e("RenderBlock getImageResource.. Exception while trying to load local image.",Log.getStackTraceString(e));
				}
			}
		}
		return bitmap;
	}	
}
