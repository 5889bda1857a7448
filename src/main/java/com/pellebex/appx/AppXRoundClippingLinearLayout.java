/*
 * Clips the canvas of this linear layout to a rounded rectangle the size of the view before its
 * own drawing, using the shared corner radius from AppXConstants. Any error is logged and drawing
 * continues.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.widget.LinearLayout;

public class AppXRoundClippingLinearLayout extends LinearLayout{

	public AppXRoundClippingLinearLayout(Context context) {
		super(context);
		String tag = "Rounded Clipping ";
		try {
			setClipChildren(true);
			// Drawing is enabled so that onDraw runs and applies the clip.
			setWillNotDraw(false);
		} catch (Exception e) {
			AppXLog.e(tag, Log.getStackTraceString(e));
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		String tag = "Rounded Clipping On DRAW ";
		try {
			// The path is rebuilt on every draw, so it follows the current width and height.
			Path clipArea = new Path();

			RectF rect = new RectF(0, 0, getWidth(), getHeight());

			clipArea.addRoundRect(rect, AppXConstants.cornerRadius, AppXConstants.cornerRadius, Path.Direction.CW);
			canvas.clipPath(clipArea);

		} catch (Exception e) {
			AppXLog.e(tag, Log.getStackTraceString(e));
		}

		super.onDraw(canvas);

	}

}
