/*
 * Shows the sessions of one day in a swipeable pager with a time-ordered list tab and, outside
 * bookmark mode and only when that list has rows, a second tab grouping sessions by track.
 * onCreate reads the intent extras into the filter fields, then setupTabs loads the cursors
 * through loadDayListCursor and loadTracksCursor and builds each page through CalendarViewHelper.
 * The first onResume scrolls the list toward the current time, and every later resume reloads both
 * cursors into the existing views. Clicks on either tab are passed to SessionHelper together with
 * the item's type.
 */
package com.allerio.android.activities.sessions;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.CalendarViewHelper;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.FavouriteSessionRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.TrackRepository;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Responsible for showing a list of sessions, optionally offering a view by a different 
 * restriction.
 */
public class ScheduleDayActivity extends GenieViewPagerActivity implements ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener {

    /** Extra name for day id. */
    public static final String DAY_ID_EXTRA = "day_id";
    /** Extra name for whether this session should be limited to only showing your favorites */
	public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
    /**
     * Extra holding a list of category strings; it is passed to every repository query and to the
     * track view.
     */
    public static final String FILTER_CATEGORIES_EXTRA = "filter_categories";

    private PagerSlidingTabStrip mIndicator;
    private ViewPagerAdapter mViewAdapter;
    private ViewPager mViewPager;
    /**
     * Day whose sessions are queried; it stays null when the intent has no extras.
     */
    private String dayId;
    private boolean isFavourite = false;
    /**
     * Read from the "is_bookmarked" extra. When true, the list shows the user's bookmarks and the
     * track tab is never built.
     */
    private boolean mIsBookmarked = false;
    /**
     * Backs the time tab. onItemClick reads from its current row, and scrollToNow walks all of its
     * rows.
     */
    private EasyCursor mDayListCursor;
    private EasyCursor mTracksCursor;

    private GenieConnectDatabase db;
    private ArrayList<String> mFilterList;
    /**
     * False until the first onResume ends, so that first resume scrolls instead of reloading the
     * data onCreate has just loaded.
     */
    private boolean mRefreshOnResume;
    
    /**
     * Null until setupTabs builds it. The track view also stays null in bookmark mode or when the
     * list is empty, so the methods that use these views check them first.
     */
    private View mScheduleView;
	private View mTracksView;

	//Custom handler for delaying the scrolling.
	private Handler mHandler = new Handler();
    private CalendarViewHelper mViewHelper;
    /**
     * Taken from the "EXTRA_TAG_TEXT_FILTER" extra; used by the plain schedule query and by the
     * track view refresh.
     */
    private String mSearchKeyword;

    @Override
    public boolean onChildClick(final ExpandableListView parent, 
                                final View v, 
                                final int groupPosition, 
                                final int childPosition, 
                                final long id) {
        // The tag must be a String naming the item type, because the cast fails on any other
        // object. The child id identifies the item. Returning true marks the click as consumed.
        final Object track = v.getTag();
        final SessionHelper.ScheduleItemType type = SessionHelper.getScheduleItemType((String) track);
        SessionHelper.onScheduleItemClick(this, type, id);
        // Have handled
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_viewpagerindicator);
        
        mViewHelper = new CalendarViewHelper(this);
        db = getDatabase();

        // Extras are optional. Without them the flags stay false and the day, filters and keyword
        // stay null, so the plain schedule query runs with null arguments.
        Bundle bdl = getIntent().getExtras();
        if (bdl != null) {
            dayId = bdl.getString(DAY_ID_EXTRA);
            isFavourite = bdl.getBoolean(FILTER_FAVORITE_EXTRA, false);
            mIsBookmarked = bdl.getBoolean("is_bookmarked", false);
            mFilterList = bdl.getStringArrayList(FILTER_CATEGORIES_EXTRA);
            mSearchKeyword = bdl.getString("EXTRA_TAG_TEXT_FILTER", null);
        }

