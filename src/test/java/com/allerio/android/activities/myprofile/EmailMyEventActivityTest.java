/*
 * Signs in as a visitor and opens Email my event. It checks that the address field is prefilled
 * with the visitor's email and selects the Favourite Exhibitors module row. It then sends, and
 * checks both the stub server's recorded POST and that the screen finishes.
 */
package com.allerio.android.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.networking.Screens;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Email my event: the modules holding favourites are offered, and the chosen ones are sent. */
@RunWith(RobolectricTestRunner.class)
public class EmailMyEventActivityTest {

    private final AppRun mRun = new AppRun();
    /**
     * Screens opened through mScreens are closed in tearDown, so none outlives this test.
     */
    private final Screens mScreens = new Screens(mRun);

    @After
    public void tearDown() {
        mScreens.closeAll();
    }

    @Test
    public void sendsTheChosenFavouritesToMyAddress() {
        TestEvent.load();
        mRun.signIn("alice@harbour.example", "harbour1");
        final EmailMyEventActivity email = mScreens.start(EmailMyEventActivity.class, new Intent());
        assertEquals("alice@harbour.example", ((TextView) email.findViewById(R.id.autoCompleteEmail)).getText().toString());
        final ListView modules = email.getListView();
        // Stays -1 when no row has the label. When several rows match, the last one wins.
        int exhibitors = -1;
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            // Each row is built afresh by the adapter, with no view to reuse, just to read its
            // android.R.id.text1 label.
            final TextView label = (TextView) modules.getAdapter().getView(i, null, modules).findViewById(android.R.id.text1);
            if ("Favourite Exhibitors".equals(label.getText().toString())) {
                exhibitors = i;
            }
        }
        // The same index is passed as position and id when the row is clicked.
        modules.performItemClick(modules.getAdapter().getView(exhibitors, null, modules), exhibitors, exhibitors);
        assertTrue(email.findViewById(R.id.btn_send).isShown());

        // The send handler is called directly. It does not use its view argument here, so null is
        // passed.
        email.onSendEmailClick(null);
        mRun.settle();
        // The form body is URL-encoded, so the @ of the address appears as %40.
        assertTrue(EventServer.received().toString()
                .contains("POST /secure/rest/visitors/rpc/emailmyevent email=alice%40harbour.example&favouriteexhibitors=TRUE"));
        assertTrue(email.isFinishing());
    }
}
