/*
 * Runs two searches on the loaded event. The first goes through the dashboard's search request
 * under the SystemSearch shadow: it finds the SearchView in the shown dialog, submits "nimbus",
 * and builds the results activity that the search started. The second builds the results activity
 * directly, with ACTION_SEARCH, an empty query and app data naming the sessions target. Rows are
 * rendered as bracketed texts, one line per row, and nouns are read from the event config so the
 * expected headings follow its wording.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.allerio.android.activities.dashboard.DashboardGridActivity;
import com.allerio.android.testing.SystemSearch;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.misc.Noun.NounKey;
import com.ixnelio.android.db.config.misc.Noun.NounType;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsListActivityTest {

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    @Config(shadows = SystemSearch.class)
    public void theDashboardsSearchFindsTheKeywordInEachKindOfEntityUnderCountedSections() {
        Context app = RuntimeEnvironment.getApplication();
        Intent home = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets().getHomeActivityIntent(app);
        Robolectric.buildActivity(DashboardGridActivity.class, home).setup().get().onSearchRequested();
        // the user types the keyword into the search dialog that the system shows, and submits it
        searchField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setQuery("nimbus", true);
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shown = shown((ListView) Robolectric.buildActivity(SearchResultsListActivity.class, search).setup().get()
                .findViewById(android.R.id.list)).toLowerCase();
        // A heading row "1 <noun> matching "nimbus"" is expected, followed by a row whose first
        // TextView is empty, then the name. Everything is lower-cased, so case does not matter.
        assertTrue(shown, shown.contains("[1 " + noun(NounKey.EXHIBITORS, NounType.SINGULAR) + " matching \"nimbus\"]\n[][nimbus works]"));
        // A speaker row is expected even though the shown name lacks the keyword, so matching does
        // not rely on the shown name alone.
        assertTrue(shown, shown.contains("[1 " + noun(NounKey.SPEAKERS, NounType.SINGULAR) + " matching \"nimbus\"]\n[][mr tomas varga]"));
        assertTrue(shown, shown.contains("[1 " + noun(NounKey.PRODUCTS, NounType.SINGULAR) + " matching \"nimbus\"]\n[][nimbus burst]"));
    }

    @Test
    public void anEmptyKeywordFromTheScheduleListsEverySession() {
        Bundle schedule = new Bundle();
        // The target travels in the app-data bundle, the way a system search passes it under
        // APP_DATA.
        schedule.putInt(SearchResultsListActivity.SEARCH_TARGET_EXTRA, SearchResultsListActivity.TARGET_SESSIONS);
        String shown = shown(search("", schedule)).toLowerCase();
        // An empty keyword must match all six sessions, and startsWith requires the sessions
        // heading to be the first row.
        assertTrue(shown, shown.startsWith("[6 " + noun(NounKey.SESSIONS, NounType.PLURAL) + " matching \"\"]"));
    }

    private static String noun(NounKey key, NounType type) {
        // Lower-cased to match the lower-cased rows.
        return DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication())
                .getConfig(RuntimeEnvironment.getApplication(), false).getNoun(key, type).toLowerCase();
    }

    private static ListView search(String keyword, Bundle appData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsListActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, keyword).putExtra(SearchManager.APP_DATA, appData);
        return (ListView) Robolectric.buildActivity(SearchResultsListActivity.class, intent).setup().get()
                .findViewById(android.R.id.list);
    }

    private static SearchView searchField(View v) {
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        // The loop condition tests for ViewGroup, so a view that is neither a SearchView nor a
        // group skips the loop and gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView found = searchField(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows' texts, a line per row. */
    private static String shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row ends with a newline, which lets the expectations above tie a heading to the
            // row after it.
            sb.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    private static String texts(View v) {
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
