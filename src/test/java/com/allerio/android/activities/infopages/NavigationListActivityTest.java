package com.allerio.android.activities.infopages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationListActivityTest {

    @Test
    public void myEventTileListsItsModulesAndARowOpensItsWidget() {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        Intent tile = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.MY_EVENT).getNavigationIntent().getIntent();
        Activity myEvent = Robolectric.buildActivity(NavigationListActivity.class, tile).setup().get();
        ListView list = (ListView) myEvent.findViewById(android.R.id.list);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Favourite Exhibitors".equals(InfoPageActivityTest.label(list, i))) {
                row = i;
            }
        }
        assertTrue("no Favourite Exhibitors row", row >= 0);

        shadowOf(list).performItemClick(row);
        Intent open = shadowOf(myEvent).getNextStartedActivity();
        assertEquals(GenericEntityWidgetActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_favorite", false));
        assertEquals(GenieWidget.MY_EXHIBITORS, open.getSerializableExtra("widget_type"));
    }
}
