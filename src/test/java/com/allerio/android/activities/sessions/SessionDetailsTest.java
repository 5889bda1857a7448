/*
 * Robolectric tests that load the test event and open session screens through Screens.open with an
 * entity id, signing in first where agenda or bookmark data is needed. Each screen is checked by
 * the texts it shows and by the intents its actions start. Actions are driven by calling the
 * activity's click handlers directly. The results are then read from the application's queue of
 * started activities, which hands out and removes one intent per read, so the checks follow the
 * order of the clicks.
 */
package com.allerio.android.activities.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.ActivityStreamPostActivity;
import com.allerio.android.activities.mapping.Map2DActivity;
import com.allerio.android.activities.notes.NoteEditActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Session and sub-session details with their actions, and the favourite sessions list of My Event.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    /**
     * Its settle() runs between the map click and the search of the started activities.
     */
    private final AppRun mRun = new AppRun();

    @Test
    public void showsTheSessionAndItsActions() throws Exception {
        TestEvent.load();
        Screens.signInAlice();
        final Application app = RuntimeEnvironment.getApplication();
        final SessionDetailsActivity details = Screens.open(SessionDetailsActivity.class, 101);

        assertEquals("Opening Keynote: The Connected Venue", text(details, R.id.session_name));
        assertEquals("Tuesday, 16 March 2027", text(details, R.id.day));
        assertEquals("09:00", text(details, R.id.start));
        assertTrue(Screens.shown(details.getWindow().getDecorView()).contains("Ms Grace Lindqvist"));

        // The handler is called with a null view; the next started activity must be the note
        // editor, so nothing else may be started before it.
        details.onNoteClick(null);
        assertEquals(NoteEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The map handler gets a plain view whose tag carries the room name "Main Hall".
        final View map = new View(details);
        map.setTag("Main Hall");
        details.onViewMapClick(map);
        mRun.settle();
        // started() scans past any other started activities until it meets Map2DActivity,
        // consuming the queue as it goes.
        assertTrue(started(app, Map2DActivity.class));

        details.onActivityStreamPost(null);
        assertEquals(ActivityStreamPostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A mail app that resolves ACTION_SEND with text/plain gives the share popup at least one
        // target, so item 0 exists below.
        final ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        details.onShareClick(details.findViewById(R.id.btn_title_share));
        final PopupMenu share = ShadowPopupMenu.getLatestPopupMenu();
        final MenuItem target = share.getMenu().getItem(0);
        // The shared text must hold the link built from the event server's base, as returned by
        // EventServer.start(), plus "/share/sessions/101".
        assertTrue(target.getIntent().getStringExtra(Intent.EXTRA_TEXT).contains(EventServer.start() + "/share/sessions/101"));
    }

    @Test
    public void showsASubSessionWithItsSpeakers() {
        // No sign-in here: sub-session 151 is shown from the loaded event data alone.
        TestEvent.load();
        final SubSessionDetailsActivity details = Screens.open(SubSessionDetailsActivity.class, 151);
        assertEquals("Part 1: Storing data on the device", text(details, R.id.session_name));
        assertTrue(details.findViewById(R.id.session_name).isShown());
        assertEquals("14:00", text(details, R.id.start));
        assertTrue(Screens.shown(details.getWindow().getDecorView()).contains("Ms Priya Raman"));
    }

    @Test
    public void favouriteSessionsListsTheBookmarksAndOpensOne() throws Exception {
        TestEvent.load();
        Screens.signInAlice();
        final Application app = RuntimeEnvironment.getApplication();
        // The list is opened with the navigation intent of the MY_FAVOURITE_SESSIONS widget from
        // the event config.
        final Intent tile = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.MY_FAVOURITE_SESSIONS).getNavigationIntent().getIntent();
        final GenericEntityWidgetActivity list = Robolectric.buildActivity(GenericEntityWidgetActivity.class, tile).setup().get();
        // The rows load in the background; waitFor polls up to 400 times at 25 ms, idling the main
        // looper each time, then asserts.
        Screens.waitFor(() -> Screens.listShowing(list.getWindow().getDecorView(), "Indoor Maps and Wayfinding") != null);
        final ListView rows = Screens.listShowing(list.getWindow().getDecorView(), "Indoor Maps and Wayfinding");

        // Row 0 is the bookmarked session, which must open SessionDetailsActivity with entity_id
        // 104.
        shadowOf(rows).performItemClick(0);
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(104L, opened.getLongExtra("entity_id", 0));
    }

    /** Whether the app has started an activity of the type (the started ones are taken off the list). */
    private static boolean started(Application app, Class<?> type) {
        // Every read takes an intent off the queue, so activities before the match are gone for
        // later checks; an empty queue ends the scan with false.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents without a component are skipped rather than compared.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Throws ClassCastException when the view is not a TextView and NullPointerException when the
     * layout has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
