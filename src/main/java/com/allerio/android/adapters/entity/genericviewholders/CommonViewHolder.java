/*
 * Binds a generic entity row: each child view is looked up in the row on first use and cached,
 * then populateFrom fills the name, favourite icon, featured styling, description, two middle-row
 * values, colour indicator and an optional thumbnail from one EntityWrapper. One holder is reused
 * for different items, so each branch sets both the on and the off state (line limit, ellipsizing,
 * visibility) instead of relying on defaults. The middle row's visibility is decided last, after
 * its two text views have been filled.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.container.EntityWrapper;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonViewHolder extends AbstractViewHolder {

    private ImageView favStar  = null;
    private ImageView photo    = null;
    private TextView description    = null;
    private TextView middleLeft    = null;
    private TextView middleRight    = null;
    private TextView name    = null;
    /**
     * Protected so subclasses can find their own extra views in the same row.
     */
    protected View row     = null;
    private View colorIndicator = null;

    public CommonViewHolder(View row) {
        this.row = row;
    }

    /**
     * A layout without this id yields null, and then the lookup is repeated on every call.
     */
    private View getColorIndicator() {
        if (colorIndicator == null) {
            colorIndicator = row.findViewById(R.id.color_indicator);
        }
        return colorIndicator;
    }

    private TextView getDescription() {
        if (description == null) {
            description = (TextView) row.findViewById(R.id.description);
        }
        return description;
    }

    private ImageView getFavouriteStar() {
        if (favStar == null) {
            favStar = (ImageView) row.findViewById(R.id.favourite_star);
        }
        return favStar;
    }

    private TextView getMiddleLeft() {
        if (middleLeft == null) {
            middleLeft = (TextView) row.findViewById(R.id.type);
        }
        return middleLeft;
    }

    private TextView getMiddleRight() {
        if (middleRight == null) {
            middleRight = (TextView) row.findViewById(R.id.location);
        }
        return middleRight;
    }

    private TextView getName() {
        if (name == null) {
            name = (TextView) row.findViewById(R.id.name);
        }
        return name;
    }

    private ImageView getPhoto() {
        if (photo == null) {
            photo = (ImageView) row.findViewById(R.id.photo);
        }
        return photo;
    }

    private View getRow() {
        return row;
    }

    @Override
    public void populateFrom(EntityWrapper item) {
        getName().setText(calcName(item));
        // Bookmarked entries show the same marker as favourites; the fallback icon depends on the
        // entity type.
        EntityAdaptorUtils.setFavourite(getFavouriteStar(), item.isFavourite() || item.isBookmarked(), item.hasNote(), getDefaultDrawableForFav(item.getEntityType()));
        EntityAdaptorUtils.setFeatured(getRow(), item.isFeatured());
        setText(getDescription(), item.getFullDescription());
        // Limited descriptions show at most two lines with a trailing ellipsis; otherwise both
        // limits are reset, since a reused row may still carry the previous item's settings.
        if (item.limitDescription()) {
            getDescription().setMaxLines(2);
            getDescription().setEllipsize(TextUtils.TruncateAt.END);
        } else {
            getDescription().setMaxLines(Integer.MAX_VALUE);
            getDescription().setEllipsize(null);
        }
        setText(getMiddleLeft(), item.getMiddleLeftRowValue());
        setText(getMiddleRight(), item.getMiddleRightRowValue());
        final View colorIndicator = getColorIndicator();
        // Rows whose layout has no colour indicator are skipped.
        if (colorIndicator != null) {
            setColour(getColorIndicator(), item.getIndicatorColor());
        }
        // The photo is hidden when thumbnails are off or the layout has no photo view.
        if (item.getListModifier().showThumbnail() && getPhoto() != null) {
            setVisibility(getPhoto(), View.VISIBLE);
            // The placeholder goes in first so a reused row does not keep showing the previous
            // item's picture while the new one loads.
            getPhoto().setImageResource(R.drawable.image_placeholder);
            String defaultImage = item.getListModifier().getDefaultThumbnailUrl();
            String image = item.getImageUrl();
            // The item's own image wins over the list-wide default; with neither, any pending load
            // for this view is cancelled so an earlier request cannot fill it later.
            if (StringUtils.has(image)) {
                ImageLoader.getInstance().displayImage(image, getPhoto());
            } else if (StringUtils.has(defaultImage)) {
                ImageLoader.getInstance().displayImage(defaultImage, getPhoto());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(getPhoto());
            }
        } else {
            setVisibility(getPhoto(), View.GONE);
        }
        // Hide the middle row when both of its values are empty
        toggleMiddleRow(getRow());
    }

    /**
     * Reads the middle text views' current contents, so it must run after populateFrom has set
     * them.
     */
    private void toggleMiddleRow(View v) {
        final boolean hasMiddleLeftVal = StringUtils.has(getMiddleLeft());
        final boolean hasMiddleRightVal = StringUtils.has(getMiddleRight());
        if (hasMiddleLeftVal || hasMiddleRightVal) {
            setVisibility(v.findViewById(R.id.row2), View.VISIBLE);
        } else {
            setVisibility(v.findViewById(R.id.row2), View.GONE);
        }
    }

}
