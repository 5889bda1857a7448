/*
 * Supplies full-screen ImageViews for a list of photo URLs, showing a display-sized placeholder
 * until ImageLoader replaces it with the image at that position. The caller's scale type is
 * applied only when a view is created, and recycled views keep it. Each view is tagged with its
 * position under R.id.positionId. The context must be an Activity, since the placeholder reads the
 * display size through it.
 */
package com.allerio.android.adapters.newsandsocial;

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
import android.widget.ImageView.ScaleType;

import com.allerio.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FullScreenCarouselAdapter extends BaseAdapter {

	private final List<String> in_mPhotos;
	private final Context mContext;
	private final ScaleType mScaleType;

	/**
	 * Built once, on the first getView, from the display size at that moment, and shared by every
	 * position.
	 */
	private Bitmap mBitmapPlaceholder = null;

	public FullScreenCarouselAdapter(final List<String> photoUrl, ScaleType scaleType, final Context context) {
		in_mPhotos = photoUrl;
		mContext = context;
		mScaleType = scaleType;
	}

	
	/** {@inheritDoc} */
	public final int getCount() {
		return in_mPhotos.size();
	}

	/** {@inheritDoc} */
	public final Object getItem(final int i) {
		return in_mPhotos.get(i);
	}

	/** {@inheritDoc} */
	public final long getItemId(final int i) {
		return i;
	}
	
	private Bitmap getPlaceholder() {
		if (mBitmapPlaceholder == null) {
			final Display display =
					   ((Activity) mContext).getWindowManager().getDefaultDisplay();
					final int x = display.getWidth();
					final int y = display.getHeight();
			
			int width = 1;
			int height = 1;
			width = x;
			height = y;
	
			final Bitmap blank =
					Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
			final Bitmap icon =
					BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.ic_menu_gallery);
			mBitmapPlaceholder = overlayBitmaps(blank, icon);
		}
		return mBitmapPlaceholder;
	}

	/** {@inheritDoc} */
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		final String url = in_mPhotos.get(position);
		ImageView imageView = null;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(mScaleType);

			imageView.setLayoutParams(new Gallery.LayoutParams(
			Gallery.LayoutParams.FILL_PARENT,
			Gallery.LayoutParams.FILL_PARENT));



		} else {
			imageView = (ImageView) convertView;
		}

		// Resetting to the placeholder keeps a recycled view from showing the previous URL's image
		// while the new one loads.
		imageView.setImageBitmap(getPlaceholder());

		imageView.setTag(R.id.positionId, position);
		
		ImageLoader.getInstance().displayImage(url, imageView);

		return imageView;
	}
	
	/**
	 * Centres bmp2 on a copy of bmp1 using integer halves; a 1080x1920 base with a 48x48 icon puts
	 * the icon at (516, 936).
	 */
	private static Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
        final int width  = bmp1.getWidth();
        final int height = bmp1.getHeight();
        final Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
        final Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, (width / 2 + 0) - (bmp2.getWidth() / 2), 
        					    (height / 2 + 0) - (bmp2.getHeight() / 2), null);
        return bmOverlay;
    }
}
