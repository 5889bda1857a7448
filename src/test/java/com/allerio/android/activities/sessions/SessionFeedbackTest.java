/*
 * Tests two feedback paths for session 102. The first is the survey pager started from the details
 * screen: its last step starts a chooser wrapping an ACTION_SEND mail with the answers. The second
 * is the offline HTML form, loaded into a WebView from the feedback form updater's local
 * directory. For the form, the test calls the page's JavaScript bridge, takes the device offline
 * and reports the submit page as finished. The answers must then reach FireAndForgetQueueService
 * as a JSON item, and the WebView must show the thank-you page.
 */
package com.allerio.android.activities.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.updaters.FeedbackFormUpdater;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Session feedback: the in-app survey pager, and the offline HTML form with its JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFeedbackTest {

    @Test
    public void surveyPagerSendsTheAnswers() {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        // Session 102 is the one whose title "Scaling Event Data in the Cloud" is expected in the
        // mail subject.
        final SessionDetailsActivity details = Screens.open(SessionDetailsActivity.class, 102);
        details.onFeedbackClick(null);
        final Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionFeedbackActivity.class.getName(), start.getComponent().getClassName());

        final SessionFeedbackActivity survey = Robolectric.buildActivity(SessionFeedbackActivity.class, start).setup().get();
        ((ListView) survey.findViewById(R.id.rating_list)).setItemChecked(4, true);
        survey.nextOnClick(null);
        ((ListView) survey.findViewById(R.id.expected_list)).setItemChecked(0, true);
        survey.nextOnClick(null);
        ((EditText) survey.findViewById(R.id.comments)).setText("More demos please");
        survey.nextOnClick(null);

        // The mail is wrapped in a chooser and is read back from its EXTRA_INTENT.
        final Intent chooser = shadowOf(app).getNextStartedActivity();
        final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@demo-conference.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Scaling Event Data in the Cloud"));
        final String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("5\n") && body.contains("Yes\n") && body.contains("More demos please"));
    }

    @Test
    public void offlineFormQueuesItsAnswersForTheServer() throws Exception {
        TestEvent.load();
        final Application app = RuntimeEnvironment.getApplication();
        // The form paths are joined to this base directory without adding a separator.
        final String forms = new FeedbackFormUpdater(app, DataStoreSingleton.getInstance(app).getConfig(app, false))
                .getLocalBaseDirectory();
        final String form = forms + "feedback/sessions/__default/index.html";
        final String thanks = forms + "feedback_confirmation/sessions/__default/index.html";
        // Fails early when the default session form is not on disk.
        assertTrue(new File(form).exists());

        // The activity gets the form and thank-you paths, the session id and its title as extras.
        final Intent start = new Intent(app, SessionFeedbackOfflineActivity.class)
                .putExtra("form_path", form).putExtra("thankyou_path", thanks)
                .putExtra("entity_id", 102L).putExtra("item_title", "Scaling Event Data in the Cloud");
        final SessionFeedbackOfflineActivity page = Robolectric.buildActivity(SessionFeedbackOfflineActivity.class, start).setup().get();
        final WebView web = (WebView) page.findViewById(R.id.web_content);
        assertEquals("file://" + form, shadowOf(web).getLastLoadedUrl());

        // The page's submit button hands the form's fields to the bridge; the app is offline.
        final Object bridge = shadowOf(web).getJavascriptInterface("FORMOUT");
        // The bridge is only known as Object, so processFormData is looked up on its runtime class
        // and made accessible before it is invoked.
        final Method processFormData = bridge.getClass().getDeclaredMethod("processFormData", String.class);
        processFormData.setAccessible(true);
        processFormData.invoke(bridge, "rating=5");
        // With no active network the answers are queued rather than sent; this is set before the
        // page-finished call that triggers the send.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the form's submit.php URL in the WebView client is what sends the answers and
        // moves on to the thank-you page.
        client.onPageFinished(web, "file://" + forms + "feedback/sessions/__default/submit.php");

        Intent queued;
        // Queued analytics items whose payload contains "log_activity" are skipped, and the loop
        // stops at the first other item. It throws NullPointerException if the queue runs out
        // first.
        while ((queued = shadowOf(app).getNextStartedService()).getStringExtra(FireAndForgetQueueService.EXTRA_ITEM).contains("log_activity")) {
            // the analytics events (the feedback sent, ...) are queued too
        }
        assertEquals(FireAndForgetQueueService.class.getName(), queued.getComponent().getClassName());
        // The queued item is JSON holding the target url and the raw form data.
        final JSONObject item = new JSONObject(queued.getStringExtra(FireAndForgetQueueService.EXTRA_ITEM));
        assertEquals(EventServer.start() + "/forms/feedback?", item.getString("url"));
        assertEquals("rating=5", item.getString("data"));
        assertEquals("file://" + thanks, shadowOf(web).getLastLoadedUrl());
    }
}
