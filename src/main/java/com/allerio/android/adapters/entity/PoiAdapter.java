package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.utils.string.StringUtils;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * List Adapter for the Poi Entity and loaded from, a cursor.
 * Is setup with data binding for Poi data.
 *
 */
class PoiAdapter extends EntityImageIndexedCursorAdapter {
	
	/**
	 * List Adapter for the Poi Entity and loaded from, a cursor.
	 * 
	 * @param context
	 *            , required
	 * @param c
	 *            , a cursor
	 */
	public PoiAdapter(Context context, int layout, EasyCursor c, String[] entriesFields, int[] entriesLayoutFields, String sectionColumn, GmListModifier modifier, long namespace) {
		super(context, layout, c, entriesFields, entriesLayoutFields, sectionColumn, modifier, namespace);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setTag(getCursor().optString("id"));

		TextView locationTextView = (TextView) view.findViewById(R.id.location);
		// The superclass has no binding for the location, so it is filled from address fields
		// here.
		locationTextView.setText(getAddressString());

		toggleMiddleRow(view);
		return view;
	}

	/**
	 * Joins address line and postcode, e.g. "1 High St" and "AB1 2CD" give "1 High St, AB1 2CD"; a
	 * postcode alone yields an empty string.
	 */
	private String getAddressString() {
		String address = getCursor().optString("address_address1");
		String postCode = getCursor().optString("address_postCode");

		if (StringUtils.has(address)) {

			if (StringUtils.has(postCode)) {

				return address.trim() + ", " + postCode.trim();
			} else {
				return address.trim();
			}
		}

		return "";
	}
}
