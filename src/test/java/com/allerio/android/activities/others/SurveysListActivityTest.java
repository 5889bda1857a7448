/*
 * Runs the surveys screen under Robolectric for a signed-in visitor. It checks that the first
 * pager page lists the one open survey and that tapping it launches a web page for that survey's
 * form. It then posts a completed submission straight to the stub server, runs the live sync
 * service the app has queued, and checks that the survey has left the first page and shows on the
 * second page with its submission date. The helpers fetch a page's list from the pager and render
 * one row to read a text view by id.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.SignIn;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.services.lss.LiveSyncService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveysListActivityTest {

    @Test
    public void opensAnOpenSurveysFormAndMovesItToSubmittedAfterLiveSync() throws Exception {
        // The event data and the signed-in visitor must exist before setup() runs the activity's
        // create, start and resume, because the list counts asserted next come from what the
        // activity loaded then.
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Application app = RuntimeEnvironment.getApplication();
        SurveysListActivity surveys = Robolectric.buildActivity(SurveysListActivity.class).setup().get();
        ViewPager pager = (ViewPager) surveys.findViewById(R.id.pager);
        // Upper-casing the title lets the check hold whatever letter case the page title uses.
        assertEquals("OPEN", pager.getAdapter().getPageTitle(0).toString().toUpperCase());
        ListView open = list(pager, 0);
        assertEquals(1, open.getAdapter().getCount());
        assertEquals("Opening Keynote Feedback", text(open, 0, R.id.text));

        // Under Robolectric the click only records the started intent, so it is read back from the
        // shadow and the web page is built from it by hand.
        shadowOf(open).performItemClick(0);
        Intent form = shadowOf(surveys).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        String url = form.getStringExtra(WebViewActivity.PARAM_URL);
        assertEquals(EventServer.BASE_URL + "/surveys/901?visitor=1", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, form).setup().get();
        // The WebView shadow keeps the last URL passed to it, so this proves the page loads
        // exactly the URL it was handed in the extra.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());

        // The answers reach the server before the sync runs, so the sync already finds the survey
        // completed.
        submitOnTheServer();
        // getNextStartedService takes the oldest queued service start on the application; the test
        // requires it to be the live sync.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(LiveSyncService.class.getName(), sync.getComponent().getClassName());
        // The intent service's work runs synchronously on the test thread here, and the service is
        // then destroyed.
        Robolectric.buildIntentService(LiveSyncService.class, sync).create().handleIntent().destroy();
        // Idling the main looper runs the UI updates the sync posted, so the pager's lists show
        // the new state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list(pager, 0).getAdapter().getCount());
        ListView submitted = list(pager, 1);
        assertEquals(1, submitted.getAdapter().getCount());
        assertEquals("Opening Keynote Feedback", text(submitted, 0, R.id.text));
        // Only the year from the submissionDate posted in submitOnTheServer has to appear in the
        // date text.
        assertTrue(text(submitted, 0, R.id.date).contains("2027"));
    }

    /** The survey host records the visitor's answers as a completed visitor survey. */
    private static void submitOnTheServer() throws Exception {
        // A POST to the stub server's visitor-survey endpoint; 201 is the only response code that
        // passes.
        HttpURLConnection post = (HttpURLConnection) new URL(EventServer.BASE_URL + "/secure/rest/visitorsurveys").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Visitor 1 and survey 901 are the same ids as in the form URL asserted above, so the
            // sync moves that same survey.
            out.write(("{\"visitor\": {\"id\": 1}, \"survey\": {\"id\": 901}, \"submissionStatus\": 10,"
                    + " \"submissionDate\": \"2027-03-16T10:30:00Z\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, post.getResponseCode());
    }

    /**
     * This relies on the pager's children being in page order, with a ListView as each page's
     * root; getChildAt returns null for a page that is not attached.
     */
    private static ListView list(ViewPager pager, int page) {
        return (ListView) pager.getChildAt(page);
    }

    /**
     * Each call inflates a fresh row with no convertView; if the id is missing, findViewById
     * returns null and getText throws.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
