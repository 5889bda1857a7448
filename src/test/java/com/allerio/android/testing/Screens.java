package com.allerio.android.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on a screen and sees there, for screen tests: lay it out, read its shown
 * texts, tap a view by the text it shows, and see which screen a tap started.
 */
public final class Screens {

    private Screens() {
    }

    /** Lays the screen out on a tall phone screen, so that its lists make their rows. */
    public static void layout(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        // Exactly 480 by 1600 px. Lists make rows only for the height they get, so a shorter
        // height gives fewer rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The shown texts of a view tree. */
    public static List<String> texts(final View view) {
        final List<String> texts = new ArrayList<String>();
        // INVISIBLE and GONE subtrees add nothing. Unlike find, the visibility of parents is not
        // checked here.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses count, and empty texts are added as "". The
            // order is depth-first, in child order.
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
        // Matches are tried in tree order; a later one is tried only if an earlier one has nothing
        // to tap.
        for (View view : found) {
            // The loop stops below the root, whose parent is not a View, so the decor view itself
            // is never tapped.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                // A view that takes taps wins over an enclosing list row. The row is tapped
                // through performItemClick only when nothing below it takes taps.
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
        // An exact, case-sensitive match on the whole text. isShown also requires every parent to
        // be visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Taps the view that reads the text and returns the screen that the tap started. */
    public static Intent opens(final Activity screen, final String text) {
        return opens(new Runnable() {
            @Override
            public void run() {
                tap(screen, text);
            }
        });
    }

    /** Returns the screen that the user's action started. */
    public static Intent opens(final Runnable action) {
        // Empties the started-screen queue, so the result belongs to the action.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the action
        }
        action.run();
        // Null if the action started no screen. Only the first screen it started is returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
