/*
 * Supplies the pages of a ViewPager from two sources in order: first the image URLs in images,
 * then the entities list, so positions 0 to images.length-1 are images and the rest map to
 * entities. Image pages are center-cropped ImageViews filled asynchronously by ImageLoader, and
 * tapping one opens FullScreenCarouselActivity on the whole image set at the tapped index. An
 * entity page shows the entity's image when it has a URL, with a tap launching the entity's own
 * details intent, and otherwise an inflated card filled by CardAdapterCommonStaticMethods.
 * instantiateItem adds each page view to the pager and returns that same view as the page key,
 * which destroyItem removes and isViewFromObject matches by identity.
 */
package com.allerio.android.adapters.newsandsocial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.FullScreenCarouselActivity;
import com.allerio.android.activities.base.ActivityFields;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryPagerAdapter extends PagerAdapter implements ActivityFields
{
    //- MEMBER VARIABLES ----------------------------------------------------------------------------------------------
    private final String[] images;
    private final Activity activity;
    private final int darkGreenColor;
    private final String title;
    private final ArrayList<CursorEntityWrapper> entities;

    //- CONSTRUCTORS --------------------------------------------------------------------------------------------------
    public GalleryPagerAdapter(Activity activity, String[] images, ArrayList<CursorEntityWrapper> entities,
            String title)
    {
        this.activity = activity;
        this.images = images;
        this.title = title;
        this.entities = entities;

        Resources res = activity.getResources();
        darkGreenColor = res.getColor(R.color.DarkGreen);
    }

    /**
     * Total pages are the image count plus the entity count, a null source counting as zero; for
     * example 3 images and 2 entities give 5 pages.
     */
    public int getCount()
    {
        int ret = 0;
        if (images != null)
        {
            ret = images.length;
        }

        if (entities != null)
        {
            ret += entities.size();
        }

        return ret;
    }

    public Object instantiateItem(View collection, final int position)
    {
        View view = null;
        Log.debug("^ ACTIVITYSTREAM GalleryPagerAdapter instantiate start for pos: " + position);

        // imageCount is the offset that turns a pager position into an index in entities, kept at
        // zero when there are no images.
        int imageCount = 0;
        if (images != null)
        {
            imageCount = images.length;
        }

        int entityCount = 0;
        if (entities != null)
        {
            entityCount = entities.size();
        }

        // Positions below images.length are image pages; everything after them falls through to
        // the entity branch.
        if (images != null && position < images.length)
        {
            Log.debug("^ ACTIVITYSTREAM GalleryPagerAdapter instantiate:" + Integer.toString(position) + " as ImageView");

            ImageView imageView = new ImageView(activity);
            view = imageView;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(activity, FullScreenCarouselActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The full image array goes to the carousel so the user can swipe through all
                    // images, while photo_number selects the tapped one as the starting page.
                    intent.putStringArrayListExtra("photo", new ArrayList<String>(Arrays.asList(images)));
                    intent.putExtra("extra_hide_view_original", true);
                    intent.putExtra("photo_number", position);
                    // The adapter title is passed along as the photo set description shown by the
                    // carousel.
                    intent.putExtra("photoset_desc_1", getTitle());

                    activity.startActivity(intent);
                }
            });

            // displayImage loads asynchronously, so the view is added to the pager before its
            // bitmap arrives.
            ImageLoader.getInstance().displayImage(images[position], imageView);

            ((ViewPager) collection).addView(view, 0);
        }
        else if (entities != null && position < (entities.size() + imageCount))
        {
            // With 3 images, position 4 gives 4 - 3 = 1, so the page shows entities.get(1).
            EntityWrapper entity = entities.get(position - imageCount);

            Log.debug("^ ACTIVITYSTREAM GalleryPagerAdapter instantiate:" + Integer.toString(position) + " as ImageView from entity: " + entity.getName());

            if (StringUtils.has(entities.get(position - imageCount).getImageUrl()))
            {
                ImageView imageView = new ImageView(activity);
                view = imageView;

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The anonymous listener can only capture effectively final locals, and imageCount
                // is reassigned above, so a final copy is taken for the click handler.
                final int finalImageCount = imageCount;
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {

                        activity.startActivity(entities.get(position - finalImageCount).generateDetailsIntent(activity));
                    }
                });

                ImageLoader.getInstance().displayImage(entity.getImageUrl(), imageView);

                ((ViewPager) collection).addView(view, 0);
            }
            else
            {
                // Without an image URL the entity is shown as a large session card instead of a
                // bare ImageView.
                LayoutInflater inflater = LayoutInflater.from(collection.getContext());

                // Get the AS content view
                view = inflater.inflate(R.layout.card_session_entity_large, null);

                CardAdapterCommonStaticMethods.setContent(view, entity);

                ((ViewPager) collection).addView(view, 0);
            }
        }

        // view stays null when position is outside both ranges, in which case nothing was added to
        // the pager.
        return view;
    }

    /**
     * Removes the page view that instantiateItem added, since that view is also the key object the
     * pager passes back.
     */
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewPager) collection).removeView((View) view);
    }

    /**
     * Identity comparison works because instantiateItem returns the page view itself as the key.
     */
    public boolean isViewFromObject(View view, Object object)
    {
        return view == ((View) object);
    }

    public void finishUpdate(View arg0)
    {
    }

    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
    }

    /**
     * Returning null means the pager stores no adapter state, which matches restoreState doing
     * nothing.
     */
    public Parcelable saveState()
    {
        return null;
    }

    public void startUpdate(View arg0)
    {
    }

    /**
     * Read by the image click handler to fill the carousel's photoset_desc_1 extra.
     */
    public String getTitle()
    {
        return title;
    }
}
