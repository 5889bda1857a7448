package com.allerio.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec fake the tabs (a TabHost apart
 * from the layout's, indicators that are not tabs, tab content that is never started), and the
 * device's LocalActivityManager cannot start the tabs' activities under Robolectric. The app's
 * tab screens (news and social, inbox, calendar, ...) then show no tabs. These shadows take their
 * place (robolectric.properties): the real tab code runs, and a tab's activity is started by
 * Robolectric inside its tab, with the tab screen as its parent, as on a device.
 */
public final class RealTabShadows {

    private RealTabShadows() {
    }

    @Implements(TabActivity.class)
    public static class Activities extends ShadowActivityGroup {

        @RealObject
        private TabActivity mRealTabActivity;

        /**
         * Reports what the local manager shows, which is the tab activity that Locals last started
         * or showed again.
         */
        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            return mRealTabActivity.getLocalActivityManager().getCurrentActivity();
        }
    }

    /**
     * Has no implementations: it replaces Robolectric's TabHost shadow, so the real TabHost code
     * runs.
     */
    @Implements(TabHost.class)
    public static class Hosts extends ShadowViewGroup {
    }

    /**
     * Same for TabSpec: the real tab specs build real indicators and content.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Specs {
    }

    @Implements(LocalActivityManager.class)
    public static class Locals {

        @RealObject
        private LocalActivityManager mRealManager;

        /**
         * Keyed by tab id. Each id is started once and kept, so returning to a tab shows the same
         * instance with its state.
         */
        private final Map<String, Activity> mStarted = new HashMap<String, Activity>();
        private String mCurrentId;

        /** Starts the tab's activity the first time, then shows it again. */
        @Implementation
        protected Window startActivity(final String id, final Intent intent) {
            Activity activity = mStarted.get(id);
            if (activity == null) {
                final Class<? extends Activity> type;
                try {
                    type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                // The parent is set before create, so the tab's activity already sees the tab
                // screen as getParent() in onCreate.
                shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(mRealManager, "mParent"));
                // Driven up to resume, as a device starts a tab's activity. It is never paused or
                // stopped when another tab is shown.
                activity = controller.create().start().postCreate(null).resume().get();
                mStarted.put(id, activity);
            }
            // Also set when an already started tab is shown again.
            mCurrentId = id;
            return activity.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until the first startActivity.
            return mCurrentId == null ? null : mStarted.get(mCurrentId);
        }

        @Implementation
        protected String getCurrentId() {
            return mCurrentId;
        }

        @Implementation
        protected Activity getActivity(final String id) {
            return mStarted.get(id);
        }
    }
}
