package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelio.android.db.config.features.GmListModifier;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * List Adapter for the Downloadable Entity, loaded from a cursor. Each row's tag holds the
 * downloadable's id, which the list click handlers read.
 */
class DownloadableAdapter extends EntityImageIndexedCursorAdapter {

	public DownloadableAdapter(Context context, int layout, EasyCursor c, String[] entriesFields, int[] entriesLayoutFields, String sectionColumn, GmListModifier modifier, long namespace) {
		super(context, layout, c, entriesFields, entriesLayoutFields, sectionColumn, modifier, namespace);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		// Set on every call, so a recycled row never keeps the previous row's id.
		view.setTag(getCursor().optString("id"));
		return view;
	}
}
