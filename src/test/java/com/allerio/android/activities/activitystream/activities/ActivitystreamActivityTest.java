/*
 * Checks the activity stream screen against the loaded test event. The list must show the server's
 * posts, and tapping one must start the details screen with that post's id. The favourites tab
 * must keep only the signed-in visitor's favourite posts. The mine tab must show none of the
 * exhibitor's posts when nobody is signed in. Each test loads the event, builds an AppRun, opens
 * the stream through openStream and reads the list's texts. The tab tests tap the tab, then settle
 * the run and lay the screen out again before reading.
 */
package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.activities.activitystream.activities.StreamScreens.openStream;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitystreamActivityTest {

    @Test
    public void showsTheServersPostsAndOpensOne() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final ActivitystreamActivity activity = openStream(run);

        final List<String> shown = texts(activity.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
        assertTrue(shown.contains("Nimbus Works"));

        tap(activity, "Setting up stand 12, come and say hello!");
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStreamDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra falls back to -1 when it is missing, so a details start that carries no post
        // id fails here instead of passing on a default.
        assertEquals(1701L, details.getLongExtra("DETAIL_ID_EXTRA", -1));
    }

    @Test
    public void favouritesShowOnlyTheVisitorsFavouritePosts() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivitystreamActivity activity = openStream(run);

        // The tab is found by its string resource, so a change to the label's wording does not
        // break the tap.
        tap(activity, activity.getString(R.string.activity_stream_favourites));
        run.settle();
        layout(activity);

        final List<String> shown = texts(activity.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
        assertFalse(shown.contains("Who else is going to the offline-first workshop?"));
    }

    @Test
    public void myPostsIsEmptyWhenNobodyIsSignedIn() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final ActivitystreamActivity activity = openStream(run);

        tap(activity, activity.getString(R.string.activity_stream_mine));
        run.settle();
        layout(activity);

        // the exhibitor's post has no visitor author, and is nobody's own post
        final List<String> shown = texts(activity.findViewById(android.R.id.list));
        assertFalse(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
    }
}
