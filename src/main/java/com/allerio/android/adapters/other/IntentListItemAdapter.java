/*
 * Lists IntentListItems as rows with an icon and a label, and tags each row view with its item so
 * listeners can read it back from the view. An optional colour is turned once, in the constructor,
 * into a colour-matrix filter that tints every icon; without one, icons keep their own colours.
 */
package com.allerio.android.adapters.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.container.IntentListItem;

import java.util.List;

/**
 * An adapter to be used on a ListView where the items are IntentListItems
 * 
 */
public class IntentListItemAdapter extends BaseAdapter {

  private final List<IntentListItem> mItems;
  private final Context mContext;

  private final ColorFilter mColorFilter;
  private final int mImageContainerLayoutId;

  public IntentListItemAdapter(Context context, List<IntentListItem> items) {
    this(context, items, null);
  }

  /**
   * A null colour yields a null filter, and getView then sets no filter.
   */
  public IntentListItemAdapter(Context context, List<IntentListItem> items, Integer dynamicColourFilters) {
    mContext = context;
    mItems = items;
    mColorFilter = calculateColorFilter(dynamicColourFilters);
    mImageContainerLayoutId = R.layout.list_item_icon_text;

  }

  private static ColorFilter calculateColorFilter(Integer colour) {
    final ColorMatrixColorFilter filter;

    if (colour == null) {
      filter = null;
    } else {
      final int castToInt = (int) colour;
      // Each channel becomes a 0 to 255 offset in the matrix while alpha passes through:
      // 0xAB0000/0xFFFF gives 171, which is 0xAB.
      final int r = (castToInt & 0xFF0000) / 0xFFFF;
      final int g = (castToInt & 0xFF00) / 0xFF;
      final int b = (castToInt & 0xFF);

      float[] colourMatrix = { 
          0,0,0,0,r, 
          0,0,0,0,g, 
          0,0,0,0,b, 
          0,0,0,1,0
          };
      filter = new ColorMatrixColorFilter(colourMatrix);
    }

    return filter;
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {

    View result;
    final IntentListItem item = mItems.get(position);

    if (view == null) {
      // The context must be an Activity, because its layout inflater is taken through this cast.
      result = ( (Activity) mContext ).getLayoutInflater().inflate(mImageContainerLayoutId, null);
    } 
    else {
      result = view;
    }

    final ImageView icon = (ImageView) result.findViewById(R.id.icon);
    final TextView label = (TextView) result.findViewById(android.R.id.text1);

    label.setText(item.getLabel(mContext));
    // The drawable is a resource id that may be null, in which case the placeholder image is
    // shown.
    if (item.getDrawable() == null) {
      icon.setImageResource(R.drawable.image_placeholder);
    }
    else {
      icon.setImageResource(item.getDrawable());
    }
    if (mColorFilter != null) {
      icon.setColorFilter(mColorFilter);
    }

    result.setTag(item);
    return result;
  }

}
