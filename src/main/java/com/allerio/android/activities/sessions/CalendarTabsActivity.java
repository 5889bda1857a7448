/*
 * Shows the event days as bottom tabs. Each tab hosts either a calendar grid or a day list for one
 * day, with optional favourite, bookmark, category and tag filters passed through intent extras.
 * onCreate reads the extras into fields and, when no day is given, picks one from the current
 * time. buildUI then adds one tab per row of the event-days cursor and keeps that cursor open in
 * mCursorDays, so a tab's index can be mapped back to its day for toggling, filtering and agenda
 * navigation. setCalendarLimits stores per-day and global hour boundaries in the schedule config
 * before the tabs are built. Filter results come back through onActivityResult, which starts the
 * launching intent again with the new extras instead of changing the tabs in place.
 */
package com.allerio.android.activities.sessions;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.activities.networking.v2.MakeUnavailableActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.activities.others.search_ui.SearchPlusActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.bl.tags.TagTreeManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.TagsV2QueryHelper;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.EventDayGsonModel;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Tab container whose mode and filters come only from intent extras, so every change of mode or
 * filter is made by starting an intent with a new bundle.
 */
public class CalendarTabsActivity extends GenieTabActivity {

	/**
	 * Key for the day name; it is also used as the tab tag, which lets a tab be selected by day.
	 */
	public static final String DAY_ID_EXTRA = "day_id";
	public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
	public static final String FILTER_BOOKMARK_EXTRA = "is_bookmarked";
	public static final String FILTER_TAGSV2 = "use_tagsv2_for_searching";
	public static final String DISPLAY_MODE_EXTRA = "display_mode";
    /**
     * Values for DISPLAY_MODE_EXTRA. Calendar mode is the default when the extra is absent.
     */
    public static final int DISPLAY_MODE_CALENDAR = 1;
    public static final int DISPLAY_MODE_LIST = 2;	
	/**
	 * Request code for both filter screens; onActivityResult ignores results with any other code.
	 */
	public static final int RETURN_CODE_FILTER = 0;
    private String initialQuery;
    
	
	/**
	 * Rows are in the same order as the tabs, so tab index N is cursor row N. It is null until
	 * buildUI runs and is closed in onDestroy.
	 */
	private EasyCursor mCursorDays;
	/**
	 * Day name used to pick the tab shown first. startFilterActivity overwrites it with the
	 * current tab's day.
	 */
	private String mDayId;
	private boolean mIsFavourite = false;
	private boolean mIsBookmarked = false;
	private int mDisplayMode = DISPLAY_MODE_CALENDAR;
	/**
	 * Filter values passed to the schedule query; null or empty means no category filter.
	 */
	private ArrayList<String> mFilterList;
	private GenieConnectDatabase mDb;
	/**
	 * Free-text keyword returned by the tag search screen, sent with the tag filters.
	 */
	private String mFilterKeyword;
	private boolean mFilterTagsV2 = false;
	
