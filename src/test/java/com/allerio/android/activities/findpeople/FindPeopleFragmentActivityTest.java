/*
 * Covers the find-people screen for three visitor states. A signed-in visitor with a profile
 * searches by keyword, opens the single result and reaches message and meeting; a visitor without
 * a profile sees one page asking for it; a signed-out visitor is asked to sign in. A fourth test
 * recreates the screen before settling and checks the search pages still appear. Screens started
 * through mScreens are closed by closeAll after each test.
 */
package com.allerio.android.activities.findpeople;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.networking.v2.MeetingAvailability2Activity;
import com.allerio.android.activities.networking.v2.MessageComposeV2Activity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.activities.networking.Screens;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.security.VisitorLoginManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Find people: the search pages lead to the server's people results and a visitor's details. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleFragmentActivityTest {

    private final AppRun mRun = new AppRun();
    /**
     * Built on the same AppRun as the tests, so sign-in and screen starts share one run.
     */
    private final Screens mScreens = new Screens(mRun);

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @After
    public void tearDown() {
        // As an @After method it runs even when a test fails.
        mScreens.closeAll();
    }

    @Test
    public void searchesPeopleAndOpensOneToMessageOrMeet() {
        mRun.signIn("alice@harbour.example", "harbour1");
        final FindPeopleFragmentActivity findPeople = mScreens.start(FindPeopleFragmentActivity.class, new Intent());
        final ViewPager pager = (ViewPager) findPeople.findViewById(R.id.pager);
        assertEquals("KEYWORDS", pager.getAdapter().getPageTitle(0));
        assertEquals("ATTENDEE TYPE", pager.getAdapter().getPageTitle(1));

        ((EditText) findPeople.findViewById(R.id.search_keyword)).setText("pocket");
        findPeople.onSearchClick(null);
        final Intent search = shadowOf(findPeople).getNextStartedActivity();
        assertEquals(SearchResultsListActivity.class.getName(), search.getComponent().getClassName());
        // The query packs the search as field=value text, here the typed keyword under keywords.
        assertEquals("keywords=pocket", search.getStringExtra(SearchManager.QUERY));

        final SearchResultsListActivity results = mScreens.start(SearchResultsListActivity.class, search);
        final ListView list = results.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // The header counts the results with the singular noun for one.
        assertEquals("1 Attendee", ((TextView) results.findViewById(R.id.list_header)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));

        // The results screen's tap is read as the next activity it started and opened through
        // mScreens.
        final VisitorDetailsActivity details = mScreens.start(VisitorDetailsActivity.class, shadowOf(results).getNextStartedActivity());
        assertEquals("Mr Ben Osei", ((TextView) details.findViewById(R.id.visitor_name)).getText().toString());
        assertEquals("Pocket Studio", ((TextView) details.findViewById(R.id.visitor_company)).getText().toString());
        details.onMessageClick(null);
        assertEquals(MessageComposeV2Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.onMeetingClick(null);
        final Intent meeting = shadowOf(details).getNextStartedActivity();
        assertEquals(MeetingAvailability2Activity.class.getName(), meeting.getComponent().getClassName());
        // The -1 default tells a missing extra apart; 2 is the visitor id that
        // VisitorDetailsActivityTest opens for this same visitor.
        assertEquals(2L, meeting.getLongExtra("message_to_id", -1));
    }

    @Test
    public void rotatedBeforeTheProfileArrivesStillShowsTheSearchPages() {
        mRun.signIn("alice@harbour.example", "harbour1");
        // Built directly rather than through mScreens, so the test can recreate it and tear it
        // down itself.
        final ActivityController<FindPeopleFragmentActivity> screen = Robolectric.buildActivity(FindPeopleFragmentActivity.class, new Intent()).setup();
        try {
            // Recreated before any settle, so the settle that follows runs pending work against
            // the new instance.
            screen.recreate();
            mRun.settle();
            assertEquals("KEYWORDS", ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        } finally {
            // In finally so the controller is torn down even when the assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void asksForAProfileBeforeSearching() {
        // The second test account, which this test expects to have no profile yet.
        mRun.signIn("ben@harbour.example", "harbour2");
        final FindPeopleFragmentActivity findPeople = mScreens.start(FindPeopleFragmentActivity.class, new Intent());
        // Without a profile the pager has one page instead of the search pages.
        assertEquals(1, ((ViewPager) findPeople.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Please complete your profile first.", ((TextView) findPeople.findViewById(R.id.text)).getText().toString());
        findPeople.findViewById(R.id.button).performClick();
        assertEquals("com.allerio.android.activities.myprofile.MyProfileActivity",
                shadowOf(findPeople).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksToSignInFirst() {
        // Signed out explicitly, with no signIn in this test, before the screen starts.
        VisitorLoginManager.instance().signOut(RuntimeEnvironment.getApplication());
        final FindPeopleFragmentActivity findPeople = mScreens.start(FindPeopleFragmentActivity.class, new Intent());
        assertEquals("Please sign in", ((TextView) findPeople.findViewById(R.id.text)).getText().toString());
    }
}
