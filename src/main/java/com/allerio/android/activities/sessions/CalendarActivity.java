/*
 * Shows one day's sessions as a grid of blocks: either the full schedule split into track columns,
 * or the visitor's own agenda. onCreate reads the day id, date and filter flags from the intent,
 * picks a layout, sizes the swipe pages to the display width minus a time strip, and builds a
 * CalendarManager, adding track header blocks only for the full schedule. onResume calls
 * populateSchedule each time; it clears and refills the blocks from a cursor and, when the event's
 * current time falls on this day, shows a now marker and scrolls the time margin toward the
 * current hour once. The static helpers give the current time shifted into the event's time zone.
 */
package com.allerio.android.activities.sessions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Pair;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.container.Track;
import com.allerio.android.ui.ObservableScrollView;
import com.allerio.android.ui.PageControl;
import com.allerio.android.ui.SwipeView;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.managers.CalendarManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.TrackRepository;
import com.ixnelio.common.db.model.AgendaItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import uk.co.alt236.easycursor.EasyCursor;

public class CalendarActivity extends GenieBaseActivity {
	/**
	 * Intent extra keys read in onCreate, alongside the literal "is_bookmarked" key.
	 */
	public static final String DAY_ID_EXTRA = "day_id";
	public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
	public static final String DAY_DATE_EXTRA = "day_date";
	
	private CalendarManager mCalendar;

	private GenieConnectDatabase mDb;

	private ObservableScrollView mMarginScrollView;
	private SwipeView mSwipeView;
	private SwipeView mSwipeViewHeader;
	private PageControl mPageControl;
	private View mPageControlBlock;

	private String mDayId;
	private String mDayDate;

	private boolean mIsFavourite = false;
	
	private boolean mIsBookmarked = false;
	
	/**
	 * Pixel height of one hour row; this 80 is replaced by 80 dp converted to pixels at the end of
	 * onCreate, before populateSchedule can call scrollToTime.
	 */
	private int mHourHeight = 80;

	private int visibleGantHeightPixels;

	/**
	 * Set false after the first automatic scroll, so later onResume calls refresh the blocks
	 * without moving the user's scroll position.
	 */
	private boolean mFirstRun = true;
	
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		mFirstRun = true;
		
		Intent intent = getIntent();

		mDayId = intent.getStringExtra(DAY_ID_EXTRA);
		mIsFavourite = intent.getBooleanExtra(FILTER_FAVORITE_EXTRA, false);
		mIsBookmarked = intent.getBooleanExtra("is_bookmarked", false);
		mDayDate = intent.getStringExtra(DAY_DATE_EXTRA);

		// The header swipe view is null-checked below because it is looked up in whichever of the
		// two layouts was set.
		if (!mIsFavourite) {
			setContentView(R.layout.activity_schedule);
		} else {
			setContentView(R.layout.my_agenda);
		}

    	mPageControl = (PageControl) findViewById(R.id.page_control);
    	mSwipeView = (SwipeView) findViewById(R.id.swipe_view);
    	mSwipeViewHeader = (SwipeView) findViewById(R.id.swipe_view_header);
		mMarginScrollView = (ObservableScrollView) findViewById(R.id.margin_time_scroll);
		mPageControlBlock = findViewById(R.id.page_control_block);

		mDb = getDatabase();

		// The 46 dp strip is taken off the page width, e.g. a display_width of 1080 px with a 138
		// px strip gives 942 px pages.
		int strip_width = UIUtils.dipToPixels(46, this);
		int display_width;
		if (this.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
			display_width = this.getResources().getDisplayMetrics().widthPixels;
		} else {
			display_width = this.getResources().getDisplayMetrics().heightPixels;
		}
		
		mSwipeView.setPageWidth(display_width - strip_width);
		if (mSwipeViewHeader != null) {
			mSwipeViewHeader.setPageWidth(display_width - strip_width);
		}

