package com.allerio.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.allerio.android.R;
import com.allerio.android.activities.others.LoginActivity;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.lss.LiveSyncService;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's work the way the device would between two user actions: the main looper, the
 * AsyncTasks (on a paused executor, so they run here, in order) and the data-sync and live-sync
 * services that the app has started. For screen tests after {@link TestEvent#load()}.
 */
public final class AppRun {

    private final PausedExecutorService mBackground = new PausedExecutorService();

    public AppRun() {
        // Process-wide: the newest AppRun's executor takes every AsyncTask, so create it before
        // the code under test starts any. Tasks started earlier never reach this executor.
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
    }

    /** Runs everything pending until nothing is left (or a few rounds have passed). */
    public void settle() {
        final Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        // At most 500 rounds. With the 10 ms pause on idle rounds, that is about 5 s of sleeping
        // before settle gives up with work possibly still pending.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int done = 0;
            // bounded: a task that keeps queueing its own retry must not hold the test forever
            while (done < 100 && mBackground.runNext()) {
                done++;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                // A start without a component is taken off the queue and dropped, as is any
                // service other than the two below.
                final String name = service.getComponent() == null ? "" : service.getComponent().getClassName();
                if (DataSyncService.class.getName().equals(name)) {
                    Robolectric.buildIntentService(DataSyncService.class, service).create().handleIntent().destroy();
                    done++;
                } else if (LiveSyncService.class.getName().equals(name)) {
                    Robolectric.buildIntentService(LiveSyncService.class, service).create().handleIntent().destroy();
                    done++;
                }
            }
            // Idled again so that main-thread posts from tasks and services count in this round's
            // idle check.
            shadowOf(Looper.getMainLooper()).idle();
            // quiet twice in a row: a loader's task may be between the pool's queue and its worker for a moment
            if (done == 0 && !loadersBusy() && shadowOf(Looper.getMainLooper()).isIdle()) {
                if (++quiet == 2) {
                    break;
                }
            } else {
                quiet = 0;
            }
            // Only idle rounds sleep, which gives loader threads time to finish while the test
            // thread waits.
            if (done == 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Whether a support-library loader is still loading on its own threads. */
    private static boolean loadersBusy() {
        try {
            // Looked up by name, so without the support library on the class path this reports not
            // busy.
            final Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            field.setAccessible(true);
            final ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Builds the screen the intent names, lays it out and lets it settle. */
    public Activity open(final Intent intent) throws ClassNotFoundException {
        // The intent must name a component; an intent that resolves only by action fails here.
        final Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Screens.layout(activity);
        settle();
        return activity;
    }

    /** Signs a visitor in through the sign-in screen, as a user would. */
    public void signIn(final String username, final String password) {
        // The login work runs on the paused executor, so the click alone does not sign in; settle
        // finishes it.
        final Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", LoginActivity.LOGIN_TYPE_VISITOR)).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
    }
}
