package com.allerio.android.activities.newsandsocial;

import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import com.allerio.android.testing.AppRun;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The News & Social screens as a user opens them, for their tests. */
final class NewsScreens {

    private NewsScreens() {
    }

    /** The News & Social tile's screen, opened with the intent the dashboard gives it. */
    static SocialTabsActivity openNewsAndSocial(final AppRun run) {
        // The intent is taken from the NEWSSOCIAL module in the config, so the screen opens as it
        // would from the dashboard.
        final Intent tile = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication())
                .getConfig(RuntimeEnvironment.getApplication(), false).getWidgets()
                .getModule(RuntimeEnvironment.getApplication(), GenieWidget.NEWSSOCIAL).getNavigationIntent().getIntent();
        final SocialTabsActivity tabs = Robolectric.buildActivity(SocialTabsActivity.class, tile).setup().get();
        run.settle();
        return tabs;
    }

    /** Taps a tab and returns the screen it shows. */
    static Activity openTab(final AppRun run, final ActivityGroup tabs, final String label) {
        // Lay out before tapping, so the tab's label is there to be found.
        layout(tabs);
        tap(tabs, label);
        run.settle();
        // The shown screen is read right after the tap. Lay out twice around a settle, so rows the
        // new tab loads late are laid out as well.
        final Activity shown = tabs.getCurrentActivity();
        layout(tabs);
        run.settle();
        layout(tabs);
        return shown;
    }
}
