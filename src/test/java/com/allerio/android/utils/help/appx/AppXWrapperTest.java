/*
 * Tests the app's AppX integration against the event server. It covers registration with the
 * portal at start, and info-page links that open rendered pages with tabs and screen-cast links.
 * It also covers plain page text, the push-down banner on the split dashboard, push registration
 * and notifications, registration retry through an alarm, and a push-down that waits for every web
 * view. Process-wide static state is reset before use: the config singleton in the @Before method,
 * and the wrapper's flag and the SDK's remembered application in startApp. Starts are read from
 * the application's shadow in order, and lastStarted drains the queue so a later nextStarted sees
 * only new starts.
 */
package com.allerio.android.utils.help.appx;

import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allerio.android.activities.dashboard.DashboardSplitBackgroundActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.ConfigManagerSingleton;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.pellebex.appx.AppXGCMBroadcastReceiver;
import com.pellebex.appx.AppXPageActivity;
import com.pellebex.appx.AppXPushDown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppXWrapperTest {

    /**
     * Prefix of every AppX page URL the tests expect. The checks use startsWith because the URLs
     * carry more after it.
     */
    private static final String PORTAL = "http://appx-portal.example/appx/pages/";

    /** The app keeps its config in a process-wide singleton: each test reads its own. */
    @Before
    public void forgetTheConfigOfTheTestBefore() {
        // Nulls the singleton's instance field so that the next access creates a new one instead
        // of reusing the previous test's.
        ReflectionHelpers.setStaticField(ConfigManagerSingleton.class, "instance", null);
    }

    /**
     * Runs the app's start with its AppX registration until the SDK has its client id and its
     * page manifest. Tests share the SDK's static state, made for one application: the wrapper is
     * told it has not registered yet and the SDK forgets the earlier tests' application.
     */
    private static AppRun startApp() {
        // The server runs before onCreate, because the start sends its registration there.
        EventServer.start();
        final AppRun run = new AppRun();
        // Resetting the flag makes the wrapper register again in this test, even though an earlier
        // test already did.
        ReflectionHelpers.setStaticField(AppXWrapper.class, "sHasAttemptedToRegister", false);
        try {
            // The SDK class is fetched by name and reset through reflection. A missing class fails
            // the test as an AssertionError.
            ReflectionHelpers.setStaticField(Class.forName("com.pellebex.appx.AppXUtils"), "applicationContext", null);
            ReflectionHelpers.setStaticField(Class.forName("com.pellebex.appx.AppXUtils"), "currentActivity", null);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // onCreate is called again by hand so the app's start, with its registration, runs under
        // the reset state. Settling then lets the registration finish.
        RuntimeEnvironment.getApplication().onCreate();
        run.settle();
        return run;
    }

    private static SharedPreferences appxPreferences() {
        // The AppX values the tests read are kept in this preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    private static AppXPageActivity openPage(final AppRun run, final Intent intent) {
        final AppXPageActivity page = Robolectric.buildActivity(AppXPageActivity.class, intent).setup().get();
        run.settle();
        layout(page);
        return page;
    }

    /** The screen the app started first since the last look. */
    private static Intent nextStarted() {
        // Each call takes the next queued start, so each started screen is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app started last. */
    private static Intent lastStarted() {
        Intent last = null;
        // Drains the whole queue. It is also called only to discard earlier starts, before an
        // action whose start is then read with nextStarted.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void theAppRegistersWithThePortalAtItsStart() {
        startApp();

        // The success status and the client id come from the portal's reply. The received lines
        // then show that the registerApp POST carried that client id.
        assertEquals("success", appxPreferences().getString("appx_reg_status", null));
        assertEquals("demo-client", appxPreferences().getString("appx_clientId", null));
        boolean sent = false;
        for (String line : EventServer.received()) {
            // The |= keeps sent true once any line has matched.
            sent |= line.startsWith("POST /appx/registerApp ") && line.contains("clientId=demo-client");
        }
        assertTrue(EventServer.received().toString(), sent);
    }

    @Test
    public void anInfoPageLinkToAppxOpensTheRenderedPage() {
        TestEvent.load();
        final AppRun run = startApp();
        final Application app = RuntimeEnvironment.getApplication();
        // The info module's navigation intent comes from the loaded event's config and names the
        // class of the screen built next.
        final Intent info = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.INFO).getNavigationIntent().getIntent();
        final Activity list = Robolectric.buildActivity(activityClass(info), info)
                .setup().get();
        run.settle();
        layout(list);

        // Discards the starts made during setup, so the tap's start is the next one read.
        lastStarted();
        tap(list, "Partner offers");
        final Intent opened = nextStarted();
        assertEquals(AppXPageActivity.class.getName(), opened.getComponent().getClassName());
        // startsWith lets the URL carry anything after the page name.
        assertTrue(opened.getStringExtra("com.july.pageUrl"), opened.getStringExtra("com.july.pageUrl").startsWith(PORTAL + "offers"));

        final AppXPageActivity page = openPage(run, opened);
        // The page is drawn before its texts are read, because the screen-cast blocks create their
        // links while drawing and the link search below needs them.
        drawn(page);
        final List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Partner offers") && shown.contains("Ten percent off at Nimbus Works"));
        // the page's tab bar
        final RoboMenu tabs = new RoboMenu(page);
        page.onCreateOptionsMenu(tabs);
        assertEquals("Offers", tabs.getItem(0).getTitle().toString());
        assertEquals("Stand 12", tabs.getItem(1).getTitle().toString());

        // the screen-cast blocks' links: a video, a page
        final List<View> links = selectionButtons(page.getWindow().getDecorView(), new ArrayList<View>());
        // There are two screen-cast links: the second plays a video through ACTION_VIEW, and the
        // first opens another AppX page.
        assertEquals(2, links.size());
        // Discards earlier starts so that nextStarted returns the video's intent.
        lastStarted();
        links.get(1).performClick();
        run.settle();
        final Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://appx-portal.example/files/stand-tour.mp4", video.getDataString());

        links.get(0).performClick();
        final Intent link = nextStarted();
        assertTrue(link.getStringExtra("com.july.pageUrl"), link.getStringExtra("com.july.pageUrl").startsWith(PORTAL + "stand12"));
        assertTrue(texts(openPage(run, link).getWindow().getDecorView()).contains("Show this page at stand 12 for ten percent off."));
    }

    @Test
    public void aTextWithoutALinkIsShownOnThePage() {
        final AppRun run = startApp();
        final Intent stand = new Intent(RuntimeEnvironment.getApplication(), AppXPageActivity.class)
                .putExtra("com.july.pageUrl", PORTAL + "stand12");
        // This test loads no event, so the page is built only from the portal URL.
        assertTrue(texts(openPage(run, stand).getWindow().getDecorView()).contains("Valid while the exhibition is open."));
    }

    @Test
    public void theHomeScreenShowsThePushDownBanner() {
        TestEvent.load();
        final AppRun run = startApp();
        // the event's config, as the app keeps it, names the split dashboard (layout 5)
        final Application app = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Rewrites the stored config JSON so that layout 1 becomes 5. replaceFirst leaves the
        // string unchanged if that exact text is missing, and the class check below would then
        // fail.
        prefs.edit().putString("app_config", prefs.getString("app_config", "").replaceFirst("\"layout\": 1,", "\"layout\": 5,")).commit();
        final Intent intent = DataStoreSingleton.getInstance(app).getConfig(app, true).getWidgets().getHomeActivityIntent(app);
        assertEquals(DashboardSplitBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        final Activity home = Robolectric.buildActivity(DashboardSplitBackgroundActivity.class, intent).setup().get();
        run.settle();
        layout(home);

        assertTrue(texts(home.getWindow().getDecorView()).toString(),
                texts(home.getWindow().getDecorView()).contains("Visit Nimbus Works at stand 12"));
    }

    @Test
    public void aPushedMessageRaisesANotificationThatOpensThePage() {
        final AppRun run = startApp();
        final Application app = RuntimeEnvironment.getApplication();
        final AppXGCMBroadcastReceiver receiver = new AppXGCMBroadcastReceiver();

        // A registration broadcast that carries an id must lead to a registerPush POST with that
        // id.
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-device-1"));
        run.settle();
        boolean sent = false;
        for (String line : EventServer.received()) {
            sent |= line.startsWith("POST /appx/registerPush ") && line.contains("androidRegId=gcm-device-1");
        }
        assertTrue(EventServer.received().toString(), sent);

        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "t=1,m=Ten percent off at stand 12,u=" + PORTAL + "stand12"));
        lastStarted();
        // The notification is found by id 1010. The intent saved in its pending intent must open
        // the pushed page.
        final Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1010);
        final Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppXPageActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(texts(openPage(run, opens).getWindow().getDecorView()).contains("Show this page at stand 12 for ten percent off."));
    }

    @Test
    public void aRegistrationRetryAsksForARegistrationAgain() {
        startApp();
        final Application app = RuntimeEnvironment.getApplication();
        final AppXGCMBroadcastReceiver receiver = new AppXGCMBroadcastReceiver();

        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        // The SERVICE_NOT_AVAILABLE error must schedule an alarm, whose pending intent is the
        // retry.
        final PendingIntent retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        // The body is empty on purpose: the loop only drains the queue, so the read after the
        // alarm sees a service that the retry started.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services started so far are not the retry's
        }
        // the alarm fires
        receiver.onReceive(app, shadowOf(retry).getSavedIntent());
        final Intent asked = shadowOf(app).getNextStartedService();
        // A null start is compared as null, so a failure shows the expected action instead of
        // throwing.
        assertEquals("com.google.android.c2dm.intent.REGISTER", asked == null ? null : asked.getAction());
    }

    @Test
    public void aPushDownWaitsForItsSecondWebViewThoughTheFirstLoadsTwice() throws Exception {
        final AppRun run = startApp();
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final AppXPushDown pushDown = new AppXPushDown(home, "42_webviews");
        run.settle();
        // Feeds a parsed page as though its request had completed: two webview views, one for each
        // URL.
        pushDown.onRequestComplete(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<page><view name=\"webview\" url=\"" + PORTAL + "offers\"/><view name=\"webview\" url=\"" + PORTAL + "stand12\"/></page>")))
                .getDocumentElement(), null, false);
        // mainLayout holds the two web views and is read by reflection.
        final ViewGroup content = ReflectionHelpers.getField(pushDown, "mainLayout");
        final WebView first = (WebView) content.getChildAt(0);
        final WebView second = (WebView) content.getChildAt(1);

        // the first page follows a link before the second page has loaded
        shadowOf(first).getWebViewClient().onPageFinished(first, PORTAL + "offers");
        shadowOf(first).getWebViewClient().onPageFinished(first, PORTAL + "stand12");
        // Two finishes of the first view, the second after it followed a link, must not count as
        // the second view loading, so the push-down still has no child.
        assertEquals(0, pushDown.getChildCount());
        shadowOf(second).getWebViewClient().onPageFinished(second, PORTAL + "stand12");
        // Only once the second view finishes does the push-down show its content, as one child.
        assertEquals(1, pushDown.getChildCount());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(final Intent intent) {
        try {
            // The cast is unchecked: a class name that is not found fails as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the screen, as the device does: screen-cast blocks make their links while drawing. */
    private static void drawn(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out root's size, so a root with zero width or height would
        // make createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        layout(activity);
    }

    private static List<View> selectionButtons(final View view, final List<View> found) {
        // Buttons are matched by simple class name, since the type is not referenced here. The
        // walk is depth-first and adds to the same list it returns.
        if (view.getClass().getSimpleName().equals("AppXRenderScreenCastSelectionButton")) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                selectionButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

}
