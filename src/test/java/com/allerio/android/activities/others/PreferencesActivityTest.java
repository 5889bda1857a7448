/*
 * Drives the settings screen. Before each test it loads the event, creates a run, settles it, and
 * drains the activities that first run started, so each test sees only the starts caused by its
 * own taps. tap finds a preference by key in the list adapter and clicks its row as a user would;
 * summary reads a preference's summary as a string. The tests check summaries, the services
 * started by the check and fire items, sign-in and sign-out, and developer options after six taps
 * on the version line.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.allerio.android.activities.developer.DeveloperOptionsActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;
import com.ixnelio.android.security.VisitorLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * A fresh run is made before each test.
     */
    private AppRun mRun;

    @Before
    public void load() {
        TestEvent.load();
        mRun = new AppRun();
        mRun.settle();
        // what the first run opened before (the home screen) is not this screen's doing
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Taps the preference with this key in the settings list, as a user would. */
    private static void tap(final PreferencesActivity activity, final String key) {
        final ListView list = activity.getListView();
        final ListAdapter adapter = list.getAdapter();
        // Only preferences present in the adapter can be found; a key that is not shown ends in
        // the AssertionError below.
        for (int i = 0; i < adapter.getCount(); i++) {
            final Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicking with the real row view, position and id sends the click through the
                // list's own handling to the preference.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key + " shown");
    }

    private static String summary(final PreferencesActivity activity, final String key) {
        // String.valueOf turns a null summary into "null" instead of failing.
        return String.valueOf(activity.findPreference(key).getSummary());
    }

    @Test
    public void showsTheEventLinesAndActsOnEachSetting() {
        final PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The namespace is read through the activity's mDataStore field, so the expected summaries
        // follow the loaded event.
        final long namespace = activity.mDataStore.getConfig(activity, false).getNamespace();

        // push took off with the event's keys after the first download, under the event's alias
        assertEquals("'" + namespace + "'", summary(activity, "ua_alias"));
        assertEquals(namespace + ", Data version: 1", summary(activity, "current_version"));
        assertEquals("N/A", summary(activity, "current_version_secondary"));
        assertEquals("http://127", summary(activity, "current_server"));
        // A guest has no sign-out line.
        assertNull(activity.findPreference("sign_out"));

        // vibration off, then on again: the phone vibrates to show it
        tap(activity, "enable_vibration");
        // Two taps leave vibration on, and turning it on makes the phone vibrate.
        tap(activity, "enable_vibration");
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(activity, "enable_sounds");
        tap(activity, "allow_push");
        tap(activity, "allow_push");
        // Turning push off and on again must keep the same alias.
        assertEquals("'" + namespace + "'", summary(activity, "ua_alias"));

        tap(activity, "check_now");
        // Started services are read in order, so each read returns the one that the tap just made
        // started.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), service.getComponent().getClassName());
        // The default -1 tells a missing extra apart from an action of 0.
        assertEquals(0, service.getIntExtra("com.allerio.android.EXTRA_ACTION", -1));

        tap(activity, "fire_ffq");
        service = shadowOf(activity).getNextStartedService();
        assertEquals(FireAndForgetQueueService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("com.allerio.android.EXTRA_ACTION", -1));

        tap(activity, "sign_in");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInVisitorCanSignOut() {
        // Sign-in comes before the activity is built, so the screen is built for a signed-in
        // visitor.
        mRun.signIn("alice@harbour.example", "harbour1");
        final PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertNull(activity.findPreference("sign_in"));
        assertEquals("Signed in as alice@harbour.example", summary(activity, "sign_out"));

        tap(activity, "sign_out");
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the sign-out, and settling lets it finish before the login
        // state is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mRun.settle();

        assertTrue(!VisitorLoginManager.instance().isVisitorAuthenticated());
        assertTrue(VisitorLoginManager.instance().isGuestModeEnabled());
        // the screen is built again for the guest
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVersionLineOpensTheDeveloperOptionsOnTheSixthTap() {
        final PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            tap(activity, "version_info");
        }
        // Reading the queue consumes it, so the sixth tap's check sees only what that tap started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, "version_info");
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DeveloperOptionsActivity.class.getName(), next.getComponent().getClassName());
    }
}
