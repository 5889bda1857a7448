package com.allerio.android.activities.multievent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.testing.AppRun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiEventSelectorActivityTest {

    private AppRun mRun;

    @Before
    public void load() {
        TestEvent.load();
        mRun = new AppRun();
        mRun.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    private void layout(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        mRun.settle();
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

    /** Taps the first row, in the selector's lists, that shows this text. */
    private static void tapRow(final View root, final String text) {
        if (root instanceof android.widget.ListView) {
            final android.widget.ListView list = (android.widget.ListView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                final View row = list.getAdapter().getView(i, null, list);
                if (shown(row).startsWith(text + " | ")) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    throw new Tapped();
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapRow(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static final class Tapped extends RuntimeException {
    }

    private static void tap(final Activity activity, final String text) {
        try {
            tapRow(activity.getWindow().getDecorView(), text);
        } catch (Tapped done) {
            return;
        }
        throw new AssertionError("no row " + text);
    }

    /** Builds the screen that the intent names, lays it out and lets it settle. */
    private Activity open(final android.content.Intent intent) {
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity);
        return activity;
    }

    private static String screen(final Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    @Test
    public void switchesToAnotherEventAndBackToTheParent() {
        final MultiEventSelectorActivity selector = Robolectric.buildActivity(MultiEventSelectorActivity.class).setup().get();
        layout(selector);
        final String list = shown(selector.getWindow().getDecorView());
        assertTrue(list, list.contains("Demo Summit 2028 | Two days on the harbour | Portside | 10 May 2028 |"));
        assertTrue(list, list.contains("Harbour Expo 2028 | The trade show |"));

        tap(selector, "Demo Summit 2028");
        final android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        mRun.settle();

        // reset, then the download of that event into the second data instance, then its home
        final android.content.Intent reset = shadowOf(selector).getNextStartedActivity();
        assertEquals(AppsMultiEventResetActivity.class.getName(), reset.getComponent().getClassName());
        final Activity resetScreen = open(reset);
        final android.content.Intent download = shadowOf(resetScreen).getNextStartedActivity();
        assertTrue(download.getBooleanExtra("com.allerio.android.IS_MULTI_EVENT_SELECT", false));
        final Activity downloadScreen = open(download);
        final Activity summit = open(shadowOf(downloadScreen).getNextStartedActivity());
        assertEquals(1, DataStoreSingleton.getInstance(summit).getActiveDataInstance());
        assertTrue(screen(summit), screen(summit).contains("| Demo Summit 2028 |"));
        assertEquals(5400000000000001L, DataStoreSingleton.getInstance(summit).getConfig(summit, false).getNamespace());

        // the action bar's way back to the parent event
        summit.findViewById(com.allerio.android.R.id.btn_title_multievent_return).performClick();
        final Activity revert = open(shadowOf(summit).getNextStartedActivity());
        assertTrue(revert instanceof AppsMultiEventResetActivity);
        final Activity home = open(shadowOf(revert).getNextStartedActivity());
        assertEquals(0, DataStoreSingleton.getInstance(home).getActiveDataInstance());
        assertTrue(screen(home), screen(home).contains("| Demo Conference |"));
        assertFalse(screen(home), screen(home).contains("Demo Summit 2028"));
    }

    @Test
    public void anEventNotYetAvailableShowsItsHoldingPage() {
        final MultiEventSelectorActivity selector = Robolectric.buildActivity(MultiEventSelectorActivity.class).setup().get();
        layout(selector);
        tap(selector, "Harbour Expo 2028");
        final android.content.Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(HolderPageActivity.class.getName(), next.getComponent().getClassName());
        final Activity page = open(next);
        final android.webkit.WebView web = (android.webkit.WebView) page.findViewById(com.allerio.android.R.id.web_content);
        final String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Harbour Expo 2028</h1><p>The guide opens in the summer.</p>"));
        // no switch was made
        assertEquals(0, DataStoreSingleton.getInstance(page).getActiveDataInstance());
    }

    private static Class<?> classOf(final android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
