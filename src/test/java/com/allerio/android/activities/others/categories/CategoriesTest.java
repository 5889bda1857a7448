/*
 * Tests two category browsers by clicking through their levels. A product's tag list leads to one
 * tag's products, and the country list leads to one country's exhibitors and then to an
 * exhibitor's detail page. At each step the intent recorded for a row click is read back and the
 * next activity is built from it. Rows are compared as text through shown(), which renders each
 * adapter row and joins its non-empty text views into bracketed strings, one line per row.
 */
package com.allerio.android.activities.others.categories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Before
    public void setUp() {
        // This runs before each test, so both tests start from the same loaded event data.
        TestEvent.load();
    }

    @Test
    public void tagListDrillsDownToTheTaggedProducts() {
        // entity_id 1101 goes with the product entity name; at this first level the screen lists
        // that product's two tags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class)
                .putExtra("associated_entity_name", GenieEntity.PRODUCT).putExtra("entity_id", 1101L);
        TagListActivity topics = Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
        ListView list = (ListView) topics.findViewById(android.R.id.list);
        // One line per row; empty text views add nothing, so "[Cloud]\n" is a row whose only
        // non-empty text is Cloud.
        assertEquals("[Cloud]\n[Mobile]\n", shown(list));

        // Position 1 is the second row, Mobile; the started intent carries id 1103 for the next
        // level to list.
        shadowOf(list).performItemClick(1);
        Intent mobile = shadowOf(topics).getNextStartedActivity();
        assertEquals(1103L, mobile.getLongExtra("entity_id", 0));
        TagListActivity tagged = Robolectric.buildActivity(TagListActivity.class, mobile).setup().get();
        String shown = shown((ListView) tagged.findViewById(android.R.id.list));
        // Every row ends in one newline and split drops the trailing empty string, so "[A]\n[B]\n"
        // gives 2, one per row.
        assertEquals(shown, 2, shown.split("\n").length);
        // Only the presence of both products is checked, not their order.
        assertEquals(shown, true, shown.contains("[Floorplan Live]") && shown.contains("[Pocket Kit]"));
    }

    @Test
    public void countryListBrowsesExhibitorsByCountry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryListActivity.class)
                .putExtra("associated_entity_name", GenieEntity.EXHIBITOR);
        // Without a parent country the activity lists countries; the intent from the row click
        // adds PARENT_COUNTRY_EXTRA, and the same class then lists that country's exhibitors.
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, intent).setup().get();
        ListView list = (ListView) countries.findViewById(android.R.id.list);
        assertEquals("[Ireland]\n[United Kingdom]\n", shown(list));

        shadowOf(list).performItemClick(0);
        Intent ireland = shadowOf(countries).getNextStartedActivity();
        assertEquals("Ireland", ireland.getStringExtra(CountryListActivity.PARENT_COUNTRY_EXTRA));
        Activity inIreland = Robolectric.buildActivity(CountryListActivity.class, ireland).setup().get();
        ListView exhibitors = (ListView) inIreland.findViewById(android.R.id.list);
        assertEquals(true, shown(exhibitors).contains("[Pocket Studio]"));

        // Clicking an exhibitor row leaves the category screens for the exhibitor detail activity,
        // with the exhibitor's id in entity_id.
        shadowOf(exhibitors).performItemClick(0);
        Intent details = shadowOf(inIreland).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(402L, details.getLongExtra("entity_id", 0));
    }

    /** The rows' texts, a line per row. */
    static String shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate each row anew, so no recycled view can
            // carry text from another row.
            sb.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // An empty label returns "" rather than "[]"; visibility is not checked, so a hidden
            // view that has text is still counted.
            return ((TextView) v).getText().length() == 0 ? "" : "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        // Groups are walked depth-first in child order; leaves that are neither text views nor
        // groups, such as images, add nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
