package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allerio.android.testing.AppRun;

import org.robolectric.Robolectric;

/** The activity stream's screens as a user opens them, for its tests. */
final class StreamScreens {

    private StreamScreens() {
    }

    /** The activity stream tile's screen, after the online list has loaded. */
    static ActivitystreamActivity openStream(final AppRun run) {
        // The window title is given as an extra, as the tile's launch would provide it.
        final ActivitystreamActivity activity = Robolectric.buildActivity(ActivitystreamActivity.class,
                new Intent().putExtra("window_title", "Activity Stream")).setup().get();
        // Settled and laid out twice, so work started by the first layout has also finished and
        // shows before a caller reads the screen.
        run.settle();
        layout(activity);
        run.settle();
        layout(activity);
        return activity;
    }

    /** Opens the post's details from the stream, as a tap on its card does. */
    static ActivityStreamDetailsActivity openPost(final AppRun run, final String message) {
        final ActivitystreamActivity stream = openStream(run);
        // The stream was laid out above, so the card with this message is on screen to tap.
        tap(stream, message);
        final Intent details = shadowOf(stream).getNextStartedActivity();
        final ActivityStreamDetailsActivity activity = Robolectric.buildActivity(ActivityStreamDetailsActivity.class, details)
                .setup().get();
        // Settled before layout so the details screen shows its loaded post.
        run.settle();
        layout(activity);
        return activity;
    }
}
