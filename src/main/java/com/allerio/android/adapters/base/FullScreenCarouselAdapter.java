/*
 * Supplies full-screen image views for a Gallery, one per URL in the list. Each view first shows a
 * shared placeholder, a screen-sized bitmap with the gallery icon drawn in its centre, and the
 * image loader then loads the URL into the same view. The placeholder is built on first use and
 * reused after that, and building it requires the context to be an Activity.
 */
package com.allerio.android.adapters.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.allerio.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FullScreenCarouselAdapter  extends BaseAdapter{

    private final  Context mContext;
    private final  ImageView.ScaleType mScaleType;
    /**
     * Held by reference; getCount and getView read it each time they are called.
     */
    private final  List<String> mPhotos;

    private Bitmap mBitmapPlaceholder = null;

    public FullScreenCarouselAdapter(final List<String> photoUrl, final ImageView.ScaleType scaleType, final Context context){
        mPhotos = photoUrl;
        mContext = context;
        mScaleType = scaleType;
    }

    @Override
    public final int getCount() {
        return mPhotos.size();
    }

    @Override
    public final Object getItem(final int position) {
        return mPhotos.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id of each item is simply its position.
        return position;
    }

    private Bitmap getPlaceholder() {
        if (mBitmapPlaceholder == null){
            // The cast means the context passed in must be an Activity.
            final Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            final int x = display.getWidth() ;
            final int y = display.getHeight() ;

            // A newly created ARGB_8888 bitmap is fully transparent, so the result is a
            // screen-sized transparent canvas with the icon on it.
            final Bitmap bm1 = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            final Bitmap bm2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_menu_gallery);

            mBitmapPlaceholder = overlayBitmaps(bm1,bm2);
        }

        return mBitmapPlaceholder;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final String url = mPhotos.get(position);

        final ImageView i;
        // New views fill their parent and use the configured scale type; recycled views keep the
        // settings they already had.
        if (convertView == null){
            i = new ImageView(mContext);
            i.setScaleType(mScaleType);
            i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            i = (ImageView) convertView;
        }

        // The placeholder replaces any image left from a previous position while the new one
        // loads.
        i.setImageBitmap(getPlaceholder());
        // Records this view's position under a resource-id key, separate from the plain tag.
        i.setTag(R.string.tag_image_position, position);

        ImageLoader.getInstance().displayImage(url, i);

        return i;

    }

    private static Bitmap overlayBitmaps(final Bitmap bmp1, final Bitmap bmp2) {
        int width = bmp1.getWidth();
        int height = bmp1.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        // Centres the icon; for a 1080-pixel-wide screen and a 48-pixel icon, the left edge is 540
        // - 24 = 516.
        canvas.drawBitmap(bmp2, (width/2 + 0) - (bmp2.getWidth()/2), (height/2 + 0) - (bmp2.getHeight()/2), null);
        return bmOverlay;
    }

}
