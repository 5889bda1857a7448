/*
 * Checks that the enlarge button on a post's details opens the full-screen carousel with that
 * post's photo URLs, and that the carousel then shows its position counter.
 */
package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.activities.activitystream.activities.StreamScreens.openPost;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenCarouselActivityTest {

    @Test
    public void showsThePostsPhotosFullScreen() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final ActivityStreamDetailsActivity details = openPost(run, "Setting up stand 12, come and say hello!");

        details.findViewById(R.id.ib_enlarge_details).performClick();
        final Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(FullScreenCarouselActivity.class.getName(), started.getComponent().getClassName());
        // The stand 12 post has exactly one photo, so the list holds one URL on the stub server.
        assertEquals(Arrays.asList(EventServer.BASE_URL + "/images/stand-12.png"), started.getStringArrayListExtra("photo"));

        // Built from the started intent so the carousel receives the same photo extra.
        final FullScreenCarouselActivity carousel = Robolectric.buildActivity(FullScreenCarouselActivity.class, started).setup().get();
        run.settle();
        layout(carousel);
        // With one photo the counter reads "1/1": the first of one.
        assertTrue(texts(carousel.getWindow().getDecorView()).toString(), texts(carousel.getWindow().getDecorView()).contains("1/1"));
    }
}
