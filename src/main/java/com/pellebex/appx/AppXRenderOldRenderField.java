/*
 * Custom view that paints an old-format render block: it draws the block onto the canvas with a
 * fresh empty context rectangle on every draw, lays a translucent blue highlight over the whole
 * view while focused, and measures itself to the full screen width and the block's height.
 */
package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.AbsoluteLayout;

@SuppressLint({"DrawAllocation", "DrawAllocation", "DrawAllocation"})
class AppXRenderOldRenderField extends AbsoluteLayout
{
	AppXRenderOldRenderBlock renderBlock;
  public boolean renderfocusFlag = false;
  public Context ctx; 
  String url = "";
  private final AppXPageData pageData;
  
  // Constructor -- Main
  public AppXRenderOldRenderField(Context context, AppXRenderOldRenderBlock renderBlock, AppXPageData pageData) {
	  super(context);
	  this.ctx = context;
	  this.setDrawingCacheEnabled(true);
	  this.pageData = pageData;
	  this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
	  this.setDrawingCacheBackgroundColor(Color.BLACK);
	  
	  this.renderBlock = renderBlock;
	  this.setBackgroundColor(Color.BLACK);
	  // Fields are set up with an empty context rectangle and this view as host; the second
	  // constructor skips this step.
	  if (renderBlock != null)
		  renderBlock.initializeFields(context, new RectF(), this);
  }

  // Constructor
  public AppXRenderOldRenderField(Context context, AppXRenderOldRenderBlock renderBlock, String connectionStr, int height, AppXPageData pageData) {
	  super(context);
	  this.renderBlock = renderBlock;
	  this.pageData = pageData;
	  this.setBackgroundColor(Color.BLACK);
	  url = connectionStr;
	  // renderBlock must be non-null here, since its height is written directly.
	  renderBlock.height = height;
  }

  // This is where the initial drawing should be done  
  @Override
  protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  if (renderBlock != null) {
		  Paint paint = new Paint(); 
		  renderBlock.executeDrawing(canvas, paint, new RectF(), this);
	  }
      if (isFocused() && url != null) {
    	  Paint paint = new Paint();
    	  // This literal has a zero alpha byte, so the setAlpha(128) below is what makes the
    	  // overlay half-transparent.
    	  paint.setColor(0x185AB5); // Focus highlight color
    	  paint.setAlpha(128);
    	  paint.setStyle(Paint.Style.FILL);
    	  canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
      }
  }
    
  // We must initialize the field size
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // The incoming measure specs are ignored, so a parent cannot constrain this view's size.
	  super.onMeasure(AppXConstants.dm.widthPixels, (int) getBlockHeight()); 
	  setMeasuredDimension(AppXConstants.dm.widthPixels, (int) getBlockHeight());
  }
    
  // Render methods 
  public void setHeight(int p_height) {
	  renderBlock.height = p_height;
  }
 
  public void resetHeight() {
  }
    
  public float getBlockHeight() {
	  // Falls back to 10 pixels when there is no block, so an empty field still takes space.
	  return (renderBlock != null ? renderBlock.height : 10);   
  }
    
  public AppXRenderRenderUtil getRenderUtil() {
	  return AppXRenderRenderUtil.getRenderUtil();
  }
  
  public AppXPageData getPageData() {
	  return pageData;
  }
  
}
