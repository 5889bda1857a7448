/*
 * Covers favourites against the stub event server. Toggling an exhibitor on its details screen
 * writes or deletes the local row, posts the matching add or remove call, and shows on the
 * my-exhibitors list. A guest's favourite stays local until sign-in sends it. Favouriting a
 * subsession replaces a clashing session on the agenda unless that session's agenda row is marked
 * not deletable. Server calls are checked by polling the server's request log.
 */
package com.ixnelio.android.bl.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.testing.SignIn;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Does nothing; the tests read the database rather than these callbacks.
     */
    private final FavouriteUpdatedListener ignore = new FavouriteUpdatedListener() {
        @Override
        public void favouritingFinished(boolean isFavourited) {
        }

        @Override
        public void favouritingFailed() {
        }
    };

    @Test
    public void favouritingFromTheDetailsScreenReachesMyListAndTheServer() throws Exception {
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Application app = RuntimeEnvironment.getApplication();
        ExhibitorDetailsActivity details = Robolectric.buildActivity(ExhibitorDetailsActivity.class,
                new Intent(app, ExhibitorDetailsActivity.class).putExtra("entity_id", 403L)).setup().get();

        // The click toggles: this first call makes exhibitor 403 a favourite.
        details.onFavouriteClick(null);
        // query reads the first column of the first row, so this checks that the first stored
        // favourite is 403.
        assertEquals("403", query("SELECT exhibitor FROM favouriteExhibitors"));
        // The request is not checked at once but polled for, since it is not complete when the
        // click returns.
        awaitServer("POST /secure/rest/exhibitors/403/rpc/addtofavourites");

        Intent tile = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.MY_EXHIBITORS).getNavigationIntent().getIntent();
        Activity mine = Robolectric.buildActivity(GenericEntityWidgetActivity.class, tile).setup().get();
        // Idling the main looper runs the work the list posted, so its rows are in the view tree
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // shown wraps each visible text in brackets, so a name matches only a whole text; a view
        // reading "Floorplan Co Ltd" would not match.
        assertTrue(shown(mine.getWindow().getDecorView()).contains("[Floorplan Co]"));
        assertFalse(shown(mine.getWindow().getDecorView()).contains("[Pocket Studio]"));

        // The second click toggles the favourite back off.
        details.onFavouriteClick(null);
        // null means the table has no rows left at all.
        assertNull(query("SELECT exhibitor FROM favouriteExhibitors"));
        awaitServer("POST /secure/rest/exhibitors/403/rpc/removefromfavourites");
    }

    @Test
    public void aGuestsFavouritesReachTheServerWhenTheVisitorSignsIn() throws Exception {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        ExhibitorDetailsActivity details = Robolectric.buildActivity(ExhibitorDetailsActivity.class,
                new Intent(app, ExhibitorDetailsActivity.class).putExtra("entity_id", 404L)).setup().get();
        // No SignIn before this click, so the favourite is made as a guest.
        details.onFavouriteClick(null);
        assertEquals("404", query("SELECT exhibitor FROM favouriteExhibitors"));
        // Checked at once: as a guest, the favourite is stored locally and no request is sent.
        assertFalse(EventServer.received().toString().contains("/exhibitors/404/rpc/addtofavourites"));

        SignIn.as("alice@harbour.example", "harbour1");
        // Signing in is the only step between the guest favourite and this request, so sign-in is
        // what sends it.
        awaitServer("POST /secure/rest/exhibitors/404/rpc/addtofavourites");
    }

    @Test
    public void favouritingASubsessionTakesAClashingSessionOffTheAgenda() {
        TestEvent.load();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FavouriteManager favourites = AlleRioApplication.getObjectGraph().get(FavouriteManager.class);
        // Session 103 goes on the agenda first, so the subsession favourited next has a session to
        // clash with.
        favourites.setEntityFavourited(activity, ignore, GenieEntity.SESSION, 103L, true);
        assertEquals("103", query("SELECT relatedSession FROM agendaitems"));

        favourites.setEntityFavourited(activity, ignore, GenieEntity.SUBSESSION, 151L, true);
        // The filter makes the check fail if any row still names a session, whatever the row
        // order.
        assertNull(query("SELECT relatedSession FROM agendaitems WHERE relatedSession IS NOT NULL"));
        assertEquals("151", query("SELECT relatedSubSession FROM agendaitems"));
    }

    @Test
    public void aClashThatMayNotBeRemovedKeepsTheSubsessionOffTheAgenda() {
        TestEvent.load();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FavouriteManager favourites = AlleRioApplication.getObjectGraph().get(FavouriteManager.class);
        favourites.setEntityFavourited(activity, ignore, GenieEntity.SESSION, 103L, true);
        // Written straight to the database to set up a clash that may not be removed.
        DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB().getWritableDatabase()
                .execSQL("UPDATE agendaitems SET isDeletable = 0 WHERE relatedSession = 103");

        favourites.setEntityFavourited(activity, ignore, GenieEntity.SUBSESSION, 151L, true);
        // The session stays and no agenda row names the subsession, so the favourite did not reach
        // the agenda.
        assertEquals("103", query("SELECT relatedSession FROM agendaitems"));
        assertNull(query("SELECT relatedSubSession FROM agendaitems WHERE relatedSubSession IS NOT NULL"));
    }

    /**
     * Polls up to 50 rounds of 100 ms, about five seconds, idling the main looper each round so
     * that work posted back to it can run. On failure the message is the whole request log.
     */
    private static void awaitServer(String request) throws InterruptedException {
        for (int i = 0; i < 50 && !EventServer.received().toString().contains(request); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(EventServer.received().toString(), EventServer.received().toString().contains(request));
    }

    /**
     * Concatenates visible texts depth-first, each in brackets; an invisible view and everything
     * under it give an empty string.
     */
    private static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first column of the first row as text, or null when the query has no rows;
     * try-with-resources closes the cursor either way.
     */
    private static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
