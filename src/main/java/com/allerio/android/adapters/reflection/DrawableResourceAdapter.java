/*
 * Feeds a list view with rows built from pairs of a label and a drawable resource id. A two-line
 * row layout with an icon is inflated only when no recycled row is passed in. Each row shows the
 * pair's label on the first line, clears the second line and loads the id into the icon. The icon
 * is tinted when a color filter was supplied, and a null id shows a placeholder image instead.
 */
package com.allerio.android.adapters.reflection;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.Log;

import java.util.List;

public class DrawableResourceAdapter extends ArrayAdapter<Pair<String, Integer>> {
	private final Context mContext;
	private final List<Pair<String, Integer>> mItems;
	/**
	 * Null when the three-argument constructor is used, in which case setIcon applies no tint.
	 */
	private final ColorFilter mColorFilter;

	public DrawableResourceAdapter(Context context,
			int textViewResourceId,
			List<Pair<String, Integer>> items) {
		// Delegates with a null color filter.
		this(context, textViewResourceId, items, null);
	}

	public DrawableResourceAdapter(Context context,
			int textViewResourceId,
			List<Pair<String, Integer>> items,
			ColorFilter colorFilter) {
		super(context, textViewResourceId, items);
		mItems = items;
		mContext = context;
		mColorFilter = colorFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A non-null convertView is a recycled row, so every view set below must be overwritten
		// for the new position.
		if (v == null) {
			final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_two_lines_with_image, null);
		}

		final Pair<String, Integer> o = mItems.get(position);
		// A null entry leaves the row exactly as inflated or recycled, with no text or icon
		// changed.
		if (o != null) {
			final TextView line1 = (TextView) v.findViewById(R.id.line1);
			final TextView line2 = (TextView) v.findViewById(R.id.line2);
			final ImageView icon = (ImageView) v.findViewById(R.id.icon);

			line1.setText(o.first);
			line2.setText("");
			setIcon(icon, o.second);
		}

		return v;
	}

	private void setIcon(ImageView iv, Integer id) {
		// The placeholder path never applies the color filter.
		if (id == null) {
			iv.setImageResource(R.drawable.image_placeholder);
		} else {
			// An id missing from the resources is logged and the icon keeps whatever image it had,
			// so the row still renders.
			try {
				iv.setImageResource(id);
				if (mColorFilter != null) {
					iv.setColorFilter(mColorFilter);
				}
			} catch (Resources.NotFoundException e) {
				Log.err("^ Exception: " + e.getMessage(), e);
			}
		}
	}
}
