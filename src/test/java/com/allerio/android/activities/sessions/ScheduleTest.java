/*
 * Every test opens the schedule with the intent that the config's SCHEDULE module hands out, the
 * same navigation the app uses. Switching mode or applying a filter does not change the open
 * activity: it starts a new CalendarTabsActivity, so the tests read that start from the
 * application shadow and build the new instance from it. The filter's result is handed back by
 * hand with receiveResult. Tree-walking helpers find the first track header and list block titles,
 * with track headers marked by a "track:" prefix.
 */
package com.allerio.android.activities.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.ui.calendar.BlockHeaderView;
import com.allerio.android.ui.calendar.BlockView;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The schedule as the SCHEDULE tile opens it: one tab per event day with the day's timetable by
 * track, the list mode, and the filters.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void showsOneTabPerDayAndTheDayTimetableByTrack() {
        TestEvent.load();
        final CalendarTabsActivity tabs = open(tile());

        final TabWidget days = tabs.getTabHost().getTabWidget();
        // Three day tabs, one per event day; the first is labelled "Tue".
        assertEquals(3, days.getTabCount());
        assertEquals("Tue", ((TextView) days.getChildTabViewAt(0).findViewById(R.id.tab_label)).getText().toString());
        final Activity day = tabs.getLocalActivityManager().getCurrentActivity();
        // In the default mode each day tab hosts a CalendarActivity, the timetable view.
        assertTrue(day instanceof CalendarActivity);
        final List<String> blocks = blocks(day.getWindow().getDecorView(), new ArrayList<String>());
        // A track header fills the header strip.
        final int strip = day.findViewById(R.id.swipe_view_header).getHeight();
        assertTrue(strip > 0);
        assertEquals(strip, header(day.getWindow().getDecorView()).getHeight());
        assertTrue(blocks.toString(), blocks.contains("track:Keynotes"));
        assertTrue(blocks.toString(), blocks.contains("Opening Keynote: The Connected Venue"));
        assertTrue(blocks.toString(), blocks.contains("Hands-on: Offline-first Mobile Apps"));

        // Selecting the second tab makes its activity current; the first day's keynote must not
        // show there.
        tabs.getTabHost().setCurrentTab(1);
        final List<String> dayTwo = blocks(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(),
                new ArrayList<String>());
        assertTrue(dayTwo.toString(), dayTwo.contains("Indoor Maps and Wayfinding"));
        assertFalse(dayTwo.toString(), dayTwo.contains("Opening Keynote: The Connected Venue"));
    }

    @Test
    public void listModeListsTheDayAndOpensASession() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        final CalendarTabsActivity tabs = open(tile());
        tabs.onToggleClick(null);
        // The toggle starts a new list-mode instance instead of switching in place.
        final CalendarTabsActivity list = open(shadowOf(app).getNextStartedActivity());

        final Activity day = list.getLocalActivityManager().getCurrentActivity();
        assertTrue(day instanceof ScheduleDayActivity);
        final ListView rows = Screens.listShowing(day.getWindow().getDecorView(), "Scaling Event Data in the Cloud");
        // Position 2 of the list that shows this title must open session 102.
        shadowOf(rows).performItemClick(2);
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102L, opened.getLongExtra("entity_id", 0));
    }

    @Test
    public void toggleKeepsTheChosenDay() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        final CalendarTabsActivity tabs = open(tile());
        tabs.getTabHost().setCurrentTab(1);
        tabs.onToggleClick(null);
        final CalendarTabsActivity list = open(shadowOf(app).getNextStartedActivity());

        // The new instance opens on the day that was selected, index 1, not on the first day.
        assertEquals(1, list.getTabHost().getCurrentTab());
    }

    @Test
    public void categoryFilterLeavesOnlyTheDaysWithMatches() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        // DISPLAY_MODE_EXTRA opens list mode directly, without going through the toggle.
        final CalendarTabsActivity tabs = open(tile().putExtra(CalendarTabsActivity.DISPLAY_MODE_EXTRA, CalendarTabsActivity.DISPLAY_MODE_LIST));
        tabs.onFilterClick(null);
        final Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionFilterActivity.class.getName(), ask.getComponent().getClassName());

        final SessionFilterActivity filter = Robolectric.buildActivity(SessionFilterActivity.class, ask).setup().get();
        final ListView workshops = Screens.listShowing(filter.getWindow().getDecorView(), "Workshops");
        // Row 0 of the list holding "Workshops" is ticked before the search is run.
        workshops.setItemChecked(0, true);
        filter.onSearchClick(null);
        // Robolectric does not pass results between activities by itself, so the filter's result
        // intent is handed to the schedule as the reply to the filter request.
        shadowOf((Activity) tabs).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // The filtered schedule arrives as another started instance, which is built here.
        final CalendarTabsActivity filtered = open(shadowOf(app).getNextStartedActivity());
        final TabWidget days = filtered.getTabHost().getTabWidget();
        // Only the first day has a workshop session, so the other two tabs stay in place but are
        // disabled.
        assertTrue(days.getChildTabViewAt(0).isEnabled());
        assertFalse(days.getChildTabViewAt(1).isEnabled());
        assertFalse(days.getChildTabViewAt(2).isEnabled());
        final String shown = Screens.shown(filtered.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hands-on: Offline-first Mobile Apps"));
        assertFalse(shown, shown.contains("Scaling Event Data in the Cloud"));
    }

    @Test
    public void keywordSearchOpensTheSearchResults() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        final CalendarTabsActivity tabs = open(tile().putExtra(CalendarTabsActivity.DISPLAY_MODE_EXTRA, CalendarTabsActivity.DISPLAY_MODE_LIST));
        tabs.onFilterClick(null);
        final Intent ask = shadowOf(app).getNextStartedActivity();
        final SessionFilterActivity filter = Robolectric.buildActivity(SessionFilterActivity.class, ask).setup().get();
        // The filter is switched to keyword search first; setQuery with submit set to true then
        // submits "cloud" at once.
        filter.onKeywordSearch(null);
        ((SearchView) filter.findViewById(R.id.tagSearch)).setQuery("cloud", true);
        shadowOf((Activity) tabs).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        final Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cloud", search.getStringExtra(SearchManager.QUERY));
        // The search intent's APP_DATA bundle must carry search_target 3.
        assertEquals(3, search.getBundleExtra(SearchManager.APP_DATA).getInt("search_target"));
    }

    /** The SCHEDULE tile's intent. */
    private static Intent tile() {
        final Application app = RuntimeEnvironment.getApplication();
        // The config is fetched with false here, and the SCHEDULE module's navigation intent is
        // taken from its widgets.
        return DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.SCHEDULE).getNavigationIntent().getIntent();
    }

    private static CalendarTabsActivity open(Intent intent) {
        return Robolectric.buildActivity(CalendarTabsActivity.class, intent).setup().get();
    }

    /**
     * Depth-first in child order; returns the first BlockHeaderView found, or null when the tree
     * has none.
     */
    private static View header(View v) {
        if (v instanceof BlockHeaderView) {
            return v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final View found = header(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> blocks(View v, List<String> out) {
        if (v instanceof BlockView) {
            // Track headers are BlockView items too, so they get a "track:" prefix to tell them
            // from sessions: a header titled Keynotes gives "track:Keynotes".
            out.add((v instanceof BlockHeaderView ? "track:" : "") + ((BlockView) v).getTitle());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                blocks(((ViewGroup) v).getChildAt(i), out);
            }
        }
        // The list passed in is returned, so callers can create it inline and use the result at
        // once.
        return out;
    }
}
