package com.allerio.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.allerio.android.R;
import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.services.dss.DataSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The event's data in the app's database, the way a fresh install gets it: the event-server
 * replacement is started and the first-run download runs as the splash starts it
 * (DataUpdateWaitActivity with action 2, which starts DataSyncService).
 */
public final class TestEvent {

    private TestEvent() {
    }

    public static void load() {
        // Started first, because the download started below fetches from it.
        EventServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        final Intent wait = new Intent(app, DataUpdateWaitActivity.class)
                .putExtra("com.allerio.android.EXTRA_ACTION", 2)
                .putExtra("com.allerio.android.EXTRA_VERSION", app.getString(R.string.event_packaged_data_version));
        // setup drives the activity through create and resume. The service it asks for is only
        // queued until runStartedServices runs it.
        Robolectric.buildActivity(DataUpdateWaitActivity.class, wait).setup();
        runStartedServices(app);
    }

    /** Runs each data-sync service start that the app has asked for so far. */
    public static void runStartedServices(final Application app) {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Other services are taken off the queue and dropped. A start without a component
            // throws here.
            if (DataSyncService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(DataSyncService.class, service).create().handleIntent().destroy();
            }
            // Idling after each service lets its main-thread posts run, and any service they start
            // is picked up by the same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
