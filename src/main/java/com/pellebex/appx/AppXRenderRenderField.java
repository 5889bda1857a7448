/*
 * Hosts a render block in a view that is as wide as the screen and as tall as the block's drawn
 * content. The constructor adds tab entries to the shared params table. init then runs the block's
 * instructions once without a canvas to size the view, and onDraw runs them again with a real
 * canvas and paint. Both passes start from a rectangle of zero height. When its resulting bottom
 * differs from the block's stored height, the new height is written back through setHeight, and
 * onMeasure reports that height.
 */
package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import java.util.Hashtable;

class AppXRenderRenderField extends AbsoluteLayout {
	private final AppXPageData pageData;
	private Hashtable<String, Object> params;
	AppXRenderRenderBlock renderBlock;
	private int selectedTabIndex;
	public boolean renderfocusFlag = false;
	String url = "";
	public Context ctx;
	public LinearLayout tabsManager;

	public AppXRenderRenderField(Context context,
			AppXRenderRenderBlock _renderBlock, AppXPageData pageData,
			Hashtable<String, Object> params) {
		super(context);
		ctx = context;
		this.pageData = pageData;
		// Writes into the caller's table itself, so after construction the caller's map holds
		// focusedTab "-1" and selectedTab "0".
		params.put("focusedTab", Integer.toString(-1));
		params.put("selectedTab", Integer.toString(0));
		this.setParams(params);
		setSelectedTabIndex(0);
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(AbsoluteLayout.DRAWING_CACHE_QUALITY_HIGH);
		setDrawingCacheBackgroundColor(0xff000000);
		renderBlock = _renderBlock;
		setBackgroundColor(Color.BLACK);
		init();
	}
	
	public void init(){
		if (renderBlock != null) {
			AppXRenderRectC ctxRect = new AppXRenderRectC(0, 0,
					AppXConstants.dm.widthPixels, 0);
			// Runs with no canvas or paint, and ctxRect's bottom (top + height) after the call is
			// taken as the content height.
			renderBlock.executeInstructions(this, ctx, null, null, ctxRect, params);
			if (getBlockHeight() != ctxRect.top + ctxRect.height()) {
				this.setHeight(new Float(ctxRect.top + ctxRect.height()).intValue());
			}
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderBlock == null) {
			return;
		}
		Paint paint = new Paint();
		AppXRenderRectC ctxRect = new AppXRenderRectC(0, 0,
				AppXConstants.dm.widthPixels, 0);
		renderBlock.executeInstructions(this, ctx, canvas, paint, ctxRect, getParams());
		// url starts as "" rather than null, so a focused field gets the overlay unless url has
		// been set to null.
		if (this.isFocused() && ((url != null))) {
			// 0x185AB5 has a zero alpha byte, so the setAlpha(128) that follows is what makes the
			// overlay visible at about half opacity.
			paint.setColor(0x185AB5);
			paint.setAlpha(128);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
		// The height found while drawing can differ from the one init found, so the layout params
		// are changed and requestLayout is called to make the parent measure again.
		if (getBlockHeight() != ctxRect.top + ctxRect.height()) {
			getLayoutParams().height = new Float(ctxRect.top + ctxRect.height())
					.intValue();
			requestLayout();
			this.setHeight(new Float(ctxRect.top + ctxRect.height()).intValue());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Incoming specs are ignored: the width is the screen width and the height is the block's
		// stored height.
		super.onMeasure(AppXConstants.dm.widthPixels, getBlockHeight());
		setMeasuredDimension(AppXConstants.dm.widthPixels, getBlockHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Requires a render block; both callers here reach it only after checking renderBlock is not
	 * null.
	 */
	public void setHeight(int val) {
		renderBlock.setHeight(val);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void resetHeight() {
		
	}

	/**
	 * Falls back to 10 pixels when there is no block, and otherwise truncates the block's float
	 * height, e.g. 120.7 gives 120.
	 */
	public int getBlockHeight() {
		return renderBlock != null ? new Float(renderBlock.getHeight())
				.intValue() : 10;
	}

	public AppXRenderRenderUtil getRenderUtil() {
		return AppXRenderRenderUtil.getRenderUtil();
	}

	public AppXPageData getPageData() {
		return pageData;
	}

	public void setSelectedTabIndex(int selectedTabIndex) {
		this.selectedTabIndex = selectedTabIndex;
	}

	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}

	public void setParams(Hashtable<String, Object> params) {
		this.params = params;
	}

	public Hashtable<String, Object> getParams() {
		return params;
	}
	
}
