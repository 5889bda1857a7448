package com.allerio.android.activities.activitystream.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitystreamActivityTest {

    /** The activity stream tile's screen, after the online list has loaded. */
    static ActivitystreamActivity openStream(final AppRun run) {
        final ActivitystreamActivity activity = Robolectric.buildActivity(ActivitystreamActivity.class,
                new Intent().putExtra("window_title", "Activity Stream")).setup().get();
        run.settle();
        layout(activity);
        run.settle();
        layout(activity);
        return activity;
    }

    public static void layout(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The shown texts of a view tree. */
    public static List<String> texts(final View view) {
        final List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the shown view that reads the text: the nearest of it and its parents that takes taps, or its list row. */
    public static void tap(final Activity activity, final String text) {
        final List<View> found = new ArrayList<View>();
        find(activity.getWindow().getDecorView(), text, found);
        assertTrue("not shown: " + text, !found.isEmpty());
        for (View view : found) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.hasOnClickListeners() || v.isClickable()) {
                    v.performClick();
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    final AdapterView<?> list = (AdapterView<?>) v.getParent();
                    final int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        throw new AssertionError("cannot be tapped: " + text);
    }

    private static void find(final View view, final String text, final List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void showsTheServersPostsAndOpensOne() {
        TestEvent.load();
        final AppRun run = new AppRun();
        final ActivitystreamActivity activity = openStream(run);

        final List<String> shown = texts(activity.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
        assertTrue(shown.contains("Nimbus Works"));

        tap(activity, "Setting up stand 12, come and say hello!");
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStreamDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1701L, details.getLongExtra("DETAIL_ID_EXTRA", -1));
    }

    @Test
    public void favouritesShowOnlyTheVisitorsFavouritePosts() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivitystreamActivity activity = openStream(run);

        tap(activity, activity.getString(R.string.activity_stream_favourites));
        run.settle();
        layout(activity);

        final List<String> shown = texts(activity.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
        assertFalse(shown.contains("Who else is going to the offline-first workshop?"));
    }
}
