/*
 * Assembles detail pages by appending headers, descriptions, contact blocks and sub-lists to a
 * MergeAdapter. The merged content is then wrapped in a list view or list fragment through the
 * base class. Callers can pass the same MergeAdapter through several add methods in turn. Each
 * View-returning add method builds a new list view over everything added so far, which is null
 * while the MergeAdapter is still empty. Detail methods return null when a section has neither
 * text nor contact details. List methods skip empty cursors but still wrap the existing content.
 */
package com.allerio.android.fragments.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.fragments.activitystream.ActivityStreamOnlineListFragment;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class DetailsViewHelper extends BaseViewHelper {

	public DetailsViewHelper(FragmentActivity activity){
		super(activity);
	}

	/**
	 * The layout is always added, so the MergeAdapter is non-empty and the result is a list view.
	 * Without a description, the text falls back to a message naming the singular downloadables
	 * noun.
	 */
	public View addDownloadableDetailsView(EasyCursor cursor, String tag, MergeAdapter mergeAdapter){
		final View layout;		
		final TextView details;
		
		String detailsString = cursor.getString(cursor.getColumnIndex("fullDescription"));
		layout = getActivity().getLayoutInflater().inflate(R.layout.details_downloadable_holo, null);
		details = (TextView) layout.findViewById(R.id.details);	
		
		String downloadablesNoun = DataStoreSingleton.getInstance(getActivity())
				.getPrimaryConfig(getActivity(), false)
				.getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.SINGULAR);
		
		if(StringUtils.has(detailsString)) {	
			
			// Newlines become <br> before HTML parsing, because Html.fromHtml would otherwise
			// collapse them. LinkMovementMethod makes the parsed links tappable.
			details.setText(Html.fromHtml(detailsString.replace("\n", "<br>"), null, new ListTagHandler()));
			details.setMovementMethod(LinkMovementMethod.getInstance());

			UIUtils.setHeaderText(layout.findViewById(R.id.bio_header), R.string.description, getActivity());
		}else{
			details.setText(getActivity().getString(R.string.no_downloads_full_description, downloadablesNoun));
			UIUtils.setHeaderText(layout.findViewById(R.id.bio_header), R.string.description, getActivity());
		}
		
		mergeAdapter.addView(layout);
		
		return createListView(mergeAdapter, tag);
	}

	/**
	 * An empty cursor adds nothing, but a list view is still built over earlier content. An empty
	 * noun skips the section header, and the noun also serves as the list tag.
	 */
	public View addDownloadableList(EasyCursor cursor, String noun, MergeAdapter mergeAdapter){
		if(cursor.getCount() > 0) {
			final ListAdapter adapter = AdapterManager.getAdapter(getActivity(), GenieEntity.DOWNLOADABLE, getConfig(), cursor, null);

			if(noun.length() > 0) {
				// Add Section Header				
				View v = UIUtils.getListSectionHeader(noun, getActivity());
				mergeAdapter.addView(v);
			}
			
			mergeAdapter.addAdapter(adapter);
		} else {
			Log.debug("^ DETAILSVIEWHELPER: No " + noun);
		}		
		
		return createListView(mergeAdapter, noun);
	}

	/**
	 * The container is added as a row, and the stream fragment replaces the contents of
	 * R.id.container. commit is asynchronous, so the fragment appears only once the
	 * FragmentManager executes the transaction.
	 */
	public View addActivityStreamView(String noun, MergeAdapter mergeAdapter){
		final View layout = getActivity().getLayoutInflater().inflate(R.layout.frame_layout_container, null);
		mergeAdapter.addView(layout);
		
		ActivityStreamOnlineListFragment asFrag = new ActivityStreamOnlineListFragment();
		
		final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, asFrag);			
		transaction.commit();
		
		return createListView(mergeAdapter, noun);
	}
	
	public View addExhibitorDetailsView(EasyCursor cursor, String tag, MergeAdapter mergeAdapter){
		boolean hasContent = false;
		
		// Get location info
		List<Pair<String, Long>> locations = new ArrayList<Pair<String,Long>>();
		
		final View details_exhibitor;
		final View v;
		final TextView details;
		
		String detailsString = cursor.getString("fullDescription");		
		
		details_exhibitor = getActivity().getLayoutInflater().inflate(R.layout.details_exhibitor_holo, null);
		details = (TextView) details_exhibitor.findViewById(R.id.details);
		
		UIUtils.setHeaderText(details_exhibitor.findViewById(R.id.description_header), R.string.description, getActivity());
		
		// Walks from the current row to the end, collecting non-empty locations paired with 1 so
		// addMapLocations keeps their map button. For example, rows "A", "", "B" yield two pairs.
		// It then rewinds so populateContactDetails reads the first row.
		while(!cursor.isAfterLast()) {
			String location = cursor.optString("locations");
			
			if(StringUtils.has(location)) {
				locations.add(new Pair<String, Long>(location, (long)1));
			} 
			cursor.moveToNext();
		}
		cursor.moveToFirst();
		
		// Location rows go into the MergeAdapter before the details layout, so they appear above
		// it.
		if(locations.size() > 0) {
			hasContent = true;
			boolean interactiveMaps = getConfig().getWidgets().getMapping().isInteractiveMapsAvailable();
			addMapLocations(locations, interactiveMaps, mergeAdapter);
		}
		
		if(StringUtils.has(detailsString)) {
			// Full Description
			
			details.setText(Html.fromHtml(detailsString.replace("\n", "<br>"), null, new ListTagHandler()));
			details.setMovementMethod(LinkMovementMethod.getInstance());
			hasContent = true;
		}else{
			details_exhibitor.findViewById(R.id.description_header).setVisibility(View.GONE);
			details_exhibitor.findViewById(R.id.description_layout).setVisibility(View.GONE);
		}
		
		// True when contact details were filled. The details block is added if this or the
		// locations and description produced content.
		boolean fillRemaining = PersonContactUtils.populateContactDetails(getActivity(), details_exhibitor, cursor, true, getTitleColour());
		
		if(hasContent || fillRemaining){
			mergeAdapter.addView(details_exhibitor);
			v = createListView(mergeAdapter, tag);
		} else {
			return null;
		}
				
		return v;
	}
	
	/**
	 * Same flow as addDownloadableList, using an exhibitor adapter that shows locations on a
	 * single line.
	 */
	public View addExhibitorList(EasyCursor cursor, String noun, MergeAdapter mergeAdapter, boolean updateIfAlreadyAdded){
		if(cursor.getCount() > 0) {
			final ListAdapter adapter = AdapterManager.getExhibitorListAdapter(getActivity(), getConfig(), cursor, QuerySettings.ExhibitorLocationDisplayMode.SingleLineLocation);

			if(noun.length() > 0) {
				// Add Section Header				
				View v = UIUtils.getListSectionHeader(noun, getActivity());
				mergeAdapter.addView(v);
			}
			
			mergeAdapter.addAdapter(adapter);
		} else {
			Log.debug("^ DETAILSVIEWHELPER: No " + noun);
		}		
		
		return createListView(mergeAdapter, noun);
	}

	/**
	 * Null fragments, as createListFragment returns for empty adapters, are skipped so no empty
	 * page is added.
	 */
	public void addFragmentToAdapter(GenieFragmentPagerAdapter adapter, Fragment fragment, String title){
		if(fragment != null){
			adapter.add(fragment, title);
		}		
	}

	/**
	 * Same flow as addDownloadableList, with a product adapter.
	 */
	public View addProductList(EasyCursor cursor, String noun, MergeAdapter mergeAdapter) {
		View view;
		if(cursor.getCount() > 0) {
			final ListAdapter adapter = AdapterManager.getAdapter(getActivity(), GenieEntity.PRODUCT, getConfig(), cursor, null);

			if(noun.length() > 0) {
				// Add Section Header
				View v = UIUtils.getListSectionHeader(noun, getActivity());
				mergeAdapter.addView(v);
			}
			
			mergeAdapter.addAdapter(adapter);
		} else {
			Log.debug("^ DETAILSVIEWHELPER: No " + noun);
		}		
		
		view = createListView(mergeAdapter, noun);
		
		return view;
	}

	public View addSpeakerDetailsView(EasyCursor cursor, String tag, MergeAdapter mergeAdapter){
		boolean hasContent = false;
		
		final View details_speaker;
		final View v;
		final TextView title;
		final TextView details;
		
		// jobTitle counts as content whenever it is non-null, even when empty. The description
		// must be non-null and non-empty.
		String titleString = cursor.getString(cursor.getColumnIndex("jobTitle"));
		String detailsString = cursor.getString(cursor.getColumnIndex("fullDescription"));
		
		details_speaker = getActivity().getLayoutInflater().inflate(R.layout.details_speaker_holo, null);
		title = (TextView) details_speaker.findViewById(R.id.title);
		details = (TextView) details_speaker.findViewById(R.id.details);
		
		if(titleString != null) {
			// Add title
			title.setText(titleString);
			hasContent = true;

			UIUtils.setHeaderText(details_speaker.findViewById(R.id.details_header), R.string.details_label, getActivity());
		} else {
			details_speaker.findViewById(R.id.details_header).setVisibility(View.GONE);
			details_speaker.findViewById(R.id.details_layout).setVisibility(View.GONE);
		}
		
		if(detailsString !=null && !detailsString.equals("")) {
			// Full Description
			details.setText(detailsString);
			hasContent = true;

			UIUtils.setHeaderText(details_speaker.findViewById(R.id.bio_header), R.string.bio_label, getActivity());
		}else{
			details_speaker.findViewById(R.id.bio_header).setVisibility(View.GONE);
			details_speaker.findViewById(R.id.bio_layout).setVisibility(View.GONE);
		}
		
		boolean fillRemaining = PersonContactUtils.populateContactDetails(getActivity(), details_speaker, cursor, true, getTitleColour());
		
		if(hasContent || fillRemaining){
			mergeAdapter.addView(details_speaker);
			v = createListView(mergeAdapter, tag);
		} else {
			return null;
		}
				
		return v;
	
	}

	/**
	 * Builds its own MergeAdapter and returns a list fragment rather than a view. The result is
	 * null when there is neither a description nor contact details, and a whitespace-only
	 * description counts as none.
	 */
	public Fragment getPoiDetailsFragment(EasyCursor cursor, String tag) {
		boolean hasContent = false;
		Fragment fr = null;
		
		final View details_exhibitor;
		final TextView details;
		MergeAdapter mergeAdapter = new MergeAdapter();
		
		details_exhibitor = getActivity().getLayoutInflater().inflate(R.layout.details_exhibitor_holo, null);
		details = (TextView) details_exhibitor.findViewById(R.id.details);
		
		UIUtils.setHeaderText(details_exhibitor.findViewById(R.id.description_header), R.string.description, getActivity());
		
		String detailsString = cursor.optString("fullDescription");
		if(detailsString !=null && detailsString.trim().length() > 0) {
			// Full Description
			details.setText(detailsString);
			hasContent = true;
		} else {
			details_exhibitor.findViewById(R.id.description_header).setVisibility(View.GONE);
			details_exhibitor.findViewById(R.id.description_layout).setVisibility(View.GONE);
		}
		
		boolean fillRemaining = PersonContactUtils.populateContactDetails(getActivity(), details_exhibitor, cursor, true, getTitleColour());
		
		if(hasContent || fillRemaining){
			mergeAdapter.addView(details_exhibitor);
			fr = createListFragment(mergeAdapter, tag);
		}
		
		return fr;
	}
	
	/**
	 * @return A textview with appropriate layout parameters to fill the page. 
	 */
	public View getText(CharSequence s, boolean fillHeight) {
		final LayoutInflater infalter = getActivity().getLayoutInflater();
		final TextView v;

		// Each layout's root must be a TextView, since the inflated view is cast to one.
		if (fillHeight){
			v = (TextView) infalter.inflate(R.layout.list_section_textview_fill_height, null);

		} else {
			v = (TextView) infalter.inflate(R.layout.list_section_textview, null);
		}
		
		v.setText(s);	
		return v;
	}
	
	/**
	 * Resolves the string resource, then uses the CharSequence overload.
	 */
	public View getText(int resId, boolean fillHeight){
		return getText(getActivity().getString(resId), fillHeight);
	}
	
}
