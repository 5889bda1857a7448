/*
 * An AbsoluteLayout that exposes a render block, a render height and a background colour through
 * getters. Both constructors only call the AbsoluteLayout constructor, so these keep their
 * defaults: no block, a height of 10 and black.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;

import org.w3c.dom.Element;

class AppXRenderBaseScreenCastView extends AbsoluteLayout 
{
    private Object renderBlock = null;
	private float height = 10;
	private int bgColor = Color.BLACK;

	public AppXRenderBaseScreenCastView(Context context)
	{
		super(context);
		
    }
	public AppXRenderBaseScreenCastView(Context context , Element screenCastRoot )
    {
		
    	
    	super(context); 
    	
	}

    
    public Object getRenderBlock()
    {
        return renderBlock;
    }

    public float getRenderHeight()
    {
        return  height;
    }
	public int getBgColor() {
		return bgColor;
	}
}
