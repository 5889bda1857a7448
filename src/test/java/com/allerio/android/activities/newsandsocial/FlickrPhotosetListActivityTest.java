/*
 * Opens News & Social, goes to its More tab and opens Photos, checking that the photoset list
 * shows the test event's set. It then opens that set's gallery, checks it has two photos, and
 * opens the second one in the carousel, whose texts include its caption. Each screen is built from
 * the intent the previous screen started, and the run is settled and laid out before texts are
 * read.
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
import android.widget.GridView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlickrPhotosetListActivityTest {

    @Test
    public void listsThePhotosetsAndShowsTheirPhotos() {
        TestEvent.load();
        // The AppRun is created by the test itself and passed to the NewsScreens helpers that
        // settle the run.
        final AppRun run = new AppRun();
        final SocialTabsActivity tabs = openNewsAndSocial(run);
        final Activity more = openTab(run, tabs, "More");

        final Intent list = opens(more, "Photos");
        assertEquals(FlickrPhotosetListActivity.class.getName(), list.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible in one call.
        final FlickrPhotosetListActivity sets = Robolectric.buildActivity(FlickrPhotosetListActivity.class, list).setup().get();
        run.settle();
        layout(sets);
        assertTrue(texts(sets.getWindow().getDecorView()).toString(),
                texts(sets.getWindow().getDecorView()).contains("Demo Conference 2026"));

        final Intent set = opens(sets, "Demo Conference 2026");
        assertEquals(FlickrGalleryActivity.class.getName(), set.getComponent().getClassName());
        final FlickrGalleryActivity gallery = Robolectric.buildActivity(FlickrGalleryActivity.class, set).setup().get();
        run.settle();
        layout(gallery);
        final GridView grid = (GridView) gallery.findViewById(R.id.grid_gallery);
        // The photoset holds two photos.
        assertEquals(2, grid.getCount());

        // The grid click is passed as a Runnable, so opens can run it and hand back the intent it
        // starts.
        final Intent photo = opens(new Runnable() {
            @Override
            public void run() {
                // Clicks the second cell at position 1, passing that position's item id.
                grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
            }
        });
        assertEquals(FlickrPhotoActivity.class.getName(), photo.getComponent().getClassName());
        final FlickrPhotoActivity carousel = Robolectric.buildActivity(FlickrPhotoActivity.class, photo).setup().get();
        run.settle();
        layout(carousel);
        assertTrue(texts(carousel.getWindow().getDecorView()).toString(),
                texts(carousel.getWindow().getDecorView()).contains("Exhibition hall"));
    }
}
