/*
 * Adapts an EasyCursor for a developer list. Each row shows a bold name line, an id line, and an
 * HTML-coloured line saying whether the logged-in visitor may favourite, view and open the entity
 * under its permission group. The visitor record is read once in the constructor, so a login made
 * later is not reflected until a new adapter is built. getView moves the cursor itself, reuses
 * rows through a ViewHolder tag, and also tags each row with its id.
 */
package com.allerio.android.activities.developer;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.Locale;

import uk.co.alt236.easycursor.EasyCursor;

public class VisitorGroupCheckAdapter extends SimpleCursorAdapter {
	private static final String COLOR_GRAY = "#69696B";

	private static final String COLOR_GREEN = "#669900";

	private static final String COLOR_RED = "#cc0000";

	private final LayoutInflater mInflator;
	private final Activity mActivity;
	private final VisitorGsonModel mVisitorRecord;

	public VisitorGroupCheckAdapter(final Activity activity, final int layout, final EasyCursor c, final String[] from,
			final int[] to) {
		// Flags 0 requests neither auto-requery nor a content observer, so the adapter shows the
		// cursor's rows as they were passed in.
		super(activity, layout, c, from, to, 0);
		mInflator = activity.getLayoutInflater();
		mActivity = activity;
		mVisitorRecord = VisitorLoginManager.instance().getVisitorRecord();
	}

	@Override
	public EasyCursor getCursor() {
		// Narrows the return type for the helpers below; it relies on the cursor being the
		// EasyCursor given to the constructor.
		return (EasyCursor) super.getCursor();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final EasyCursor cursor = getCursor();
		// getView is overridden whole and bindView never runs, so the cursor has to be positioned
		// here before any column is read.
		cursor.moveToPosition(position);

		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.list_item_three_textview_lines, null);

			viewHolder = new ViewHolder();
			viewHolder.line1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.line2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.line3 = (TextView) convertView.findViewById(R.id.text3);

			viewHolder.line1.setTypeface(null, Typeface.BOLD);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.line1.setText(getName(getCursor()));
		viewHolder.line2.setText(getId(getCursor()));
		viewHolder.line3.setText(Html.fromHtml(getVisitorGroupPermissionBreakdown(getCursor())));

		// Keyed by a resource id so it sits beside the ViewHolder stored with the plain setTag,
		// instead of overwriting it.
		convertView.setTag(R.string.info, Long.valueOf(getCursor().optLong("id")));

		return convertView;
	}

	private String getVisitorGroupPermissionBreakdown(final EasyCursor cursor) {
		final String result;
		// The -1 default marks a column that is missing. 0 means the column exists but no group is
		// set; any other value is looked up in the Acl. For example, a value of 5 leads to three
		// permission checks on group 5.
		final long permissionGroupId = cursor.optLong("permissionGroup", -1);
		if (permissionGroupId == -1) {
			result = getColorString("No PermissionGroup on entity kind", COLOR_GRAY);
		} else if (permissionGroupId == 0) {
			result = getColorString("PermissionGroup not set", COLOR_GREEN);
		} else {
			final AclPermissionGroup permissionGroup = Acl.getInstance().getPermissionGroup(permissionGroupId);

			final boolean view = Acl.getInstance().canPerformAction(mVisitorRecord, PermissionGroupAction.VIEW,
					permissionGroup);
			final boolean fav = Acl.getInstance().canPerformAction(mVisitorRecord,
					PermissionGroupAction.ADD_TO_FAVOURITE, permissionGroup);
			final boolean open = Acl.getInstance().canPerformAction(mVisitorRecord, PermissionGroupAction.OPEN,
					permissionGroup);

			final StringBuilder sb = new StringBuilder();
			sb.append("FAV: ");
			// Locale.US keeps the uppercasing independent of the device locale; true renders as
			// "TRUE" in green, false as "FALSE" in red.
			sb.append(getColorString(String.valueOf(fav).toUpperCase(Locale.US), fav ? COLOR_GREEN : COLOR_RED));
			sb.append(' ');
			sb.append("VIEW: ");
			sb.append(getColorString(String.valueOf(view).toUpperCase(Locale.US), view ? COLOR_GREEN : COLOR_RED));
			sb.append(' ');
			sb.append("OPEN: ");
			sb.append(getColorString(String.valueOf(open).toUpperCase(Locale.US), open ? COLOR_GREEN : COLOR_RED));

			result = sb.toString();
		}

		return result;
	}

	/**
	 * Example: ("TRUE", "#669900") gives "<font color=#669900>TRUE</font>", which Html.fromHtml
	 * turns into coloured text.
	 */
	private static String getColorString(final String string, final String color) {
		return "<font color=" + color + ">" + string + "</font>";
	}

	/**
	 * Positive ids are shown as numbers. For 0 or below, the row falls back to its name column,
	 * and to "<NO ID>" when that is missing.
	 */
	private static CharSequence getId(final EasyCursor holdingCursor) {
		final long id = holdingCursor.optLong("id");
		final CharSequence idText;
		if (id > 0) {
			idText = String.valueOf(id);
		} else {
			idText = holdingCursor.optString("name", "<NO ID>");
		}
		return idText;
	}

	/**
	 * Falls back to firstNames plus lastNames when name is empty. Example: "Ann" with no lastNames
	 * gives "Ann " trimmed to "Ann"; with no first name either, the placeholder text is shown.
	 */
	private static CharSequence getName(final EasyCursor holdingCursor) {
		String name = holdingCursor.optString("name");

		if (!StringUtils.has(name)) {
			final String firstName = holdingCursor.optString("firstNames");
			if (StringUtils.has(firstName)) {
				name = (firstName + " " + holdingCursor.optString("lastNames", "")).trim();
			} else {
				name = "<NAME FIELD NOT FOUND>";
			}
		}
		return name;
	}

	/**
	 * Caches the three row TextViews so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView line1;
		TextView line2;
		TextView line3;
	}
}