	/**
	 * Removes all tabs and rebuilds them, so it can run again, for example from onLoginSuccess,
	 * without adding duplicates.
	 */
	private void buildUI() {
		TabHost tabHost = getTabHost();
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.clearAllTabs();
		mDb = getDatabase();
		// Must come after mDb is assigned, because setCalendarLimits reads event days through it.
		setCalendarLimits();
		mCursorDays = mDb.getEventDaysDb().getEventDays(false);
		
		int tabCount = 0;
		int tabDisabledCount = 0;
		int filteredItems = 0;
		boolean currentDayTabEnabled = true;
		int firstTab = -1;
		// One tab per cursor row; tabCount therefore matches the cursor position, which later
		// tab-to-day lookups depend on.
		for(boolean hasData=mCursorDays.moveToFirst();hasData;hasData=mCursorDays.moveToNext()) {
			
			String from = mCursorDays.getString("runningTime_from");
			String name = mCursorDays.getString("name");
			
			Log.debug("^ EVENT" + " : " + from + "/" + name);
			
			Intent intent = getTabIntent(mCursorDays, from, name);

			Bundle b = new Bundle();
			b  = addInheritedExtras(b);
			intent.putExtras(b);
			
			View indicatorView;
			String title1 = "";
			String title2 = "";
			
			// If the date can't be parsed, the tab shows the day name as its first title and an
			// empty second title.
			try {
				title1 = TimeFormatter.getShortDayFromSqlite(from);
				title2 = TimeFormatter.getYearlessShortDateFromSqlite(from);

			} catch (Exception e) {
				title1 = name;
			}
			
			// Outside agenda mode with an active filter, a day whose filtered schedule returns no
			// rows gets a disabled indicator. filteredItems adds up the row counts across all days
			// for the action bar badge.
			if (isFilteringStuffEnabled()) {
				if ((mFilterList != null && mFilterList.size() > 0 ) || mFilterTagsV2){
					
					SessionRepository repository = (SessionRepository) getProvider(SessionRepository.class);
					
					EasyCursor cursor = repository.getSchedule(name, null, mFilterKeyword, mFilterList);
					if (cursor != null && cursor.getCount() != 0) {
						Log.debug("^ EVENT Filter cursor returned " + cursor.getCount() +" results");
						indicatorView = buildBottomIndicator(title1, title2);
						filteredItems+= cursor.getCount();
					} else {
						Log.debug("^ EVENT Filter cursor returned null");
						indicatorView = buildBottomDisabledIndicator(title1, title2);
						++tabDisabledCount;
					}
				} else {
					indicatorView = buildBottomIndicator(title1, title2);
				}
			} else {
				indicatorView = buildBottomIndicator(title1, title2); 
			}
			
			// The tab tag is the day name, so setCurrentTabByTag(mDayId) selects that day.
			TabHost.TabSpec spec = tabHost.newTabSpec(name).setIndicator(indicatorView).setContent(intent);
			tabHost.addTab(spec);
			// The disabled indicator is recognised by its view tag. firstTab keeps the index of
			// the first tab that stays enabled.
			if ( "disabled".equals(indicatorView.getTag()) ) {
				Log.debug("^ EVENT tab " + name + " disabled");
				tabHost.getTabWidget().getChildAt(tabCount).setEnabled(false);
				if (name.equals(mDayId)) {
					currentDayTabEnabled = false;
				}
			} else {
				if (firstTab == -1) {
					firstTab = tabCount;
				}
			}
			
			tabCount++;
		}
		
		
		// No event days at all: a toast is shown and the screen closes. Agenda mode uses the
		// plural noun and other modes the singular.
		if (tabCount == 0) {
				//We don't have any records to display.
				if (mIsFavourite) {
		               final String sessionName = getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL);
		               UserNotificationManager.showToast(this, getString(R.string.msg_no_sessions_format, sessionName));
				} else {
		               final String sessionName = getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.SINGULAR);
		               UserNotificationManager.showToast(this, getString(R.string.msg_no_session_data_format, sessionName));
				}
				finish();
		} else if (tabCount == tabDisabledCount && isFilteringStuffEnabled()) {
			final String sessionName = getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL);
            UserNotificationManager.showToast(this, getString(R.string.msg_no_sessions_found_after_filter, sessionName));
			
			finish();
		} else {
			
			//We have records and we can show the screen
			if (firstTab != -1 && isFilteringStuffEnabled()) {
				// At least one tab is available. Show the current day, or the first enabled tab if it is disabled
				if (currentDayTabEnabled) {
					tabHost.setCurrentTabByTag(mDayId);
				} else {
					// Example: days A, B and C with mDayId = A, where A is disabled and B is
					// enabled. firstTab is 1, so B is shown.
					tabHost.setCurrentTab(firstTab);
				}
			} else if (mDayId != null) {
				// Agenda mode applies no filtering, so the requested day is selected directly when
				// one was given.
				tabHost.setCurrentTabByTag(mDayId);
			}
			
			// The filter action and the advert are only set up in list mode.
			if (mDisplayMode == DISPLAY_MODE_LIST ) {
				if (isFilteringStuffEnabled() && getWidgetConfig().getScheduleCfg().getEnableFilters() ) {
					// The count badge is shown for a category filter, or for a tag filter that
					// found rows. Otherwise the filter action is shown without a count (-1).
					if ((mFilterList != null && mFilterList.size() > 0 ) || (mFilterTagsV2 && filteredItems>0)) {
						getActionbar().showActionFilter(true, true, filteredItems);
					} else {
						getActionbar().showActionFilter(true, false, -1);
					}
				}
				
				showAdvert(getWidgetConfig().getScheduleCfg());
				// The advert separator is hidden after the advert is shown.
				View ad = findViewById(R.id.ad_line_separator);
				if (ad!=null){
					ad.setVisibility(View.GONE);
				}
				
			}
		}
		
	}

	/**
	 * Returns the name of the event day of the currently selected tab.
	 */
	private String getCurrentEventDayName() {
		final int position = getTabHost().getCurrentTab();
		// Relies on tab index matching cursor row, which is set up by buildUI.
		mCursorDays.moveToPosition(position);
		return mCursorDays.getString("name");
	}

	/**
	 * Calendar mode also passes the day's start date as "day_date". List mode passes the filters
	 * and keyword instead. Any other mode returns null.
	 */
	private Intent getTabIntent(Cursor cursor, String from, String name) {
		Intent intent = null;
		switch (mDisplayMode) {
		case DISPLAY_MODE_CALENDAR:
			intent = new Intent(this, CalendarActivity.class);
			
			Bundle b = new Bundle();
			b.putString(DAY_ID_EXTRA, name);
			b.putString("day_date", from);
			b.putBoolean(FILTER_FAVORITE_EXTRA, mIsFavourite);
			b.putBoolean(FILTER_BOOKMARK_EXTRA, mIsBookmarked);
			intent.putExtras(b);
			break;

		case DISPLAY_MODE_LIST:
			intent = new Intent(this, ScheduleDayActivity.class);
			b = new Bundle();
			b.putString(DAY_ID_EXTRA, name);
			b.putBoolean(FILTER_FAVORITE_EXTRA, mIsFavourite);
			// The child reads the categories under "filter_categories", not the
			// "filter_categories_extra" key this activity uses for its own extras.
			b.putStringArrayList("filter_categories", mFilterList);	
			b.putBoolean(FILTER_BOOKMARK_EXTRA, mIsBookmarked);
			b.putBoolean(FILTER_TAGSV2, mFilterTagsV2);
			b.putString("EXTRA_TAG_TEXT_FILTER", mFilterKeyword);
			intent.putExtras(b);
			break;

		default:
			break;
		}
		return intent;
	}

	/**
	 * Filtering is off in agenda (favourite) mode and on in every other mode.
	 */
	private boolean isFilteringStuffEnabled() {
		return !mIsFavourite;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(RETURN_CODE_FILTER == requestCode ) {

			if ( resultCode == RESULT_OK ) {
				Bundle b = data.getExtras();
				
				
				
				mFilterTagsV2 = b.getBoolean(FILTER_TAGSV2, false);
				
				if ( mFilterTagsV2 ){
					mFilterKeyword = b.getString("EXTRA_TAG_TEXT_FILTER", null);	
					// The selected tags are read from the shared tag tree, not from the result
					// bundle. They replace the contents of mFilterList, which is created if it is
					// null.
					TreeNodeGsonModel<TagV2GsonModel> tree = TagTreeManager.getTagTree();
					List<String> filters = TagsV2QueryHelper.getSelectedTagsListFromTreeCategorieCompat(tree);
					if (mFilterList == null){
						mFilterList = new ArrayList<String>();
					}
					mFilterList.clear();
					mFilterList.addAll(filters);
					// putExtras merges these values into the intent that launched this activity,
					// and that intent is then started again with the new filters.
					Intent intent = getIntent();
					Bundle b1 = new Bundle();
					b1.putInt(DISPLAY_MODE_EXTRA, mDisplayMode);
					b1.putString(DAY_ID_EXTRA, mDayId);
					b1.putBoolean(FILTER_FAVORITE_EXTRA, mIsFavourite);
					b1.putBoolean(FILTER_BOOKMARK_EXTRA, mIsBookmarked);
					b1.putBoolean(FILTER_TAGSV2, mFilterTagsV2);
					b1.putString("EXTRA_TAG_TEXT_FILTER", mFilterKeyword);
					b1.putStringArrayList("filter_categories_extra", mFilterList);	

					intent.putExtras(b1);
					startActivityCarefully(intent);
				}else if (b.containsKey("filter_categories_extra")) {
					// If the returned list is null, nothing is restarted and the current tabs stay
					// as they are.
					mFilterList = b.getStringArrayList("filter_categories_extra");	
					
					if (mFilterList != null) {
						Intent intent = getIntent();
						// This bundle sets neither FILTER_TAGSV2 nor the keyword, so any earlier
						// values under those keys stay in the merged intent extras.
						b = new Bundle();
						b.putInt(DISPLAY_MODE_EXTRA, mDisplayMode);
						b.putString(DAY_ID_EXTRA, mDayId);
						b.putBoolean(FILTER_FAVORITE_EXTRA, mIsFavourite);
						b.putBoolean(FILTER_BOOKMARK_EXTRA, mIsBookmarked);
						for (String string : mFilterList) {
							Log.debug("^ EVENT filter: " + string);
						}
						b.putStringArrayList("filter_categories_extra", mFilterList);	
						
						intent.putExtras(b);
						startActivityCarefully(intent);
					}
				}else if (b.containsKey("KEYWORD_EXTRA")) {
				    Log.info("^ CalendarTabsActivity search");
                
					
					// A plain keyword opens the global search results, restricted to sessions
					// through "search_target".
					String keyword = b.getString("KEYWORD_EXTRA");

					Intent intent = new Intent(this, SearchResultsListActivity.class);
					intent.setAction(Intent.ACTION_SEARCH);
					intent.putExtra(SearchManager.QUERY, keyword);
					Bundle bundleArgs = new Bundle();
					bundleArgs.putInt("search_target", SearchResultsListActivity.TARGET_SESSIONS);
					intent.putExtra(SearchManager.APP_DATA, bundleArgs);
					startActivity(intent);
				} 
			}
		} 
	}

	/**
	 * Opens this activity again in agenda (favourite) mode at the current tab's day. The null
	 * check skips the click before buildUI has created the cursor.
	 */
	public void onAgendaClick(View v) {
		if ( mCursorDays != null ) {
			Analytics.notifyWidgetOpen(this, GenieWidget.MY_AGENDA);
			
			Intent intent = new Intent(this, CalendarTabsActivity.class);
			Bundle b = new Bundle();
			b.putString(DAY_ID_EXTRA, getCurrentEventDayName());
			b.putBoolean(FILTER_FAVORITE_EXTRA, true);
			intent.putExtras(b);
			startActivityCarefully(intent);
		}
	}

	/**
	 * Passes the current tab's day, so it needs mCursorDays to have been built by buildUI.
	 */
	public void onContentNewClick(View v) {
		Intent intent = new Intent(this, MakeUnavailableActivity.class);
		Bundle b = new Bundle();
		b.putString(DAY_ID_EXTRA, getCurrentEventDayName());
		intent.putExtras(b);
		startActivityCarefully(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_tabs_bottom);

		getActionbarCommon().setTitle(getWidgetConfig().getScheduleCfg().getTitle());
		
		if (getWidgetConfig().getScheduleCfg().allowToggle()) {
			getActionbar().showAction(GenieActionbar.ACTION.TOGGLE, true);
		}
		
		// Reset so that a missing extras bundle leaves no tag filter or keyword active.
		mFilterTagsV2 = false;
		mFilterKeyword = null;
		
		
		final Bundle b = getIntent().getExtras();
		if ( b != null ) {
			mDisplayMode = b.getInt(DISPLAY_MODE_EXTRA, DISPLAY_MODE_CALENDAR);
			mDayId = b.getString(DAY_ID_EXTRA);
			mIsFavourite = b.getBoolean(FILTER_FAVORITE_EXTRA, false);
			mIsBookmarked = b.getBoolean(FILTER_BOOKMARK_EXTRA, false);
			mFilterTagsV2 = b.getBoolean(FILTER_TAGSV2, false);
			mFilterKeyword = b.getString("EXTRA_TAG_TEXT_FILTER", null);
			// Categories arrive under "filter_categories_extra", the same key onActivityResult
			// uses when restarting.
			mFilterList = b.getStringArrayList("filter_categories_extra");
				
			if (mIsFavourite) {
				getActionbarCommon().setTitle(getWidgetConfig().getMyAgenda().getTitle());
				getActionbar().showAction(GenieActionbar.ACTION.SEARCH, false);
				getActionbar().showAction(GenieActionbar.ACTION.TOGGLE, true);
			}
		}

		if (!mIsFavourite) {
			if(getWidgetConfig().isWidgetPresent(this, GenieWidget.MY_AGENDA)){
				getActionbar().showAction(GenieActionbar.ACTION.AGENDA, true);
			}
		}
		
		if (mIsBookmarked) {
			if(getWidgetConfig().isWidgetPresent(this, GenieWidget.MY_AGENDA)){
				// The bookmark title and hidden actions apply only when the agenda widget is
				// present; otherwise the titles set earlier remain.
				getActionbarCommon().setTitle(getWidgetConfig().getMyFavouriteSessions().getTitle());
				getActionbar().showAction(GenieActionbar.ACTION.AGENDA, false);
				getActionbar().showAction(GenieActionbar.ACTION.TOGGLE, false);
			}
		}
		
		if (mDisplayMode ==  DISPLAY_MODE_LIST) {
			getActionbar().switchToggleDrawable();
		}
		
		//Check if we have permissions to enter here
		if (!isSecure() || isAuthenticated()) {
			// When no day is passed in the intent, the day is chosen from the current time.
			// It must run before buildUI selects a tab by mDayId.
			if (mDayId == null) {
				moveToCurrentDay();
			}
			// onLoginSuccess also calls buildUI.
			buildUI();
		}
	}
	
	/**
	 * Scans theCursor from its first row, comparing the "eventDay" column with theDate. It moves
	 * the cursor, so the caller's position is lost. An empty or null cursor gives false.
	 */
	private boolean dayHasSessions(String theDate, EasyCursor theCursor) {
		if(theCursor != null && theCursor.moveToFirst()) {
			do {
				String date = theCursor.getString("eventDay");
				if(theDate.equals(date)) {
					return true;
				}
			} while(theCursor.moveToNext());
		}
		
		return false;
	}
	
	/**
	 * First finds the nearest future session and takes its event day as the fallback. Then, among
	 * days that have sessions, picks the day that falls on today's day of year when the current
	 * event-local hour lies strictly inside the schedule's boundary. The last matching day wins.
	 */
	private void moveToCurrentDay() {
		
		TimeZone timeZone = getConfig().getTimeZoneOfEvent();
		final Time nowTime = new Time(timeZone.getID());
		nowTime.setToNow();
		
		// Called with every argument null.
		EasyCursor sessions = AlleRioApplication.getObjectGraph().get(SessionRepository.class).getSchedule(null, null, null, null);
		long nextSessionStartTime = -1;
		long oldDiff = -1;
		String currentDate = null;
		
		boolean hasData = sessions.moveToFirst();
		for(;hasData;hasData=sessions.moveToNext()) {
			Date startTime = TimeFormatter.convertSqliteStringToDate(sessions.getString(Session.Properties.RunningTime_from.columnName));
			String eventDay = sessions.getString("eventDay");

			long diff = startTime.getTime()-nowTime.toMillis(false);
			// oldDiff == -1 marks "no candidate yet". Example: now 10:00 and sessions at 09:00,
			// 11:00 and 14:00 give diffs of -1h, +1h and +4h, so the 11:00 session is chosen. With
			// no future session, currentDate stays null.
			if ((oldDiff == -1 && diff>0) || (diff>0 && diff<oldDiff ) ) {
				oldDiff = diff;
				nextSessionStartTime=startTime.getTime();
				currentDate = eventDay;
			}
		}
		
		EasyCursor cursor = getDatabase().getEventDaysDb().getEventDays(false);

		String from;
		boolean movedToNext = cursor.moveToFirst();
		String name = currentDate;

		Calendar sessionStartTimeCal = Calendar.getInstance();
		sessionStartTimeCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		sessionStartTimeCal.setTimeInMillis(nextSessionStartTime);
		long ts = nowTime.toMillis(false);
		Calendar nowTimeCal = Calendar.getInstance();
		// Offset at the current instant. Example: for a zone at UTC+2 and 22:30 UTC, t_now read in
		// UTC is 00:30 on the next day, which is the event-local day and hour 0.
		long tz_offset = timeZone.getOffset(ts);
		// The event-zone offset is added by hand before the calendar fields are read in UTC, so
		// both sides of the day comparison are shifted the same way.
		long t_now = ts+tz_offset;
		nowTimeCal.setTimeInMillis(t_now);
		nowTimeCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		// limits.first and limits.second are compared exclusively as hours at the check below.
		Pair<Integer, Integer> limits = getConfig().getWidgets().getScheduleCfg().getDayBoundary("asgdfghas"); 
		while(movedToNext) {
			from = cursor.getString("runningTime_from");
			String day = cursor.getString("name");
			
			// Days with no sessions in the schedule cursor are never picked as the current day.
			if(!dayHasSessions(day, sessions)) {
				Log.debug("^ CalendarTabActivity: no visible sessions for the day: " + day);
				movedToNext = cursor.moveToNext();
				continue;
			}
			
			Date dateFrom= TimeFormatter.convertSqliteStringToDate(from);
			
			
			// Adds the time zone offset to the time of the day
			long nT = dateFrom.getTime()+timeZone.getOffset(dateFrom.getTime());
			sessionStartTimeCal.setTimeInMillis(nT);

			// Only the day of year is compared; the year is not.
			if (sessionStartTimeCal.get(Calendar.DAY_OF_YEAR) == nowTimeCal.get(Calendar.DAY_OF_YEAR) ) {

				// The bounds are strict. With limits (7, 19), hour 7 does not match, while hours 8
				// through 18 do.
				if ( nowTimeCal.get(Calendar.HOUR_OF_DAY)> limits.first && nowTimeCal.get(Calendar.HOUR_OF_DAY) < limits.second) {
					name = day;
				}
			}
			movedToNext = cursor.moveToNext();
		}
		
		// Either today's day, the next session's day, or null when neither was found.
		mDayId = name;

	}
	
	@Override
	protected void onDestroy() {
		close(mCursorDays);
		super.onDestroy();
	}
	

	
	/**
	 * Always reports the click as handled.
	 */
	public boolean onFilterClick(View v) {
		startFilterActivity();
		
		return true;
	}

	/**
	 * Builds the tabs once authentication succeeds, because onCreate builds them only when access
	 * is allowed.
	 */
	@Override
	protected void onLoginSuccess() {
		buildUI();
	}
	
	@Override
	protected void onPause() {
		Log.debug("^ EVENT: onPause");
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem searchMenuItem = menu.findItem(R.id.search_bar);
		// Collapses the search action view every time the menu is prepared.
		searchMenuItem.collapseActionView();
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		Log.debug("^ EVENT: onResume");
		super.onResume();
	}
	
	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}
		
	/**
	 * Reopens this activity with the opposite display mode at the current tab's day. The bundle
	 * carries only the day, favourite flag and mode, so bookmark and filter extras are not passed
	 * on.
	 */
	public void onToggleClick(View v) {
		if ( mCursorDays != null ) {
			Intent intent = new Intent(this, CalendarTabsActivity.class);
			Bundle b = new Bundle();
			int position = getTabHost().getCurrentTab();
			mCursorDays.moveToPosition(position);
			b.putString(DAY_ID_EXTRA, mCursorDays.getString(mCursorDays.getColumnIndex("name")));
			b.putBoolean(FILTER_FAVORITE_EXTRA, mIsFavourite);
			b.putInt(DISPLAY_MODE_EXTRA, (mDisplayMode==DISPLAY_MODE_LIST)?DISPLAY_MODE_CALENDAR:DISPLAY_MODE_LIST);
			intent.putExtras(b);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityCarefully(intent);
		}
	}
	
	/**
	 * For each day, the hour range is widened by one on each side within 0..23, with one more hour
	 * added when the end has minutes. Example: 09:00–17:30 gives min 8, max 18, and then 19 for
	 * the 30 minutes. Each day's pair is stored, and the global boundary takes the smallest min
	 * and largest max across all days.
	 */
	private void setCalendarLimits() {

		List<EventDayGsonModel> res = mDb.getEventDaysDb().getEventDays();
		List<Integer> timeList = new ArrayList<Integer>();
		for (EventDayGsonModel day : res) {
			final String eventMin= TimeFormatter.getHourFromJson(day.getRunningTime().getFrom());
			final String eventMax = TimeFormatter.getHourFromJson(day.getRunningTime().getTo());
			final String eventMaxMinutes = TimeFormatter.getMinFromJson(day.getRunningTime().getTo());
			Log.debug("^ EVENT: eventMax Hours: " + eventMax + " Minutes: " + eventMaxMinutes);
			int min_to = Integer.parseInt(eventMaxMinutes);
			int min = Integer.parseInt(eventMin);
			int max = Integer.parseInt(eventMax);
			
			if (min >0) {
				min--;
			}
			
			if (max < 23 ) {
				max++;
			}
			
			if (min_to > 0) {
				max++;  
			} 

			timeList.add(min);
			timeList.add(max);
			

			Log.debug("^ EVENT: New Day: " + day.getName() + " " + min + "-" + max);
			Log.debug("^ EVENT:     RAW:" + day.getRunningTime().toString());
			
			getWidgetConfig().getScheduleCfg().addEventDayBoundary(day.getName(), min, max);
		}
		
		Collections.sort(timeList);
		// With no event days, no global boundary is set.
		if (timeList.size() > 0){
			int globalMin = timeList.get(0);
			int globalMax = timeList.get(timeList.size()-1);
			Log.debug("^ EVENT: Global Values: " + globalMin + "-" + globalMax);
			getWidgetConfig().getScheduleCfg().setGlobalDayBoundary(globalMin, globalMax);
		}
	}

	@Override
	public void showIndicator(boolean show) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, show);
	}

	/**
	 * Opens the tag search screen or the category filter screen, depending on setup. Both receive
	 * the current tab's day and return to onActivityResult under RETURN_CODE_FILTER. Only the
	 * category screen receives the current mFilterList.
	 */
	private void startFilterActivity() {
		if (getConfig().getSetup().isNewTagsForSessions()) {
			
			Intent i = new Intent(this, SearchPlusActivity.class);
			i.putExtra("associated_entity_name", GenieEntity.SESSION);
			
			Bundle b = new Bundle();
			int position = getTabHost().getCurrentTab();
			mCursorDays.moveToPosition(position);
			// Stored so that the restart after filtering keeps the day that was selected.
			mDayId = mCursorDays.getString(mCursorDays.getColumnIndex("name"));
			b.putString(DAY_ID_EXTRA, mDayId);
			b.putBoolean(FILTER_FAVORITE_EXTRA, true);
			b.putBoolean(FILTER_TAGSV2, true);
			
			b.putString("filter_type_extra", "sessions");
			i.putExtras(b);
			startActivityForResult(i, RETURN_CODE_FILTER);
			
		} else {
			Intent intent = new Intent(this, SessionFilterActivity.class);
			Bundle b = new Bundle();
			int position = getTabHost().getCurrentTab();
			mCursorDays.moveToPosition(position);
			mDayId = mCursorDays.getString(mCursorDays.getColumnIndex("name"));
			b.putString(DAY_ID_EXTRA, mDayId);
			b.putBoolean(FILTER_FAVORITE_EXTRA, true);
			b.putStringArrayList("filter_categories_extra", mFilterList);	
			b.putString("filter_type_extra", "sessions");
			intent.putExtras(b); 
			startActivityForResult(intent, RETURN_CODE_FILTER);
		}
		
	}

}
