/*
 * Supplies ImageViews for a Flickr photo list, either as fixed-size grid thumbnails or as
 * full-screen gallery pages, chosen by AdapterType. Each getView shows a shared placeholder bitmap
 * and picks the photo size URL for the type and screen. It also stores caption, date, position and
 * photo page URLs as tags for whoever handles the view, and lets ImageLoader replace the
 * placeholder. The context must be an Activity, because both the placeholder and the size choice
 * cast it to read the display size.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.social.flickr.Flickr.PhotoList;
import com.allerio.android.utils.social.flickr.Flickr.PhotoSize;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FlickrAdapter extends BaseAdapter {
    
    public enum AdapterType {
        PICTURES_GRIDVIEW_THUMBS,
        PICTURES_GALLERY_FULL,
    }

	private final PhotoList in_mPhotos;
	private final Context mContext;
	private final AdapterType mAdapterType;

	/**
	 * Built lazily on first use and reused for every position; its size depends only on the
	 * adapter type and the display size.
	 */
	private Bitmap mBitmapPlaceholder = null;

	public FlickrAdapter(final PhotoList photos, final Context context, AdapterType type) {
		in_mPhotos = photos;
		mContext = context;
		mAdapterType = type;
	}
	
	/**
	 * Examples for the gallery: a 1280x720 screen gives 1280, so LARGE; 800x480 gives MEDIUM;
	 * 480x320 gives SMALL. A largest dimension below 1 logs a warning and falls back to MEDIUM.
	 * Thumbnails use SMALL_SQUARE whatever the screen.
	 */
	private PhotoSize getAppropriatePhotosize(AdapterType type){
		// Picks the photo size from the largest screen dimension
		Integer largestDimension = getLargestDimension();
		PhotoSize pSize = null;
		switch (type){
		case PICTURES_GALLERY_FULL:
			if (largestDimension >= 1 && largestDimension < 500) {
				pSize = PhotoSize.SMALL;
			} else if (largestDimension >= 500 && largestDimension < 1024) {
				pSize = PhotoSize.MEDIUM;
			} else if (largestDimension >= 1024) {
				pSize = PhotoSize.LARGE;
			} else {
				Log.warn("^ getAppropriatePhotosize("+type+")- We shouldn't be here! : "+largestDimension);
				pSize = PhotoSize.MEDIUM;
			}
			break;
		case PICTURES_GRIDVIEW_THUMBS:
			pSize = PhotoSize.SMALL_SQUARE;
			break;
		default:
			pSize = PhotoSize.MEDIUM;
		}
		if (pSize == null){
			Log.warn("^ getAppropriatePhotosize("+type+") - pSize is null!");
			pSize = PhotoSize.MEDIUM;
		}
		
		return pSize;
	}

	/** {@inheritDoc} */
	public final int getCount() {
		return in_mPhotos.getCount();
	}

	/** {@inheritDoc} */
	public final Object getItem(final int i) {
		return in_mPhotos.get(i);
	}

	/** {@inheritDoc} */
	public final long getItemId(final int i) {
		// Ids are the positions themselves.
		return i;
	}
	/**
	 * Returns the larger of display width and height; equal sides return the height, which is the
	 * same value.
	 */
	private int getLargestDimension(){
		final Display display =
			   ((Activity) mContext).getWindowManager().getDefaultDisplay();
		final int x = display.getWidth();
		final int y = display.getHeight();
		
		int largest;
		if (x>y){
			largest = x;
		} else {
			largest = y;
		}
		return largest;
		
	}

	private Bitmap getPlaceholder() {
		if (mBitmapPlaceholder == null) {
			final Display display =
					   ((Activity) mContext).getWindowManager().getDefaultDisplay();
					final int x = display.getWidth();
					final int y = display.getHeight();
			
			// Starting at 1x1 keeps the bitmap size valid for a type not matched below.
			int width = 1;
			int height = 1;
			switch (mAdapterType){
			case PICTURES_GALLERY_FULL:
				width = x;
				height = y;
				break;
			case PICTURES_GRIDVIEW_THUMBS:
				width = 75;
				height = 75;
				break;
			}
	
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
		ImageView imageView = null;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			switch (mAdapterType){
			case PICTURES_GALLERY_FULL:
				imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
				break;
			case PICTURES_GRIDVIEW_THUMBS:
				final int size = UIUtils.dipToPixels(75, mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size,size));
				break;
			}

		} else {
			imageView = (ImageView) convertView;
		}

		// The placeholder is set before the load so that a recycled view does not keep showing the
		// previous position's photo until the new one arrives.
		imageView.setImageBitmap(getPlaceholder());

		final String url = in_mPhotos.get(position).getUrl(getAppropriatePhotosize(mAdapterType));

		imageView.setTag(R.string.tag_image_caption, in_mPhotos.get(position).getTitle());
		imageView.setTag(R.string.tag_image_date, in_mPhotos.get(position).getDate());
		imageView.setTag(R.string.tag_image_position, position);
		imageView.setTag(R.string.tag_image_flicker_url_mobile, in_mPhotos.get(position).getPhotpageUrl(true));
		imageView.setTag(R.string.tag_image_flicker_url_desktop, in_mPhotos.get(position).getPhotpageUrl(false));
		
		ImageLoader.getInstance().displayImage(url, imageView);

		return imageView;
	}
	
	/**
	 * Copies bmp1 into a new bitmap of its size and config and draws bmp2 centred on it using
	 * integer halves; a 75x75 base and a 48x48 icon put the icon at 37 - 24 = 13 on both axes. A
	 * larger icon gets negative offsets and is clipped to the base.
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
