/*
 * Places an invisible, focusable button at absolute coordinates over a screen-cast area; a click
 * loads its URL through AppXUtils. Its background is a state list that shows a gradient only while
 * the button is pressed or focused, so otherwise nothing is visible. resetPosition moves the
 * button and its action rectangle and keeps the same URL.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

class AppXRenderScreenCastSelectionButton extends ImageButton {
	private AppXRenderRectC actionRect;
	private String actionUrl;
	
	public AppXRenderScreenCastSelectionButton(Context context, AppXRenderRectC rectC, String url) {
		super(context);

		actionRect = new AppXRenderRectC(rectC);
		actionUrl = url;
		// Layout coordinates and size are truncated to whole pixels.
		setLayoutParams(new AbsoluteLayout.LayoutParams((int)rectC.width(), (int)rectC.height(), (int)rectC.left, (int)rectC.top));
		
		setFocusable(true);
		// The int overload is ImageView's image alpha, so only the image content is hidden and the
		// background states still draw.
		setAlpha(0);
		final ColorDrawable unselectedState = new ColorDrawable(Color.TRANSPARENT);
		

		GradientDrawable focusState = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] {Color.argb(128, 0xe0, 0x5e, 0x00), 
						Color.argb(128, 0xe1, 0x79, 0x00),  
						Color.argb(128, 0xe1, 0x89, 0x00),
						Color.argb(128, 0xe1, 0x90, 0x00),
						Color.argb(128, 0xe1, 0x79, 0x00),
						Color.argb(128, 0xe1, 0x79, 0x00), 
						Color.argb(128, 0xe0, 0x5e, 0x00)});

		// A non-null shared drawable from AppXConstants replaces the built-in gradient; setShape
		// then changes that shared instance, which every button using it sees.
		if(AppXConstants.focusState != null)
			focusState = AppXConstants.focusState;

		focusState.setShape(GradientDrawable.RECTANGLE);

		GradientDrawable pressedState = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] {Color.argb(128, 0xe0, 0x99, 0x00), 
						Color.argb(128, 0xf5, 0xa9, 0x00),  
						Color.argb(196, 0xff, 0xb8, 0x00),
						Color.argb(196, 0xff, 0xc6, 0x00),
						Color.argb(196, 0xff, 0xb8, 0x00),
						Color.argb(128, 0xf5, 0xa9, 0x00), 
						Color.argb(128, 0xe0, 0x99, 0x00)});


		if(AppXConstants.pressedState != null)
			pressedState = AppXConstants.pressedState;

		pressedState.setShape(GradientDrawable.RECTANGLE);

		// StateListDrawable uses the first entry that matches, so pressed wins over focused, and
		// the empty state set must come last as the fallback.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] {android.R.attr.state_pressed}, pressedState);
		sld.addState(new int[] {android.R.attr.state_focused}, focusState);
		sld.addState(new int[] { }, unselectedState);
		
		setBackgroundDrawable(sld);

		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppXUtils.loadUrl(actionUrl);
			}
		});

	}

	public void resetPosition(AppXRenderRectC rectC){
		actionRect = new AppXRenderRectC(rectC);
		setLayoutParams(new AbsoluteLayout.LayoutParams((int)rectC.width(), (int)rectC.height(), (int)rectC.left, (int)rectC.top));
	}
	
	public AppXRenderRectC getActionRect(){
		return actionRect;
	}
}
