/*
 * Opens the speakers tile and the my-speakers tile for a signed-in visitor and checks the text of
 * their rows. Each activity is built from the navigation intent that the event's config gives for
 * that widget. rows renders every adapter row through getView and joins the bracketed texts of the
 * TextViews found depth-first. Name checks are therefore substring matches on one string.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericEntityWidgetActivityTest {

    /**
     * One run serves both the test and open, so sign-in and settling act on the same state.
     */
    private final AppRun mRun = new AppRun();

    @Test
    public void speakersTileListsAllSpeakersAndMyFavouritesOnlyTheVisitorsFavourite() {
        TestEvent.load();
        // Sign-in comes before the tiles open, since the favourites tile lists the signed-in
        // visitor's picks.
        mRun.signIn("alice@harbour.example", "harbour1");

        String all = rows(open(GenieWidget.SPEAKERS));
        for (String name : new String[] {"Lindqvist", "Varga", "Raman", "Berg"}) {
            assertTrue(all, all.contains(name));
        }

        ListView mine = list(open(GenieWidget.MY_SPEAKERS));
        assertEquals(1, mine.getAdapter().getCount());
        assertTrue(rows(mine).contains("Raman"));
        assertFalse(rows(mine).contains("Lindqvist"));
    }

    private Activity open(GenieWidget tile) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the config's widget module for the tile, so the test opens what
        // the app's own navigation would open.
        Activity activity = Robolectric.buildActivity(GenericEntityWidgetActivity.class, DataStoreSingleton.getInstance(app)
                .getConfig(app, false).getWidgets().getModule(app, tile).getNavigationIntent().getIntent()).setup().get();
        // Settling after setup lets data loaded after creation reach the list.
        mRun.settle();
        return activity;
    }

    private static String rows(Activity activity) {
        return rows(list(activity));
    }

    private static ListView list(Activity activity) {
        // Idling the main looper lets pending adapter updates land before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when the tree holds none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each position, including rows off
            // screen, so the whole list is read.
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            // Brackets mark where each text starts and ends, for example "[Raman]", so joined
            // texts stay apart.
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
