/*
 * Checks a secure web page opened while signed out. It must start the login screen and never the
 * progress-blocking screen, and once the login result comes back authenticated it must load its
 * URL.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.security.VisitorLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A secure page asks for the login first, without the progress screen over it, and loads once signed in. */
    @Test
    public void aSecurePageLoadsAfterTheLoginWithNoProgressScreenOverTheLogin() {
        TestEvent.load();
        // Signing out first makes the page need a login, whatever an earlier test left behind.
        VisitorLoginManager.instance().signOut(RuntimeEnvironment.getApplication());
        final String url = EventServer.BASE_URL + "/surveys/901?visitor=1";
        final WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("is_secure", true).putExtra(WebViewActivity.PARAM_URL, url)).setup().get();
        ShadowActivity.IntentForResult login = null;
        // Drains every intent started for a result. None may be the progress screen, and the last
        // login intent among them is kept for the reply.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(ProgressBarBlockingActivity.class.getName(), next.intent.getComponent().getClassName());
            login = LoginActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next : login;
        }

        // If no login was started, login is still null and this line fails the test.
        shadowOf(page).receiveResult(login.intent, LoginActivity.LOGIN_RESULT_AUTHENTICATED, null);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
    }
}
