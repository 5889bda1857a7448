/*
 * Two tests of the News & Social tabs screen, each loading the test event and opening the screen
 * with the dashboard tile's intent. The first checks that the featured tab is shown without any
 * tap and lists the featured article. The second taps the News tab, checks both articles are
 * listed, and opens one in the article details screen.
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
public class SocialTabsActivityTest {

    @Test
    public void featuredTabShowsTheFeaturedArticle() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);
        // The featured tab is shown without a tap, and layout runs before its texts are read.
        layout(tabs);
        final List<String> shown = texts(tabs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Registration is open"));
        // The current child activity shows which tab the screen opened on.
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
        // The featured article also appears in the News list.
        assertTrue(shown.contains("Registration is open"));

        // The article's intent comes from tapping its title in the tab group's window.
        final Intent details = opens(tabs, "Keynote speaker announced");
        assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
        final ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, details).setup().get();
        // The run is settled before layout, so the article's texts are in place when they are
        // read.
        run.settle();
        layout(article);
        assertTrue(texts(article.getWindow().getDecorView()).toString(),
                texts(article.getWindow().getDecorView()).contains("Keynote speaker announced"));
    }
}
