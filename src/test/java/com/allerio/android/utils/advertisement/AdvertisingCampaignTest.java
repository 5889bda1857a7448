/*
 * Loads the event's data, opens the info tile's screen through the navigation intent that the
 * stored config gives it, checks that the footer banner is visible, and checks that tapping the
 * banner image starts the exhibitor details screen for entity 401.
 */
package com.allerio.android.utils.advertisement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.infopages.NavigationListActivity;
import com.allerio.android.testing.AppRun;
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
public class AdvertisingCampaignTest {

    private final AppRun mRun = new AppRun();

    @Test
    public void theEventsCampaignBannerShowsOnAScreenAndOpensItsExhibitor() {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        Intent tile = DataStoreSingleton.getInstance(app).getConfig(app, false).getWidgets()
                .getModule(app, GenieWidget.INFO).getNavigationIntent().getIntent();
        final Activity screen = Robolectric.buildActivity(NavigationListActivity.class, tile).setup().get();
        // The footer is read only after settling, so a banner filled in by queued work is visible
        // to the check.
        mRun.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_ad).getVisibility());

        // Screens.opens drains the starts made before the action, so the intent returned is the
        // first start made during the tap; settling inside the action lets a start queued by the
        // click still be counted.
        Intent details = Screens.opens(new Runnable() {
            @Override
            public void run() {
                screen.findViewById(R.id.footer_ad_img).performClick();
                mRun.settle();
            }
        });
        assertEquals(ExhibitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of matching by chance.
        assertEquals(401L, details.getLongExtra("entity_id", -1));
    }
}
