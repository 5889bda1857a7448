/*
 * An invisible button laid over a rectangle of an absolute layout that opens its URL when
 * activated. Focus or a finger press tints it half-transparent orange. Lifting the finger or a
 * click clears the tint and passes the URL to AppXUtils.loadUrl.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

class AppXRenderRenderSelectionButton extends Button {
	
	String actionUrl;
	
	public AppXRenderRenderSelectionButton(Context context, RectF rectF,final String url){
		super(context);
		this.actionUrl = url;
		this.setBackgroundColor(Color.argb(0, 255, 128,0));
		this.setWidth((int)rectF.width());
		this.setHeight((int)rectF.height());
		// Absolute layout params put the button at rectF's left and top, truncating fractions,
		// e.g. 10.8 becomes 10.
		this.setLayoutParams(new AbsoluteLayout.LayoutParams((int)rectF.width(),(int)rectF.height(), (int)rectF.left,(int)rectF.top));
		this.setFocusable(true);
		this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					v.setBackgroundColor(Color.argb(128, 255, 128,0));
				else
				v.setBackgroundColor(Color.argb(0, 255, 128,0));
			}
		});
		this.setOnTouchListener(new View.OnTouchListener() {  
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {  
		      if(event.getAction() == MotionEvent.ACTION_DOWN){
		    	  v.setBackgroundColor(Color.argb(128, 255, 128,0));
		       }else if(event.getAction() == MotionEvent.ACTION_UP){
	  	    	  v.setBackgroundColor(Color.argb(0, 255, 128,0));
	  	    	  AppXUtils.loadUrl(actionUrl);
	  	       }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
	   	    	  v.setBackgroundColor(Color.argb(0, 255, 128,0));
	   	       }
		     // Returning true consumes every touch event, so standard click handling does not run
		     // for touches, and ACTION_UP above is what loads the URL on a tap.
		     return true;
		    }  
		});
		// Reached through activation other than touch, such as a key press, since touches are
		// consumed above.
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.argb(128, 255, 128,0));
				AppXUtils.loadUrl(actionUrl);
	  	    	v.setBackgroundColor(Color.argb(0, 255, 128,0));
			}
		});
	}
}
