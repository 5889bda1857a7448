/*
 * Tests the tag-tree search for products. It opens the "Topics" node, ticks the first tag, and
 * checks that on going back the parent shows the partial state. It then runs the search and reads
 * the results pager's visible text to check which products show. The helpers fetch the fragment
 * currently in the container, render one row of its adapter, and flatten visible text into
 * bracketed strings.
 */
package com.allerio.android.activities.others.search_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.ui.searchui.ThreeStateButton.BUTTON_STATES;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchPlusActivityTest {

    @Test
    public void aTagPickedInTheTreeLeadsToTheEntitiesCarryingIt() {
        TestEvent.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlusActivity.class)
                .putExtra("associated_entity_name", GenieEntity.PRODUCT);
        SearchPlusActivity search = Robolectric.buildActivity(SearchPlusActivity.class, intent).setup().get();

        SearchPlusFragment top = level(search);
        assertEquals("Topics", top.mAdapter.getItem(0).getText());
        // Clicking the row's text, not its checkbox, opens the next level; the fragment change is
        // only applied once the main looper idles.
        row(top, 0).findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SearchPlusFragment topics = level(search);
        assertEquals(2, topics.mAdapter.getCount());
        assertEquals("Cloud", topics.mAdapter.getItem(0).getText());
        // Ticking the checkbox puts that single node in the ALL state.
        row(topics, 0).findViewById(R.id.checkbox).performClick();
        assertEquals(BUTTON_STATES.ALL, topics.mAdapter.getItem(0).getCheckedValue());

        // Going back returns to the parent level; with one of its two children ticked, the parent
        // shows SOME instead of ALL.
        search.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BUTTON_STATES.SOME, level(search).mAdapter.getItem(0).getCheckedValue());

        // The search click only records the start of the results activity, which is then built
        // from that intent.
        search.onSearchClick(null);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TagSearchResultsActivity.class.getName(), results.getComponent().getClassName());
        TagSearchResultsActivity found = Robolectric.buildActivity(TagSearchResultsActivity.class, results).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(found.findViewById(R.id.pager));
        // The product for the ticked tag must show, and one outside the selection must not.
        assertTrue(shown, shown.contains("[Nimbus Burst]"));
        assertTrue(shown, !shown.contains("[Pocket Kit]"));
    }

    private static SearchPlusFragment level(SearchPlusActivity activity) {
        // After each fragment change, the fragment held in the container is the level on screen.
        return (SearchPlusFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(SearchPlusFragment level, int position) {
        ListView list = level.getListView();
        // The row comes from the adapter, not from the ListView's children, so it exists even if
        // the list has not been laid out.
        return level.mAdapter.getView(position, null, list);
    }

    private static String texts(View v) {
        // Unlike the helper in the categories test, this one skips hidden views and all their
        // children, and turns empty text into "[]".
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
