/*
 * Two tests run on the calendar activity opened with the favourites filter. The first checks the
 * width of a block that overlaps nothing, opens the ad-hoc form from the new-content button, fills
 * in subject, body and times, and saves. It then waits for the form to finish, looks for the
 * subject among the stub server's requests, and reopens the agenda to find the new block. The
 * second adds a session and then a sub-session inside its time, and checks that nothing is sent
 * for the sub-session until the clash dialog is confirmed. The helpers walk the shown day's view
 * tree for BlockView items.
 */
package com.allerio.android.activities.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allerio.android.R;
import com.allerio.android.activities.networking.v2.MakeUnavailableActivity;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.ui.calendar.BlockView;
import com.allerio.stubserver.EventServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My Agenda as the MY_AGENDA tile opens it, for a signed-in visitor after the live sync: her
 * sessions by day, blocking time with an ad-hoc item, and the clash check when adding a session.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {


    @Test
    public void showsTheAgendaAndBlocksTimeWithAnAdHocItem() throws Exception {
        TestEvent.load();
        Screens.signInAlice();
        final Application app = RuntimeEnvironment.getApplication();

        CalendarTabsActivity agenda = openAgenda(app);
        assertTrue(titles(agenda).contains("Opening Keynote: The Connected Venue"));
        // An item that overlaps no other takes the whole width of the day.
        final BlockView keynote = block(agenda, "Opening Keynote: The Connected Venue");
        // Equal widths of the block and its parent show that nothing splits the column.
        assertEquals(((View) keynote.getParent()).getWidth(), keynote.getWidth());

        agenda.onContentNewClick(null);
        // The new-content click starts the form through the application rather than the activity,
        // so the start is read from the application's shadow.
        final Intent block = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeUnavailableActivity.class.getName(), block.getComponent().getClassName());
        // The form gets the id of the day shown when the agenda opens, the first day.
        assertEquals("Day 1", block.getStringExtra("day_id"));
        final MakeUnavailableActivity form = Robolectric.buildActivity(MakeUnavailableActivity.class, block).setup().get();
        ((EditText) form.findViewById(R.id.edit_subject)).setText("Call with the office");
        ((EditText) form.findViewById(R.id.edit_body)).setText("Quarterly figures");
        // The form's two time buttons are set to a one-hour slot, 11:30 to 12:30.
        pickTime(form, R.id.btn_time_from, 11, 30);
        pickTime(form, R.id.btn_time_to, 12, 30);
        form.onCustomButton1Click(null);
        // Screens.waitFor is called with the form's isFinishing, so the test goes on once saving
        // has closed the form.
        Screens.waitFor(form::isFinishing);

        // The server's request record must contain the subject typed into the form.
        assertTrue(EventServer.received().toString(), EventServer.received().toString().contains("Call with the office"));
        // A fresh agenda instance is built instead of reusing the old one, so the new item must
        // come from the reloaded data.
        agenda = openAgenda(app);
        assertTrue(titles(agenda).toString(), titles(agenda).contains("Call with the office"));
    }

    @Test
    public void addingASessionThatClashesAsksFirst() throws Exception {
        TestEvent.load();
        Screens.signInAlice();
        final Application app = RuntimeEnvironment.getApplication();
        // Session 103 runs 14:00-16:00 on day 1; its sub-session 151 runs 14:00-15:00.
        final SessionDetailsActivity session = Robolectric.buildActivity(SessionDetailsActivity.class,
                new Intent(app, SessionDetailsActivity.class).putExtra("entity_id", 103L)).setup().get();
        attend(session);
        // The first add must reach the server before the sub-session is tried, so the clash check
        // below sees session 103 already in the agenda.
        Screens.waitFor(() -> EventServer.received().toString().contains("/sessions/103/rpc/addtofavourites"));

        final SubSessionDetailsActivity part = Robolectric.buildActivity(SubSessionDetailsActivity.class,
                new Intent(app, SubSessionDetailsActivity.class).putExtra("entity_id", 151L)).setup().get();
        // Sub-session 151 lies inside session 103's slot, so the app shows a question instead of
        // sending the add.
        attend(part);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the last dialog shown, here the clash question; its message must
        // mention the clash.
        final AlertDialog clash = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(clash.isShowing());
        assertTrue(shadowOf(clash).getMessage().toString().contains("clash"));
        // The absence of a request for 151 shows that the dialog holds back the add.
        assertFalse(EventServer.received().toString().contains("/subsessions/151/rpc/addtofavourites"));
        // Confirming sends the add, and the test waits until the server has received it.
        clash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> EventServer.received().toString().contains("/subsessions/151/rpc/addtofavourites"));
    }

    static CalendarTabsActivity openAgenda(Application app) {
        // This is the same activity as the schedule; FILTER_FAVORITE_EXTRA set to true makes it
        // show only the visitor's agenda.
        return Robolectric.buildActivity(CalendarTabsActivity.class,
                new Intent(app, CalendarTabsActivity.class).putExtra(CalendarTabsActivity.FILTER_FAVORITE_EXTRA, true)).setup().get();
    }

    /** The titles of the timetable blocks of the tab shown. */
    static List<String> titles(CalendarTabsActivity tabs) {
        // Each day tab is a child activity held by the LocalActivityManager; the current one
        // belongs to the selected tab.
        final Activity day = tabs.getLocalActivityManager().getCurrentActivity();
        final List<String> titles = new ArrayList<>();
        collect(day.getWindow().getDecorView(), titles);
        return titles;
    }

    /**
     * Returns the first block whose title matches exactly, or null if there is none; the caller
     * then fails with a NullPointerException.
     */
    private static BlockView block(CalendarTabsActivity tabs, String title) {
        final List<BlockView> blocks = new ArrayList<>();
        blocks(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), blocks);
        for (BlockView b : blocks) {
            if (title.equals(b.getTitle())) {
                return b;
            }
        }
        return null;
    }

    private static void blocks(View v, List<BlockView> out) {
        // A BlockView is treated as a leaf, so views inside it are never searched; collect below
        // works the same way.
        if (v instanceof BlockView) {
            out.add((BlockView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                blocks(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof BlockView) {
            out.add(((BlockView) v).getTitle());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The add button opens the sheet; its attend row adds the item to the agenda. */
    private static void attend(Activity details) {
        details.findViewById(R.id.btn_title_favourite).performClick();
        details.findViewById(R.id.bottom_sheet_attend_session_button).performClick();
    }

    private static void pickTime(MakeUnavailableActivity form, int button, int hour, int minute) {
        // onTimeClick is expected to show a TimePickerDialog, which is then the latest dialog.
        form.onTimeClick(form.findViewById(button));
        final TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button passes the updated time to the dialog's time-set listener,
        // just as a user's confirm would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }
}