        getActionbarCommon().setVisibility(false);

        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        // Needs the adapter, pager and indicator assigned above it.
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        // Both cursors are closed before the base class tears the activity down.
        close(mDayListCursor);
        close(mTracksCursor);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Only rows carrying the session_row id react.
        if (v.getId() == R.id.session_row) {
            // The type is read from whichever row mDayListCursor is currently on; the position
            // argument is not used to move the cursor.
            final String itemType = mDayListCursor.optString("itemTypes");
            final SessionHelper.ScheduleItemType type = SessionHelper.getScheduleItemType(itemType);
            SessionHelper.onScheduleItemClick(this, type, id);
        }
    }

	@Override
	protected void onResume() {
		if (mRefreshOnResume) {
			refreshView();
		} else {
			scrollToNow();
		}
		// Set after the first pass so that every later resume reloads the data instead of
		// scrolling.
		mRefreshOnResume = true;
		super.onResume();
	}        
        
	/**
	 * Each view is refreshed only if it was built. The track view is given the filters and keyword
	 * again.
	 */
	private void refreshView() {
		if (mScheduleView != null) {
			loadDayListCursor();
			mViewHelper.updateScheduleListView(mScheduleView, mDayListCursor);
		}
		if (mTracksView != null) {
			loadTracksCursor();
			mViewHelper.updateScheduleExpandableListView(mTracksView, mTracksCursor, mFilterList, mSearchKeyword);
		}
	}

	/**
	 * Counts the rows whose start falls on the same weekday as the event-local "now" and not after
	 * it. In a list ordered by start time, that count is the index of the next session: with
	 * starts at 09:00, 10:00 and 11:00 and a current time of 10:30, the count is 2, which is the
	 * 11:00 row.
	 */
	private void scrollToNow() {
		if (mScheduleView != null) {
			int currentPosi = 0;
			long currentNow =  System.currentTimeMillis() ;
			// On an empty cursor moveToFirst returns false and the target stays 0.
			if(mDayListCursor.moveToFirst()) {
				final TimeZone eventTimeZone = getConfig().getTimeZoneOfEvent();
				do {			
					final String sessionStartTime = mDayListCursor.getString(mDayListCursor.getColumnIndex("runningTime_from"));
					final Date date = TimeFormatter.convertSqliteStringToDate(sessionStartTime);
					// The current instant is shifted by the event zone's offset, for example plus
					// 3,600,000 ms for a one-hour offset. Date.getDay gives the day of the week (0
					// to 6), so a matching weekday in another week also counts.
					long now = currentNow + eventTimeZone.getOffset(currentNow);
					final Date nowDate = new Date(now);			
					if (nowDate.getDay() == date.getDay() && (date.getTime() <= now)) {
						++currentPosi;			
					}
				} while(mDayListCursor.moveToNext());
			}
			
			final int scrollToPos = currentPosi;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					final ListView listView = (ListView)mScheduleView.findViewById(R.id.list);
					final int firstVisiblePosition = listView.getFirstVisiblePosition();
					final int lastVisiblePosition = listView.getLastVisiblePosition();
					//We want it centered, if possible: offset by half the visible range
					final int delta = ((lastVisiblePosition -firstVisiblePosition) / 2);
                    // If rows 0 to 8 are visible, delta is (8 - 0) / 2 = 4, so a target of 2
                    // scrolls to row 6, which leaves row 2 roughly mid-screen.
                    listView.smoothScrollToPosition(scrollToPos + delta);
					Log.debug("^ SESSIONS-DAY: Next " + scrollToPos + " , Smooth Scrolling to = " + (scrollToPos + delta));
				}
			}, 100);
			
		}
	}

    /**
     * The day cursor is loaded first because its row count decides whether a track tab is added.
     * The adapter is attached to the pager only after all pages are added, and then the indicator
     * is bound to the pager.
     */
    protected void setupTabs() {
        Log.debug("^ SESSIONS-DAY-setupTabs() : '" + dayId + "' '" + isFavourite + "' '" + mFilterList + "'");
        
        loadDayListCursor();
        Log.debug("^ SESSIONS-DAY count: " + mDayListCursor.getCount());
        
        // Tab 1: Schedule
        mScheduleView = mViewHelper.getScheduleListView(mDayListCursor, !isFavourite);
        mViewAdapter.addView(mScheduleView, getString(R.string.tab_by_time));

        if(!mIsBookmarked) {
            if (mDayListCursor.getCount() > 0) {
                // Tab 2: Track
                loadTracksCursor();
                mTracksView = mViewHelper.getScheduleExpandableListView(mTracksCursor, 
                        dayId, 
                        isFavourite, 
                        mFilterList);          
                mViewAdapter.addView(mTracksView, getString(R.string.by_noun_format, getConfig().getNoun(Noun.NounKey.TRACKS, Noun.NounType.SINGULAR)));
            }
        }

        // The fallback text page is titled with the track noun.
        if (mViewAdapter.getCount() == 0) {
            //We have no sessions AND no tracks... just show an empty view.
            final View view = mViewHelper.getTextView(getString(R.string.message_no_itemname_found, getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL)));
            mViewAdapter.addView(view, getString(R.string.by_noun_format, getConfig().getNoun(Noun.NounKey.TRACKS, Noun.NounType.SINGULAR)));
        }
        mViewPager.setAdapter(mViewAdapter);
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        }
    }
            
    /**
     * Bookmark mode takes precedence over favourites (the agenda for the day), and the full
     * schedule with its search keyword is the default.
     */
    private void loadDayListCursor() {
        if (mIsBookmarked) {
            mDayListCursor = getProvider(FavouriteSessionRepository.class).getMyBookmarks();
        } else if(isFavourite) {
            mDayListCursor = getProvider(AgendaItemRepository.class).getMyAgenda(dayId, null, mFilterList);
        } else {
            mDayListCursor = getProvider(SessionRepository.class).getSchedule(dayId, null, mSearchKeyword, mFilterList);
        }
    }

    private void loadTracksCursor() {
        // The favourite flag is passed along, so the tracks can be limited to the agenda as well.
        mTracksCursor = getProvider(TrackRepository.class).getTracks(dayId, isFavourite, mFilterList);
    }

}
