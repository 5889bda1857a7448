/*
 * Drives the app's start screens under Robolectric and checks which screen each one starts next.
 * The splash test flips the application's debuggable flag between two splash runs, the home and
 * lockout tests load the test event and build the dashboard from the intent the stored config
 * names as home, and the fresh-install test follows the queued first-opening item through the
 * queue service to the stub event server. The helpers afterSplash and nextScreen drain
 * Robolectric's record of started activities, so every read consumes the intents it skips past.
 */
package com.allerio.android.activities.dashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.activities.others.SplashActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: the splash routes, the home screen opens its tiles, an expired event locks out. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own AppRun and nothing
     * in it carries over between tests.
     */
    private final AppRun mRun = new AppRun();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void splashGoesHomeOrToTheDataBuildInADevBuild() {
        // a dev build without a database builds the data first
        mApp.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The flag is set on the live ApplicationInfo before afterSplash builds a new splash, so
        // that splash's routing is checked with the flag on.
        Intent next = afterSplash();
        assertEquals(DataUpdateWaitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("com.allerio.android.EXTRA_ACTION", 0));

        // The and-with-complement clears only the debuggable bit and leaves the other flags as
        // they were; afterSplash then builds a second, separate splash.
        mApp.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        next = afterSplash();
        assertEquals(DashboardGridActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_home", false));
    }

    @Test
    public void homeScreenShowsTheTilesAndATapOpensTheWidget() {
        TestEvent.load();
        Activity home = Robolectric.buildActivity(DashboardGridActivity.class, homeIntent()).setup().get();
        mRun.settle();
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid_1);
        // Position 2 is the third tile; getView with a null convertView builds a fresh row, so the
        // label can be read without the grid being laid out.
        TextView label = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.icon_text);
        assertEquals("Speakers", label.getText().toString());

        // A null view is allowed here: performItemClick hands position 2 and its id straight to
        // the grid's item-click listener, the same call a tap ends in.
        grid.performItemClick(null, 2, grid.getItemIdAtPosition(2));
        Intent next = nextScreen(home);
        assertEquals(GenericEntityWidgetActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[] {"speakers"}, next.getStringArrayExtra("associated_entity_name"));
    }

    @Test
    public void anExpiredEventShowsTheLockoutAndClearsTheVisitor() throws Exception {
        TestEvent.load();
        mRun.signIn("alice@harbour.example", "harbour1");
        // The edited config is written back with commit, which finishes before it returns, and
        // getConfig is called with true after it, so the dashboard built next runs against the
        // expiry date that has already passed.
        JSONObject config = new JSONObject(AppConfig.getLocalConfigJSON(mApp, 0));
        config.getJSONObject("setup").put("eventExpiryDate", "2020-01-01T00:00:00Z");
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("app_config", config.toString()).commit();
        DataStoreSingleton.getInstance(mApp).getConfig(mApp, true);

        // There is no settle between setup and nextScreen, so the lockout must already be among
        // the activities the dashboard started during its own setup.
        Activity home = Robolectric.buildActivity(DashboardGridActivity.class, homeIntent()).setup().get();
        Intent next = nextScreen(home);
        assertEquals(ApplicationLockoutActivity.class.getName(), next.getComponent().getClassName());

        Activity lockout = Robolectric.buildActivity(ApplicationLockoutActivity.class, next).setup().get();
        mRun.settle();
        // The expected text comes from the same JSON that was edited, so the check follows
        // whatever expiry message the test event carries.
        assertEquals(config.getJSONObject("setup").getString("eventExpiryMessage"),
                ((TextView) lockout.findViewById(R.id.textView1)).getText().toString());
        assertNull(VisitorLoginManager.instance().getVisitorCredentials());
    }

    @Test
    public void aFreshInstallSendsItsFirstOpeningWithItsSessionId() {
        EventServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Read after the splash's setup, since the queued item checked below must carry this same
        // session id.
        final String id = PreferenceManager.getDefaultSharedPreferences(mApp).getString("user_session_uid", "");
        Intent queued;
        // Each pass consumes one started-service intent; the loop stops at the first one aimed at
        // the queue service, so that service must have been started during the splash's setup.
        while (!FireAndForgetQueueService.class.getName().equals((queued = shadowOf(mApp).getNextStartedService()).getComponent().getClassName())) {
            // other services the start asked for
        }
        // The item's text embeds the session id after X-GM-UUID:, which ties the first opening to
        // this install's session.
        assertTrue(queued.getStringExtra(FireAndForgetQueueService.EXTRA_ITEM).contains("X-GM-UUID:" + id));
        // handleIntent runs the service's work on the test thread, so the event server has what it
        // was sent by the next line.
        Robolectric.buildIntentService(FireAndForgetQueueService.class, queued).create().handleIntent();
        // Everything the server received is the failure message, so a mismatch shows what actually
        // arrived.
        assertTrue(EventServer.received().toString(), EventServer.received().toString().contains("\"actiontype\":\"3003\""));
    }

    private Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mRun.settle();
        return nextScreen(splash);
    }

    /** The next of the app's screens that the activity started, past e.g. the permission request. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Intents with no component, such as an implicit permission request, are skipped; the loop
        // ends at the first explicit intent, or at null once none are left, so callers can get
        // null back.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            // not one of the app's screens
        }
        return next;
    }

    private Intent homeIntent() {
        // The home screen's intent is taken from the stored config's widgets rather than a fixed
        // class, so the tests open whatever screen the event's config sets as home.
        return DataStoreSingleton.getInstance(mApp).getConfig(mApp, false).getWidgets().getHomeActivityIntent(mApp);
    }
}
