/*
 * Checks the gamification screens for a signed-in visitor: the own score and the two pager pages,
 * a game's trophies leading to trophy details, and a leaderboard row leading to a comparison with
 * that player. The pager's lists are not found by id; list walks the pager's views and picks the
 * ListView whose first row has a given root id. That is why each test measures and lays out the
 * pager and settles before searching, so the page lists exist.
 */
package com.allerio.android.activities.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamificationWidgetActivityTest {

    /**
     * Rebuilt in signIn before each test, after the test event is loaded.
     */
    private AppRun mRun;

    @Before
    public void signIn() {
        TestEvent.load();
        mRun = new AppRun();
        mRun.signIn("alice@harbour.example", "harbour1");
    }

    /** The pager's list whose rows have the given id (list_item_* root ids). */
    private static ListView list(final View root, final int rowId) {
        // Lists with no adapter or no rows are skipped, since their first row cannot be inspected;
        // the first match in depth-first view order wins, and no match fails with an
        // AssertionError naming the row id.
        final java.util.List<ListView> lists = new java.util.ArrayList<>();
        collect(root, lists);
        for (ListView l : lists) {
            if (l.getAdapter() != null && l.getAdapter().getCount() > 0 && l.getAdapter().getView(0, null, l).getId() == rowId) {
                return l;
            }
        }
        throw new AssertionError("no list of rows " + rowId);
    }

    private static void collect(final View v, final java.util.List<ListView> out) {
        // A ListView is collected without walking into it, so lists nested inside list rows are
        // never found.
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String rowName(final ListView list, final int position) {
        // Builds a fresh row for each call, so it works on lists that have not laid out their
        // children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void showsMyScoreTheGamesAndTheLeaderboard() {
        final GamificationWidgetActivity activity = Robolectric.buildActivity(GamificationWidgetActivity.class).setup().get();
        mRun.settle();

        assertEquals("alicem", ((TextView) activity.findViewById(R.id.visitor_name)).getText().toString());
        assertEquals("Overall score: 40", ((TextView) activity.findViewById(R.id.visitor_group)).getText().toString());

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("LEADERBOARD", pager.getAdapter().getPageTitle(1).toString());
        // measure(0, 0) passes unspecified specs; layout then sets 480 by 800 bounds, so the pager
        // has a size and its page lists exist before list searches for them.
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        mRun.settle();

        final ListView games = list(pager, R.id.game_row);
        assertEquals("Summit Explorer", rowName(games, 0));
        final ListView leaderboard = list(pager, R.id.leaderboard_app_row);
        // Row 0 is the signed-in visitor with 40 points and row 1 the other player with 25, the
        // scores the comparison test shows.
        assertEquals(2, leaderboard.getAdapter().getCount());
        assertEquals("alicem", rowName(leaderboard, 0));
        assertEquals("benno", rowName(leaderboard, 1));

        // a game row opens the game's details
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, games.getAdapter().getItemId(0));
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), next.getComponent().getClassName());
        // 1201 is the game's id, the same one the game details test opens directly.
        assertEquals(1201L, next.getLongExtra("entity_id", 0));
    }

    @Test
    public void gameDetailsShowTheTrophiesAndMyProgress() {
        // Built straight from the game's id rather than from a tap on the games list.
        final GameDetailsActivity activity = Robolectric.buildActivity(GameDetailsActivity.class,
                new Intent().putExtra("entity_id", 1201L)).setup().get();
        mRun.settle();

        assertFalse(activity.isFinishing());
        assertEquals("Summit Explorer", ((TextView) activity.findViewById(R.id.visitor_name)).getText().toString());
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        mRun.settle();
        final ListView trophies = list(pager, R.id.trophy_row);
        assertEquals(2, trophies.getAdapter().getCount());
        assertEquals("Early Bird", rowName(trophies, 0));

        trophies.performItemClick(trophies.getAdapter().getView(0, null, trophies), 0, trophies.getAdapter().getItemId(0));
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrophyDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Only the progress bar's presence is checked on the trophy screen.
        assertNotNull(Robolectric.buildActivity(TrophyDetailsActivity.class, next).setup().get().findViewById(R.id.progressbar));
    }

    @Test
    public void aLeaderboardRowComparesMeWithThatPlayer() {
        final GamificationWidgetActivity activity = Robolectric.buildActivity(GamificationWidgetActivity.class).setup().get();
        mRun.settle();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        mRun.settle();
        final ListView leaderboard = list(pager, R.id.leaderboard_app_row);
        // Row 1 is the other player, so the comparison is between two different visitors.
        leaderboard.performItemClick(leaderboard.getAdapter().getView(1, null, leaderboard), 1, leaderboard.getAdapter().getItemId(1));
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerComparisonActivity.class.getName(), next.getComponent().getClassName());

        final PlayerComparisonActivity compare = Robolectric.buildActivity(PlayerComparisonActivity.class, next).setup().get();
        mRun.settle();
        // Side 1 is the signed-in visitor and side 2 the tapped player, each with the overall
        // score shown on the leaderboard.
        assertEquals("alicem", ((TextView) compare.findViewById(R.id.name1)).getText().toString());
        assertEquals("Overall score: 40", ((TextView) compare.findViewById(R.id.desc1)).getText().toString());
        assertEquals("benno", ((TextView) compare.findViewById(R.id.name2)).getText().toString());
        assertEquals("Overall score: 25", ((TextView) compare.findViewById(R.id.desc2)).getText().toString());
        final ListView rows = (ListView) compare.findViewById(android.R.id.list);
        // One row, naming the same game that heads the games list.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Summit Explorer", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title)).getText().toString());
    }
}
