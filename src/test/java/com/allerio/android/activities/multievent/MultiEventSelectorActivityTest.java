/*
 * Robolectric test of the multi-event selector. It first checks that the loaded test event's
 * events are listed, then opens the holding page of an event that is not yet available. It then
 * confirms a switch to another event, which runs from data instance 1 under its own namespace.
 * Finally it returns through the action bar to the parent event in instance 0. next() walks the
 * application's started-activity queue past progress screens, and texts() collects the visible
 * strings of a screen.
 */
package com.allerio.android.activities.multievent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.activities.others.ProgressBarBlockingActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** On a tall screen, so that the lists keep all their rows when they lay out again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class MultiEventSelectorActivityTest {

    private final AppRun mRun = new AppRun();

    /** The screen that the last one started, past the progress screen of a background update. */
    private Activity next() throws ClassNotFoundException {
        // Pops started intents until one is not the progress screen. If nothing was started,
        // getNextStartedActivity gives null and getComponent throws, so each call needs a screen
        // to have been started since the last call.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (ProgressBarBlockingActivity.class.getName().equals(intent.getComponent().getClassName()));
        return mRun.open(intent);
    }

    private static List<String> texts(final Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void switchesToAnotherEventAndBackToTheParent() throws Exception {
        TestEvent.load();
        mRun.settle();
        final Activity selector = mRun.open(new Intent(RuntimeEnvironment.getApplication(), MultiEventSelectorActivity.class));
        // The first argument is the failure message, so a missing row reports every text actually
        // shown.
        assertTrue(texts(selector).toString(), texts(selector).containsAll(Arrays.asList(
                "Demo Summit 2028", "Two days on the harbour", "Portside", "10 May 2028", "Harbour Expo 2028", "The trade show")));

        // an event not yet available shows its holding page
        final Activity page = mRun.open(Screens.opens(selector, "Harbour Expo 2028"));
        assertEquals(HolderPageActivity.class, page.getClass());
        // The shadow WebView records the HTML last passed to loadDataWithBaseURL, so the holding
        // text is checked without rendering the page.
        final String html = shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Harbour Expo 2028</h1><p>The guide opens in the summer.</p>"));

        // reset, the download of that event into the second data instance, then its home
        Screens.tap(selector, "Demo Summit 2028");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mRun.settle();
        final Activity reset = next();
        assertEquals(AppsMultiEventResetActivity.class, reset.getClass());
        // The screen started between the reset screen and the summit's home is opened but its
        // class is not checked.
        next();
        final Activity summit = next();
        // The summit's data comes from instance 1 with its own config namespace, which shows the
        // download went into the second instance.
        assertEquals(1, DataStoreSingleton.getInstance(summit).getActiveDataInstance());
        assertEquals(5400000000000001L, DataStoreSingleton.getInstance(summit).getConfig(summit, false).getNamespace());
        assertTrue(texts(summit).toString(), texts(summit).contains("Demo Summit 2028"));

        // the action bar's way back to the parent event
        summit.findViewById(R.id.btn_title_multievent_return).performClick();
        // Going back also passes through the reset screen before the parent event's home opens
        // from instance 0.
        assertEquals(AppsMultiEventResetActivity.class, next().getClass());
        final Activity home = next();
        assertEquals(0, DataStoreSingleton.getInstance(home).getActiveDataInstance());
        assertTrue(texts(home).toString(), texts(home).contains("Demo Conference"));
    }
}
