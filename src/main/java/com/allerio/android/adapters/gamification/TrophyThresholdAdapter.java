package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.List;

/**
 * Lists trophy thresholds, each as a row with a tinted trophy icon, the threshold name and a
 * "Threshold: n" caption. getView recycles or inflates the single fixed layout, then resolves the
 * icon through IconManager. If there is no icon name or no matching resource, it shows a
 * placeholder with the tint cleared, so recycled rows lose an earlier colour.
 */
public class TrophyThresholdAdapter extends ArrayAdapter<TrophyThresholdGsonModel> {
    private static final int ROW_LAYOUT = R.layout.list_item_threshold;
    private final LayoutInflater mInflater;

    public TrophyThresholdAdapter(final Context context, final List<TrophyThresholdGsonModel> data, final AppConfig config) {
        super(context, ROW_LAYOUT, data);
        // The inflater is fetched once and reused for every new row.
        mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView (final int position, final View convertView, final ViewGroup parent){
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(ROW_LAYOUT, null);
        }

        final TrophyThresholdGsonModel threshold = getItem(position);

        final ImageView photo = (ImageView)row.findViewById(R.id.photo);
        final TextView title = (TextView)row.findViewById(R.id.title);
        final TextView count = (TextView)row.findViewById(R.id.count);

        final String icon = threshold.getIcon();
        // A missing or empty colour defaults to white. With MULTIPLY, white leaves the icon's own
        // colours unchanged.
        final String colour = tryString(threshold.getColour(), "#FFFFFF");
        
        if(StringUtils.has(icon)){
            final Integer res = IconManager.getTrophyIconResource(icon);

            if(res != null){
                photo.setImageResource(res);
                // Color.parseColor throws IllegalArgumentException if the model's colour string
                // cannot be parsed.
                photo.setColorFilter(Color.parseColor(colour), PorterDuff.Mode.MULTIPLY);
            }else{
                photo.setImageResource(R.drawable.image_placeholder);
                photo.setColorFilter(null);
            }
        }else{
            photo.setImageResource(R.drawable.image_placeholder);
            photo.setColorFilter(null);
        }


        title.setText(safeText(threshold.getName()));
        // The prefix keeps this text non-empty, so safeText never substitutes "". For example, a
        // threshold value of 50 shows "Threshold: 50".
        count.setText(safeText("Threshold: " + threshold.getThresholdValue()));
        
        return row;
    }
    
    private static String safeText(final String text){
        return !StringUtils.has(text) ? "" : text;
    }

    /**
     * Returns the default when the value fails StringUtils.has, for example null gives "#FFFFFF"
     * when called from getView.
     */
    protected static String tryString(final String suspectString, final String defaultString) {
        return !StringUtils.has(suspectString) ? defaultString : suspectString;
    }
}
