/*
 * Checks that a data update downloaded in the background is applied when the home screen opens. A
 * sync check first marks the update as available. Building the dashboard then asks for the
 * blocking progress screen without the dismiss flag. Once pending work settles, it asks for that
 * screen again with the flag set, and the update is no longer pending.
 */
package com.allerio.android.utils.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.dashboard.DashboardGridActivity;
import com.allerio.android.activities.others.ProgressBarBlockingActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.UpdatesManager;
import com.ixnelio.android.services.dss.DataSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The blocking progress screen: the home screen applies a data update downloaded in the background behind it. */
@RunWith(RobolectricTestRunner.class)
public class UserNotificationManagerTest {

    private final AppRun mRun = new AppRun();

    @Test
    public void homeAppliesTheDownloadedUpdateBehindTheBlockingProgressScreen() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        // Registers 100000 total, free and available blocks for the data directory, so a
        // free-space query there gets a non-zero answer.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // as every screen does; the update check then finds data version 2 and downloads it in the background
        final UpdatesManager updates = AlleRioApplication.getObjectGraph().get(UpdatesManager.class);
        ServiceManager.startDataSyncService(app, DataSyncService.ACTION_CHECK);
        mRun.settle();
        // Without this precondition, the later checks could pass only because no update was ever
        // pending.
        assertTrue(updates.isBackgroundUpdateAvailable());

        final Intent home = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets().getHomeActivityIntent(app);
        final Activity dashboard = Robolectric.buildActivity(DashboardGridActivity.class, home).setup().get();
        // A null from blockingScreen would throw here, so this also checks that the blocking
        // screen was requested at all; false means it was started without the dismiss flag.
        assertFalse(blockingScreen(dashboard).getBooleanExtra(ProgressBarBlockingActivity.DISMISS_KEY, false));
        mRun.settle();
        // blockingScreen consumes starts in order, so this is a later start than the one checked
        // above, and it carries DISMISS_KEY true.
        assertTrue(blockingScreen(dashboard).getBooleanExtra(ProgressBarBlockingActivity.DISMISS_KEY, false));
        assertFalse(updates.isBackgroundUpdateAvailable());
    }

    /** The next start of the blocking progress screen that the activity asked for. */
    private static Intent blockingScreen(final Activity activity) {
        // Takes started activities off the shadow's queue until one names
        // ProgressBarBlockingActivity, discarding the others, including those without a component.
        // It returns null once the queue is empty. Because it consumes the queue, each call sees
        // only starts made after the previous match.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null
                && (next.getComponent() == null || !ProgressBarBlockingActivity.class.getName().equals(next.getComponent().getClassName()))) {
            // another screen
        }
        return next;
    }
}
