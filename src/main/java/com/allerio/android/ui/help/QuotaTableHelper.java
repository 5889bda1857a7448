/*
 * Builds a meeting-quota table inside a section of the given view from a
 * ShowMeetingQuotaDetailsRpcModel, and hides that section when there is nothing to show. A
 * per-event quota gives a title row plus one event row; a per-day quota gives a title row plus one
 * row for each local event day that has a target entry. Each data row shows the target, the
 * achieved count and a green tick or red cross, drawn from two drawables tinted once in the
 * constructor. populate returns whether the section stays visible.
 */
package com.allerio.android.ui.help;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;

import java.util.Map;

import uk.co.alt236.easycursor.EasyCursor;

public class QuotaTableHelper {

	/**
	 * The colour filters are built once when the class loads and shared by every instance.
	 */
	private final static ColorFilter COLORFILTER_RED = UIUtils.calculateOverridingColorFilter(Color.parseColor("#DC1414"));
	private final static ColorFilter COLORFILTER_GREEN = UIUtils.calculateOverridingColorFilter(Color.parseColor("#007F0E"));

	private final Activity mActivity;
	private final LayoutInflater mInflater;

	private final Drawable mGreenTick;
	private final Drawable mRedCross;

	public QuotaTableHelper(Activity activity){
		mActivity = activity;

		// mutate gives these drawables their own state, so the tint set below does not spread to
		// other users of the same resources.
		mGreenTick = mActivity.getResources().getDrawable(R.drawable.ic_action_light_accept).mutate();
		mRedCross  = mActivity.getResources().getDrawable(R.drawable.ic_action_light_cancel).mutate();

		mGreenTick.setColorFilter(COLORFILTER_GREEN);
		mRedCross .setColorFilter(COLORFILTER_RED);

		mInflater = mActivity.getLayoutInflater();
	}

	/**
	 * Clamps negative values to 0, then shows the tick when achieved is at least target. Example:
	 * target 5 and achieved 3 give a red cross; target -2 and achieved -1 both become 0 and give a
	 * tick, as any target of 0 does.
	 */
	private TableRow createRow(String textColumnOne, long target, long achieved){
		final View row = mInflater.inflate(R.layout.table_row_quotas_data, null);

		if (0 > achieved) achieved = 0;
		if (0 > target) target = 0;

		final Drawable icon;

		if(achieved >= target){
			// The same drawable instance is set on every row that uses it.
			icon  = mGreenTick;
		}else{
			icon  = mRedCross;
		}

		((TextView)row.findViewById(R.id.view1)).setText(beautify(textColumnOne) + " ");
		((TextView)row.findViewById(R.id.view2)).setText(String.valueOf(target) + " ");
		((TextView)row.findViewById(R.id.view3)).setText(String.valueOf(achieved) + " ");

		((ImageView)row.findViewById(R.id.view4)).setImageDrawable(icon);
		// The cast requires the root of table_row_quotas_data to be a TableRow.
		return (TableRow) row;
	}

	/**
	 * Each column text goes through beautify, so a null title shows as empty.
	 */
	private TableRow createTitleRow(String col1, String col2, String col3, String col4){
		final View row = mInflater.inflate(R.layout.table_row_quotas_title, null);

		((TextView)row.findViewById(R.id.view1)).setText(beautify(col1));
		((TextView)row.findViewById(R.id.view2)).setText(beautify(col2));
		((TextView)row.findViewById(R.id.view3)).setText(beautify(col3));
		((TextView)row.findViewById(R.id.view4)).setText(beautify(col4));

		return (TableRow) row;
	}

