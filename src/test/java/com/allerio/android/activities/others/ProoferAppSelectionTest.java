package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A proofer build: R.bool.proofer_available is true under the mcc001 qualifier. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class ProoferAppSelectionTest {

    private AppRun mRun;

    @Before
    public void start() {
        System.out.println("DBG before load prefs=" + android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().keySet() + " ns=" + DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getConfig(RuntimeEnvironment.getApplication(), false).getNamespace() + " files=" + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getFilesDir().list()) + " db=" + java.util.Arrays.toString(RuntimeEnvironment.getApplication().databaseList()));
        TestEvent.load();
        mRun = new AppRun();
        mRun.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Builds the screen the intent names, lays it out and lets it settle. */
    private Activity open(final Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            final View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            mRun.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String shown(final View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof android.widget.AdapterView) {
            final android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            final StringBuilder sb = new StringBuilder("[");
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                sb.append(shown(list.getAdapter().getView(i, null, (ViewGroup) v))).append(" / ");
            }
            return sb.append("] ").toString();
        }
        if (v instanceof TextView) {
            final String text = ((TextView) v).getText().toString().trim();
            return text.isEmpty() ? "" : text.replace('\n', ' ') + " | ";
        }
        final StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The screen asks for the CMS sign-in; the proofer signs in and the result comes back. */
    private void signInToTheCms(final Activity screen) {
        final Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(7001, login.getIntExtra("login_type", 0));
        final Activity loginScreen = open(login);
        ((EditText) loginScreen.findViewById(R.id.username)).setText("proofer");
        ((EditText) loginScreen.findViewById(R.id.password)).setText("proof2027");
        loginScreen.findViewById(R.id.login_button).performClick();
        mRun.settle();
        shadowOf(screen).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        mRun.settle();
    }

    private static void tapRow(final ListView list, final String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            if (shown(row).startsWith(text + " |")) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the data download that the screen started and returns the home screen it ends on. */
    private Activity download(final Activity from) {
        final Activity wait = open(shadowOf(from).getNextStartedActivity());
        assertTrue(wait instanceof DataUpdateWaitActivity);
        return open(shadowOf(wait).getNextStartedActivity());
    }

    private ProoferAppSelection signedInAppList() {
        final ProoferAppSelection selection = (ProoferAppSelection) open(new Intent(RuntimeEnvironment.getApplication(), ProoferAppSelection.class));
        signInToTheCms(selection);
        return selection;
    }

    @Test
    public void signsInToTheCmsChoosesAnAppAndLoadsItsLiveData() {
        final ProoferAppSelection selection = signedInAppList();
        final String apps = shown(selection.getWindow().getDecorView());
        assertTrue(apps, apps.contains("[Demo Conference | Namespace: 6227252295499776 | Locale: en |  / "
                + "Demo Summit 2028 | Namespace: 5400000000000001 | Locale: en |  / Harbour Expo 2028 |"));
        assertTrue(apps, apps.contains("3 applications | Filter: LIVE Apps |"));

        tapRow((ListView) selection.findViewById(R.id.list), "Demo Summit 2028");
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(20001, 0);
        mRun.settle();
        final Activity home = download(selection);
        assertEquals(5400000000000001L, DataStoreSingleton.getInstance(home).getConfig(home, false).getNamespace());
        assertTrue(shown(home.getWindow().getDecorView()).startsWith("Demo Summit 2028 |"));
    }

    @Test
    public void anAppsMenuChoosesADataVersionAndPreviewsTheSplash() {
        final ProoferAppSelection selection = signedInAppList();
        final ListView apps = (ListView) selection.findViewById(R.id.list);

        tapRow(apps, "Demo Conference");
        final Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        menu.performIdentifierAction(20004, 0);
        mRun.settle();
        final Intent preview = shadowOf(selection).getNextStartedActivity();
        assertTrue(preview.getStringExtra(SplashPreviewActivity.CONFIG_EXTRA).contains("splash-mdpi.png"));
        final Activity splash = open(preview);
        assertEquals("Loading Splash: MDPI", ShadowToast.getTextOfLatestToast());
        shadowOf(splash).clickMenuItem(R.id.menu_xhdpi);
        mRun.settle();
        assertEquals("Loading Splash: XHDPI", ShadowToast.getTextOfLatestToast());

        menu.performIdentifierAction(20003, 0);
        final Activity versions = open(shadowOf(selection).getNextStartedActivity());
        final String list = shown(versions.getWindow().getDecorView());
        assertTrue(list, list.contains("2 dataversions"));
        tapRow((ListView) versions.findViewById(R.id.list), "2");
        ok();
        mRun.settle();
        final Intent load = shadowOf(versions).getNextStartedActivity();
        assertEquals("2", load.getStringExtra("com.allerio.android.EXTRA_VERSION"));
        open(load);
        assertEquals("2", android.preference.PreferenceManager.getDefaultSharedPreferences(versions).getString("current_version", null));
    }

    @Test
    public void theProoferMenuOfTheHomeScreen() {
        final Activity home = open(new Intent(RuntimeEnvironment.getApplication(), com.allerio.android.activities.dashboard.DashboardGridActivity.class)
                .putExtra("is_home", true));
        home.findViewById(R.id.btn_proofer).performClick();
        final Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();

        // the event's page in the market
        menu.performIdentifierAction(20005, 0);
        final Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().endsWith("com.geniemobile.app6227252295499776"));

        // reload chosen entities only
        menu.performIdentifierAction(20008, 0);
        ok();
        final Activity entities = open(shadowOf(home).getNextStartedActivity());
        assertTrue(entities instanceof ProoferDownloadEntitySelectionActivity);
        final ListView choice = (ListView) entities.findViewById(R.id.list);
        for (int i = 0; i < choice.getCount(); i++) {
            if (choice.getItemAtPosition(i) == GenieEntity.SESSION) {
                choice.setItemChecked(i, true);
            }
        }
        entities.findViewById(R.id.btn_customButton1).performClick();
        final Intent reload = shadowOf(entities).getNextStartedActivity();
        assertEquals(3, reload.getIntExtra("com.allerio.android.EXTRA_ACTION", 0));
        final GenieEntity[] chosen = (GenieEntity[]) reload.getSerializableExtra("com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE");
        assertEquals(1, chosen.length);
        assertEquals(GenieEntity.SESSION, chosen[0]);

        // the last published version
        menu.performIdentifierAction(20002, 0);
        ok();
        mRun.settle();
        final Intent published = shadowOf(home).getNextStartedActivity();
        assertEquals("1", published.getStringExtra("com.allerio.android.EXTRA_VERSION"));
    }
}