		if (!mIsBookmarked && !mIsFavourite) {

			// Only the full schedule loads tracks; rows with a null track name are skipped, so the
			// manager gets one Track per named row.
			EasyCursor tracks = getProvider(TrackRepository.class).getTracks(mDayId, false,
	    			null);

			boolean hasData = tracks.moveToFirst();
	    	List<Track> trackList = new ArrayList<Track>();

	    	while(hasData) {
	    		String name = tracks.getString("track");
	    		int priority = tracks.getInt("priority");
	    		String colour = tracks.getString("colour");
	    		if (name != null) {
	    			Track t = new Track(name, priority, colour);
	    			trackList.add(t);
	    		}
	    		
	    		hasData = tracks.moveToNext();
	    	}

	    	close(tracks);

	    	mCalendar = new CalendarManager(CalendarActivity.this, trackList, mDayId);
						    	
	    	mCalendar.attachToSwipeView(mSwipeView, mPageControl, 
					mSwipeViewHeader, mMarginScrollView, mPageControlBlock);

			// Header blocks are added only here, so the favourite and bookmarked views show no
			// track headers and pass null for the header swipe view.
			mCalendar.addHeaderBlocks();
		} else {

	    	mCalendar = new CalendarManager(CalendarActivity.this, mDayId);
			mCalendar.attachToSwipeView(mSwipeView, mPageControl,
					null, mMarginScrollView, mPageControlBlock);
		}
		
		mHourHeight = UIUtils.dipToPixels(80, this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		// Repopulated on every resume, not just once, so the blocks reflect the database each time
		// the screen comes back.
		populateSchedule();
	}

	/**
	 * Scroll the gant view to the time specified as the parameter. This method is for using
	 * with the designated space for gant view inpixel.
	 * 
	 * @param gantHeightInPixel visible height of the gant view in pixels
	 * @param hour hour of the day to centre on
	 * @return the vertical scroll offset in pixels
	 */
	protected float scrollToTime(int gantHeightInPixel, int hour) {
		Pair<Integer, Integer> dayBoundaryPair = getConfig().getWidgets().getScheduleCfg().getDayBoundary("sdfsadfasdf");
		int mStartHour = dayBoundaryPair.first;

		// Integer division: with an 800 px visible height and 160 px hours, 800 / 160 / 2 = 2
		// hours above the centre; for hour 14 and a start hour of 8, (14 - 1 - 2 - 8) * 160 = 480
		// px. Early hours can give a negative result.
		int gantContainerHeightHalf = gantHeightInPixel / mHourHeight / 2;
		float scrollTo = (hour - 1 - gantContainerHeightHalf - mStartHour)
				* mHourHeight;
		return scrollTo;
	} 


	

	public static long getNowEventTime(Context context) {
		TimeZone eventTimeZone = DataStoreSingleton.getInstance(context)
				.getConfig(context).getTimeZoneOfEvent();
		long nowMillis = System.currentTimeMillis();
		// Adds the event zone's offset at this instant, daylight saving included, to UTC millis,
		// so the value reads as event wall-clock time when treated as UTC.
		long now = nowMillis + eventTimeZone.getOffset(nowMillis);

		return now;
	}

	public static Calendar getNowEventTimeDate(Context context) {
		Calendar date = Calendar.getInstance();
		// The Calendar from getInstance uses the device's default zone; the shifted millis are set
		// into it unchanged.
		date.setTimeInMillis(getNowEventTime(context));

		return date;
	}






