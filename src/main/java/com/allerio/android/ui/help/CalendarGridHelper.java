/*
 * Lays out a seven-column calendar of day buttons in a GridLayout. The days come either from a
 * user profile's attending days matched against locally stored event days, or from a server
 * availability payload. Both populate paths add a header row of short day names, a separator line
 * and a full-width month label, then one button per day. When the month changes they insert blank
 * cells and a new label row, so each month starts on a fresh row in its weekday column. mTotalRows
 * counts full-width rows to offset their row indices, and the payload path fills a date-keyed
 * availability map that getAvailabilityForDay reads.
 */
package com.allerio.android.ui.help;

import static com.ixnelio.common.utils.date.TimeFormatter.ISO8601_DATE;
import static com.ixnelio.common.utils.date.TimeFormatter.shortDayFormat_3;
import static com.ixnelio.common.utils.date.TimeFormatter.shortDayNameFormat;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.rpc.MeetingAvailabilityRpcModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class CalendarGridHelper {

	/**
	 * Columns per grid row, one per weekday; used for the grid's column count and to split an item
	 * index into row and column.
	 */
	private static final int NUMBER_OF_COLS = 7;

	private static final int CELL_FONT_SIZE = 16;
	/**
	 * Smaller text size used for cells that are not enabled event days and for disabled cells.
	 */
	private static final int CELL_FONT_NO_AVAILABILITY = 12;

	private final GridLayout mGrid;
	private final Activity mActivity; 

	private final LayoutInflater mInflater;

	/**
	 * Computed once per instance from the smallest screen width; the height equals the width, so
	 * cells are square.
	 */
	private final int CELL_SIZE_WIDTH;
	private final int CELL_SIZE_HEIGHT;
	/**
	 * Text colour for enabled day buttons, read once from the activity's action bar.
	 */
	private final int APP_COLOR;

	/**
	 * Number of full-width rows (separator lines and month labels) added so far. It only grows,
	 * including across repeated populate calls, and is added to a week row number to place the
	 * next full-width view.
	 */
	private int mTotalRows = 0;

	/**
	 * Payload availability keyed by the ISO8601_DATE string of each event day's start. Only the
	 * payload populate writes it and nothing clears it, so later calls overwrite entries with
	 * equal keys.
	 */
	private final Map<String,MeetingAvailabilityRpcModel.Availability> mMeetingAvailabilitySlots;

	/**
	 * The activity must implement GenieActionbarControls for the colour lookup below, and
	 * View.OnClickListener if any button is formatted with input allowed.
	 */
	public CalendarGridHelper(final Activity activity, final GridLayout grid){
		mInflater = activity.getLayoutInflater();
		mGrid = grid;
		mActivity = activity;

		CELL_SIZE_WIDTH = calculateCellSize(activity);
		CELL_SIZE_HEIGHT = CELL_SIZE_WIDTH;

		mGrid.setColumnCount(NUMBER_OF_COLS);
		mMeetingAvailabilitySlots = new HashMap<String, MeetingAvailabilityRpcModel.Availability>();

		APP_COLOR = ((GenieActionbarControls)mActivity).getActionbar().getDetailsTitleColour();
	}

	/**
	 * Adds a one-dip tall coloured strip spanning all seven columns at rowIndex. Callers compute
	 * rowIndex before the counter is bumped, so the value they pass reflects the previous count.
	 */
	public void addFullLengthLine(final int colour, final int rowIndex){
		final TextView textView = new TextView(mActivity);
		textView.setBackgroundColor(colour);
		textView.setHeight(UIUtils.dipToPixels(1, mActivity));
		textView.setTag("---");
		setWidth(textView, CELL_SIZE_WIDTH * NUMBER_OF_COLS);
		
		mTotalRows++;
		addViewFullWidth(mGrid, textView, rowIndex);
	}

	/**
	 * A null text adds nothing and leaves mTotalRows unchanged. resColour is a colour resource id
	 * that replaces the white background, and bold text is drawn two sizes larger.
	 */
	public void addFullLengthText(final String text, final boolean isBold, final Integer resColour, final int rowIndex){
		if (text != null){

			TextView textView = new TextView(mActivity);

			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			textView.setTextSize(CELL_FONT_SIZE);
			textView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
			textView.setText(text);
			
			mTotalRows++;

			if (isBold){
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView.setTextSize(CELL_FONT_SIZE + 2);
			} else {
				textView.setTextSize(CELL_FONT_SIZE);
			}

			if (resColour != null){
				textView.setBackgroundColor(mActivity.getResources().getColor(resColour));
			}

			setWidth(textView, CELL_SIZE_WIDTH * NUMBER_OF_COLS);
			addViewFullWidth(mGrid, textView, rowIndex);
		}
	}
	
	/**
	 * Styles a header cell that shows a weekday name; only its width is pinned, and its height
	 * follows the text.
	 */
	public void formatDayDisplayTextView(TextView txtView, String displayLabel){
		txtView.setGravity(Gravity.CENTER_HORIZONTAL);
		txtView.setLines(1);
		txtView.setTextSize(CELL_FONT_SIZE);
		txtView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
		txtView.setText(displayLabel);
		txtView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		setWidth(txtView,CELL_SIZE_WIDTH);
	}

	/**
	 * day is either a 10-character ISO8601_DATE string or a JSON date string, and the length test
	 * picks the parser for the displayed text. The raw string is kept as the tag so it can be read
	 * back later.
	 */
	public void formatForDayDisplayButton(TextView btn, final String day, boolean enableButton, boolean allowInput){
		btn.setHeight(CELL_SIZE_HEIGHT);
		setWidth(btn,CELL_SIZE_WIDTH);
		btn.setGravity(Gravity.CENTER_HORIZONTAL);
		btn.setBackgroundResource(R.drawable.state_drawable_meeting_calendar_button);

		if (enableButton){
			btn.setTextSize(CELL_FONT_SIZE);
		} else {
			btn.setTextSize(CELL_FONT_NO_AVAILABILITY);
		}
		
		if (day != null){
			btn.setTag(day);
			if (day.length() == 10){
				btn.setText(TimeFormatter.doFormat(ISO8601_DATE, shortDayFormat_3, day));
			} else {
				btn.setText(TimeFormatter.doFormatFromJson(shortDayFormat_3,day));
			}
		}
		
		btn.setTypeface(Typeface.DEFAULT_BOLD);
				
		// enableButton changes only the font size and colour; it does not disable the view.
		if (enableButton){
			btn.setTextColor(APP_COLOR);
		} else {
			btn.setTextColor(mActivity.getResources().getColor(R.color.calendargrid_day_unselectable_text));
		}
		
		// Clicks go to the activity itself, which is why the activity must implement
		// View.OnClickListener.
		if (allowInput){
			btn.setOnClickListener((View.OnClickListener) mActivity);
		}
	}

	/**
	 * Disables the cell and, unlike formatForNoAvailability, also shrinks its font.
	 */
	public void formatForDisabled(TextView btn){
		btn.setEnabled(false);
		btn.setTextSize(CELL_FONT_NO_AVAILABILITY);
		btn.setBackgroundResource(R.drawable.button_calendar_no_availability);
		setWidth(btn,CELL_SIZE_WIDTH);
	}

	public void formatForNoAvailability(TextView btn){
		btn.setEnabled(false);
		btn.setBackgroundResource(R.drawable.button_calendar_no_availability);
		setWidth(btn,CELL_SIZE_WIDTH);
	}

	/**
	 * Normalises the key the same way the payload populate stores it, so a 10-character ISO date
	 * and a JSON date for the same day find the same entry; a null day returns null.
	 */
	public MeetingAvailabilityRpcModel.Availability getAvailabilityForDay(final String day){
		final MeetingAvailabilityRpcModel.Availability toReturn;
		
		if (day == null){
			toReturn = null;
		} else if (day.length() == 10){
			toReturn = mMeetingAvailabilitySlots.get(day);
		} else {
			toReturn = mMeetingAvailabilitySlots.get(TimeFormatter.doFormatFromJson(ISO8601_DATE,day));
		}

		return toReturn;
	}

	/**
	 * Padding cell that fills grid positions. It is a Button with blank text and a "<blank>" tag,
	 * and this class never selects it.
	 */
	private TextView getBlankTextView(){
		TextView blankTextView = getCellButton(mActivity);
		blankTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		blankTextView.setLines(1);
		blankTextView.setTextSize(CELL_FONT_SIZE);
		blankTextView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
		blankTextView.setText(" ");
		blankTextView.setTag("<blank>");
		setWidth(blankTextView, CELL_SIZE_WIDTH);
		
		return blankTextView;

	}
	
	/**
	 * Scans children in insertion order and collects the String tags of selected Buttons. Header
	 * and blank cells are Buttons too, but they are not selected here. In the profile path a
	 * selected tag is the event day's name; in the payload path it is the date string.
	 */
	public JSONArray getSelectedDatesTags(){
		
		final List<String> selectedDayTags = new ArrayList<String>();
		
		for (int i = 0; i < mGrid.getChildCount(); i++){
			View v = mGrid.getChildAt(i);
			if (v instanceof Button){
				if (v.isSelected()){
					if (v.getTag() instanceof String){
						String dayTag = (String) v.getTag();
						selectedDayTags.add(dayTag);
					}
				}
			}
		}
		
		return new JSONArray(selectedDayTags);
	}

	/**
	 * Builds the grid from the profile's attendingDays array. Event days come from the local
	 * event-day store, and their first and last entries in cursor order bound the range that
	 * calculateCalendarDays widens to whole Monday-to-Sunday weeks. A day gets a bullet and is
	 * selected when its event-day name appears in attendingDays.
	 */
	public void populate(final JSONObject mUserProfile, final boolean enableInput){

		if (mUserProfile != null && mUserProfile.optJSONArray("attendingDays") != null){

			EasyCursor cursor = DataStoreSingleton.getInstance(mActivity).getDB().getEventDaysDb().getEventDays(false);

			final List<String> eventDays = new ArrayList<String>();
			Map<String,String> LabelToDate = new HashMap<String,String>();
			Map<String,String> DateToLabel = new HashMap<String,String>();
			JSONArray availability = mUserProfile.optJSONArray("attendingDays");
			String tmpLabel;
			String tmpDay;

			while(!cursor.isAfterLast()){
				tmpLabel = cursor.optString("name");
				tmpDay = cursor.optString("runningTime_from");

				// Rows without a name are skipped, so they are neither event days nor range
				// bounds.
				if (StringUtils.has(tmpLabel)){
					// Dates become numeric day strings, so they can be compared with calendar
					// dates converted the same way in isThisAnEventDate and in the DateToLabel
					// lookup.
					tmpDay = TimeFormatter.toNumericDayString(TimeFormatter.convertSqliteStringToDate(tmpDay));
					eventDays.add(tmpDay);
					LabelToDate.put(tmpLabel, tmpDay);
					DateToLabel.put(tmpDay, tmpLabel);
				}

				cursor.moveToNext();
			}
			DbHelper.close(cursor);

			final Set<String> availabilitySet = new HashSet<String>();

			int arrayLength = availability.length();
			JSONObject availabilityObject;
			for (int i = 0; i < arrayLength; i++){
				availabilityObject = availability.optJSONObject(i);
				if (availabilityObject != null){
					// Attendance is matched by event-day name, not by date.
					availabilitySet.add(availabilityObject.optString("name"));
				}
			}

			if (eventDays.size() > 0){
				final String firstDate = eventDays.get(0);
				final String lastDate = eventDays.get(eventDays.size()-1);

				final List<Date> datesToDisplay = calculateCalendarDays(TimeFormatter.convertToDate(ISO8601_DATE, firstDate), TimeFormatter.convertToDate(ISO8601_DATE, lastDate));

				// Fewer than seven days cannot fill the header row, so nothing is drawn.
				if (datesToDisplay.size() < NUMBER_OF_COLS){
					Log.warn("^ CALGRIDHELP: Days to display are less than 7");
				} else {
					int currentItem = 0;

					int row = 0;
					int col = 0;

					// Header row with the short day names of the first week
					for (currentItem = 0; currentItem < NUMBER_OF_COLS; currentItem++){

						row = currentItem / NUMBER_OF_COLS;
						col = currentItem - (row*NUMBER_OF_COLS);

						TextView btn = getCellButton(mActivity);

						String shortDay = TimeFormatter.getShortDayFromJson(convertDateToJSONString(datesToDisplay.get(currentItem)));

						formatDayDisplayTextView(btn,shortDay);
						addView(mGrid,btn);						
					}

					// After the header loop row is 0 (6 / 7), so the separator goes at row 1 plus
					// the full-width rows already added.
					addFullLengthLine(0x00000000, row+1+mTotalRows);

					// Seeds month tracking with the first displayed date, so the first label
					// always appears and later labels appear only when the month changes.
					String lastMonthName = calculateMonthLabel(convertDateToJSONString(datesToDisplay.get(0)));
					
					addFullLengthText(lastMonthName,true,null,mTotalRows+row);

					// currentItem continues from 7 after the header loop, so row counts week rows
					// from 1 and col is the day's weekday column.
					for (Date day : datesToDisplay){

						tmpDay = TimeFormatter.toNumericDayString(day);
						tmpLabel = DateToLabel.get(tmpDay);

						boolean isEventDay = isThisAnEventDate(day,eventDays);

						TextView btn;

						row = currentItem / NUMBER_OF_COLS;
						col = currentItem - (row*NUMBER_OF_COLS);

						boolean hasAvailability;

						final String thisMonthName = calculateMonthLabel(convertDateToJSONString(day));

						if (!thisMonthName.equals(lastMonthName)){

							// Padding finishes the current row with 7 - col blanks and, after the
							// label, adds col more blanks: 7 cells in all. This keeps the grid
							// column in step with col even though currentItem counts only days.
							// Example: a month starting at col 3 gets 4 blanks, the label row,
							// then 3 blanks, so its first day lands in column 3.
							int itemsBeforeLabel = NUMBER_OF_COLS - col;
							Log.debug("^ CALGRIDHELPER: Items before: " + itemsBeforeLabel + " " + col +"/" + NUMBER_OF_COLS);
							
							for (int i = 0; i < itemsBeforeLabel; i++){
								addView(mGrid, getBlankTextView());
							}
							
							addFullLengthText(thisMonthName, true, null, mTotalRows + row);
							lastMonthName = thisMonthName;
							
							if (col == NUMBER_OF_COLS){
								
							}else {
								for (int i = 0; i < col; i++){
									addView(mGrid, getBlankTextView());
								}
							}
													
						} 

						btn = getCellButton(mActivity);

						// Styling uses the isThisAnEventDate result; the name-based checks below
						// then decide the tag and the enabled state.
						formatForDayDisplayButton(btn, convertDateToJSONString(day), isEventDay, enableInput);
						addView(mGrid,btn);

						currentItem++;

						// Event status is recomputed from the name lookup, so a date in range
						// without a named event day is disabled.
						if (tmpLabel != null){
							//Set Availability for this day.
							hasAvailability = availabilitySet.contains(tmpLabel);
							isEventDay = true;
						} else {
							isEventDay = false;
							hasAvailability = false;						
						}

						//For all days:
						if (isEventDay){
							// Replaces the date tag with the event-day name, which
							// getSelectedDatesTags returns.
							btn.setTag(tmpLabel);
							if (hasAvailability){
								btn.setSelected(true);
								btn.setText(btn.getText() + "\n" + StringUtils.BULLET_CHARACTER);
							}
						} else {
							formatForDisabled(btn);
						}
					}
				}


			} else {
				Log.warn("^ CALGRIDHELP: EventDayTime Size: " + eventDays.size());
			}
		} else {
			Log.warn("^ CALGRIDHELP: mUserProfile is Invalid!");
		}
	}

	/**
	 * Builds the grid from a server availability payload; getDaysToDisplay and eventDaysFromServer
	 * must be non-null. Days are normalised to ISO8601_DATE strings, so the display list, the
	 * event-day set and the availability map share one key format. The header uses the first seven
	 * days as given, with no weekday alignment of its own.
	 */
	public void populate(final MeetingAvailabilityRpcModel payload, Set<String> eventDaysFromServer){

		if (payload != null && payload.getData() != null && payload.getData().getAvailability() != null){

			final List<String> daysToDisplayFromServer = payload.getData().getDaysToDisplay();

			if (daysToDisplayFromServer.size() < NUMBER_OF_COLS){
				Log.warn("^ CALGRIDHELP: Days to display are less than " + NUMBER_OF_COLS);
			} else {
				int currentItem = 0;

				int row = 0;
				
				//Normalise Days in to right format.
				List<String> daysToDisplay = new ArrayList<String>();
				String temp;
				for (String day : daysToDisplayFromServer){
					temp = TimeFormatter.doFormatFromJson(ISO8601_DATE, day);
					daysToDisplay.add(temp);
				}
				
				Set<String> eventDays = new HashSet<String>();
				for (String day : eventDaysFromServer){
					temp = TimeFormatter.doFormatFromJson(ISO8601_DATE, day);
					eventDays.add(temp);				}

				List<MeetingAvailabilityRpcModel.Availability> availabilityList = payload.getData().getAvailability();
				for (MeetingAvailabilityRpcModel.Availability availability : availabilityList){
					// Each availability entry is keyed by the date part of its event day's start
					// time.
					String t = availability.getEventDay().getRunningTime().getFrom();
					String m = TimeFormatter.doFormatFromJson(ISO8601_DATE, t);
					mMeetingAvailabilitySlots.put(m, availability);
				}

				int col = 0;

				// Header row with the short day names of the first week
				for (currentItem = 0; currentItem < NUMBER_OF_COLS; currentItem++){

					row = currentItem / NUMBER_OF_COLS;
					col = currentItem - (row*NUMBER_OF_COLS);

					TextView btn = getCellButton(mActivity);

					String shortDay = TimeFormatter.doFormat(ISO8601_DATE, shortDayNameFormat, daysToDisplay.get(currentItem));

					formatDayDisplayTextView(btn,shortDay);
					addView(mGrid,btn);						
				}

				// Here row is 0, so the separator goes at the current full-width row count.
				addFullLengthLine(0x00000000, mTotalRows+row);

				String lastMonthName = calculateMonthLabel(daysToDisplay.get(0));
				addFullLengthText(lastMonthName,true,null,mTotalRows+row);

				for (String day : daysToDisplay){
					row = currentItem / NUMBER_OF_COLS;
					col = currentItem - (row*NUMBER_OF_COLS);
					final String thisMonthName = calculateMonthLabel(day);

					if (!thisMonthName.equals(lastMonthName)){

						int itemsBeforeLabel = NUMBER_OF_COLS - col;
						
						for (int i = 0; i < itemsBeforeLabel; i++){
							addView(mGrid, getBlankTextView());
						}
						
						addFullLengthText(thisMonthName, true, null, mTotalRows + row);
						lastMonthName = thisMonthName;
						
						if (col == NUMBER_OF_COLS){
							
						}else {
							for (int i = 0; i < col; i++){
								addView(mGrid, getBlankTextView());
							}
						}
												
					} 

					TextView btn = getCellButton(mActivity);

					// Input is always allowed here; only dates in eventDaysFromServer get the
					// enabled font and colour.
					formatForDayDisplayButton(btn, day, eventDays.contains(day), true);
					addView(mGrid,btn);

					currentItem++;
					MeetingAvailabilityRpcModel.Availability availability = mMeetingAvailabilitySlots.get(day);

					//For all days:
					if (availability != null){
						btn.setTag(day);
						// An event day with no time slots is disabled but keeps its date tag; one
						// with slots gets a bullet under the date.
						if (availability.getTimeSlots() == null || availability.getTimeSlots().size() < 1){
							formatForNoAvailability(btn);
						} else {
							btn.setText(btn.getText() + "\n" + StringUtils.BULLET_CHARACTER);
						}						
					} else {
						// Days without an availability entry are disabled and keep the date tag
						// set during formatting.
						formatForDisabled(btn);
					}
				}
			}
		} else {
			Log.warn("^ CALGRIDHELP: Availability Payload is Blank!");
		}
	}

	/**
	 * GONE also removes the grid's space from the layout; a null grid is ignored.
	 */
	public void setGridVisibility(final boolean isEnabled){
		if (mGrid != null){
			if (isEnabled){
				mGrid.setVisibility(View.VISIBLE);
			} else {
				mGrid.setVisibility(View.GONE);
			}
		}
	}

	//Static methods
	private static void addView(final GridLayout grid, final TextView view){
		grid.addView(view);
	}

	/**
	 * Spans one row and all seven columns at the given row index, so the view occupies a whole
	 * row.
	 */
	private static void addViewFullWidth(final GridLayout grid, final TextView view, final int row){
		final int rowStart = row;
		final int rowLength = 1;
		final int colStart = 0;
		final int colLength = NUMBER_OF_COLS;

		final GridLayout.Spec rowSpec = GridLayout.spec(rowStart, rowLength);
		final GridLayout.Spec colSpec = GridLayout.spec(colStart, colLength);

		final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

		grid.addView(view,params);
	}

	/**
	 * Returns every date from the Monday on or before the start to the Sunday on or after the end,
	 * adding one more week if that gives fewer than 14 days. Example: a Wednesday start and a
	 * Friday end in the same week give Monday to Sunday, 7 days, so a second Monday to Sunday is
	 * added for 14. A start after the end returns null; an exception returns the dates gathered so
	 * far.
	 */
	public static List<Date> calculateCalendarDays(final Date givenStartDate, final Date givenEndDate) {

		List<Date> daysToDisplay = new ArrayList<Date>();

		try{

			Calendar c;

			Date startWeekNDay = new Date();
			Date endWeekNDay = new Date();

			if (givenStartDate.before(givenEndDate) || givenStartDate.equals(givenEndDate)){

				c = Calendar.getInstance();

				c.clear();
				c.setTime(givenStartDate);
				c.setFirstDayOfWeek(Calendar.MONDAY);

				//Backtrack to beginning of the start Week
				while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY){
					c.add(Calendar.DAY_OF_MONTH, -1);
				}

				startWeekNDay.setTime(c.getTimeInMillis());

				//Now forward to the end of the end week

				c.clear();
				c.setTime(givenEndDate);
				c.setFirstDayOfWeek(Calendar.MONDAY);

				// Walks forward to Sunday; an end date already on a Sunday stays put.
				while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
					c.add(Calendar.DAY_OF_MONTH, 1);
				}

				endWeekNDay.setTime(c.getTimeInMillis());

				c.clear();
				c.setTime(startWeekNDay);

				//Now walk forward until you build an array of all of the dates in-between
				while (c.getTime().before(endWeekNDay) || c.getTime().equals(endWeekNDay)){
					// getTime returns a new Date each call, so advancing c does not change dates
					// already in the list.
					daysToDisplay.add(c.getTime());
					c.add(Calendar.DAY_OF_MONTH, 1);
				}

				//If we have less than two weeks of calendar, add one more week.
				if (daysToDisplay.size() < 14){
					// Starts the extra week from the last collected Sunday.
					endWeekNDay.setTime(daysToDisplay.get(daysToDisplay.size()-1).getTime());
					c.clear();
					c.setTime(endWeekNDay);

					c.add(Calendar.DAY_OF_MONTH, 1);
					daysToDisplay.add(c.getTime());

					while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
						c.add(Calendar.DAY_OF_MONTH, 1);
						daysToDisplay.add(c.getTime());
					}
				}

			} else {
				daysToDisplay = null;
			}

		} catch (Exception e){

		}

		return daysToDisplay;
	}


	/**
	 * Integer division drops the remainder; for example, a smallest width of 720 gives cells of
	 * 102, with 6 left unused.
	 */
	private static int calculateCellSize(final Activity activity){
		int screenWidth = UIUtils.calculateSmallestWidth(activity);
		Log.debug("^ CALGRIDWIDTH: SCREEN WIDTH   :" + screenWidth);
		Log.debug("^ CALGRIDWIDTH: TEXTVIEW WIDTH :" + (screenWidth / NUMBER_OF_COLS));
		return screenWidth / NUMBER_OF_COLS;
	}

	private static String calculateMonthLabel(final String day){
		return TimeFormatter.getMonthName(ISO8601_DATE, day);
	}

	private static String convertDateToJSONString(final Date date){
		return TimeFormatter.toJsonString(date);
	}

	/**
	 * Inflates a fresh Button with no parent, so each cell is a separate view without parent
	 * layout params.
	 */
	private Button getCellButton(final Activity activity){
		Button template = (Button) mInflater.inflate(R.layout.view_button, null);
		return template;
	}

	/**
	 * Compares by numeric day string, the same form used when the eventDays list was built.
	 */
	private static boolean isThisAnEventDate(final Date thisDate, final List<String> EventDates){
		final String thisDateAsString = TimeFormatter.toNumericDayString(thisDate);
		return EventDates.contains(thisDateAsString);
	}

	/**
	 * Setting min, max and width to one value and zeroing the padding pins the view to exactly
	 * size pixels.
	 */
	private static void setWidth(final TextView template, final int size){
		template.setMaxWidth(size);
		template.setMinWidth(size);
		template.setPadding(0, 0, 0, 0);
		template.setWidth(size);
	}
}
