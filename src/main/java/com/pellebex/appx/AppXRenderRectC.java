/*
 * Float rectangle whose constructors and set overloads take a position plus width and height and
 * convert them to RectF edges.
 */
package com.pellebex.appx;

import android.graphics.RectF;

class AppXRenderRectC extends RectF{
	
	public AppXRenderRectC() {
		super();
	}

	public AppXRenderRectC(float x, float y, float w, float h) {
		super();
		left = x;
		top = y;
		right = x + w;
		bottom = y + h;
	}
	
	public AppXRenderRectC(AppXRenderRectC rectC) {
	  super();
	  left = rectC.left;
	  top = rectC.top;
	  right = rectC.left + rectC.width();
	  bottom = rectC.top + rectC.height();
	}
	
	// Takes width and height instead of right and bottom
	@Override
	public void set(float left, float top, float w, float h) {
	  // For example set(10, 20, 30, 40) gives right 40 and bottom 60, not edges 30 and 40.
	  super.set(left, top, left + w, top + h);	
	}
	
	public void set(AppXRenderRectC rectC) {
	  super.set(rectC.left, rectC.top, rectC.left + rectC.width(), rectC.top + rectC.height());	
	}

	public boolean isEqualTo(AppXRenderRectC rhsRectC) {
		return 	(left == rhsRectC.left) &&
		       	(top == rhsRectC.top) &&
		       	(this.height() == rhsRectC.height()) && (this.width() == rhsRectC.width());
	  
	}
	  
	public void setHeight(float height) {
	  // Keeps top fixed and moves only bottom.
	  bottom = top + height;
	}	
}
