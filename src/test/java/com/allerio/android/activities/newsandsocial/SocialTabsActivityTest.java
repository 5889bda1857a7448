package com.allerio.android.activities.newsandsocial;

import static com.allerio.android.activities.activitystream.activities.ActivitystreamActivityTest.layout;
import static com.allerio.android.activities.activitystream.activities.ActivitystreamActivityTest.tap;
import static com.allerio.android.activities.activitystream.activities.ActivitystreamActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTabsActivityTest {

    /** The News & Social tile's screen, opened with the intent the dashboard gives it. */
    static SocialTabsActivity openNewsAndSocial(final AppRun run) {
        final Intent tile = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication())
                .getConfig(RuntimeEnvironment.getApplication(), false).getWidgets()
                .getModule(RuntimeEnvironment.getApplication(), GenieWidget.NEWSSOCIAL).getNavigationIntent().getIntent();
        final SocialTabsActivity tabs = Robolectric.buildActivity(SocialTabsActivity.class, tile).setup().get();
        run.settle();
        return tabs;
    }

    /** Taps a tab and returns the screen it shows. */
    static Activity openTab(final AppRun run, final ActivityGroup tabs, final String label) {
        layout(tabs);
        tap(tabs, label);
        run.settle();
        final Activity shown = tabs.getCurrentActivity();
        layout(tabs);
        run.settle();
        layout(tabs);
        return shown;
    }

    /** Taps the view that reads the text and returns the screen that the tap started. */
    static Intent opens(final Activity screen, final String text) {
        return opens(new Runnable() {
            @Override
            public void run() {
                tap(screen, text);
            }
        });
    }

    /** Returns the screen that the user's action started. */
    static Intent opens(final Runnable action) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the action
        }
        action.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void featuredTabShowsTheFeaturedArticle() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);
        layout(tabs);
        final List<String> shown = texts(tabs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Registration is open"));
        assertTrue(tabs.getCurrentActivity() instanceof FeaturedArticlesActivity);
    }

    @Test
    public void newsTabListsTheArticlesAndOpensOne() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);

        final Activity news = openTab(run, tabs, "News");
        assertTrue(news instanceof NewsBlogActivity);
        final List<String> shown = texts(tabs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Keynote speaker announced"));
        assertTrue(shown.contains("Registration is open"));

        final Intent details = opens(tabs, "Keynote speaker announced");
        assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
        final ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, details).setup().get();
        run.settle();
        layout(article);
        assertTrue(texts(article.getWindow().getDecorView()).toString(),
                texts(article.getWindow().getDecorView()).contains("Keynote speaker announced"));
    }
}
