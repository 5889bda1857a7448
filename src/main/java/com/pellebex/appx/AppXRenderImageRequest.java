/*
 * Fetches an image for an old render field, scales it down to fit the target rectangle, and stores
 * it softly in the shared image table keyed by URL. It then invalidates the field's area so that
 * area repaints. The field is held weakly, so once the field is collected the work stops.
 */
package com.pellebex.appx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

class AppXRenderImageRequest extends AppXURLRequest
{
    private final RectF rectF;
    private final WeakReference<AppXRenderOldRenderField> oldRenderFieldRef;

    public AppXRenderImageRequest(String url, RectF rectF, AppXRenderOldRenderField oldRenderField)
    {
        // Requests use the permanent cache duration.
        super(url, AppXConstants.permanentCacheDuration);
        this.rectF = rectF;
        oldRenderFieldRef = new WeakReference<AppXRenderOldRenderField>(oldRenderField);
    }

    public boolean processData(byte[] data, boolean cached)
    {
        if (cancelled || (oldRenderFieldRef.get()) == null)
        {
            return false;
        }

        // A cached item's bitmap is preferred and decoding the raw bytes is the fallback; a bitmap
        // that still fails to decode is not stored.
        AppXCacheItem cacheItem = AppXCache.getFromCache(url);
        Bitmap bitmap = null;
        if(cacheItem != null)
        {
        	bitmap = cacheItem.getBitmap(data);
        }
       
        if(bitmap == null)
        {
        	bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
       
        if(bitmap != null)
        {
        	//Scaling to Appropriate size
            int bWidth = bitmap.getWidth();
            int bHeight =bitmap.getHeight();
            int scrWidth = (int)rectF.width();
            int scrHeight = (int)rectF.height();
            
            //No Scaling unless the target width is positive
            if(scrWidth > 0)
            {
            	// Scales only down, first to fit the width and then the height: an 800 by 600
            	// image in a 400 by 100 rectangle gets a factor of 0.5, then 100/600, ending at
            	// about 133 by 100.
            	double scaleFactor = 1.0;
            	if(bWidth > scrWidth)
            	{
            		scaleFactor = ((double)scrWidth)/bWidth;
            	}
            	if(scrHeight > 0 && (bHeight * scaleFactor) > scrHeight)
            	{
            		scaleFactor = ((double)scrHeight)/bHeight;
            	}
            	if(scaleFactor != 1.0)
            	{
            		bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bWidth * scaleFactor), (int)(bHeight * scaleFactor), false);
            		Log.w("Bitmap Scaling","URL "+ url + "is being scaled on client side. Needs to be handled server side");
            	}
            }
            if(oldRenderFieldRef != null)
            {    		
            	AppXRenderOldRenderField oldRenderField = oldRenderFieldRef.get();
            	if(oldRenderField == null )
            	{
            		return true;
            	}
    	        if(AppXRenderRenderUtil.imageTable != null)
    	        {
    	        	
    	        	// A SoftReference lets the system reclaim the bitmap under memory pressure, so
    	        	// the entry's bitmap may be gone when it is read back.
    	        	AppXRenderRenderUtil.imageTable.put(url, new SoftReference<Bitmap> (bitmap));
    	        }	        
            }
        }
        return true;
    }


    public void postExecute()
    {
        Rect rect = new Rect();
        // Rounds outward so the invalidated rectangle fully covers fractional edges.
        rectF.roundOut(rect);
         
    	AppXRenderOldRenderField oldRenderField = oldRenderFieldRef.get();
    	if(oldRenderField != null)
    	{
    		oldRenderField.invalidate(rect); 
    	}
    }

	@Override
	public void onFailure() {
		
	}
}