	/**
	 * Chooses the layout by quota type, appends rows to the table, and hides the section when
	 * neither flag is set.
	 */
	public boolean populate(View view, ShowMeetingQuotaDetailsRpcModel showMeetingQuotaDetails){
		boolean showQuotaSection          =  true;
		boolean shouldShowEventDailyQuota = false;
		boolean shouldShowEventWideQuota  = false;

		final View quotaView = view.findViewById(R.id.section_daily_quotas);

		// The header text is set before any check, even when the section ends up hidden.
		UIUtils.setHeaderText(quotaView.findViewById(R.id.header_daily_quotas), R.string.header_meeting_quota, mActivity);

		// A null model leaves both flags false, so the section is hidden and false is returned.
		if(showMeetingQuotaDetails == null){
			shouldShowEventDailyQuota = false;
			shouldShowEventWideQuota  = false;
		}else if(showMeetingQuotaDetails.getMeetingQuotaType() == ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_PER_EVENT.intValue()){
			shouldShowEventWideQuota = true;

			// Rows are appended without clearing the table, so each call adds another title row
			// and data rows.
			final TableLayout table = (TableLayout) quotaView.findViewById(R.id.dailyQuotaTable);
			table.addView(createTitleRow(
					mActivity.getString(R.string.quota_table_title_period),
					mActivity.getString(R.string.quota_table_title_quota),
					mActivity.getString(R.string.quota_table_title_achieved),
					mActivity.getString(R.string.quota_table_title_status)
			));

			table.addView(createRow(
					mActivity.getString(R.string.quota_table_value_event),
					showMeetingQuotaDetails.getMeetingTargetPerEvent(),
					showMeetingQuotaDetails.getMeetingTargetAchieved()
			));

		}else if(showMeetingQuotaDetails.getMeetingQuotaType() == ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_PER_DAY.intValue()){
			// Both maps are keyed by event-day name, which must match the name column of the
			// event-days table.
			final Map<String, Integer> targetMap   = showMeetingQuotaDetails.getMeetingTargetPerEventDay();
			final Map<String, Integer> achievedMap = showMeetingQuotaDetails.getMeetingTargetAchievedPerEventDay();

			// A missing or empty target map hides the section, even when the quota type is per
			// day.
			if(targetMap == null || targetMap.size() < 1){
				shouldShowEventDailyQuota = false;
				shouldShowEventWideQuota  = false;
			}else{
				shouldShowEventWideQuota = true;
				final TableLayout table = (TableLayout) quotaView.findViewById(R.id.dailyQuotaTable);
				table.addView(createTitleRow(
						mActivity.getString(R.string.quota_table_title_period),
						mActivity.getString(R.string.quota_table_title_quota),
						mActivity.getString(R.string.quota_table_title_achieved),
						mActivity.getString(R.string.quota_table_title_status)
				));

				// Add a row for every event day that has a quota
				final GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();
				// Rows follow the order of the event-days cursor, not the order of the map.
				final EasyCursor cursor = db.getEventDaysDb().getEventDays(false);

				// Reads from the cursor's current position until it passes the last row.
				while(!cursor.isAfterLast()){
					final String dayName = cursor.getString("name");

					// Days with no target entry are skipped, and map keys that match no day name
					// never appear.
					if(targetMap.containsKey(dayName)){
						final int target   = targetMap.get(dayName);
						// A day with no achieved entry counts as 0. Example: targets {"Day 1": 4}
						// with no achieved map give the row "Day 1", 4, 0 with a red cross.
						final int achieved = (achievedMap != null && achievedMap.containsKey(dayName)) ? achievedMap.get(dayName) : 0;

						table.addView(createRow(dayName, target, achieved));
					}

					cursor.moveToNext();
				}

				DbHelper.close(cursor);
			}
		}


		// If the type is per day but no day name matches, the section stays visible with only its
		// title row.
		showQuotaSection = (shouldShowEventDailyQuota || shouldShowEventWideQuota);
		if(!showQuotaSection){
			quotaView.setVisibility(View.GONE);

		}

		return showQuotaSection;
	}

	/**
	 * Turns null into empty text and trims surrounding whitespace.
	 */
	private static String beautify(String input){
		String output = input;
		if(output == null) output = "";
		output = output.trim();
		return output;
	}
}
