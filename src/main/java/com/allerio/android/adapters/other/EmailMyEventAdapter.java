/*
 * Shows modules as list rows with an icon, a label and a checkbox whose state comes from a boolean
 * array indexed by row position. Icons are tinted with a colour-matrix filter made from the action
 * bar's details title colour; the filter is built on first use and then reused for every row.
 */
package com.allerio.android.adapters.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.WidgetIcon;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

import java.util.List;

/**
 * An adapter to be used on a ListView where the items are genieMobileModules
 * 
 */
public class EmailMyEventAdapter extends ArrayAdapter<GenieMobileModule> {

    private final List<GenieMobileModule> mModules;
    private final Activity mActivity;
    /**
     * Held by reference and read in getView; it needs an entry for every module position, and
     * nothing here writes checkbox changes back into it.
     */
    private boolean[] mChecked;
    private final long mNamespaceToUseForIcons;
    private final Integer mColourFilterColor;
    private ColorFilter mColorFilter;
    
    
    public EmailMyEventAdapter(Activity activity,List<GenieMobileModule> modules, boolean[] selected) {
        super(activity, R.layout.list_item_icon_text_checkbox, modules);

        this.mModules = modules;
        this.mActivity = activity;
        this.mChecked = selected;
        this.mNamespaceToUseForIcons = IconManager.getNamespaceToUseForIcons(activity);
        // The activity must implement GenieActionbarControls or this cast throws; a null colour
        // leaves icons untinted.
        this.mColourFilterColor = ((GenieActionbarControls)mActivity).getActionbarCommon().getDetailsTitleColour();
    }
    
	
	/**
	 * The matrix replaces each pixel's red, green and blue with fixed values taken from the colour
	 * and keeps its alpha, so the icon becomes a silhouette in that colour. For 0x336699, r is
	 * 0x330000/0xFFFF = 51, g is 0x6600/0xFF = 102 and b is 153. Once a filter is cached, later
	 * calls return it whatever colour is passed.
	 */
	private ColorFilter calculateColorFilter(int colour) {
        if (mColorFilter == null) {
            int r = (colour & 0xFF0000) / 0xFFFF;
            int g = (colour & 0xFF00) / 0xFF;
            int b = (colour & 0xFF);
            float[] colourMatrix = { 
                    0,0,0,0,r, 
                    0,0,0,0,g, 
                    0,0,0,0,b, 
                    0,0,0,1,0 };
            mColorFilter = new ColorMatrixColorFilter(colourMatrix);
        }
        return mColorFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        final GenieMobileModule item = mModules.get(position);
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.list_item_icon_text_checkbox, null);
        }

        final ImageView ib = (ImageView) rowView.findViewById(R.id.icon);
        final TextView tv = (TextView) rowView.findViewById(android.R.id.text1);

        CheckBox cb = (CheckBox) rowView.findViewById(R.id.checkBox);

        final WidgetIcon iconToUse = item.getIcon(mActivity, mNamespaceToUseForIcons, WidgetConfig.IconType.LIST);
        ib.setImageResource(iconToUse.getDrawableId());
        

        tv.setText(item.getLabel());
        
        cb.setChecked(mChecked[position]);
        
        if (mColourFilterColor != null) {
            ib.setColorFilter(calculateColorFilter(mColourFilterColor));
        }

        return rowView;
    }

}
