/*
 * Opens the list screen with the MY_EVENT module's own navigation intent. It checks that the
 * "Favourite Exhibitors" row starts the generic entity widget screen with the favourite flag set
 * and the MY_EXHIBITORS widget type.
 */
package com.allerio.android.activities.infopages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.testing.Screens;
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
        Screens.layout(myEvent);
        Intent open = Screens.opens(myEvent, "Favourite Exhibitors");
        assertEquals(GenericEntityWidgetActivity.class.getName(), open.getComponent().getClassName());
        // The default is false, so the check passes only if the row's intent sets the flag itself.
        assertTrue(open.getBooleanExtra("is_favorite", false));
        // The widget type travels as a serializable extra and is compared with equals against the
        // enum constant.
        assertEquals(GenieWidget.MY_EXHIBITORS, open.getSerializableExtra("widget_type"));
    }
}
