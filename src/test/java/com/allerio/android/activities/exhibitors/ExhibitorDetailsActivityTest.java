/*
 * Opens exhibitor 402's details as a signed-in visitor and checks the name, the pager's tab
 * titles, the gallery's full-screen carousel, and the meeting and message actions. Each started
 * intent is read right after the call that starts it, since getNextStartedActivity removes it from
 * the record.
 */
package com.allerio.android.activities.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.networking.v2.MeetingAvailability2Activity;
import com.allerio.android.activities.networking.v2.MessageComposeV2Activity;
import com.allerio.android.activities.products.FullScreenCarousel;
import com.allerio.android.testing.SignIn;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorDetailsActivityTest {

    @Test
    public void showsGalleryAndTabsAndReachesTheExhibitorsStaff() {
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitorDetailsActivity.class).putExtra("entity_id", 402L);
        ExhibitorDetailsActivity activity = Robolectric.buildActivity(ExhibitorDetailsActivity.class, intent).setup().get();
        // Runs what the setup queued on the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pocket Studio", ((TextView) activity.findViewById(R.id.product_name)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Info", pager.getAdapter().getPageTitle(0));
        // The second tab's title is the event's configured plural products noun, read from the
        // same config, so the check follows the event's wording rather than fixed text.
        assertEquals(DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getConfig(RuntimeEnvironment.getApplication(), false)
                .getNoun(Noun.NounKey.PRODUCTS, Noun.NounType.PLURAL), pager.getAdapter().getPageTitle(1).toString());

        Gallery gallery = (Gallery) activity.findViewById(R.id.productGallery);
        // With a null view, position 0 and id 0 go straight to the gallery's item-click listener.
        gallery.performItemClick(null, 0, 0);
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenCarousel.class.getName(), carousel.getComponent().getClassName());
        // The photo extra is read as the list the carousel receives; this exhibitor's gallery has
        // one photo.
        assertEquals(1, ((ArrayList<?>) carousel.getSerializableExtra("photo")).size());

        // The click handlers are called directly with a null view, as the layout's onClick would
        // call them.
        activity.onMeetingClick(null);
        assertEquals(MeetingAvailability2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onMessageClick(null);
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageComposeV2Activity.class.getName(), message.getComponent().getClassName());
    }
}
