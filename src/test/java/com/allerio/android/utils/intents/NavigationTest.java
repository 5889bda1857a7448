/*
 * Follows the exhibitors tile from a bare host activity. Navigation.openWidget must start the
 * generic entity list with the exhibitors entity name and widget type as extras. Tapping the row
 * that reads "Nimbus Works" on that list must then start the details screen for exhibitor 401.
 * Event data and a signed-in visitor are set up first.
 */
package com.allerio.android.utils.intents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.SignIn;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final AppRun mRun = new AppRun();

    @Test
    public void exhibitorsTileOpensTheListAndARowOpensItsDetails() {
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity is the host, so the only start in its shadow's queue is the one
        // openWidget asks for.
        Activity home = Robolectric.setupActivity(Activity.class);

        Navigation.openWidget(home, DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.EXHIBITORS));
        // openWidget only asks for the start; the intent is read back from the host's shadow and
        // nothing is launched.
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(GenericEntityWidgetActivity.class.getName(), tile.getComponent().getClassName());
        assertArrayEquals(new String[] {"exhibitors"}, tile.getStringArrayExtra("associated_entity_name"));
        assertEquals(GenieWidget.EXHIBITORS, tile.getSerializableExtra("widget_type"));

        // The list is built from that same intent, so the rows depend on the extras that the tile
        // passed.
        Activity list = Robolectric.buildActivity(GenericEntityWidgetActivity.class, tile).setup().get();
        mRun.settle();
        // Without a layout pass the list makes no rows, so there would be no row text to tap.
        Screens.layout(list);
        // The tap climbs from the text view to the nearest view that takes clicks, or else uses an
        // item click on the enclosing AdapterView row.
        Intent details = Screens.opens(list, "Nimbus Works");
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(401L, details.getLongExtra("entity_id", -1));
    }
}
