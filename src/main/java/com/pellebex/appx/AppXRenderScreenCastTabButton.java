/*
 * Draws a transparent tab header button over a screen-cast view and shows a gradient while the
 * button is pressed or focused. A click selects this button's tab on the owning view: it updates
 * the selected index and the "selectedTab" parameter, then the view recalculates its content and
 * requests a new layout pass.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import java.util.Hashtable;

class AppXRenderScreenCastTabButton  extends ImageButton{

	boolean pressFlag = false;
	boolean focusGainFlag = false;
	boolean focusReleaseFlag = false;
	boolean showFocusFlag = false;
	/**
	 * Index this button selects; -1 until the constructor sets it.
	 */
	private int tabIndex = -1;
	private AppXRenderScreenCastView scview;
	
	public AppXRenderScreenCastTabButton(Context ctx, RectF rect, int tabIndex,  AppXRenderScreenCastView scview) {
		super(ctx);
		this.tabIndex = tabIndex;
		this.scview = scview;
		setFocusable(true);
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

		// A non-null shared drawable from AppXConstants replaces the built-in one, and setShape
		// then alters that shared instance.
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

		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] {android.R.attr.state_pressed}, pressedState);
		sld.addState(new int[] {android.R.attr.state_focused}, focusState);
		sld.addState(new int[] { }, unselectedState);

		setBackgroundDrawable(sld);

		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonOnClick();
			}
		});

	}
	
	
	public void buttonOnClick(){
		// A click on the tab that is already selected does nothing, so no recalculation runs.
		if (scview.getSelectedTabIndex() != tabIndex ) {
			scview.setSelectedTabIndex(tabIndex);
			Hashtable<String, Object> params = scview.getParams();
			params.remove("selectedTab");
			// Stored as a string, the same form the view uses when it seeds the table; the table
			// is what the view passes to executeInstructions.
			params.put("selectedTab", Integer.toString(tabIndex));
			// The flag must be cleared first because doCalculate skips its work while the flag is
			// set. doCalculate also does nothing until the view has a measured width.
			scview.setDidCalculate(false);
			scview.doCalculate();
			scview.requestLayout();
		}
	}

}
