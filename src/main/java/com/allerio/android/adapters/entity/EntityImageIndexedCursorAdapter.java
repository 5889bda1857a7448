/*
 * Cursor-backed adapter on the A-to-Z indexed base; rows take their id from the cursor's id
 * column, load thumbnails through Universal Image Loader and can prefix names with the entity id.
 * The base binds the from columns to the to views and calls back into setViewText and setViewImage
 * for each. getView then hides the middle row when both of its text fields are empty. The feature
 * config decides whether thumbnails show, which placeholder is used, and which default image backs
 * up a missing or failing URL.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.AtoZIndexedCursorAdapter;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import uk.co.alt236.easycursor.EasyCursor;

public class EntityImageIndexedCursorAdapter extends AtoZIndexedCursorAdapter {
    /**
     * Read once at construction; when set, the name view shows the id joined with the name.
     */
    private final boolean mShowEntityId;
    private final GmListModifier mFeatureConfig;

    public EntityImageIndexedCursorAdapter(final Context context, final int layout, final EasyCursor c, final String[] from, final int[] to,
            final String columnToIndOn, final GmListModifier featureConfig, final long currentNamespace) {
        super(context, layout, c, from, to, columnToIndOn);
        mFeatureConfig = featureConfig;
        mShowEntityId = IfDefs.isShowEntityIdsEnabled();
    }

    @Override
    public long getItemId(final int position) {
        // Moves the cursor to the position so the id comes from that row; without a cursor, the
        // base class id is used.
        final EasyCursor c = (EasyCursor) getCursor();

        final long id;

        if (c != null) {
            c.moveToPosition(position);
            id = c.optLong("id");
        } else {

            id = super.getItemId(position);
        }

        return id;

    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        toggleMiddleRow(view);
        return view;
    }

    /**
     * We're using UIL therefore we must use a version of this method that
     * manages the list item views.
     * 
     * @param item
     *            The featureConfig object determining the features setup
     * @param imageView
     *            The View to display the Image
     * @param url
     *            The url to load
     */
    protected void setThumbnail(final GmListModifier item, final ImageView imageView, final String url) {

        if (item.showThumbnail()) {

            // Version 0 configs use the bundled placeholder and others the asset id they carry. It
            // is set first so a recycled view doesn't show the previous row's image while loading.
            final int placeholderRes =
                    item.getVersion() == 0 ? R.drawable.image_placeholder : item.getPlaceholderAssetId();

            imageView.setImageResource(placeholderRes);

            final String uri;

            // URL order: the row's own URL, then the config default, else none.
            if (StringUtils.has(url)) {
                uri = url;
            } else if (StringUtils.has(item.getDefaultThumbnailUrl())) {
                uri = item.getDefaultThumbnailUrl();
            } else {
                uri = null;
            }

            if (uri != null) {
                ImageLoader.getInstance().displayImage(uri, imageView, getImageLoadingListener(item.getDefaultThumbnailUrl()));
            } else {
                // With no URL, any pending load for this recycled view is cancelled so an older
                // request cannot paint into it.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }

        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private ImageLoadingListener getImageLoadingListener(final String defaultUri) {

        return new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(final String imageUri, final View view) {

            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                // On failure, retries with the default URL. The equals check stops a failing
                // default from retrying itself in a loop, and an empty default means no retry.
                if (!imageUri.equals(defaultUri) && StringUtils.has(defaultUri)) {
                    ImageLoader.getInstance().displayImage(defaultUri, (ImageView) view, getImageLoadingListener(defaultUri));
                }

            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {

            }

        };
    }

    @Override
    public void setViewImage(final ImageView v, final String value) {

        // Only the photo view is handled; any other ImageView mapped in from/to is left untouched.
        switch (v.getId()) {
            case R.id.photo:
                setThumbnail(mFeatureConfig, v, value);
                break;

            default:
                break;
        }

    }

    @Override
    public void setViewText(final TextView v, final String text) {

        if (mShowEntityId) {
            switch (v.getId()) {
                case R.id.name:
                    // Reads the id from the cursor's current row, which the base has moved to the
                    // row being bound before calling this.
                    final EasyCursor c = (EasyCursor) getCursor();
                    final long entityId = c.optLong("id");
                    super.setViewText(v, EntityAdaptorUtils.joinIdAndName(entityId, text));
                    break;

                default:
                    super.setViewText(v, text);
                    break;
            }
        } else {
            super.setViewText(v, text);
        }
    }

    protected void toggleMiddleRow(final View view) {
        final TextView durationView = (TextView) view.findViewById(R.id.location);
        final TextView typeView = (TextView) view.findViewById(R.id.type);

        // row2 is hidden only when both the location and type views have no text; otherwise it is
        // set visible again, which recycled rows need.
        final boolean hasDuration = StringUtils.has(durationView);
        final boolean hasType = StringUtils.has(typeView);

        if (!hasDuration && !hasType) { // hide the middle section
            final View row = view.findViewById(R.id.row2);
            row.setVisibility(View.GONE);
        } else { // show the middle section
            final View row = view.findViewById(R.id.row2);
            row.setVisibility(View.VISIBLE);
        }
    }
}
