/*
 * Shows a progress screen with a splash image while a background task waits until the app can be
 * switched, then either reverts to the parent data or prepares re-initialisation to a given data
 * version. onCreate reads the mode and data version from the intent extras, reuses a task kept
 * across configuration changes or builds a new one, then connects and starts it. The task's run
 * loop cancels the live sync service and sleeps until switching is allowed; for a revert it resets
 * the active data instance, guest mode and ACL, broadcasts FINISH_HOME and schedules syncs. The
 * task returns its mode, which onTaskSuccess passes to doWhatYouHaveToDo to go home or initialise
 * data and then finish; a failed task is handled as a revert.
 */
package com.allerio.android.activities.multievent;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.eventbus.events.notification.HideNotificationsEvent;
import com.allerio.android.push.UrbanAirshipControl;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.github.ignition.core.tasks.IgnitedAsyncTask;
import com.github.ignition.core.tasks.IgnitedAsyncTaskContextHandler;

import de.greenrobot.event.EventBus;

/**
 * This class is used to switch Event or to reset back to the parent.
 * 
 */
public class AppsMultiEventResetActivity extends GenieBaseActivity implements IgnitedAsyncTaskContextHandler<Integer, Integer> {

    /** data version to switch to */
    public static final String DATAVERSION_TO_SWITCH_TO_EXTRA = "extra_dataversion";
    /** switch mode, Revert/Init */
    public static final String RESET_MODE_EXTRA = "extra_reset_mode";

    /**
     * These values travel in RESET_MODE_EXTRA and are also the task's result, so doWhatYouHaveToDo
     * switches on the same constants that run switches on.
     */
    public static final int MODE_REVERT = 0;
    public static final int MODE_INIT = 1;

    private Button mCancelButton;
    private TextView mTvDescription;
    private ProgressBar mProgressBar;
    private ImageView mIvSplash;
    private GenieImageLoader mImageLoader;

    private MultiEventResetTask mTask;
    /**
     * Stays at revert when the intent has no extras or no mode extra.
     */
    private int mSwichMode = MODE_REVERT;
    /**
     * Null unless the intent supplies it; it only reaches logging and initialiseData in init mode.
     */
    private String mDataVersion = null;

    /**
     * Back is swallowed so the user cannot leave while the reset is still running.
     */
    @Override
    public void onBackPressed() {
        // prevent dismissing the window
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_update_progress);

        // initialise UI
        mTvDescription = (TextView) findViewById(R.id.description);
        mProgressBar = (ProgressBar) findViewById(R.id.sync_progress);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mIvSplash = (ImageView) findViewById(R.id.bg_image);

        // setup image loader
        mImageLoader = new GenieImageLoader(this, "");

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
        mCancelButton.setVisibility(View.GONE);
        mTvDescription.setVisibility(View.GONE);

