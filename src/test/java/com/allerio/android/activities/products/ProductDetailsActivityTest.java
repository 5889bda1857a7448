/*
 * Checks the detail screen of one product: its name, its first custom field, an exhibitors tab
 * titled with the noun from the loaded config, and a gallery tap that opens the full-screen
 * carousel with one captioned picture. A second test rewrites the stored app config without the
 * products widget's custom fields 2 to 5, reloads the config, and checks that the screen still
 * shows the product.
 */
package com.allerio.android.activities.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    @Test
    public void showsTheProductAndOpensItsPictureFullScreen() {
        TestEvent.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("entity_id", 501L);
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Idling runs work the activity posted, so the views below hold their final text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nimbus Burst", ((TextView) product.findViewById(R.id.product_name)).getText().toString());
        assertEquals("From 49 per month", ((TextView) product.findViewById(R.id.customfield1_value)).getText().toString());
        ViewPager pager = (ViewPager) product.findViewById(R.id.pager);
        // The expected title is read from the config's plural noun for exhibitors, so the check
        // follows whatever word the config sets instead of a fixed string.
        assertEquals(DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getConfig(RuntimeEnvironment.getApplication(), false)
                .getNoun(Noun.NounKey.EXHIBITORS, Noun.NounType.PLURAL), pager.getAdapter().getPageTitle(1).toString());

        ((Gallery) product.findViewById(R.id.productGallery)).performItemClick(null, 0, 0);
        // The gallery click with no view, position 0 and id 0 calls the item-click listener
        // directly, which only records the carousel start.
        Intent open = shadowOf(product).getNextStartedActivity();
        assertEquals(FullScreenCarousel.class.getName(), open.getComponent().getClassName());

        FullScreenCarousel carousel = Robolectric.buildActivity(FullScreenCarousel.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery pictures = (Gallery) carousel.findViewById(R.id.flicker_gallery_view);
        assertEquals(1, pictures.getCount());
        assertEquals("Nimbus Burst", ((TextView) carousel.findViewById(R.id.caption_title)).getText().toString());
        // The caption reads position over count, so a single picture gives "1/1", matching the
        // count of 1 above.
        assertEquals("1/1", ((TextView) carousel.findViewById(R.id.caption_position)).getText().toString());
        // The date caption is hidden for this picture.
        assertEquals(View.GONE, carousel.findViewById(R.id.caption_date).getVisibility());
    }

    @Test
    public void aConfigWithOnlyTheFirstCustomFieldStillShowsTheProduct() throws Exception {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        // The test starts from the local config JSON and edits only the widgets.products object.
        JSONObject config = new JSONObject(AppConfig.getLocalConfigJSON(app, 0));
        JSONObject products = config.getJSONObject("widgets").getJSONObject("products");
        // Removes four keys, customField2 to customField5; only customField1 is left for the
        // screen to show.
        for (int i = 2; i <= 5; i++) {
            products.remove("customField" + i);
        }
        // commit() writes the edited config synchronously under "app_config", so it is stored
        // before the reload below reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_config", config.toString()).commit();
        // This lookup passes true where the others in these tests pass false; the test needs it to
        // pick up the edited preference before the activity is built.
        DataStoreSingleton.getInstance(app).getConfig(app, true);

        Intent intent = new Intent(app, ProductDetailsActivity.class).putExtra("entity_id", 501L);
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nimbus Burst", ((TextView) product.findViewById(R.id.product_name)).getText().toString());
        assertEquals("From 49 per month", ((TextView) product.findViewById(R.id.customfield1_value)).getText().toString());
    }
}
