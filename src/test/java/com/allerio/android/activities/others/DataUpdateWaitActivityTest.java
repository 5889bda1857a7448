/*
 * Starts the wait screen for a first-run download while no event server answers. It runs the
 * services that screen started, then drains every started activity to find the error screen, and
 * checks that screen's message text.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.multievent.MultiEventTransformErrorActivity;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-run download with the event server unreachable (this test does not start the
 * replacement): the wait screen hands over to the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateWaitActivityTest {

    @Test
    public void aFailedFirstDownloadShowsTheErrorScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        // The extras use raw key strings: action 2 and version "1".
        final Intent wait = new Intent(app, DataUpdateWaitActivity.class)
                .putExtra("com.allerio.android.EXTRA_ACTION", 2)
                .putExtra("com.allerio.android.EXTRA_VERSION", "1");
        final Activity activity = Robolectric.buildActivity(DataUpdateWaitActivity.class, wait).setup().get();
        // Running the started services here makes the download attempt happen, fail, and report
        // back to the wait screen.
        TestEvent.runStartedServices(app);

        Intent started;
        Intent error = null;
        // The queue is drained to the end, keeping the last matching intent, so other screens
        // started along the way do not break the lookup.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (MultiEventTransformErrorActivity.class.getName().equals(started.getComponent().getClassName())) {
                error = started;
            }
        }
        assertNotNull(error);
        final Activity screen = Robolectric.buildActivity(MultiEventTransformErrorActivity.class, error).setup().get();
        // The error screen must show the download-error text from resources.
        assertEquals(app.getString(R.string.data_seeding_download_error), ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }
}
