package com.allerio.android.activities.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Find people: the search pages lead to the server's people results and a visitor's details. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleFragmentActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
        mRun.signIn("alice@harbour.example", "harbour1");
    }

    @Test
    public void searchesPeopleAndOpensOneToMessageOrMeet() {
        final FindPeopleFragmentActivity findPeople = start(FindPeopleFragmentActivity.class, new Intent());
        final ViewPager pager = (ViewPager) findPeople.findViewById(R.id.pager);
        assertEquals("KEYWORDS", pager.getAdapter().getPageTitle(0));
        assertEquals("ATTENDEE TYPE", pager.getAdapter().getPageTitle(1));

        ((EditText) findPeople.findViewById(R.id.search_keyword)).setText("pocket");
        findPeople.onSearchClick(null);
        final Intent search = shadowOf(findPeople).getNextStartedActivity();
        assertEquals(SearchResultsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("keywords=pocket", search.getStringExtra(SearchManager.QUERY));

        final SearchResultsListActivity results = start(SearchResultsListActivity.class, search);
        final ListView list = results.getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 Attendee", ((TextView) results.findViewById(R.id.list_header)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));

        final VisitorDetailsActivity details = start(VisitorDetailsActivity.class, shadowOf(results).getNextStartedActivity());
        assertEquals("Mr Ben Osei", ((TextView) details.findViewById(R.id.visitor_name)).getText().toString());
        assertEquals("Pocket Studio", ((TextView) details.findViewById(R.id.visitor_company)).getText().toString());
        details.onMessageClick(null);
        assertEquals(MessageComposeV2Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.onMeetingClick(null);
        final Intent meeting = shadowOf(details).getNextStartedActivity();
        assertEquals(MeetingAvailability2Activity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(2L, meeting.getLongExtra("message_to_id", -1));
    }

    /** Starts a screen and lets its loading finish before it is first drawn (see the note in the report). */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        final ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        mRun.settle();
        return screen.visible().get();
    }
}
