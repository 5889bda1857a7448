/*
 * Renders a screen-cast block parsed from an XML element and sizes the view to the block's
 * content. Calculation runs the block's instructions without a canvas to find the content height.
 * Drawing runs them again with a canvas and grows the height if the drawn content ends lower. The
 * didCalculate flag and the width it was computed for decide when a measure pass recalculates, and
 * the shared params table carries tab state into each run.
 */
package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Hashtable;

import org.w3c.dom.Element;

class AppXRenderScreenCastView extends AppXRenderBaseScreenCastView {

	private AppXRenderScreenCastBlock rb = null;
	private boolean didCalculate = false;
	private Context context = null;
	private String actionUrl = null;
	private Hashtable<String,Object> params = new Hashtable<String,Object>();
	private int selectedTabIndex;
	/**
	 * Content height in pixels, used as the measured height; 10 until a calculation sets it.
	 */
	private int height = 10;
	/**
	 * Width the last calculation used; -1 forces a calculation on the first measure.
	 */
	private int calculatedWidth = -1;

	public AppXRenderScreenCastView(Context context) {
		super(context);
	}

	public AppXRenderScreenCastView(Context context, Element element) {
		super(context, element);
		params.put("focusedTab", Integer.toString(-1));
		params.put("selectedTab", Integer.toString(0));
		rb = AppXRenderRenderUtil.getScreenCastBlock(element);

		if (rb != null){
			String bgColorStr = element.getAttribute("bgcolor");
			int bgcolor = AppXUtils.getColor(bgColorStr);
			setBackgroundColor(bgcolor);
			this.context = context;
			this.setWillNotDraw(false);
			// Before the first measure the measured width is 0, so this call does nothing, and
			// onMeasure performs the first real calculation.
			doCalculate();
		}
	}
	 
	public void doCalculate(){
		if (rb != null && !isDidCalculate() && getMeasuredWidth() > 0) {
			calculatedWidth = getMeasuredWidth();
			// Starts with zero height; the height is read back from its bottom after the run.
			AppXRenderRectC ctxRect = new AppXRenderRectC(0, 0, getMeasuredWidth(), 0);
			rb.executeInstructions(this, context, null,null, ctxRect, params, isDidCalculate(), true);
		 	setDidCalculate(true);
			height = (int)ctxRect.bottom;
		}
	}
	
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		AppXRenderRectC ctxRect = new AppXRenderRectC(0, 0, getMeasuredWidth(), height);
		rb.executeInstructions(this, context, canvas, paint, ctxRect, getParams(), isDidCalculate(), true);
		// If drawing ends lower than the calculated height, the view grows and requests a new
		// layout; the height never shrinks here.
		if (height < (int)ctxRect.bottom) {
			height = (int)ctxRect.bottom;
			requestLayout();
		} 
		
		if(isFocused() && actionUrl != null) {
			paint.setColor(0x185ab5);
			paint.setAlpha(128);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
				
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A measure pass recalculates when the width changes, so a width change is picked up.
		if (getMeasuredWidth() != calculatedWidth) {
			didCalculate = false;
		}
		doCalculate();
		// The measured height is always the content height, whatever height the parent offered.
		setMeasuredDimension(getMeasuredWidth(),height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);	
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the content height to the superclass in place of the new height h.
		super.onSizeChanged(w , height, oldw, oldh);	
	}

	public int getBlockHeight(){
		return height;
	}
	
	public void setDidCalculate(boolean didCalculate) {
		this.didCalculate = didCalculate;
	}

	public boolean isDidCalculate() {
		return didCalculate;
	}
	
	public void setSelectedTabIndex(int selectedTabIndex) {
		this.selectedTabIndex = selectedTabIndex;
	}

	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}

	public Hashtable<String, Object> getParams() {
		return params;
	}

	public void setParams(Hashtable<String, Object> params) {
		this.params = params;
	}
}
