/*
 * Feeds a list view with rows built from pairs of a label and a string resource id, using the same
 * two-line row layout but hiding its icon. The first line shows the pair's label. The second line
 * shows the text of the string resource, or a fixed error marker when the id is null.
 */
package com.allerio.android.adapters.reflection;

import android.content.Context;
import android.content.res.Resources;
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

public class StringResourceAdapter extends ArrayAdapter<Pair<String, Integer>> {
	private final Context mContext;
	private final List<Pair<String, Integer>> mItems;

	public StringResourceAdapter(Context context,
			int textViewResourceId,
			List<Pair<String, Integer>> items) {
		super(context, textViewResourceId, items);
		mItems = items;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_two_lines_with_image, null);
		}

		// Unlike getView's own rows, a null entry skips all updates, so a recycled row keeps the
		// previous item's content.
		final Pair<String, Integer> o = mItems.get(position);
		if (o != null) {
			final TextView line1 = (TextView) v.findViewById(R.id.line1);
			final TextView line2 = (TextView) v.findViewById(R.id.line2);

			final ImageView icon = (ImageView) v.findViewById(R.id.icon);
			// The shared layout has an icon slot that this adapter never fills, so the icon is
			// removed from layout rather than left as an empty gap.
			icon.setVisibility(View.GONE);

			line1.setText(o.first);
			// Cleared first so that, if the resource lookup below fails, a recycled row does not
			// keep the previous item's text.
			line2.setText("");
			setText(line2, o.second);
		}

		return v;
	}

	private static void setText(TextView tv, Integer id) {
		if (id == null) {
			tv.setText("### ERROR ###");
		} else {
			try {
				// The Integer unboxes to the int overload, which resolves a string resource. A
				// missing id is caught and logged, leaving the second line empty.
				tv.setText(id);
			} catch (Resources.NotFoundException e) {
				Log.err("^ Exception: " + e.getMessage(), e);
			}
		}
	}
}
