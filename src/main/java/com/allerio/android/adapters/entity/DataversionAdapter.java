/*
 * Lists data versions newest first, with an A-to-Z fast-scroll index and a text filter. The
 * constructor sorts the given list by timestamp and keeps it as both the full list mItems and the
 * shown list mSubItems, then builds the section index. Filtering builds a new shown list from
 * mItems. Publishing that list swaps mSubItems, rebuilds the index and refreshes the view. So
 * getCount, getItem, getView and the section methods read the filtered list, while the filter
 * searches the full one.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.graphics.Color;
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
import com.ixnelio.android.net.container.gson.entities.DataversionGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataversionAdapter extends BaseAdapter implements Filterable, SectionIndexer {

	/**
	 * getView and the filter both use this formatter to turn each JSON timestamp into text, with
	 * the default date style, long time style and British English locale, so filter matches run
	 * against the same text the rows show.
	 */
	private final static DateFormat fullFormatter = DateFormat.getDateTimeInstance(DateFormat.DEFAULT,DateFormat.LONG, new Locale("en", "GB"));
	private final static String HASH = "#";
	/**
	 * Maps each section key to the first position in mSubItems whose name has that initial; the
	 * key is the upper-cased first letter, or HASH for names that start with a digit.
	 */
	private final Map<String, Integer> mAlphaIndexer;

	/**
	 * Sorted keys of mAlphaIndexer, rebuilt by each calculateIndex call; entry i of this array is
	 * section i.
	 */
	private String[] mSections;
	private final String mCurrentDataversion;
	private final Context mContext;
	/**
	 * Full, unfiltered list; the filter searches it and hands it back as is for an empty query.
	 */
	private List<DataversionGsonModel> mItems = new ArrayList<DataversionGsonModel>();
	/**
	 * List the adapter currently shows; it starts as the same list object as mItems and is
	 * replaced by each published filter result.
	 */
	private List<DataversionGsonModel> mSubItems;
	private Filter mFilter;
	final String TAG = this.getClass().getName();

	public DataversionAdapter(Context context, List<DataversionGsonModel> entities, String currentDataversion) {
		
		// Sorts the caller's list in place, so the caller sees the new order too.
		Collections.sort(entities, new CustomComparator());
		mSubItems = entities;
		mItems = mSubItems;
		mContext = context;
		mCurrentDataversion = currentDataversion;
		mAlphaIndexer = new ConcurrentHashMap<String, Integer>();

		calculateIndex();
	}

	/**
	 * Walks from the last position to the first, so for each initial the final put holds the
	 * lowest position. For names Beta, alpha, 2x and Bravo at positions 0 to 3, the map ends as
	 * B=0, A=1 and #=2. The sections then sort to #, A, B, because '#' sorts before capital
	 * letters.
	 */
	public synchronized void calculateIndex() {
		mAlphaIndexer.clear();

		for (int i = mSubItems.size() - 1; i >= 0; i--) {
			String title = mSubItems.get(i).getName();

			String index;

			try {
				// Only tests whether the first character is a digit: a digit parses and the name
				// goes under HASH, while anything else throws and falls through to the upper-cased
				// first letter.
				Integer.valueOf(title.substring(0, 1));
				index = HASH;
			} catch (final NumberFormatException numEx) {
				index = title.toUpperCase().substring(0, 1);
			}

			mAlphaIndexer.put(index, i);
		}
		
		//Create an up-to-date array
		final Set<String> titleKeys = mAlphaIndexer.keySet();
		final Iterator<String> itr = titleKeys.iterator();
		final List<String> keys = new ArrayList<String>();

		while (itr.hasNext()) {
			final String key = itr.next();
			keys.add(key);
		}
		
		Collections.sort(keys);

		mSections = new String[keys.size()];
		keys.toArray(mSections);
	}

	@Override
	public int getCount() {
		return mSubItems.size();
	}
	
	@Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new DataversionFilter();
        }

        return mFilter;
    }

	@Override
	public DataversionGsonModel getItem(int position) {
		return mSubItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		/*
		 *  If the section for position is greater than the
		 *  section list size, set the section specifically to the
		 *  last item in the list. 
		 */
		final int max = mSections.length - 1;
		// Example: with sections #, A and B, a request for section 5 is clamped to max 2 and
		// returns the position stored for B.
		if (section > max){
			return mAlphaIndexer.get(mSections[max]);
		} else {
			return mAlphaIndexer.get(mSections[section]);
		}
		
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DataversionGsonModel item = mSubItems.get(position);

		if (convertView == null) {
			final LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.list_item_entity_dataversion, null);
		}

		if (item != null) {
			final TextView name = (TextView) convertView.findViewById(R.id.name);
			final TextView status = (TextView) convertView.findViewById(R.id.type);
			final TextView size = (TextView) convertView.findViewById(R.id.location);
			final TextView description = (TextView) convertView.findViewById(R.id.description);
			final ImageView icon = (ImageView) convertView.findViewById(R.id.photo);
			final View divider = convertView.findViewById(R.id.divider);
			
			Long deltaSize = item.getApproximateJsonSize();

			name.setText(item.getName());
			status.setText("Status: " + getStatusString(item));
			
			// A size below 2 MiB (2097152 bytes) gets the first colour, 2 MiB up to below 3 MiB
			// (3145728) the second, and 3 MiB or more the third; 2621440 bytes lands in the middle
			// band. With no size, the text is cleared and the divider hidden, so a recycled row
			// shows nothing stale.
			if (deltaSize != null){
				divider.setVisibility(View.VISIBLE);
				size.setText(StringUtils.getHumanReadableByteCount(deltaSize, true));
				if (deltaSize < 2097152){
					size.setTextColor(Color.parseColor("#99CC00"));
				} else if (deltaSize < 3145728){
					size.setTextColor(Color.parseColor("#FFCC00"));
				} else {
					size.setTextColor(Color.parseColor("#CC0033"));
				}
			} else {
				size.setText(null);
				divider.setVisibility(View.GONE);
			}
			

			final String createdAt = TimeFormatter.doFormatFromJson(fullFormatter, item.getTimestamp());
			description.setText("Created at: " + createdAt);
			
			final View star = convertView.findViewById(R.id.favourite_star);
			star.setVisibility(View.GONE);
			
			// The row whose name equals the current data version gets the featured background; the
			// else branch resets the plain one so recycled views don't keep it.
			if (mCurrentDataversion.equals(item.getName())){
				convertView.setBackgroundResource(R.drawable.list_item_background_selector_featured);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_background_selector);
			}
			
			setIcon(icon, item);


			convertView.setTag(item);
		}

		return convertView;
	}

	private static String getStatusString(DataversionGsonModel item) {
		String status;

		// A status of 4 is "Published", 3 is "Staging" and every other value is "???".
		status = item.getLiveStatus() == 4 ? "Published" : item.getLiveStatus() == 3 ? "Staging" : "???";
		return status;
	}

	/**
	 * Hides the icon in every row, whatever the item.
	 */
	private static void setIcon(ImageView icon, DataversionGsonModel item) {

		icon.setVisibility(View.GONE);

	}
	
	
	/**
	 * Filter runs performFiltering on its worker thread and publishResults on the UI thread, so
	 * mSubItems and the index are only swapped on the UI thread.
	 */
	private class DataversionFilter extends Filter {
	        @Override
	        protected FilterResults performFiltering(CharSequence userText) {

	        	final FilterResults results = new FilterResults();
	        	List<DataversionGsonModel> out = new ArrayList<DataversionGsonModel>();
	            if (userText != null && userText.toString().length() > 0){
	            	//UPPER CASE only for simpler searching

	            	for (int i = 0; i < mItems.size(); i++){
	            		final DataversionGsonModel entry = mItems.get(i);
	            		final String name = entry.getName().toUpperCase();
	            		final String time = TimeFormatter.doFormatFromJson(fullFormatter,entry.getTimestamp()).toUpperCase();
	            		final String ut = userText.toString();
	            		
	            		
	            		// A name matches only when the whole name equals the query, ignoring case,
	            		// so "beta" matches Beta but not Beta 2; the timestamp text matches on any
	            		// upper-cased substring.
	            		if (name.equalsIgnoreCase(ut)){
	            			out.add(entry);
	            		} else if (time.contains(ut.toUpperCase())){
	            			out.add(entry);
	            		}
	            	}
	            	
	            	results.values = out;
			        results.count = out.size();
	            	
	            } else {
	            	// An empty or null query returns the full list object itself, so publishing
	            	// makes mSubItems and mItems the same list again.
	            	synchronized (mItems){
	            		results.values = mItems;
	            		results.count = mItems.size();
	            	}
	            }

	        	return results;
		    	 
	        	
	        }

	        @Override
	        protected void publishResults(CharSequence prefix, FilterResults results) {

	        	//Set subItems to the new
	            mSubItems = (List<DataversionGsonModel>) results.values;
	            calculateIndex();
	            notifyDataSetChanged();
	        }
	        
	    }
	
	/**
	 * Compares timestamp strings ignoring case, with the arguments swapped so the larger string
	 * sorts first.
	 */
	public static class CustomComparator implements Comparator<DataversionGsonModel> {

		@Override
		public int compare(DataversionGsonModel object1, DataversionGsonModel object2){
			return object2.getTimestamp().compareToIgnoreCase(object1.getTimestamp());
		}
    }
}
