/*
 * Shows a list of icon names, each row previewing that name's icon in three grid styles, a tab
 * style and a list style beside short labels. The adapter serves items from its own array rather
 * than from ArrayAdapter's storage, and getView recycles rows by keeping a Wrapper in each row's
 * tag. The Wrapper finds child views lazily and caches them, and populateFrom fills them either
 * through namespaced IconManager.getIcon lookups or through the separate grid, tab and list
 * lookups, chosen by the override flag.
 */
package com.ixnelio.android.db.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

public final class GenieThemeImagesArrayAdapter extends ArrayAdapter<String> {

	//+**** Fields
	private final Context mContext;
	/**
	 * Backing data for getItem and getCount; it must be non-null, and its order sets the row
	 * order.
	 */
	private final String[] mItemArray;
	/**
	 * Used both for the superclass and for inflating rows, so every row shares this layout and its
	 * view ids.
	 */
	private static final int mLayout = R.layout.list_item_icon_check;
	private final boolean mOverrideIcons;
	private final long mNamespaceToUseForIcons;

    public GenieThemeImagesArrayAdapter(final Context context, final String[] itemArray, final boolean overrideIcons) {
		// No items are handed to the superclass; getItem and getCount are overridden so the
		// adapter reads mItemArray instead.
		super(context, mLayout);
		mContext = context;
		mItemArray = itemArray;
		mOverrideIcons = overrideIcons;
		// Namespace resolved once here and reused for every row when icons are overridden.
		mNamespaceToUseForIcons = IconManager.getNamespaceToUseForIcons(context);
	}

	//+**** Methods
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		Wrapper wrapper;

		// A new row is inflated and given a Wrapper once; a recycled row reuses the Wrapper stored
		// in its tag, which skips repeat view lookups.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(mLayout, null);

			wrapper = new Wrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (Wrapper)row.getTag();
		}

		wrapper.populateFrom(getItem(position));

		return row;
	}

	@Override
	public String getItem(final int position) {
		// Out-of-range positions throw ArrayIndexOutOfBoundsException from the array.
		return mItemArray[position];
	}

	@Override
	public int getCount() {
		return mItemArray.length;
	}

	/**
	 * View holder for one row; each getter calls findViewById on first use and then returns the
	 * cached view.
	 */
	private class Wrapper {

		private View row = null;
		private TextView name = null;
		private ImageView image1 = null;
		private ImageView image2 = null;
		private ImageView image3 = null;
		private ImageView image4 = null;
		private ImageView image5 = null;
		private ImageView image6 = null;
		private ImageView image7 = null;
		private TextView text1 = null;
		private TextView text2 = null;
		private TextView text3 = null;
		private TextView text4 = null;
		private TextView text5 = null;
		private TextView text6 = null;
		private TextView text7 = null;

		public Wrapper(View row) {
			this.row = row;
		}

		public ImageView getImage1() {
			if (image1 == null) {
				image1 = (ImageView)row.findViewById(R.id.image1);
			}
			return image1;
		}

		public ImageView getImage2() {
			if (image2 == null) {
				image2 = (ImageView)row.findViewById(R.id.image2);
			}
			return image2;
		}

		public ImageView getImage3() {
			if (image3 == null) {
				image3 = (ImageView)row.findViewById(R.id.image3);
			}
			return image3;
		}

		public ImageView getImage4() {
			if (image4 == null) {
				image4 = (ImageView)row.findViewById(R.id.image4);
			}
			return image4;
		}

		public ImageView getImage5() {
			if (image5 == null) {
				image5 = (ImageView)row.findViewById(R.id.image5);
			}
			return image5;
		}

		public ImageView getImage6() {
			if (image6 == null) {
				image6 = (ImageView)row.findViewById(R.id.image6);
			}
			return image6;
		}

		public ImageView getImage7() {
			if (image7 == null) {
				image7 = (ImageView)row.findViewById(R.id.image7);
			}
			return image7;
		}

		public TextView getName() {
			if (name == null) {
				name = (TextView)row.findViewById(R.id.name);
			}
			return name;
		}

		public TextView getText1() {
			if (text1 == null) {
				text1 = (TextView)row.findViewById(R.id.text1);
			}
			return text1;
		}

		public TextView getText2() {
			if (text2 == null) {
				text2 = (TextView)row.findViewById(R.id.text2);
			}
			return text2;
		}

		public TextView getText3() {
			if (text3 == null) {
				text3 = (TextView)row.findViewById(R.id.text3);
			}
			return text3;
		}

		public TextView getText4() {
			if (text4 == null) {
				text4 = (TextView)row.findViewById(R.id.text4);
			}
			return text4;
		}

		public TextView getText5() {
			if (text5 == null) {
				text5 = (TextView)row.findViewById(R.id.text5);
			}
			return text5;
		}

		public TextView getText6() {
			if (text6 == null) {
				text6 = (TextView)row.findViewById(R.id.text6);
			}
			return text6;
		}

		public TextView getText7() {
			if (text7 == null) {
				text7 = (TextView)row.findViewById(R.id.text7);
			}
			return text7;
		}

		public void populateFrom(final String option) {
			// Null items leave the row's views unchanged.
			if (option != null) {
				getName().setText(option);

				// Override mode asks IconManager for a WidgetIcon in the namespace found at
				// construction and uses its drawable id; the set name and icon type pick the
				// style, so "line_white" with GRID fills the second image.
				if (mOverrideIcons) {
					getImage1().setImageResource(
						IconManager.getIcon(mContext, mNamespaceToUseForIcons, option, "white", WidgetConfig.IconType.GRID).	getDrawableId());
					getImage2().setImageResource(
						IconManager.getIcon(mContext, mNamespaceToUseForIcons, option, "line_white", WidgetConfig.IconType.GRID).getDrawableId());
					getImage3().setImageResource(
						IconManager.getIcon(mContext, mNamespaceToUseForIcons, option, "chunky_white", WidgetConfig.IconType.GRID).getDrawableId());
					getImage4().setImageResource(
						IconManager.getIcon(mContext, mNamespaceToUseForIcons, option, "white", WidgetConfig.IconType.TABS).	getDrawableId());
					getImage5().setImageResource(
						IconManager.getIcon(mContext, mNamespaceToUseForIcons, option, "white", WidgetConfig.IconType.LIST).	getDrawableId());
				} else {
					// Without override the lookups take no namespace, the tab and list calls pass
					// null as their set, and R.drawable.ic_delete is passed as the last argument
					// to each.
					getImage1().setImageResource(
							IconManager.getIconGrid(mContext, "white", option, R.drawable.ic_delete));
					getImage2().setImageResource(
							IconManager.getIconGrid(mContext, "line_white", option, R.drawable.ic_delete));
					getImage3().setImageResource(
							IconManager.getIconGrid(mContext, "chunky_white", option, R.drawable.ic_delete));
					getImage4().setImageResource(
							IconManager.getIconTab(mContext, null, option, R.drawable.ic_delete));
					getImage5().setImageResource(
							IconManager.getIconList(mContext, null, option, R.drawable.ic_delete));
				}

				// Labels for the five images, in the same order as the styles above.
				getText1().setText("def");
				getText2().setText("line");
				getText3().setText("chunky");
				getText4().setText("tab");
				getText5().setText("list");
			}
		}

	}

}
