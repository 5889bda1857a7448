/*
 * Reports a post as abusive from its details screen while signed in as ben. It checks both the
 * request sent to the stub server and what each of the two activities returns.
 */
package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.activities.activitystream.activities.StreamScreens.openPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.allerio.android.R;
import com.allerio.android.fragments.activitystream.ActivityStreamDetailsFragment;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityStreamActivityTest {

    @Test
    public void reportsAPostFromItsDetails() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("ben@harbour.example", "harbour2");
        final ActivityStreamDetailsActivity details = openPost(run, "Setting up stand 12, come and say hello!");

        shadowOf(details).clickMenuItem(R.id.action_stream_report);
        final ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ReportActivityStreamActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the started intent so the report screen knows which post it concerns.
        final ReportActivityStreamActivity report = Robolectric.buildActivity(ReportActivityStreamActivity.class, started.intent)
                .setup().get();
        ((RadioButton) report.findViewById(R.id.rbFocusUser)).setChecked(true);
        ((RadioButton) report.findViewById(R.id.rbTypeAbusive)).setChecked(true);
        ((EditText) report.findViewById(R.id.etReport)).setText("Not a real exhibitor.");
        // The radio buttons and text set above become the report's fields, which are checked
        // below.
        shadowOf(report).clickMenuItem(R.id.action_stream_report_submit);
        run.settle();

        // The report must be the last request received, so earlier traffic from opening the post
        // does not count.
        final String sent = EventServer.received().get(EventServer.received().size() - 1);
        assertTrue(sent, sent.startsWith("POST /secure/rest/activitystreamposts/1701/rpc/report_abuse "));
        // The user focus and the abusive type come from the two checked radio buttons; the free
        // text is sent as typed.
        assertTrue(sent, sent.contains("\"focus\":\"user\"") && sent.contains("\"content\":\"abusive\"")
                && sent.contains("Not a real exhibitor."));
        assertTrue(report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // back on the details, a report closes them and asks the stream to refresh
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
        // Its result code is the fragment's refresh code, not the RESULT_OK the report screen
        // returned.
        assertEquals(ActivityStreamDetailsFragment.RESULT_CODE_REFRESH_ON_CLOSE, shadowOf(details).getResultCode());
    }
}
