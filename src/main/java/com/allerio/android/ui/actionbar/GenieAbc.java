/*
 * Sets up and styles the support ActionBar of one ActionBarActivity. The constructor decides once
 * whether the bar is usable, storing the flag in a CommonActionbarLogicBox, fixes the title
 * colour, then calls setupActionBarCommon to apply the background, title, home/logo flags and
 * optional downloaded branding. The setters check that flag first and return without effect when
 * it is false. Colour, configuration, datastore and screen facts all come from the shared logic
 * box, which also records the current background colour.
 */
package com.allerio.android.ui.actionbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.ProoferUtils;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;

/** ActionBarCompat Interface */
public class GenieAbc implements ActionbarTopControls {
    /**
     * Wraps the support ActionBar of one ActionBarActivity. Every mutator first checks
     * isActionbarValid(), so calls on an activity without an actionbar do nothing.
     */
    private final ActionBarActivity mActivity;
    /**
     * Shared with the rest of the actionbar code for validity, the recorded colour and config
     * access; created before any validity check, because setIsValid stores its result here.
     */
    private final CommonActionbarLogicBox mActionbarCommonLogic;
    /**
     * A "#RRGGBB" string fixed at construction and placed in the font tag that each setTitle call
     * builds.
     */
    private final String mTitleTextColor;

    /**
     * Setup the actionbar for this activity - call this within your activity's
     * onCreate() to do all the work to show, set labels and hide components of
     * the actionbar.
     * 
     * @param activity
     *            Specifies what {@link ActionBarActivity} activity this
     *            GenieAbc instance will be managing the actionbar for.
     */
    public GenieAbc(final ActionBarActivity activity) {
        Log.info("^ ACTIONBAR: New GenieMobileAbs: " + activity.getClass());
        mActivity = activity;
        mActionbarCommonLogic = new CommonActionbarLogicBox(activity);

        final ActionBar actionbar = getActionBar();

        // Valid only when the support bar is non-null and hasActionbar can query it without
        // throwing.
        if (mActivity != null && actionbar != null && hasActionbar()) {
            mActionbarCommonLogic.setIsValid(true);
        } else {
            mActionbarCommonLogic.setIsValid(false);
        }

        if (!(getActivity() instanceof GenieActionbarControls)) {
            Log.warn("^ ACTIONBAR: CALLING ACTIVITY NOT VALID! - "
                    + activity.getClass());
        }

        // Also logs when the bar exists but hasActionbar failed, since validity is tested as well
        // as null.
        if (getActionBar() == null || !mActionbarCommonLogic.isValid()) {
            Log.warn("^ ACTIONBAR: Activity " + activity.getClass()
                    + " has no actionbar");
        }

        if (isProoferAppSelectionActivity()) {
            final int whiteColor = getActivity().getResources().getColor(
                    android.R.color.white);

            // Masking drops the alpha byte and %06X zero-pads, so 0xFFFFFFFF gives "#FFFFFF" and
            // 0xFF0000FF gives "#0000FF".
            mTitleTextColor = String.format("#%06X", (0xFFFFFF & whiteColor));
        } else {
            mTitleTextColor = mActionbarCommonLogic.isWhiteText() ? "#FFFFFF"
                    : "#000000";
        }

        // Must stay last: setup returns early unless validity is already set, and its setTitle
        // call reads mTitleTextColor.
        setupActionBarCommon(getActionbarDefaultColour());
    }

    public void bringToFront() {
        if (!isActionbarValid()) {
            return;
        }
    }

    private void displayHome(final boolean visible) {
        if (isActionbarValid()) {
            getActionBar().setDisplayShowHomeEnabled(visible);
        }
    }

    private ActionBar getActionBar() {
        return mActivity.getSupportActionBar();
    }

    public int getActionbarCurrentColour() {
        return mActionbarCommonLogic.getActionbarCurrentColour();
    }

