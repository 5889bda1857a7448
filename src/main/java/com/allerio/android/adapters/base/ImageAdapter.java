/*
 * Binds a list of image URL strings to rows inflated from a caller-supplied layout that must
 * contain an ImageView with id image. Each row first shows a gallery placeholder, then hands the
 * URL to the Universal Image Loader singleton, which loads into that same ImageView. Rows are
 * recycled through convertView, and the position is stored as a tag on the image.
 */
package com.allerio.android.adapters.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.allerio.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private final List<String> mPhotos;
	private final Context mContext;
	private final int mImageContainerLayoutId;

	private final ImageView.ScaleType scaleType;

	public ImageAdapter(List<String> photoUrl, ImageView.ScaleType scaleType,
			int imageContainerLayoutId, Context context) {
		mPhotos = photoUrl;
		mContext = context;
		this.scaleType = scaleType;
		mImageContainerLayoutId = imageContainerLayoutId;
	}

	@Override
	public final int getCount() {
		return mPhotos.size();
	}

	@Override
	public final Object getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String url = mPhotos.get(position);
		ImageView i;

		if (convertView == null) {
			// The context is cast to Activity, so the adapter must be built with an Activity;
			// inflation uses no parent root.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					mImageContainerLayoutId, null);

			i = (ImageView) convertView.findViewById(R.id.image);
			// The scale type is set only when a row is first inflated; recycled rows keep it.
			i.setScaleType(scaleType);

		} else {
			i = (ImageView) convertView.findViewById(R.id.image);
		}
		
		// Resetting to the placeholder before displaying stops a recycled row from showing the
		// previous position's picture while the new one loads.
		i.setImageBitmap(getPlaceholder());
		i.setTag(R.string.tag_image_position, position);
		ImageLoader.getInstance().displayImage(url, i);
		return convertView;
	}

	private Bitmap mBitmapPlaceholder = null;

	/**
	 * Decodes the gallery drawable from resources on every call and keeps the latest bitmap in the
	 * field.
	 */
	private Bitmap getPlaceholder() {
		mBitmapPlaceholder = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_menu_gallery);
		return mBitmapPlaceholder;
	}
}
