package com.allerio.android.adapters.entity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.WidgetIcon;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * List Adapter for the QrCode Entity and loaded from, a cursor.
 * Is setup with data binding for QrCode data.
 *
 */
class QrCodeAdapter extends BaseMultiEntityAdapter {

	private final long mNamespace;
	/**
	 * List Adapter for the QrCode Entity and loaded from, a cursor.
	 */
	public QrCodeAdapter(Context context, int layout, EasyCursor c, String[] entriesFields, int[] entriesLayoutFields, String sectionColumn, AppConfig appConfig ) {
		super(context, layout, c, entriesFields, entriesLayoutFields, sectionColumn,appConfig.getNamespace(),appConfig);
		mNamespace = appConfig.getNamespace();
	}
	
		
	/**
	 * Translates the generic type strings into human readable strings.
	 * 
	 * @param type
	 *            , the generic type string.
	 * @return human readable, localized string for the type.
	 */
	private String getHumanReadableType(final String type) {
		// Unknown types map to an empty string, not null.
		String readable = "";

		if ("type_contact_card".equals(type)) {

			readable = mContext.getString(R.string.qrcode_contact_card);
		} else if ("type_url".equals(type)) {

			readable = mContext.getString(R.string.qrcode_web_url);
		}

		return readable;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		final String entity = getCursor().optString("entity");
		final String type = getCursor().optString("type");
		
		if (v.getId() == R.id.photo) {
			// Genie links show the entity thumbnail; other QR codes show a bundled icon chosen by
			// type.
			if ("genie-deep-link".equals(type)) {				 
				setThumbnail(getModifier(entity), v, value);
			} else if ("genie-genie-intent-view".equals(type)) {
				setThumbnail(getModifier(entity), v, value);
			} else {
				//if not genie link i.e. contact card or url use icons
				String iconName;
				if ("type_contact_card".equals(type)) {
					iconName = "contact";
				} else if ("type_url".equals(type)) {
					iconName = "upload";
				} else {
					// Any unrecognised type falls back to the generic reader icon.
					iconName = "qrreader";
				}
				WidgetIcon iconDef = IconManager.getIcon(mContext, mNamespace, iconName, "line_white", WidgetConfig.IconType.LIST);
				v.setImageResource(iconDef.getDrawableId());	
			}			
		} else {
			super.setViewImage(v, value);
		}
	}
	
	@Override
	public void setViewText(TextView v, String value) {
		final String entityType = getCursor().optString("entity");
		final String text;

		if (v.getId() == R.id.name) {
			// Rows linked to an entity use the bound column value; plain codes use the display
			// name and a readable type label instead.
			if (entityType != null) {
				text = value;
			} else {
				text = getCursor().optString("displayname");
			}
		} else if (v.getId() == R.id.description) {
			if (entityType != null) {
				text = value;
			} else {
				text = getHumanReadableType(getCursor().optString("type"));
			}
		} else  {
			text = value;
		}
		
		super.setViewText(v, text);
	}


}
