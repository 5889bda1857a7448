/*
 * Exercises the developer options list and the screens it leads to. The setup loads the test
 * event, settles, and drains the application's started activities so start-up screens stay out of
 * what the tests read. An ordinary device is taken through the three report screens, each run by
 * runReport, which presses start and unwraps the email from the chooser. A device forced into the
 * developer group by reflection gets more entries; each debug tool is then built from its listed
 * intent, laid out at 480 by 800 and flattened to text by shown, and the combined text is checked
 * by substring.
 */
package com.allerio.android.activities.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.developer.dbinfo.DbInfoActivity;
import com.allerio.android.activities.developer.debuglog.DebugLogActivity;
import com.allerio.android.activities.developer.networkcheck.NetworkCheckerActivity;
import com.allerio.android.container.IntentListItem;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.help.DeviceInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsActivityTest {

    /**
     * Built in load after TestEvent.load, not at declaration, so it is made once the test event is
     * in place.
     */
    private AppRun mRun;

    @Before
    public void load() {
        TestEvent.load();
        mRun = new AppRun();
        mRun.settle();
        // getNextStartedActivity removes each intent it returns, so this empties the application's
        // record of activities started during start-up before any test reads one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * The app puts a device in the developer group when one of its Google accounts is on the
     * developers' list (kept as hashes); this test device has no such account, so the test sets
     * the group the app worked out for it.
     */
    private static void useADevelopersDevice() throws Exception {
        // The device info comes from the application's static getter, so setting its private field
        // changes the group every screen built afterwards reads; it must run before
        // DeveloperOptionsActivity is built, where the entry count goes from 3 to 6.
        final DeviceInfoUtils device = AlleRioApplication.getDeviceInformation();
        final Field group = DeviceInfoUtils.class.getDeclaredField("mInternalAccessGroup");
        group.setAccessible(true);
        group.set(device, DeviceInfoUtils.InternalAccessGroup.DEVELOPER);
    }

    /**
     * Rows are read in adapter order; every row must be an IntentListItem or the cast throws
     * ClassCastException.
     */
    private static List<Intent> items(final Activity activity) {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        final ListAdapter adapter = list.getAdapter();
        final List<Intent> result = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            result.add(((IntentListItem) adapter.getItem(i)).getIntent());
        }
        return result;
    }

    /**
     * Matches rows by the class name of their intent's component and clicks the first match
     * through the list, so the activity's own click handler starts the screen; with no match it
     * fails with an AssertionError naming the class.
     */
    private Intent tapItem(final Activity activity, final Class<?> target) {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (target.getName().equals(((IntentListItem) adapter.getItem(i)).getIntent().getComponent().getClassName())) {
                // The list is never laid out, so getView builds a row to pass as the clicked view.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(target + " not listed");
    }

    /** Runs a report screen's start button and returns the email it hands on. */
    private Intent runReport(final Intent screen, final Class<? extends BaseDebugActivity> type) {
        // The type must be the class the screen intent targets; BaseDebugActivity is what gives
        // every report screen the same buttonStart and resultBox ids.
        final BaseDebugActivity activity = Robolectric.buildActivity(type, screen).setup().get();
        activity.findViewById(R.id.buttonStart).performClick();
        mRun.settle();
        // The report is handed on through a chooser; the email itself is the intent wrapped in the
        // chooser's EXTRA_INTENT.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // A non-empty result box shows the report was also displayed on the screen, not only sent.
        assertTrue(((TextView) activity.findViewById(R.id.resultBox)).getText().length() > 0);
        return email;
    }

    /** The shown text of a screen, with "[n rows]" for each list. */
    private static String shown(final android.view.View v) {
        // Hidden views and everything under them add nothing; visibility is checked first so the
        // later branches never see a hidden view.
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        // Adapter views give only their row count and their children are not walked, so the text
        // of list rows never appears; a null adapter counts as 0 rows.
        if (v instanceof android.widget.AdapterView) {
            final android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
            return "[" + (a == null ? 0 : a.getCount()) + " rows] ";
        }
        // TextView subclasses such as Button and EditText also land here; text is trimmed,
        // newlines become spaces and " | " follows, so a visible "Resources" then a 113-row list
        // gives "Resources | [113 rows] ".
        if (v instanceof TextView) {
            final String text = ((TextView) v).getText().toString().trim();
            return text.isEmpty() ? "" : text.replace('\n', ' ') + " | ";
        }
        final StringBuilder sb = new StringBuilder();
        // Any other container contributes its children's text in child order; a plain view that is
        // neither a container nor text adds nothing.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void theReportScreensShowTheirResultsAndHandOnAFilledEmail() {
        // Built with no intent, which makes this the top-level list.
        final DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        // an ordinary device gets the three report screens only
        assertEquals(3, items(options).size());

        // tapItem returns the intent the list started, and runReport builds that screen from it,
        // so each report screen is reached the way a tap reaches it.
        Intent email = runReport(tapItem(options, NetworkCheckerActivity.class), NetworkCheckerActivity.class);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Network Check"));
        final String report = email.getStringExtra(Intent.EXTRA_TEXT);
        // the client-info URL and the pre-agreed content checks are answered by the event server
        assertTrue(report, report.contains("127.0.0.1"));
        assertTrue(report, report.contains("URL response OK!"));

        email = runReport(tapItem(options, DebugLogActivity.class), DebugLogActivity.class);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        email = runReport(tapItem(options, DbInfoActivity.class), DbInfoActivity.class);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT), email.getStringExtra(Intent.EXTRA_TEXT).contains("speakers #: 4"));
    }

    @Test
    public void aDevelopersDeviceReachesTheDebugToolsAndEachShowsItsResult() throws Exception {
        useADevelopersDevice();
        final DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        // The same screen as in the other test, now listing six entries because of the changed
        // group.
        assertEquals(6, items(options).size());

        final Intent lowLevel = tapItem(options, LowLevelOptionsActivity.class);
        final Activity lowLevelScreen = Robolectric.buildActivity(LowLevelOptionsActivity.class, lowLevel).setup().get();
        assertFalse(lowLevelScreen.isFinishing());
        assertTrue(((ListView) lowLevelScreen.findViewById(android.R.id.list)).getAdapter().getCount() > 10);

        final Intent flags = tapItem(options, ConfigFlagsActivity.class);
        final Activity flagsScreen = Robolectric.buildActivity(ConfigFlagsActivity.class, flags).setup().get();
        assertTrue(((TextView) flagsScreen.findViewById(R.id.textView1)).getText().length() > 0);

        // The options screen lists itself as an entry; built from that tapped intent it shows a
        // deeper level with 11 entries.
        final Intent debugLevel = tapItem(options, DeveloperOptionsActivity.class);
        final DeveloperOptionsActivity tools = Robolectric.buildActivity(DeveloperOptionsActivity.class, debugLevel).setup().get();
        final List<Intent> all = items(tools);
        assertEquals(11, all.size());
        final StringBuilder screens = new StringBuilder();
        // Each tool is built from its own listed intent, loaded by class name, so a new entry is
        // covered without changing the test; Class.forName throws if the name is not a class on
        // the test classpath.
        for (Intent intent : all) {
            final String name = intent.getComponent().getClassName();
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            final Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            final android.view.View root = screen.getWindow().getDecorView();
            // Every screen gets the same exact 480 by 800 measure and layout before the settle, so
            // all of them are read after one full layout pass at one size.
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            mRun.settle();
            assertFalse(name, screen.isFinishing());
            // Each line reads "SimpleName => shown text", which lets the checks below tie a text
            // to the screen that showed it.
            screens.append(type.getSimpleName()).append(" => ").append(shown(root)).append('\n');
        }
        final String result = screens.toString();
        // Every check passes the whole report as its message, so a failure prints what every
        // screen showed.
        assertTrue(result, result.contains("ResourcesCheckActivity => Resources | ACTIVITIES | [113 rows]"));
        assertTrue(result, result.contains("Language File: en (default) | STRINGS |"));
        assertTrue(result, result.contains("LocationValidatorActivity => Location Validator | [5 rows] [2 rows]"));
        assertTrue(result, result.contains("EGNAMESPACE"));
        assertTrue(result, result.contains("English (UK) (en_GB)"));
        assertTrue(result, result.contains("##WIFI_SSID##       :\t'Sample SSID'"));
        assertTrue(result, result.contains("UserNotificationsCheck => User Interface Check | [19 rows]"));
        assertTrue(result, result.contains("Logged in as: anonymous Data Version: 1 |"));
        assertTrue(result, result.contains("LaunchWidgetActivity => [2 rows] Data Version: 1 | [24 rows]"));
        assertTrue(result, result.contains("Add network | Remove network"));

        // the permission check lists the chosen entity's rows with what the visitor may do
        final Activity permissions = Robolectric.buildActivity(VisitorGroupPermissionsCheckActivity.class).setup().get();
        final android.widget.Spinner entity = (android.widget.Spinner) permissions.findViewById(R.id.spinner);
        // The loop does not stop at a match, so a later duplicate "sessions" entry would be the
        // one selected; with no such entry the selection stays put and the row count check below
        // decides.
        for (int i = 0; i < entity.getCount(); i++) {
            if ("sessions".equals(entity.getItemAtPosition(i))) {
                entity.setSelection(i);
            }
        }
        // The same fixed layout and settle as the tools above, done after the selection so the
        // list is read with that entity chosen.
        final android.view.View root = permissions.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        mRun.settle();
        final ListView rows = (ListView) permissions.findViewById(android.R.id.list);
        assertEquals(6, rows.getAdapter().getCount());
        final android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.text3)).getText().length() > 0);
    }
}
