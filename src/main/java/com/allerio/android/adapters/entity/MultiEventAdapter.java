/*
 * Shows event rows from a cursor. getView inflates or reuses a row, moves the cursor to the
 * requested position and fills the icon, name, strap line, location, start and end dates and a
 * featured background straight from named columns, so the empty bindView and newView are not on
 * this path. An empty strap line or location is collapsed after its text is set, and each row is
 * tagged with its "app" id.
 */
package com.allerio.android.adapters.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;

public class MultiEventAdapter extends CursorAdapter {

	@SuppressLint("SimpleDateFormat")
	private final DateFormat dayFormat = TimeFormatter.sJavaDateMediumFormat;

	private final LayoutInflater mInflater;

	public MultiEventAdapter(Context context, Cursor c, long namespace) {
		super(context, c);

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_entity_app, null);
		}

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView strapLine = (TextView) convertView.findViewById(R.id.strapline);
		TextView location = (TextView) convertView.findViewById(R.id.location);
		TextView startDate = (TextView) convertView.findViewById(R.id.date_from);
		TextView endDate = (TextView) convertView.findViewById(R.id.date_to);

		View row = convertView.findViewById(R.id.app_row);

		// getView bypasses CursorAdapter's own positioning, so the cursor must be moved here
		// before any column is read; every read below comes from this row.
		getCursor().moveToPosition(position);

		String value = DbHelper.getStringFromCursor(getCursor(), "iconUrl");
		// The placeholder goes in first so a recycled row does not keep the previous event's icon;
		// with no URL, any pending load for this ImageView is cancelled so it cannot overwrite the
		// placeholder later.
		icon.setImageResource(R.drawable.image_placeholder);
		if (StringUtils.has(value)) {
			ImageLoader.getInstance().displayImage(value, icon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(icon);
		}


		value = DbHelper.getStringFromCursor(getCursor(), "name");
		name.setText(value);


		value = DbHelper.getStringFromCursor(getCursor(), "strapLine");
		strapLine.setText(value);

		value = DbHelper.getStringFromCursor(getCursor(), "eventLocation");
		location.setText(value);

		value = DbHelper.getStringFromCursor(getCursor(), "eventStartDate");

		startDate.setText(TimeFormatter.doFormatFromSqlite(dayFormat, value));

		value = DbHelper.getStringFromCursor(getCursor(), "eventEndDate");

		String endDateString = endDate.getContext().getString(R.string.schedule_end_formatter, TimeFormatter.doFormatFromSqlite(dayFormat, value));
		// Short results count as no end date: a formatted string whose trimmed length is two
		// characters or fewer, such as a lone "-", clears the field.
		if ((endDateString != null) && (endDateString.trim().length() > 2)) {
			endDate.setText(endDateString);
		} else {
			endDate.setText("");
		}

		// Only the value 1 selects the featured background; 0 or any other number gets the plain
		// selector.
		int isFeatured = DbHelper.getIntegerFromCursor(getCursor(), "isFeatured");
		if (isFeatured == 1) {
			row.setBackgroundResource(R.drawable.list_item_background_selector_featured);
		} else {
			row.setBackgroundResource(R.drawable.list_item_background_selector);
		}

		// Runs after the text is set, so the check sees this row's values rather than those left
		// in a recycled view.
		toggleVisibility(strapLine);
		toggleVisibility(location);

		// The tag is keyed by R.id.app_row, so it sits beside any plain setTag value and holds
		// this row's "app" id as a long.
		convertView.setTag(R.id.app_row, DbHelper.getLongFromCursor(getCursor(), "app"));

		return convertView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	private static void toggleVisibility(TextView view) {
		if (StringUtils.has(view)) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
