/*
 * Fetches an image for a screen-cast view. processData first tries to get a Bitmap from the cache
 * item for the URL and otherwise decodes the response bytes. It then stores the bitmap under the
 * URL in the shared image table, held by a soft reference, and postExecute asks the view to lay
 * out and redraw. The view is held weakly, so once it is collected processData returns false and
 * postExecute does nothing.
 */
package com.pellebex.appx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

class AppXScreenCastImageRequest extends AppXURLRequest {

    private String url = null;
    private final WeakReference<AppXRenderScreenCastView> screenCastRef;

    public AppXScreenCastImageRequest(String url, AppXRenderScreenCastView screenCastView, AppXRenderRectC rectC) {
        super(url, AppXConstants.permanentCacheDuration);
        this.url = url;
        screenCastRef = new WeakReference<AppXRenderScreenCastView>(screenCastView);
    }

    @Override
    public boolean processData(byte[] data, boolean cached) {
        boolean result = true;
        // Returns false only when the request was cancelled or the view is gone; bytes that fail
        // to decode still return true, with nothing stored.
        if(!cancelled && screenCastRef.get() != null ){
            AppXCacheItem cacheItem = AppXCache.getFromCache(url);
            Bitmap bitmap = null;
            if(cacheItem != null) {
                bitmap = cacheItem.getBitmap(data);
            }
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (bitmap != null) {
                if (screenCastRef != null) {
                    AppXRenderScreenCastView screenCastView = screenCastRef.get();
                    if (screenCastView != null) {
                        if (AppXRenderRenderUtil.imageTable != null) {
                            AppXRenderRenderUtil.imageTable.put(url, new SoftReference<Bitmap>(bitmap));
                        }
                    }
                }
            }

        }else{
            result = false;
        }
        return result;
    }

    @Override
    public void postExecute() {
        AppXRenderScreenCastView screenCastView = screenCastRef.get();
        if (screenCastView != null) {
            screenCastView.requestLayout();
            screenCastView.postInvalidate();
        }
    }

    public void onFailure() {

    }
}
