package com.allerio.android.activities.sessions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.testing.SignIn;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.lss.LiveSyncService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the sessions tests share: Alice's sign-in, waiting for background work, reading screens. */
public final class Screens {

    private Screens() {
    }

    /** Alice signs in and the live sync brings her agenda (session 101) and bookmarks (session 104). */
    public static void signInAlice() {
        SignIn.as("alice@harbour.example", "harbour1");
        final Application app = RuntimeEnvironment.getApplication();
        // A full live sync only starts services, which Robolectric records without running. The
        // loop below runs each LiveSyncService start by hand and drops any other service start.
        ServiceManager.doSyncLiveDataFull(app, null);
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (LiveSyncService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(LiveSyncService.class, service).create().handleIntent().destroy();
            }
        }
        // Runs what the sync posted to the main thread before the caller reads the data.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work (tasks, server calls) to get there. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, 25 ms apart, so the wait is about 10 s. Each round runs the
        // main looper so callbacks from background work are delivered. If the time runs out, the
        // assert below fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A details screen of the entity, as its rows and links open it. */
    static <T extends Activity> T open(Class<T> type, long id) {
        final Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("entity_id", id)).setup().get();
    }

    /** The texts shown under the view, one a line. */
    static String shown(View v) {
        final StringBuilder out = new StringBuilder();
        // Only visible TextViews count. Visibility is not checked on groups, so a visible text
        // inside a hidden group is still included.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The list that shows the text. */
    static ListView listShowing(View v, String text) {
        // Returns the first matching list, searching depth first, or null when none matches. An
        // outer list matches before any list nested in it.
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
}
