/*
 * Opens News & Social, then its Blog tab, and checks that the configured feed's items are listed.
 * It then taps each of two items and checks which screen each one starts, building that screen to
 * see the item's title. A plain item opens RSSDetailsActivity, and a media item opens
 * RssMediaContentDetailsActivity.
 */
package com.allerio.android.activities.newsandsocial;

import static com.allerio.android.activities.newsandsocial.NewsScreens.openNewsAndSocial;
import static com.allerio.android.activities.newsandsocial.NewsScreens.openTab;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.opens;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RSSFeedListActivityTest {

    @Test
    public void blogTabListsTheConfiguredFeedAndOpensItsItems() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);

        // openTab returns the tab's current child activity, which here must be the shared news and
        // blog screen.
        final Activity blog = openTab(run, tabs, "Blog");
        assertTrue(blog instanceof NewsBlogActivity);
        // Texts are read from the tab group's window, because the shown tab's content is inside
        // it.
        final List<String> shown = texts(tabs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Exhibition floor plan published"));
        assertTrue(shown.contains("Watch last year's keynote"));

        // The item's intent is taken from a tap on its text in the tab group.
        final Intent item = opens(tabs, "Exhibition floor plan published");
        assertEquals(RSSDetailsActivity.class.getName(), item.getComponent().getClassName());
        final RSSDetailsActivity details = Robolectric.buildActivity(RSSDetailsActivity.class, item).setup().get();
        layout(details);
        assertTrue(texts(details.getWindow().getDecorView()).contains("Exhibition floor plan published"));

        // A media item opens a different screen class from a plain item.
        final Intent media = opens(tabs, "Watch last year's keynote");
        assertEquals(RssMediaContentDetailsActivity.class.getName(), media.getComponent().getClassName());
        final RssMediaContentDetailsActivity video = Robolectric.buildActivity(RssMediaContentDetailsActivity.class, media).setup().get();
        layout(video);
        assertTrue(texts(video.getWindow().getDecorView()).contains("Watch last year's keynote"));
    }
}