	private void populateSchedule() {

    	// Clearing first keeps repeated onResume calls from stacking duplicate blocks.
    	mCalendar.removeAllSessionBlocks();

    	EasyCursor sessions;
    	if (!mIsFavourite) {
    		sessions  = getProvider(SessionRepository.class).getSchedule(mDayId, null, null, null);
    	} else {
    		sessions = getProvider(AgendaItemRepository.class).getMyAgenda(mDayId,  null, null);
    	}

    	boolean hasData = sessions.moveToFirst();
    	TimeZone eventTimeZone = getConfig().getTimeZoneOfEvent();

    	while(hasData) {
    		String track = sessions.getString("track");
    		long id = sessions.getLong("id");
    		String title = sessions.getString("name");
    		
    		long startTime = UIUtils.parseTime(sessions.getString("runningTime_from"));
    		long endTime = UIUtils.parseTime(sessions.getString("runningTime_to"));
    		String colour = sessions.getString("colour");
    		int favourite = sessions.getInt("isFavourite");
    		int bookmarked = sessions.getInt("isBookmarked");
    		int note = sessions.getInt("hasNote");

    		// status and itemTypes feed only the agenda branch below.
    		Integer status = sessions.optIntAsWrapperType("status");
    		String scehduleItemType = sessions.optString("itemTypes");

    		int itemType=0;
    		try{
    			// Any IllegalArgumentException from reading type leaves itemType at 0.
    			itemType = sessions.getInt("type");
    		}catch(IllegalArgumentException iex){
    			//ignore, get 0 for this item
    		}
    		
    	
    		
    		boolean isWaitListed = sessions.optBoolean(AgendaItem.Properties.IsWaitlisted.getColumnName(), false);
    		
	    	if (!mIsFavourite) {
	    		// Flags are stored as ints, and only the value 1 counts as true; the fourth flag
	    		// marks a block that is favourited, has a note or is bookmarked.
	    		mCalendar.addScheduleSessionBlock(this, id, track, title, startTime, endTime, colour, favourite == 1, note == 1, favourite == 1 || note == 1 || bookmarked == 1, itemType, isWaitListed);
	    	} else {
	    		SessionHelper.ScheduleItemType faveType = SessionHelper.getScheduleItemType(scehduleItemType);
	    		// Agenda blocks get their kind from the itemTypes text via SessionHelper, and
	    		// false is passed for the argument after the note flag.
	    		mCalendar.addMyAgendaSessionBlock(this, id, title, startTime, endTime, colour, faveType, note == 1, false, status, isWaitListed);
	    	}

	    	hasData = sessions.moveToNext();
    	}
    	close(sessions);
    	
    	
    	  	
    	// Check to see if this is the current day
    	// 1. get server/device time
    	// 2. time zone of event
    	// 3. day start day end difference
    	// 4. if within parameter than add time ticker
    	
    	long currentNow = System.currentTimeMillis();
    	// Same event-zone shift as getNowEventTime, so it can be compared with the day start
    	// parsed from mDayDate.
    	final long nowMillis = currentNow + eventTimeZone.getOffset(currentNow);
    	
		
		long startMillis = UIUtils.parseDayMidnight(mDayDate);
    	// The window is 24 hours (86400000 ms) from the parsed midnight, and both ends are
    	// inclusive, so exactly midnight of the next day also counts.
    	long endMillis = startMillis + 86400000L;
    
    	boolean displayTimeIndicator = startMillis <= nowMillis && nowMillis <= endMillis;

    	
    	if (displayTimeIndicator) {
    		mCalendar.showNowView();
    		
    		// Scroll arrow to center if required
    		if (mFirstRun) {
    			// Post this so it does not step over itself
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The hour is read when the runnable runs, not when it is posted, and in
						// the event's zone via getNowTime.
						Time timeNowDay = getNowTime(eventTimeZone);
						int hourOfDay = timeNowDay.hour;
						// The height is read inside the delayed runnable rather than at post time.
						visibleGantHeightPixels = findViewById(R.id.margin_time_scroll).getHeight();
						mMarginScrollView.smoothScrollTo(0, (int) scrollToTime(
								visibleGantHeightPixels, hourOfDay));
						
						// Cleared only after a scroll is made, so a day that shows no now marker
						// keeps the first-run scroll pending for later resumes.
						mFirstRun = false;
					}
				}, 100);
    		}
    	}
    }

	public static Time getNowTime(TimeZone eventTimeZone) {
		// The Time is built with the event zone's ID, so its hour field is the event's local hour,
		// e.g. 14 for 2 pm there.
		Time timeNowDay = new Time(eventTimeZone.getID());
		timeNowDay.setToNow();
		return timeNowDay;
	}
}
