/*
 * Signs in as Alice and opens Ben's visitor details, then goes to meeting availability. There it
 * taps the first enabled day and checks the number of free slots before picking the first one. In
 * the finalise screen it keeps the default location, adds notes and sends the request. It then
 * finds the new meeting in the local database by those notes, opens it, and cancels it with a
 * reason, checking the server call and the stored status. firstEnabledDay and query are the
 * helpers for the day grid and for single-value SQL reads.
 */
package com.allerio.android.activities.networking.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.allerio.android.R;
import com.allerio.android.activities.findpeople.VisitorDetailsActivity;
import com.allerio.android.activities.networking.Screens;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meetings: pick a slot, finalise and send the request, then open and cancel the meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingAvailability2ActivityTest {

    private final AppRun mRun = new AppRun();
    private final Screens mScreens = new Screens(mRun);

    @After
    public void tearDown() {
        mScreens.closeAll();
    }

    @Test
    public void arrangesAMeetingThenCancelsIt() {
        TestEvent.load();
        mRun.signIn("alice@harbour.example", "harbour1");
        // Ben is visitor id 2.
        final VisitorDetailsActivity ben = mScreens.start(VisitorDetailsActivity.class, new Intent().putExtra("entity_id", 2L));
        ben.onMeetingClick(null);

        final MeetingAvailability2Activity availability = mScreens.start(MeetingAvailability2Activity.class, shadowOf(ben).getNextStartedActivity());
        // The day grid's first enabled, tagged button is the first day that can be chosen.
        final Button day = firstEnabledDay((ViewGroup) availability.findViewById(R.id.grid));
        day.performClick();
        final ListView slots = (ListView) availability.findViewById(R.id.list);
        // day 1's twenty half-hours less Alice's keynote and her meeting with Ben, and Ben's 11:00 session
        assertEquals(15, slots.getAdapter().getCount());
        // The first free slot is clicked, with 0 as both position and id.
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);

        final MeetingFinaliseV2Activity finalise = mScreens.start(MeetingFinaliseV2Activity.class, shadowOf(availability).getNextStartedActivity());
        // The finalise screen preselects Meeting Point A, and the request sends it as
        // meetinglocation.
        assertEquals("Meeting Point A", ((Spinner) finalise.findViewById(R.id.fixedLocations)).getSelectedItem());
        ((EditText) finalise.findViewById(R.id.notes)).setText("Coffee?");
        finalise.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(finalise.isFinishing());
        assertTrue(EventServer.received().toString().contains("\"meetinglocation\":\"Meeting Point A\""));
        // The new meeting's id is read back from the local table through the notes text, which is
        // stored as fullDescription. Long.parseLong throws if no row matched and query returned
        // null.
        final long meetingId = Long.parseLong(query("SELECT id FROM meetings WHERE fullDescription = 'Coffee?'"));

        final MeetingDetailsV2Activity details = mScreens.start(MeetingDetailsV2Activity.class, new Intent().putExtra("entity_id", meetingId));
        assertEquals("This meeting is awaiting confirmation.", Screens.text(details, R.id.meeting_status_label));
        assertEquals("Mr Ben Osei", Screens.text(details, R.id.name));
        // The first press of button 3 only reveals the cancel section. The second press, after the
        // reason is typed, sends the cancel request.
        details.onCustomButton3Click(null);
        assertEquals(View.VISIBLE, details.findViewById(R.id.section_cancel_meeting).getVisibility());
        ((EditText) details.findViewById(R.id.meeting_cancelation_reason)).setText("Sorry, I cannot make it.");
        details.onCustomButton3Click(null);
        mRun.settle();
        assertTrue(EventServer.received().toString().contains("/rpc/cancel {\"comment\":\"Sorry, I cannot make it.\"}"));
        // The status is compared as text because query reads column 0 as a string.
        assertEquals("3", query("SELECT status FROM meetings WHERE id = " + meetingId));
    }

    /**
     * Scans only the grid's direct children in order. A cell counts only if it is an enabled
     * Button with a non-null tag. If none qualifies, the AssertionError fails the test with a
     * clear message.
     */
    private static Button firstEnabledDay(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            final View cell = grid.getChildAt(i);
            if (cell instanceof Button && cell.isEnabled() && cell.getTag() != null) {
                return (Button) cell;
            }
        }
        throw new AssertionError("no available day");
    }

    /**
     * Runs raw SQL on the app data store's readable database and returns column 0 of the first row
     * as a string, or null when there are no rows. try-with-resources closes the cursor on both
     * paths.
     */
    private static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
