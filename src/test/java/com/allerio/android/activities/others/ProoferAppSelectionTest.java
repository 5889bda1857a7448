/*
 * Walks once through the proofer build. The selection screen first asks for a CMS login, whose
 * result is handed back by hand, and then lists the apps. One app's popup menu opens its splash
 * preview at two densities, then picks data version 2 and loads it. The home screen's proofer menu
 * reloads sessions only, and finally another app's live data is loaded and becomes the current
 * namespace. next skips started activities until one of the given type appears, and mRun.open
 * builds each intent, since Robolectric only records starts.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.activities.dashboard.DashboardGridActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** A proofer build (R.bool.proofer_available is true under mcc001), on a tall screen so that lists keep all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001-w480dp-h1600dp")
public class ProoferAppSelectionTest {

    /**
     * One run serves the whole test, so each step sees the state the earlier steps left.
     */
    private final AppRun mRun = new AppRun();

    /** The next screen started of this type, past any others. */
    private static Intent next(final Class<?> type) {
        Intent intent;
        // Intents of other types before the match are thrown away. Calls must therefore follow the
        // order of starts: a screen skipped here cannot be found later.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    private static List<String> texts(final Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int density(final ImageView image) {
        // Reads the density of the bitmap the image shows; the cast fails if the drawable is not a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getDensity();
    }

    @Test
    public void signsInToTheCmsPreviewsReloadsAndSwitchesApps() throws Exception {
        TestEvent.load();
        mRun.settle();
        final Activity selection = mRun.open(new Intent(RuntimeEnvironment.getApplication(), ProoferAppSelection.class));
        // Opening the selection without a session starts a login screen first; its login_type
        // extra must be 7001.
        final Intent login = next(LoginActivity.class);
        assertEquals(7001, login.getIntExtra("login_type", 0));
        final Activity loginScreen = mRun.open(login);
        ((EditText) loginScreen.findViewById(R.id.username)).setText("proofer");
        ((EditText) loginScreen.findViewById(R.id.password)).setText("proof2027");
        loginScreen.findViewById(R.id.login_button).performClick();
        mRun.settle();
        // Robolectric does not pass results between activities, so the login screen's result code
        // and intent are fed back to the selection with the intent that started it.
        shadowOf(selection).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        mRun.settle();
        final String apps = texts(selection).toString();
        assertTrue(apps, apps.contains("Demo Conference, Namespace: 6227252295499776, Locale: en, Demo Summit 2028, Namespace: 5400000000000001"));
        assertTrue(apps, apps.contains("Harbour Expo 2028") && apps.contains("3 applications") && apps.contains("Filter: LIVE Apps"));

        // an app's menu: its splash at the screen's density, then at the one picked
        Screens.tap(selection, "Demo Conference");
        final Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The item with id 20004 is expected to start the splash preview.
        menu.performIdentifierAction(20004, 0);
        mRun.settle();
        final Activity splash = mRun.open(next(SplashPreviewActivity.class));
        final ImageView artwork = (ImageView) splash.findViewById(R.id.artwork);
        // 160 is Android's medium (baseline) density, which these qualifiers give; the menu item
        // then switches to 320, the extra-high density.
        assertEquals(160, density(artwork));
        shadowOf(splash).clickMenuItem(R.id.menu_xhdpi);
        mRun.settle();
        assertEquals(320, density(artwork));

        // and a data version of it
        menu.performIdentifierAction(20003, 0);
        final Activity versions = mRun.open(next(ProoferSelectDataversionActivity.class));
        assertTrue(texts(versions).toString(), texts(versions).toString().contains("2 dataversions"));
        // Tapping version "2" asks for confirmation, which ok gives.
        Screens.tap(versions, "2");
        ok();
        mRun.settle();
        final Intent load = next(DataUpdateWaitActivity.class);
        assertEquals("2", load.getStringExtra("com.allerio.android.EXTRA_VERSION"));
        mRun.open(load);
        // Loading stores the chosen version in default shared preferences under current_version.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(versions).getString("current_version", null));

        // the proofer menu of the home screen reloads chosen entities only
        final Activity home = mRun.open(next(DashboardGridActivity.class));
        home.findViewById(R.id.btn_proofer).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(20008, 0);
        ok();
        final Activity entities = mRun.open(next(ProoferDownloadEntitySelectionActivity.class));
        final ListView choice = (ListView) entities.findViewById(R.id.list);
        for (int i = 0; i < choice.getCount(); i++) {
            // Checks only the SESSION row and unchecks the rest, so the reload must carry exactly
            // one entity.
            choice.setItemChecked(i, choice.getItemAtPosition(i) == GenieEntity.SESSION);
        }
        entities.findViewById(R.id.btn_customButton1).performClick();
        final Intent reload = next(DataUpdateWaitActivity.class);
        // After the reload, 6 sessions must be in the database.
        assertEquals(3, reload.getIntExtra("com.allerio.android.EXTRA_ACTION", 0));
        final GenieEntity[] chosen = (GenieEntity[]) reload.getSerializableExtra("com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE");
        assertEquals(GenieEntity.SESSION, chosen[0]);
        assertEquals(1, chosen.length);
        mRun.open(reload);
        next(DashboardGridActivity.class);
        assertEquals(6, DataStoreSingleton.getInstance(home).getDB().getEntityCount("sessions"));

        // another app's live data
        Screens.tap(selection, "Demo Summit 2028");
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(20001, 0);
        mRun.settle();
        mRun.open(next(DataUpdateWaitActivity.class));
        final Activity summit = mRun.open(next(DashboardGridActivity.class));
        // After the live load, the namespace changes to the second app's, and the new home
        // screen's first text is that app's name.
        assertEquals(5400000000000001L, DataStoreSingleton.getInstance(summit).getConfig(summit, false).getNamespace());
        assertEquals("Demo Summit 2028", texts(summit).get(0));
    }
}
