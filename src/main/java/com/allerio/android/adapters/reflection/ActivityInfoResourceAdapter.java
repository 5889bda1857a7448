/*
 * Array adapter that reuses or inflates a two-line row with an image, and fills it from each
 * ActivityInfo's name and icon.
 */
package com.allerio.android.adapters.reflection;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;

/**
 * Lists manifest activities: the short class name on the first line, the full name on the second,
 * and the activity's icon.
 */
public class ActivityInfoResourceAdapter extends ArrayAdapter<ActivityInfo> {
	private final Context mContext;

	public ActivityInfoResourceAdapter(Context context,
			int textViewResourceId,
			ActivityInfo[] items) {
		super(context, textViewResourceId, items);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused; only when there is none is the layout inflated, with no
		// parent.
		if (v == null) {
			final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_two_lines_with_image, null);
		}

		final ActivityInfo o = getItem(position);
		// A null item leaves the row's views as they were.
		if (o != null) {
			final TextView line1 = (TextView) v.findViewById(R.id.line1);
			final TextView line2 = (TextView) v.findViewById(R.id.line2);
			final ImageView icon = (ImageView) v.findViewById(R.id.icon);

			// The text after the last dot: "a.b.MainActivity" gives "MainActivity"; a name with no
			// dot gives lastIndexOf -1, so the whole name is kept.
			line1.setText(o.name.substring(o.name.lastIndexOf('.') + 1));
			line2.setText(o.name);
			// ActivityInfo.loadIcon falls back to the application's icon when the activity sets
			// none.
			icon.setImageDrawable(o.loadIcon(mContext.getPackageManager()));
		}

		return v;
	}
}
