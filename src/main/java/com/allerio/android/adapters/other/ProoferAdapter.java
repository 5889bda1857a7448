/*
 * Shows a list of apps sorted case-insensitively by title, with a text filter and alphabetical
 * fast-scroll sections. mItems keeps the full sorted list and mSubItems the subset currently
 * shown, which getCount, getItem and getView read. The filter scans mItems on a worker thread, and
 * publishResults swaps in the matches, rebuilds the section index from them and notifies the list.
 * The app whose namespace equals the one given to the constructor gets a featured background.
 */
package com.allerio.android.adapters.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProoferAdapter extends BaseAdapter implements Filterable, SectionIndexer {

	
	final String TAG = getClass().getName();

	private List<AppGsonModel> mItems = new ArrayList<AppGsonModel>();

	/**
	 * This holds the items as we filter them.
	 */
	private List<AppGsonModel> mSubItems;

	private final Context mContext;
	private Filter mFilter;
	private Map<String, Integer> mAlphaIndexer;
	private String[] mSections;
	private final long mNamespace;

	public ProoferAdapter(final Context context, List<AppGsonModel> appsList, long namespace) {
		super();

		// Sorts the caller's list in place; both lists then refer to it, and calculateIndex relies
		// on this order to find where each letter starts.
		Collections.sort(appsList, new CustomComparator());
		// This sets the list that we can filter.
		mSubItems = appsList;
		mItems = mSubItems;
		mContext = context;
		mNamespace = namespace;
		mAlphaIndexer = new ConcurrentHashMap<String, Integer>();
		calculateIndex();
	}

	public static class CustomComparator implements Comparator<AppGsonModel> {
	    @Override
	    public int compare(AppGsonModel o1, AppGsonModel o2) {
	        return o1.getAppTitle().compareToIgnoreCase(o2.getAppTitle());
	    }
	}
	
	/** This calculates the positions of each section of the A-Z tag. */
	public synchronized void calculateIndex() {
		// Clear the map
		mAlphaIndexer.clear();

		// Walking backwards lets each put overwrite a letter with a smaller index, leaving the
		// first position of each letter: for Alpha, apple, Beta, A ends at 0 and B at 2. Titles
		// starting with a digit share the # section, and every title needs at least one character
		// for substring.
		final int size = mSubItems.size();
		String c;
		// Reverse through the result set
		for (int i = size - 1; i >= 0; i--) {
			final String title = mSubItems.get(i).getAppTitle();
			// Try to parse in a number
			try {
				Integer.valueOf(title.substring(0, 1));
				c = "#";
			} catch (NumberFormatException ex) {
				c = title.toUpperCase().substring(0, 1);
			}

			mAlphaIndexer.put(c, i);
		}
		
		Set<String> keys = mAlphaIndexer.keySet();
		final Iterator<String> it = keys.iterator();
		final List<String> keyList = new ArrayList<String>();
		while (it.hasNext()) {
			String key = it.next();
			keyList.add(key);
		}

		// String order puts # before the letters, so the section for digit titles comes first, as
		// those titles do in the sorted list.
		Collections.sort(keyList);

		mSections = new String[keyList.size()];
		keyList.toArray(mSections);

	}

	public int getCount() {
		return mSubItems.size();
	}
	
	public AppGsonModel getItem(int position) {
		return mSubItems.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		AppGsonModel event = mSubItems.get(position);
		
		final View v;
		if (view == null) {
			final LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_proofer_app, null);
		} else {
			v = view;
		}

		if (event != null) {

			final TextView line1 = (TextView) v.findViewById(R.id.name);
			final TextView line2 = (TextView) v.findViewById(R.id.location);
			final TextView line3 = (TextView) v.findViewById(R.id.description);
			final ImageView icon = (ImageView) v.findViewById(R.id.photo);

			String locale = event.getLocale();
			
			line1.setText(event.getAppTitle().trim());
			line2.setText("Namespace: " + String.valueOf(event.getNamespace()));
			if (StringUtils.has(locale)) {
				line3.setText("Locale: " + locale);
			} else {
				line3.setText(null);
			}
			
			v.findViewById(R.id.favourite_star).setVisibility(View.GONE);

			// Highlights the app whose namespace matches the one given to the constructor.
			if (event.getNamespace() == mNamespace) {
				v.setBackgroundResource(R.drawable.list_item_background_selector_featured);
			}
			else {	
				v.setBackgroundResource(R.drawable.list_item_background_selector);
			}
			setIcon(icon, event);

			v.setTag(event);
		}
		return v;
	}

	private void setIcon(ImageView iv, AppGsonModel event) {

		// The placeholder is set first so a recycled row never shows the previous app's icon while
		// the new one loads. With no URL, any pending load for this view is cancelled so it cannot
		// overwrite the default icon.
		iv.setImageResource(R.drawable.image_placeholder);
		
		if (StringUtils.has(event.getIconURL())) {
			final ImageLoader iL = ImageLoader.getInstance();
			iL.displayImage(event.getIconURL(), iv);
		} else {
			iv.setImageResource(R.drawable.ic_applist_default);
			ImageLoader.getInstance().cancelDisplayTask(iv);
		}
	}



	@Override
	public int getPositionForSection(final int section) {
		// Returns the first position of that section's letter in the current list; section must be
		// a valid index into mSections.
		return mAlphaIndexer.get(mSections[section]);

	}

	@Override
	public int getSectionForPosition(final int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}
	
	@Override
	public Filter getFilter() {
		// One filter is created on first request and reused after that.
		if (mFilter == null) {
			mFilter = new ProoferFilter();
		}

		return mFilter;
	}

	private class ProoferFilter extends Filter {

		@Override
		protected void publishResults(final CharSequence constraint,
				final FilterResults results) {

			// Both branches of performFiltering store a List here, so the cast holds; rebuilding
			// the index before notifying keeps the sections in step with the new rows.
			mSubItems = (List<AppGsonModel>) results.values;

			calculateIndex();
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(final CharSequence filterString) {
			// Filter object to hold the list after filtering
			final FilterResults results = new FilterResults();

			final List<AppGsonModel> matches = new ArrayList<AppGsonModel>();
			
			// If its a valid filter string then do the job
			if (filterString != null && filterString.toString().length() > 0) {

				// Each app is added at most once and in mItems order, so results stay sorted. A
				// namespace matches by its leading digits, and filter de keeps a title containing
				// de, such as Index, and an app whose locale is DE.
				for (int index = 0; index < mItems.size(); index++) {

					// Get the current app
					final AppGsonModel subject = mItems.get(index);
					
					// Match on namespace prefix, title substring or exact locale
					if (String.valueOf(subject.getNamespace()).startsWith(filterString.toString())) {
						// Add it to the results
						matches.add(subject);
					} else if (subject.getAppTitle().toLowerCase().contains(filterString.toString().toLowerCase())) {
						// Add it to the results
						matches.add(subject);
					} else if (filterString.toString().equalsIgnoreCase(subject.getLocale())) {
						// Add it to the results
						matches.add(subject);
					}
				}

				// Store the matches as the results
				results.values = matches;
				results.count = matches.size();

			} else {

				// If its a null filter then we can just use the original list
				synchronized (mItems) {
					// An empty or null filter hands back the full list itself, restoring every
					// app.
					results.values = mItems;
					results.count = mItems.size();
				}
			}

			// Finally return the filtered list
			return results;
		}
	}

}
