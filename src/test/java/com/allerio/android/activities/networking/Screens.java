package com.allerio.android.activities.networking;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.allerio.android.testing.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens for the people and networking tests and closes them after each test, so no screen
 * of one test still listens (sign-in broadcasts, loaders) in the next.
 */
public final class Screens {

    private final AppRun mRun;
    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    public Screens(AppRun run) {
        mRun = run;
    }

    /** Starts a screen and lets its loading finish before it is first drawn. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // Started with no saved state. Settle before visible() so loaders finish before the screen
        // is first drawn.
        final ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        mOpen.add(screen);
        mRun.settle();
        return screen.visible().get();
    }

    public void closeAll() {
        for (ActivityController<?> screen : mOpen) {
            // Pause, stop and destroy in lifecycle order. The list is cleared afterwards, so a
            // second call destroys nothing twice.
            screen.pause().stop().destroy();
        }
        mOpen.clear();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
