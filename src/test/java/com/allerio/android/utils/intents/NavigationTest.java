package com.allerio.android.utils.intents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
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

    @Test
    public void exhibitorsTileOpensTheListAndARowOpensItsDetails() {
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.setupActivity(Activity.class);

        Navigation.openWidget(home, DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.EXHIBITORS));
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(GenericEntityWidgetActivity.class.getName(), tile.getComponent().getClassName());
        assertArrayEquals(new String[] {"exhibitors"}, tile.getStringArrayExtra("associated_entity_name"));
        assertEquals(GenieWidget.EXHIBITORS, tile.getSerializableExtra("widget_type"));

        Activity list = Robolectric.buildActivity(GenericEntityWidgetActivity.class, tile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = listView(list.getWindow().getDecorView());
        shadowOf(rows).performItemClick(rowShowing(rows, "Nimbus Works"));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(401L, details.getLongExtra("entity_id", -1));
    }

    static ListView listView(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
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
