/*
 * Holds a size and a family name and applies them to a Paint, choosing the default bold typeface
 * whenever the name contains "bold" in any letter case.
 */
package com.pellebex.appx;

import android.graphics.Paint;
import android.graphics.Typeface;

class AppXRenderFont
{
    public float fontSize;
    public String fontFamilyName;
    private Paint.FontMetrics metrics; 

    public AppXRenderFont(float fontSize, String fontFamilyName)
    {
        this.fontSize = fontSize;
        this.fontFamilyName = fontFamilyName;
    }

    public void set(Paint paint)
    {
    	if(fontFamilyName.toLowerCase().contains("bold"))
    		paint.setTypeface(Typeface.DEFAULT_BOLD);
    	else
    		paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);
    }
    
    public float getHeight(Paint paint)
    {
    	// The metrics are cached on the first call, so later changes to fontSize or a different
    	// Paint do not change the returned height.
    	if(metrics == null)
    	{
    		set(paint);
    		metrics = paint.getFontMetrics();
    	}
        return metrics.descent - metrics.ascent + metrics.leading;
    }

}
