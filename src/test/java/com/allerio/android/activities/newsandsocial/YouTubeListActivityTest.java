/*
 * Walks from the More tab of News and Social to the videos list and then to one video's details.
 * At each step it checks that the tap started the expected activity and that the built screen
 * shows the expected title. Robolectric only records started intents, so each returned intent is
 * built into its activity by hand.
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

@RunWith(RobolectricTestRunner.class)
public class YouTubeListActivityTest {

    @Test
    public void listsTheChannelsVideosAndShowsOne() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);
        final Activity more = openTab(run, tabs, "More");

        // opens taps the row labelled "Videos" and returns the intent that the tap started.
        final Intent list = opens(more, "Videos");
        assertEquals(YouTubeListActivity.class.getName(), list.getComponent().getClassName());
        final YouTubeListActivity videos = Robolectric.buildActivity(YouTubeListActivity.class, list).setup().get();
        // Settling and laying out after setup puts rows loaded after creation into the view tree
        // before its texts are read.
        run.settle();
        layout(videos);
        // The failure message carries every text on the screen, so a missing title shows what was
        // there instead.
        assertTrue(texts(videos.getWindow().getDecorView()).toString(),
                texts(videos.getWindow().getDecorView()).contains("Demo Conference trailer"));

        final Intent video = opens(videos, "Keynote highlights 2026");
        assertEquals(YouTubeDetailsActivity.class.getName(), video.getComponent().getClassName());
        // The details screen is built from the exact intent the list row started, so it receives
        // the extras the list put in.
        final YouTubeDetailsActivity details = Robolectric.buildActivity(YouTubeDetailsActivity.class, video).setup().get();
        run.settle();
        layout(details);
        assertTrue(texts(details.getWindow().getDecorView()).toString(),
                texts(details.getWindow().getDecorView()).contains("Keynote highlights 2026"));
    }
}
