/*
 * Binds YouTube video entry maps to list rows through SimpleAdapter, intercepting the thumbnail
 * and the date. The ImageView with id video gets a placeholder and an asynchronous ImageLoader
 * load, and other ImageViews are left unbound because super is not called for them. The date
 * TextView's published timestamp is parsed as UTC and replaced by a relative time string from
 * StatusDateUtils, while every other TextView uses the default binding.
 */
package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.social.StatusDateUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SimpleAdapter for YouTube video list items
 */
public class YouTubeVideoAdapter extends SimpleAdapter
{
    //Format used to parse the published time that YouTube uses - e.g. 2012-04-13T16:34:16.000Z
    private static final DateFormat youtubeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
    static {
        // Because the Z is a quoted literal, the pattern reads no zone from the text, so the zone
        // must be fixed here; 2012-04-13T16:34:16.000Z is then read as 16:34:16 UTC rather than
        // local time.
        youtubeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private static final DateFormat durationFormat = new SimpleDateFormat("mm:ss", Locale.US);

    //Used to work out relative time difference from the published date
    private final StatusDateUtils mDateUtils;

    public YouTubeVideoAdapter(Context context,
                               List<? extends Map<String, ?>> data,
                               int resource,
                               String[] from,
                               int[] to,
                               long namespace)
    {
        super(context, data, resource, from, to);
        // One StatusDateUtils obtained for the context turns each parsed publish time into
        // relative text.
        mDateUtils = StatusDateUtils.getInstance(context);
    }


    @Override
    public void setViewImage(ImageView v, String value)
    {
        // The thumbnail is reset to the placeholder before loading, and a pending load is
        // cancelled when there is no URL, so recycled rows do not keep an older thumbnail.
        if(v.getId() == R.id.video)
        {
            v.setImageResource(R.drawable.image_placeholder);
            if(StringUtils.has(value))
            {
                ImageLoader.getInstance().displayImage(value, v);
            }
            else
            {
                ImageLoader.getInstance().cancelDisplayTask(v);
            }
        }
    }

    @Override
    public void setViewText(TextView v, String text)
    {
        if(v.getId() == R.id.date)
        {
            // If the timestamp does not match the YouTube pattern, the ParseException is only
            // printed and the TextView keeps whatever text it already had.
            try
            {
                Date d = youtubeFormat.parse(text);
                //Work out the relative time difference between the published date and now
                String dateString = mDateUtils.getTimeDiffString(d.getTime());
                v.setText(dateString);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            super.setViewText(v, text);
        }
    }
}
