/*
 * Drives the info-pages flow end to end under Robolectric, with each screen built from the intent
 * the previous one produced. The INFO module's navigation intent builds the page list. A tapped
 * row's intent builds the page. The page's WebView client is then handed a speakers link. Because
 * every intent comes from the app rather than being written by hand, the test checks the hand-offs
 * between screens as well as each screen's content.
 */
package com.allerio.android.activities.infopages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.activities.speakers.SpeakerDetailsActivity;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoPageActivityTest {

    @Test
    public void infoTileListsThePagesAndAPageShowsItsHtmlAndFollowsAGenieIntentLink() {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = DataStoreSingleton.getInstance(app).getConfig(app, false);
        // The list is opened with the intent the INFO module itself yields, so it carries the same
        // extras the module's navigation intent would.
        Intent tile = config.getWidgets().getModule(app, GenieWidget.INFO).getNavigationIntent().getIntent();
        Activity pages = Robolectric.buildActivity(NavigationListActivity.class, tile).setup().get();
        Screens.layout(pages);
        assertTrue(Screens.texts(pages.getWindow().getDecorView()).containsAll(Arrays.asList("About the Event", "Travel", "Partner offers")));
        Intent open = Screens.opens(pages, "About the Event");
        assertEquals(InfoPageActivity.class.getName(), open.getComponent().getClassName());
        // -1 as the default makes a missing entity_id extra fail the check instead of matching an
        // id.
        assertEquals(2L, open.getLongExtra("entity_id", -1));
        Activity page = Robolectric.buildActivity(InfoPageActivity.class, open).setup().get();
        // Idling the main looper runs the work the page posted, so the WebView has been given its
        // HTML before the last loadDataWithBaseURL call is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) page.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Welcome to Demo Conference"));

        String link = EventServer.BASE_URL + "/genieintents;appid=" + config.getNamespace()
                + ";action=view;entitynamespace=speakers;entityid=202";
        // A true result means the client consumed the link instead of letting the WebView load it.
        // The link's entity namespace and id decide which screen and extra are checked below.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeakerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(202L, details.getLongExtra("entity_id", -1));
    }
}
