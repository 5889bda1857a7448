/*
 * Lays out calendar blocks across swipeable pages of panels and keeps those views in step. The
 * track constructor builds one body panel and one matching header panel per page, with up to three
 * tracks side by side on a page. Each track's blocks land on the page and column given by the
 * track's position in the list. attachToSwipeView then adds the panels to the SwipeViews, syncs
 * vertical scrolling between the visible panel and the margin, and syncs horizontal scrolling with
 * the header. It also drives the swipe indicators, and taps on blocks come back through onClick.
 */
package com.allerio.android.utils.managers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.container.Track;
import com.allerio.android.ui.ObservableScrollView;
import com.allerio.android.ui.PageControl;
import com.allerio.android.ui.ScrollViewListener;
import com.allerio.android.ui.SwipeView;
import com.allerio.android.ui.calendar.BlockHeaderView;
import com.allerio.android.ui.calendar.BlockNonTrackView;
import com.allerio.android.ui.calendar.BlockView;
import com.allerio.android.ui.calendar.BlocksLayout;
import com.allerio.android.ui.calendar.CalendarPanelView;
import com.allerio.android.ui.calendar.FluidBlocksLayout;
import com.allerio.android.ui.help.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarManager implements View.OnClickListener {

    /**
     * Value of typePage meaning a track session; any other value puts a non-track block on every
     * page.
     */
    public static final int                     NO_TYPE         = 0;
    /**
     * Upper bound on tracks shown side by side on one page.
     */
    private static final int                    MAX_COLUMNS     = 3;

    private List<Track>                         mTracks;
    /**
     * Maps a track name to its Track, which is then located with mTracks.indexOf; with duplicate
     * names the last track put wins.
     */
    private Map<String, Track>                  mTrackMap;

    /**
     * One panel per page, index-aligned with mHeaders in the track constructor; the single-panel
     * constructor leaves mHeaders, mTracks and mTrackMap null.
     */
    private List<CalendarPanelView>             mPanels;
    private List<CalendarPanelView>             mHeaders;
    private final Context                       mContext;
    private View                                mLeftSwipeIndicator;
    private View                                mRightSwipeIndicator;

    private SwipeView                           mSwipeView;
    private SwipeView                           mSwipeViewHeader;
    private ObservableScrollView                mMarginScrollView;
    private PageControl                         mPageControl;

    private final int                           mTrackCount;
    private final int                           mColumns;

    /**
     * Number of pages; updateIndicators treats mPanelCount - 1 as the last page.
     */
    private int                                 mPanelCount;
    /**
     * A single shared instance, so SwipeListener can move it from the old page's scroll view to
     * the new one.
     */
    private final ScrollSync                    mScrollSync         = new ScrollSync();
    private final SwipeHeaderSync               mSwipeHeaderSync    = new SwipeHeaderSync();

    // Single panel without tracks or headers
    public CalendarManager(Context context, String dayId) {
        mContext = context;
        mPanels = new ArrayList<CalendarPanelView>();
        mTrackCount = 0;
        mColumns = MAX_COLUMNS;
        mPanelCount = 1;

        // Only this one panel exists, and addMyAgendaSessionBlock casts its blocks view to
        // FluidBlocksLayout.
        CalendarPanelView cpv = new CalendarPanelView(context, false, true);
        cpv.getBlocksView().setColumns(mColumns);
        mPanels.add(cpv);
    }

    public CalendarManager(Context context, List<Track> tracks, String finalTime) {
        mContext = context;
        mTracks = tracks;

        // getColumnForTrack and getLayoutForTrack both look tracks up through this map.
        mTrackMap = new HashMap<String, Track>();
        for (Track t : tracks) {
            // Fill map
            mTrackMap.put(t.getName(), t);
        }

        mPanels = new ArrayList<CalendarPanelView>();
        mHeaders = new ArrayList<CalendarPanelView>();

        mTrackCount = tracks.size();

        // Fewer tracks than the maximum narrows every page, e.g. 2 tracks give 2 columns on one
        // page.
        if (mTrackCount < MAX_COLUMNS) {
            mColumns = mTrackCount;
        } else {
            mColumns = MAX_COLUMNS;
        }

        // Ceiling division: 7 tracks over 3 columns gives 7 / 3 = 2 with remainder 1, so 3 pages;
        // zero tracks give zero columns and zero pages without dividing by zero.
        if (mColumns > 0) {
            mPanelCount = mTrackCount / mColumns;
            if (mTrackCount % mColumns > 0) {
                mPanelCount++;
            }
        } else {
            mPanelCount = 0;
        }

        // Body and header panels get the same column count, so header columns line up with session
        // columns.
        for (int i = 0; i < mPanelCount; i++) {
            CalendarPanelView cpv = new CalendarPanelView(context);
            cpv.getBlocksView().setColumns(mColumns);
            mPanels.add(cpv);

            CalendarPanelView cph = new CalendarPanelView(context, true, false);
            cph.getBlocksView().setColumns(mColumns);
            mHeaders.add(cph);
        }

    }

    /**
     * Builds a header block titled with the track name, in the track's column and colour, and adds
     * it to the header panel of the track's page.
     */
    private void addHeaderBlock(Track t) {

        int col = getColumnForTrack(t.getName());

        BlockHeaderView novi = new BlockHeaderView(mContext, 0, t.getName(), 0, 0, false, false, false,
                col, t.getColour());

        BlocksLayout layout = getLayoutForTrack(t.getName(), true);
        layout.addBlock(novi);
    }

    /**
     * Needs the track constructor, because it iterates mTracks and fills mHeaders.
     */
    public void addHeaderBlocks() {
        for (Track t : mTracks) {
            addHeaderBlock(t);
        }
    }

    public void addMyAgendaSessionBlock(Context context, long sessionId, String title, long startTime, long endTime,
            String colour, SessionHelper.ScheduleItemType itemType, boolean hasNotes, boolean showThreeDots,
            Integer statusCode, boolean isWaitlisted) {
        // All my agenda sessions go to the one and only
        boolean isSession = true;
        // Meetings and ad hoc items are marked as non-sessions; every other type counts as a
        // session.
        if(itemType == SessionHelper.ScheduleItemType.MEETING || itemType == SessionHelper.ScheduleItemType.ADHOC) {
            isSession = false;
        }

        BlockView novi = new BlockView(context, sessionId, title, startTime, endTime,
                isSession, hasNotes, showThreeDots, itemType, 0, colour, statusCode, isWaitlisted);
        // Agenda items always go to the first panel, whatever their type.
        FluidBlocksLayout fbl = (FluidBlocksLayout) mPanels.get(0).getBlocksView();
        fbl.addBlock(novi);
        // The tap reaches onClick, which passes the item type and id to SessionHelper.
        novi.setOnClickListener(this);
    }

    public void addScheduleSessionBlock(Context context, long sessionId, String trackName, String title,
            long startTime, long endTime, String colour, boolean isFavourite, boolean hasNotes, boolean showThreeDots,
            int typePage, boolean isWaitlisted) {

        // A track session with a null track name is not added.
        if (typePage == NO_TYPE && trackName != null) {
            int col = getColumnForTrack(trackName);

            BlockView novi = new BlockView(context, sessionId, title, startTime, endTime, isFavourite, hasNotes,
                    showThreeDots, SessionHelper.ScheduleItemType.OTHER, col, colour, null, isWaitlisted);

            // The page comes from getLayoutForTrack and the column from getColumnForTrack, which
            // use the same index walk, so the two always agree.
            BlocksLayout layout = getLayoutForTrack(trackName, false);
            layout.addBlock(novi);
            novi.setOnClickListener(this);
        } else if (typePage != NO_TYPE) {
            // A non-track item gets a separate block on every page, with column -1 and no click
            // listener, so it is visible whichever page is shown.
            for (CalendarPanelView cpv : mPanels) {

                BlockView novi = new BlockNonTrackView(context, sessionId, title, startTime, endTime, false,
                        false, false, -1, colour, typePage, isWaitlisted);

                cpv.getBlocksView().addBlock(novi);
            }
        }
    }

    /**
     * Call after the panels are built; header may be null, in which case no header panels or
     * horizontal sync are set up.
     */
    public void attachToSwipeView(SwipeView swipeView, PageControl pageControl, SwipeView header,
            ObservableScrollView marginScrollView, View pageControlBlock) {

        mSwipeView = swipeView;
        mSwipeViewHeader = header;
        mMarginScrollView = marginScrollView;
        mPageControl = pageControl;

        for (CalendarPanelView cpv : mPanels) {
            swipeView.addView(cpv);
        }
        // Set overscroll indicators and size of page control
        if (mPanels.size() > 1) {
            // With several pages the context must be an Activity so the indicator views can be
            // found; page 0 is shown first, so the left indicator starts hidden.
            swipeView.setPageControl(pageControl);
            mLeftSwipeIndicator = ((Activity) mContext).findViewById(R.id.left_swipe_indicator);
            mRightSwipeIndicator = ((Activity) mContext).findViewById(R.id.right_swipe_indicator);
            updateIndicators(0);
        } else {
            // With one page or none, the page control and its container are both hidden.
            pageControl.setVisibility(View.GONE);
            pageControlBlock.setVisibility(View.GONE);
        }

        // Set scroll syncs
        if (mPanels.size() > 0) {
            // At first only page 0's scroll view reports scrolls, and SwipeListener moves the
            // listener as pages change; the margin view also reports, so scrolling it moves the
            // panels.
            mPanels.get(0).getScrollView().setScrollViewListener(mScrollSync);
            marginScrollView.setScrollViewListener(mScrollSync);
            swipeView.setOnPageChangedListener(new SwipeListener());
        }

        if (header != null) {
            for (CalendarPanelView cpv : mHeaders) {
                header.addView(cpv);
            }
            // One listener mirrors horizontal scrolling between the body and the header.
            swipeView.setScrollViewListener(mSwipeHeaderSync);
            header.setScrollViewListener(mSwipeHeaderSync);
            header.setOnPageChangedListener(new SwipeHeaderListener());
        }

    }

    /**
     * Walks up to the track's index, wrapping every mColumns steps: with 3 columns, indices 0, 1,
     * 2, 3, 4 map to columns 0, 1, 2, 0, 1.
     */
    private int getColumnForTrack(String trackName) {
        Track key = mTrackMap.get(trackName);
        int index = mTracks.indexOf(key);

        int col = 0, count = 0;
        for (int i = 0; i < index; i++) {
            if (count >= (mColumns - 1)) {
                count = 0;
                col = 0;
            } else {
                count++;
                col++;
            }
        }

        return col;
    }

    // Get relevant layout for track name
    private BlocksLayout getLayoutForTrack(String trackName, boolean onHeader) {
        // Convert track name into main and remainder of track number
        Track key = mTrackMap.get(trackName);
        int index = mTracks.indexOf(key);

        // Same walk as getColumnForTrack, but it counts wraps: with 3 columns, indices 0 to 2 land
        // on page 0 and 3 to 5 on page 1; with one column, each index is its own page.
        int pageNumber = 0, count = 0;
        for (int i = 0; i < index; i++) {
            if (count >= (mColumns - 1)) {
                count = 0;
                pageNumber++;
            } else {
                count++;
            }
        }
        List<CalendarPanelView> listToUse = null;
        if (onHeader) {
            listToUse = mHeaders;
        } else {
            listToUse = mPanels;
        }
        // pageNumber stays below the list size, because mPanelCount is the ceiling of the track
        // count over the column count.
        BlocksLayout layout = listToUse.get(pageNumber).getBlocksView();

        return layout;
    }

    public List<CalendarPanelView> getPanels() {
        return mPanels;
    }

    @Override
    public void onClick(View v) {

        // Only BlockView instances are given this listener, so the cast holds.
        SessionHelper.ScheduleItemType type=((BlockView) v).getItemType();
        long blockID=((BlockView) v).getBlockId();
        SessionHelper.onScheduleItemClick(mContext, type, blockID);
    }

    /**
     * Keeps vertical positions equal: when a registered view scrolls, every other panel and the
     * margin view are moved to the same x and y, and the source view is skipped.
     */
    private class ScrollSync implements ScrollViewListener {

        @Override
        public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
            for (CalendarPanelView cpv : mPanels) {
                // Check if scrollView is already synced.
                if (cpv.getScrollView() != scrollView) {
                    cpv.getScrollView().scrollTo(x, y);
                }
                // Check if scrollView is already synced.
                if (mMarginScrollView != scrollView) {
                    mMarginScrollView.scrollTo(x, y);
                }
            }
        }
    }

    /**
     * A scroll from any view other than the header moves the header; a header scroll moves the
     * body SwipeView.
     */
    private class SwipeHeaderSync implements ScrollViewListener {

        @Override
        public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {

            if (mSwipeViewHeader != scrollView) {
                mSwipeViewHeader.scrollTo(x, y);
            } else {
                mSwipeView.scrollTo(x, y);
            }

        }
    }

    /**
     * Returns early when the indicators were never looked up, as with a single page. With 3 pages,
     * page 0 shows only the right indicator, page 1 shows both, and page 2 shows only the left.
     */
    private void updateIndicators(int newPage) {
        if (mRightSwipeIndicator == null || mLeftSwipeIndicator == null) {
            return;
        }

        if (newPage < mPanelCount - 1) {
            mRightSwipeIndicator.setVisibility(View.VISIBLE);
        }
        if (newPage == mPanelCount - 1) {
            mRightSwipeIndicator.setVisibility(View.INVISIBLE);
        }
        if (newPage > 0) {
            mLeftSwipeIndicator.setVisibility(View.VISIBLE);
        }
        if (newPage == 0) {
            mLeftSwipeIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the visible panel as the only one driving vertical sync, and updates the indicators
     * for the new page.
     */
    private class SwipeListener implements SwipeView.OnPageChangedListener {

        @Override
        public void onPageChanged(int oldPage, int newPage) {

            CalendarPanelView oldPanel = mPanels.get(oldPage);
            oldPanel.getScrollView().setScrollViewListener(null);

            CalendarPanelView newPanel = mPanels.get(newPage);
            newPanel.getScrollView().setScrollViewListener(mScrollSync);

            updateIndicators(newPage);
        }

    }

    private class SwipeHeaderListener implements SwipeView.OnPageChangedListener {

        @Override
        public void onPageChanged(int oldPage, int newPage) {

            // The body pager and the page control follow the page chosen on the header.
            mSwipeView.scrollToPage(newPage);
            mPageControl.setCurrentPage(newPage);
        }

    }

    /**
     * Clears the body panels only; header blocks stay in place.
     */
    public void removeAllSessionBlocks() {
        // Loop through all panels and remove all blocks
        for (CalendarPanelView cpv : mPanels) {
            cpv.getBlocksView().removeAllBlocks();
        }
    }

    /**
     * The now view is shown on every body panel.
     */
    public void showNowView() {

        for (CalendarPanelView cpv : mPanels) {
            cpv.getNowView().setVisibility(View.VISIBLE);
        }
    }

}
