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
import android.view.ViewGroup;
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

    private final AppRun mRun = new AppRun();

    @Test
    public void showsTheSessionAndItsActions() throws Exception {
        TestEvent.load();
        MyAgendaTest.signInAlice(mRun);
        final Application app = RuntimeEnvironment.getApplication();
        final SessionDetailsActivity details = open(SessionDetailsActivity.class, 101);

        assertEquals("Opening Keynote: The Connected Venue", text(details, R.id.session_name));
        assertEquals("Tuesday, 16 March 2027", text(details, R.id.day));
        assertEquals("09:00", text(details, R.id.start));
        assertTrue(shown(details.getWindow().getDecorView()).contains("Ms Grace Lindqvist"));

        details.onNoteClick(null);
        assertEquals(NoteEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final View map = new View(details);
        map.setTag("Main Hall");
        details.onViewMapClick(map);
        mRun.settle();
        assertEquals(Map2DActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        details.onActivityStreamPost(null);
        assertEquals(ActivityStreamPostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        details.onShareClick(details.findViewById(R.id.btn_title_share));
        final PopupMenu share = ShadowPopupMenu.getLatestPopupMenu();
        final MenuItem target = share.getMenu().getItem(0);
        assertTrue(target.getIntent().getStringExtra(Intent.EXTRA_TEXT).contains(EventServer.start() + "/share/sessions/101"));
    }

    @Test
    public void showsASubSessionWithItsSpeakers() {
        TestEvent.load();
        final SubSessionDetailsActivity details = open(SubSessionDetailsActivity.class, 151);
        assertEquals("Part 1: Storing data on the device", text(details, R.id.session_name));
        assertEquals("14:00", text(details, R.id.start));
        assertTrue(shown(details.getWindow().getDecorView()).contains("Ms Priya Raman"));
    }

    @Test
    public void favouriteSessionsListsTheBookmarksAndOpensOne() throws Exception {
        TestEvent.load();
        MyAgendaTest.signInAlice(mRun);
        final Application app = RuntimeEnvironment.getApplication();
        final Intent tile = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.MY_FAVOURITE_SESSIONS).getNavigationIntent().getIntent();
        final GenericEntityWidgetActivity list = Robolectric.buildActivity(GenericEntityWidgetActivity.class, tile).setup().get();
        mRun.settle();
        final ListView rows = listShowing(list.getWindow().getDecorView(), "Indoor Maps and Wayfinding");

        shadowOf(rows).performItemClick(0);
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(104L, opened.getLongExtra("entity_id", 0));
    }

    /** The list that shows the text. */
    static ListView listShowing(View v, String text) {
        if (v instanceof ListView && shown(v).contains(text)) {
            return (ListView) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final ListView found = listShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> type, long id) {
        final Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("entity_id", id)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown under the view, one a line. */
    static String shown(View v) {
        final StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