    protected int getActionbarDefaultColour() {
        return mActionbarCommonLogic.getActionbarDefaultColour();
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected AppConfig getConfig() {
        return mActionbarCommonLogic.getConfig();
    }

    protected Datastore getDatastore() {
        return mActionbarCommonLogic.getDatastore();
    }

    /**
     * Returns the default colour, not the one recorded by setBackgroundColor.
     */
    @Override
    public int getDetailsTitleColour() {
        return mActionbarCommonLogic.getActionbarDefaultColour();
    }

    protected float getScreenDensity() {
        return mActionbarCommonLogic.getScreenDensity();
    }

    protected String getWindowTitle() {
        return mActionbarCommonLogic.getWindowTitle();
    }

    /**
     * Probes the bar by calling isShowing; any exception, including a null bar, yields false.
     */
    private boolean hasActionbar() {
        boolean actionBarFound = true;
        try {
            getActionBar().isShowing();
        } catch (final Exception e) {
            actionBarFound = false;
        }

        return actionBarFound;
    }

    @Override
    public boolean isActionbarValid() {
        return mActionbarCommonLogic.isValid();
    }

    @Override
    public boolean isMarkedAsHideHomeButton() {
        return mActionbarCommonLogic.isHideHome();
    }

    @Override
    public boolean isMarkedAsHomeActivity() {
        return mActionbarCommonLogic.isHome();
    }

    protected boolean isProoferAppSelectionActivity() {
        return mActionbarCommonLogic.isProoferAppSelectionActivity();
    }

    @Override
    public boolean isProoferEnabled() {
        return mActionbarCommonLogic.isProoferEnabled();
    }

    protected boolean isScreenLong() {
        return mActionbarCommonLogic.isLongScreen();
    }

    @Override
    public void setBackground(final Drawable d) {
        if (isActionbarValid()) {
            getActionBar().setBackgroundDrawable(d);
        }
    }

    @Override
    public void setBackgroundColor(final int colour) {
        if (isActionbarValid()) {
            // Records the colour before applying it, so getActionbarCurrentColour reports it; on
            // an invalid bar the recorded colour is left unchanged.
            mActionbarCommonLogic.setActionbarCurrentColour(colour);
            getActionBar().setBackgroundDrawable(new ColorDrawable(colour));
        }
    }

    @Override
    public void setBackgroundToTransparent() {
        if (isActionbarValid()) {
            this.setBackground(mActivity.getResources().getDrawable(
                     R.drawable.action_bar_bg_transparent));
        }
    }

    @Override
    public void setTitle(final CharSequence title) {
        if (isActionbarValid() && title != null) {
            // The title goes into the tag as-is and Html.fromHtml parses it, so "Hello" becomes
            // <font color='#000000'>Hello</font> and any markup in the title is interpreted too.
            getActionBar().setTitle(Html.fromHtml("<font color='" + mTitleTextColor
                    + "'>" + title + "</font>"));
        }
    }

    @Override
    public void setTitle(final int resourceId, final Object... formatArgs) {
        if (!isActionbarValid()) {
            return;
        }

        String text = getActivity().getString(resourceId);
        // Formats only when arguments are given, so a plain resource string with a literal "%" is
        // not passed to String.format.
        if ((formatArgs != null) && (formatArgs.length != 0)) {
            text = String.format(text, formatArgs);
        }

        this.setTitle(text);
    }

    private void setupActionBarCommon(final int activityColour) {
        if (!isActionbarValid()) {
            return;
        }

        if (isProoferAppSelectionActivity()) {
            this.setBackground(mActivity.getResources().getDrawable(
                    R.drawable.proofer_screen_navbar_logo));
            this.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.lanyon_blue));
        } else {
            this.setBackgroundColor(activityColour);
        }
        // The window title is the default; home activities may replace it with the event name
        // below.
        this.setTitle(this.getWindowTitle());

        // Shows the logo in place of the icon, keeps the home area visible and turns off the up
        // arrow.
        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(false);

        if (isMarkedAsHomeActivity() && !isProoferAppSelectionActivity()) {
            // The event name is used when there is no nav bar logo artwork or when live artwork is
            // requested.
            if (!getConfig().getArtwork().hasNavBarLogoArtwork()
                    || mActionbarCommonLogic.isGetLiveArtwork()) {
                this.setTitle(getConfig().getEventName());
            }

            // if proofer app then check the Proofer Admin Backend for any custom artwork
            if (mActionbarCommonLogic.isGetLiveArtwork()) {
                ProoferUtils.getApplicationArtwork(getActivity(), getConfig(),
                        true, false, false);
            }
        }

        // Hiding home wins; otherwise branding is applied only when the proofer is enabled or
        // multiple events are active.
        if (mActionbarCommonLogic.shouldIHideHome()) {
            displayHome(false);
        } else if (isActionbarValid()
                && (isProoferEnabled() || getDatastore().isMultiEventActive())) {
            // get Proofer branding for home screen - if there is artwork available
            if (getConfig().getArtwork().hasAppIconArtwork()) {
                // The icon URL is chosen by screen density and long-screen status.
                final String appIconUrl = getConfig().getArtwork().getAppIcon(
                        getScreenDensity(), isScreenLong());
                final long namespace = getConfig().getNamespace();

                // The bitmap loads in the background and onPostExecute runs later on the UI
                // thread, after the constructor has returned; a null result leaves the current
                // logo as it is.
                AsyncTaskUtils.execute(
                        new GetBitmapTask(getActivity(), namespace, true) {
                            @Override
                            protected void onPostExecute(final Bitmap result) {
                                if (result != null) {
                                    ProoferUtils.setBitmapDensity(result,
                                            getScreenDensity());

                                    final BitmapDrawable appIcon = new BitmapDrawable(
                                            mActivity.getResources(),
                                            result);

                                    final LayerDrawable icon = new LayerDrawable(
                                            new Drawable[] { appIcon });
                                    // Insets are in pixels as left, top, right, bottom: the icon
                                    // is pushed 5 pixels past its left edge and padded by 10 on
                                    // the other three sides.
                                    icon.setLayerInset(0, -5, 10, 10, 10);

                                    getActionBar().setLogo(icon);

                                }
                            }
                        }, appIconUrl
                        );
            } else {
                // Without app icon artwork, the bundled padded logo is used.
                getActionBar().setLogo(R.drawable.action_bar_padded_logo);
            }
        }
    }

    @Override
    public void setVisibility(final boolean visible) {
        if (!isActionbarValid()) {
            return;
        }

        if (visible) {
            getActionBar().show();
        } else {
            getActionBar().hide();
        }
    }

    /**
     * Unlike the instance setters it has no validity check, so the activity must have a support
     * actionbar, or getSupportActionBar returns null and this throws.
     */
    @TargetApi(14)
    private static void enableActionbarHomeButton(final ActionBarActivity activity) {
        activity.getSupportActionBar().setHomeButtonEnabled(true);
    }
}
