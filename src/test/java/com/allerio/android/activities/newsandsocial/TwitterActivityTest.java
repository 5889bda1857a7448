/*
 * Checks the Twitter tab of the News and Social screen. The first page is expected to show both
 * tweets, the official page only the event's tweet, and the unofficial page the attendee's tweet.
 * shownPage finds the pager page that is on screen by its left edge and reads its texts. showPage
 * taps a tab title and lets the run settle and lay out before the page is read.
 */
package com.allerio.android.activities.newsandsocial;

import static com.allerio.android.activities.newsandsocial.NewsScreens.openNewsAndSocial;
import static com.allerio.android.activities.newsandsocial.NewsScreens.openTab;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

    /**
     * Both tweets are expected in the loaded test event; the assertions tell the pages apart by
     * which of the two appear.
     */
    private static final String EVENT_TWEET = "Registration for #DemoConf 2027 is open!";
    private static final String ATTENDEE_TWEET = "Booked my place in the offline-first workshop at #DemoConf";

    /** The texts of the pager's current page. */
    private static List<String> shownPage(final TwitterActivity twitter) {
        final ViewPager pager = (ViewPager) twitter.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            final View page = pager.getChildAt(i);
            // A pager lays its pages side by side, one width apart, so the page on screen is the
            // child whose left edge equals current item times width. For example, item 1 in a
            // pager 480 wide is the child at left 480. Children are matched by offset, not by
            // their order in the group.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return texts(page);
            }
        }
        // Reached when no child sits at that offset, for example when no layout pass has run yet.
        throw new AssertionError("no page shown");
    }

    private static void showPage(final AppRun run, final SocialTabsActivity tabs, final String title) {
        // Tab labels are matched in upper case, so the title taken from resources is converted
        // before the tap.
        tap(tabs, title.toUpperCase());
        run.settle();
        layout(tabs);
        // A second settle and layout lets work queued by the first pass run and be laid out in
        // turn before page offsets are read.
        run.settle();
        layout(tabs);
    }

    @Test
    public void showsTheEventsTimelineAndTheSearch() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);
        final TwitterActivity twitter = (TwitterActivity) openTab(run, tabs, "Twitter");

        List<String> shown = shownPage(twitter);
        assertTrue(shown.toString(), shown.contains(EVENT_TWEET) && shown.contains(ATTENDEE_TWEET));

        showPage(run, tabs, twitter.getString(R.string.twitter_official));
        shown = shownPage(twitter);
        assertTrue(shown.toString(), shown.contains(EVENT_TWEET));
        // The official page must leave out the attendee's tweet, not only include the event's own.
        assertFalse(shown.contains(ATTENDEE_TWEET));

        showPage(run, tabs, twitter.getString(R.string.twitter_unofficial));
        assertTrue(shownPage(twitter).contains(ATTENDEE_TWEET));
    }
}
