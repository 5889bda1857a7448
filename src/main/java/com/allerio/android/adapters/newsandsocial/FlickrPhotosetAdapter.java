/*
 * Row adapter for photosets that shows the placeholder in each image view, then loads the row's
 * "photo" URL into it with the shared ImageLoader.
 */
package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.allerio.android.R;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for Flickr photoset rows; the "photo" value is an image URL loaded into the row's
 * image view.
 */
public class FlickrPhotosetAdapter extends SimpleAdapter {

    public FlickrPhotosetAdapter(final Context context, final List<? extends Map<String, ?>> data, final int resource,
            final String[] from, final int[] to, final long namespace) {
        super(context, data, resource, from, to);
    }

    @Override
    public void setViewImage(final ImageView v, final String value) {
        // The placeholder is set first, so a recycled row does not show its earlier photo while
        // the new one loads.
        v.setImageResource(R.drawable.image_placeholder);
        if (StringUtils.has(value)) {
            ImageLoader.getInstance().displayImage(value, v);
        } else {
            // With no URL, any pending load for this reused view is cancelled so it cannot replace
            // the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(v);
        }
    }
}
