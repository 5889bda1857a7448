/*
 * Binds RSS entry maps to list rows through SimpleAdapter's from/to column mapping, intercepting
 * only some views by id. The photo ImageView gets a placeholder and then an asynchronous
 * ImageLoader load, the date TextView is reformatted using the app config's time format and the
 * device 24-hour setting, and the title is rendered from HTML. All other views fall back to
 * SimpleAdapter's default binding.
 */
package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for RSS feed list items
 */
public class RssAdapter extends SimpleAdapter
{
    private Context mContext;
    private AppConfig mAppConfig;
    /**
     * Only exposed through isRssFeedWidget; binding here does not depend on it.
     */
    private final boolean mIsRssFeedWidget;

    /**
     * Constructor
     * @param context
     * @param rssEntries
     * @param rssRowLayout - The row layout
     */
    public RssAdapter(Context context,
                      List<? extends Map< String, Object>> rssEntries,
                      int rssRowLayout,
                      String[] from,
                      int[] to,
                      boolean rssFeedWidget,
                      long namespace)
    {
        super(context, rssEntries, rssRowLayout, from, to);
        mIsRssFeedWidget = rssFeedWidget;
        // The config is read once at construction, so setViewText uses the time format setting in
        // effect when the adapter was created.
        mAppConfig = DataStoreSingleton.getInstance(context).getConfig(context);
        mContext = context;
    }

    public boolean isRssFeedWidget()
    {
        return mIsRssFeedWidget;
    }

    @Override
    public void setViewImage(ImageView v, String value)
    {
        if(v.getId() == R.id.photo)
        {
            // The placeholder is set first so a recycled row does not show the previous entry's
            // image while the new one loads.
            v.setImageResource(R.drawable.image_placeholder);
            if(StringUtils.has(value))
            {
                ImageLoader.getInstance().displayImage(value, v);
            }
            else
            {
                // With no URL, any load still pending for this recycled view is cancelled so an
                // earlier entry's image cannot land in this row.
                ImageLoader.getInstance().cancelDisplayTask(v);
            }
        }
        else
        {
            super.setViewImage(v, value);
        }
    }

    @Override
    public void setViewText(TextView v, String text)
    {

        // The raw date string from the feed is converted to local time in the configured format,
        // honouring the device's 24-hour preference.
        if(v.getId() == R.id.date)
        {
            // For RSS feeds
            v.setText(TimeFormatter.doRSSLocalTimeFormat(mAppConfig.getSetup().getManageTimeFormat(), text, DateFormat.is24HourFormat(mContext)));
        }
        else if(v.getId()== R.id.title)
        {
            // Titles may carry HTML entities or tags, so they are parsed into styled text rather
            // than shown raw.
            v.setText(Html.fromHtml(text));
        }
        else
        {
            super.setViewText(v, text);
        }
    }

}