        // read intent...extract data
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSwichMode = bundle.getInt(RESET_MODE_EXTRA, MODE_REVERT);
            mDataVersion = bundle.getString(DATAVERSION_TO_SWITCH_TO_EXTRA);
        }

        // debug intent contents
        Log.debug("^ MULTIRESET: Bundle null? " + (bundle == null));
        Log.debug("^ MULTIRESET: Mode       ? " + mSwichMode);
        Log.debug("^ MULTIRESET: Version    ? " + mDataVersion);

        // setup custom splash screen
        if (getBuildInfo().isProoferAvailable()) {
            final float screen_density = getResources().getDisplayMetrics().density;
            // True when the screen layout has the long flag, which picks the long-screen variant
            // of the loading image URL.
            final boolean longScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES;
            final String imgUrl = getDataStore().getPrimaryConfig(this, false).getArtwork().getLoadingScreenUrl(screen_density, longScreen);
            mIvSplash.setTag(imgUrl);
            mImageLoader.displayImage(imgUrl, mIvSplash);
        } else {
            // Without a proofer the bundled splash drawable is used instead of a configured
            // loading image.
            mIvSplash.setBackgroundResource(R.drawable.custom_splash);
        }

        // extract task (null if not found)
        mTask = (MultiEventResetTask) getLastCustomNonConfigurationInstance();
        // A task handed back by onRetainCustomNonConfigurationInstance survives rotation; reusing
        // it keeps one reset running instead of starting a second.
        if (mTask == null) {
            mTask = new MultiEventResetTask(mSwichMode, mDataVersion);
        }

        // start the reset task
        startPendingTask(null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this instance from the task so callbacks do not reach a destroyed activity; the
        // next instance reconnects in startPendingTask.
        mTask.disconnect();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mTask;
    }

    @Override
    public boolean onTaskCompleted(final Integer result) {
        return false;
    }

    @Override
    public boolean onTaskFailed(final Exception error) {
        Log.err("^ MULTIRESET: task failed - Error: " + error.getMessage(), error);
        // A failure is handled like a finished revert, so the user ends on the home screen rather
        // than on this screen, where back does nothing.
        return doWhatYouHaveToDo(MODE_REVERT);
    }

    @Override
    public boolean onTaskProgress(final Integer... values) {
        return false;
    }

    @Override
    public boolean onTaskStarted() {
        return false;
    }

    @Override
    public boolean onTaskSuccess(final Integer result) {
        // The result is the task's mode, so 1 (MODE_INIT) initialises to mDataVersion and 0
        // reverts.
        return doWhatYouHaveToDo(result);
    }

    public void startPendingTask(final View source) {
        // Connecting first makes callbacks reach this instance; only a pending task is executed,
        // so a retained task that is already running or done is not run again.
        mTask.connect(this);
        if (mTask.isPending()) {
            AsyncTaskUtils.execute(mTask);
        }
    }

    /**
     * Only the two mode values have branches; any other value skips both and still finishes,
     * though run throws on unknown modes before a result is reached.
     */
    private boolean doWhatYouHaveToDo(final int result) {
        switch (result) {
        case MODE_REVERT:
            Log.info("^ MULTIRESET: task succeeded - reverting");
            // broadcast new alias
            UrbanAirshipControl.updateUrbanAirshipAlias(this, "Multievent Revert");
            goHome(true);
            break;

        case MODE_INIT:
            Log.info("^ MULTIRESET: task succeeded - initialising to dataversion " + mDataVersion);
            initialiseData(this, mDataVersion, true);
            break;
        }
        // Reached in every case, so this screen never outlives the reset.
        finish();
        return false;
    }

    /**
     * Waits until the app can be switched, then reverts to the parent data or
     * prepares re-initialisation.
     */
    private static class MultiEventResetTask extends IgnitedAsyncTask<AppsMultiEventResetActivity, Void, Integer, Integer> {

        /**
         * Milliseconds between checks, passed to SystemClock.sleep.
         */
        private static final int DELAY = 1000;

        private int mMode;
        private String mDataversion;

        public MultiEventResetTask(final int mode, final String dataversion) {
            mMode = mode;
            mDataversion = dataversion;
        }

        @Override
        public boolean onTaskCompleted(final AppsMultiEventResetActivity context, final Integer result) {
            Log.debug("^ MULTIRESET: task completed");
            return true;
        }

        @Override
        public boolean onTaskStarted(final AppsMultiEventResetActivity context) {
            Log.debug("^ MULTIRESET: task started");
            // Publishes 0 as progress; the activity's onTaskProgress ignores it.
            publishProgress(0);
            return true;
        }

        @Override
        public boolean onTaskSuccess(final AppsMultiEventResetActivity context, final Integer movingTo) {
            return true;
        }

        @Override
        public Integer run(final Void... params) throws Exception {
            Log.debug("^ MULTIRESET: task running");

            // is there anything that cant be interrupted?
            while (!MultiEventHelper.isAppSwitchableNow(getContext())) {
                Log.debug("^ MULTIRESET: there are tasks running - waiting for " + DELAY);
                // stop the sync services
                ServiceManager.cancelLiveSyncService(getContext());
                // then wait
                SystemClock.sleep(DELAY);
            }

            // got in - do it now:

            switch (mMode) {
            case MODE_REVERT:
                Log.debug("^ MULTIRESET: it seems clear to start the switch.");
                // set the id of the main data and wipe tables
                DataStoreSingleton.getInstance(getContext()).setActiveDataInstance(getContext(), 0, false);

                // Guest mode is turned off and the ACL rebuilt after the data instance changes, so
                // permissions follow the data now active.
                VisitorLoginManager.instance().setGuestModeEnabled(false);

                Acl.getInstance().buildAclManager();

                // finish the activities from Info/Tag lists
                EventBus eventBus = AlleRioApplication.getObjectGraph().get(EventBus.class);
                eventBus.post(new HideNotificationsEvent());
                // FINISH_HOME is received by MultiEventSelectorActivity, which finishes itself on
                // it.
                Intent finishIntent = new Intent();
                finishIntent.setAction("com.allerio.android.FINISH_HOME");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(finishIntent);

                // schedule service
                final boolean isCordyIgnoredAuth = DataStoreSingleton.getInstance(getContext()).getConfig(getContext(), false).isSecureApp() && !VisitorLoginManager.instance().isVisitorAuthenticated();
                final boolean autoupdate = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("auto_update", true);
                // A data check is scheduled only when auto_update (default true) is on, the app is
                // not secure-and-unauthenticated, and DeltaUtils allows updates.
                if (autoupdate && !isCordyIgnoredAuth && DeltaUtils.canRecieveUpdates(getContext())) {
                    ServiceManager.startDataSyncService(getContext(), DataSyncService.ACTION_CHECK, null);
                }
                // The apprefs live sync is scheduled whatever the checks above decided.
                ServiceManager.doSyncLiveData(getContext(), "apprefs");

                break;

            case MODE_INIT:
                Log.debug("^ MULTIRESET: it seems clear to re-initialise.");
                // Nothing is changed here; the activity calls initialiseData after success.
                break;

            default:
                // An unknown mode makes run throw, which ends in onTaskFailed and therefore a
                // revert.
                throw new UnsupportedOperationException("Unknown action " + mMode + " on " + mDataversion);

            }

            return mMode;
        }

    }
}
