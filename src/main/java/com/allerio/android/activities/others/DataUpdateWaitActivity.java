/*
 * Full-screen wait screen shown while the data sync service downloads data. onCreate restores
 * saved progress, shows a splash image and starts the sync service unless the saved state says it
 * was already started. While resumed, a local broadcast receiver moves the progress bar and
 * description from sync broadcasts and goes home on a FINISH_HOME action. Sync success or error
 * events from the event bus end the screen: an error first opens the error screen, then both
 * broadcast FINISH_HOME, go home and finish. Back is ignored, and the cancel button only shows for
 * a multi-event selection.
 */
package com.allerio.android.activities.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.multievent.MultiEventTransformErrorActivity;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateWaitActivityCloseEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultSuccessEvent;
import com.allerio.android.eventbus.events.notification.UpdateProgressEvent;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class DataUpdateWaitActivity extends GenieBaseActivity {

    /**
     * Saved-state keys that carry the started flag and the progress display across recreation.
     */
    private static final String ICICLE_SERVICE_STARTED = "icicle_service_started";
    private static final String ICICLE_PROGRESS_MAX = "icicle_progress_max";
    private static final String ICICLE_PROGRESS_CURRENT = "icicle_progress_current";
    private static final String ICICLE_PROGRESS_DESC = "icicle_progress_description";
    
    private ProgressBar mProgressBar;
    private TextView mTvDescription;
    private Button mCancelButton;
    private ImageView mIvSplash;
	private GenieImageLoader mImageLoader;
    /**
     * Keeps the sync service from being started a second time when the activity is recreated;
     * restored from saved state and also settable through setServiceStarted.
     */
    private boolean mIsServiceStarted = false;
    /**
     * True exactly while the receiver is registered, between onResume and onPause.
     */
    private boolean mIsInForeground = false;
    private IntentFilter mIntentFilter;
    

    /**
     * Only gets broadcasts while registered between onResume and onPause, so updates sent while
     * paused are missed until the next one arrives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
        	Log.debug("^ DATAUPDATEACTIVITY: mReceiver action=  " + intent.getAction() + ", " + intent);
        	
    		if (intent.getAction().equals("com.allerio.android.FINISH_HOME")) {
                Navigation.goHome(DataUpdateWaitActivity.this);
                DataUpdateWaitActivity.this.finish();
    		} else {
	
	        	// Any message type other than 1, including a missing extra read as 0, takes the
	        	// default progress branch.
	        	final int syncMessageType = intent.getIntExtra("com.allerio.android.SYNC_MESSAGE_TYPE",0);
	    		switch (syncMessageType) {
	    		default:
	    	        // Defaults are max 10 and progress 0; for example max 10 and progress 4 fill
	    	        // the bar to 40%, and the same pair is reposted to the event bus as an
	    	        // UpdateProgressEvent.
	    	        final int max = intent.getIntExtra("com.allerio.android.SYNC_MAX", 10);
	    	        final int progress = intent.getIntExtra("com.allerio.android.SYNC_PROGRESS", 0);
	    	        final String description = intent.getStringExtra("com.allerio.android.SYNC_DESCRIPTION");
	    	        mProgressBar.setMax(max);
	    	        mProgressBar.setProgress(progress);
	                mTvDescription.setText(description);
	    	        mEventBus.post(new UpdateProgressEvent(progress,max));
	    			break;
	    	    // Type 1 changes only the description text and leaves the bar where it was.
	    	    case 1:
	    	        final String descriptionOnly = intent.getStringExtra("com.allerio.android.SYNC_DESCRIPTION");
	                mTvDescription.setText(descriptionOnly);
	    			break;
	    		}
    		}
        }
    };
    
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Registering here lets the onEvent methods receive sync results; onDestroy unregisters.
        mEventBus.register(this);
        setContentView(R.layout.activity_data_update_progress);
        mTvDescription = (TextView) findViewById(R.id.description);
        mProgressBar = (ProgressBar) findViewById(R.id.sync_progress);
        mCancelButton = (Button)findViewById(R.id.cancel_button);
        mIvSplash = ((ImageView)findViewById(R.id.bg_image));
        mImageLoader = new GenieImageLoader(this, "");
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.allerio.android.BROADCAST_SYNC_PROGRESS");
        mIntentFilter.addAction("com.allerio.android.FINISH_HOME");
        
        // Restores the display with defaults of max 100, progress 0 and empty text for values that
        // were not saved.
        if (icicle != null) {
            mIsServiceStarted = icicle.getBoolean(ICICLE_SERVICE_STARTED, false);
	        mProgressBar.setMax(icicle.getInt(ICICLE_PROGRESS_MAX, 100));
	        mProgressBar.setProgress(icicle.getInt(ICICLE_PROGRESS_CURRENT, 0));
	        final String previousDesc = icicle.getString(ICICLE_PROGRESS_DESC);
	        if (previousDesc != null) {
	        	mTvDescription.setText(previousDesc);
	        } else {
	        	mTvDescription.setText("");
	        }
        }
        
        if (getBuildInfo().isProoferAvailable()){
    		final float density = getResources().getDisplayMetrics().density;
    		final boolean isLong = getDeviceInfo().isScreenLong();

    		// The splash URL is picked by screen density and long-screen flag so the image fits
    		// the device.
    		final String url = getDataStore().getPrimaryConfig(this, false)
						    				 .getArtwork()
						    				 .getLoadingScreenUrl(density, isLong);
			mIvSplash.setTag(url);
			mImageLoader.displayImage(url, mIvSplash);
        } else {
			mIvSplash.setBackgroundResource(R.drawable.custom_splash);
        }
        
        final Bundle extras = getIntent().getExtras();
        // Without extras the service is not started and the cancel button stays visible.
        if (extras != null) {
            final int action = extras.getInt(
                    "com.allerio.android.EXTRA_ACTION", DataSyncService.ACTION_INIT);
            final String newVersion = extras.getString(
                    "com.allerio.android.EXTRA_VERSION");
            final boolean isMultiEventSelect = extras
                    .getBoolean("com.allerio.android.IS_MULTI_EVENT_SELECT", false);
            
            if (!isMultiEventSelect) {
            	mCancelButton.setVisibility(View.GONE);
            }
            
            if (!mIsServiceStarted) {
	            // The entities arrive as a serialized Object array and are converted back into
	            // GenieEntity values.
	            Object[] objectArray = (Object[]) extras.getSerializable("com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE");
	            final GenieEntity[] entitiesToInit = GenieEntity.fromArray(objectArray);
	
	            Log.debug("^ DATAUPDATEACTIVITY: Entities   :" + EGEntityFactory.toString(entitiesToInit));
	            Log.debug( "^ DATAUPDATEACTIVITY: Action     :" + action);
	            Log.debug( "^ DATAUPDATEACTIVITY: Version    :" + newVersion);
	            Log.debug("^ DATAUPDATEACTIVITY: MultiEvent :" + isMultiEventSelect);
	            
				ServiceManager.startDataSyncService(this, action, newVersion, isMultiEventSelect, entitiesToInit, false);

		        // Set right after starting, so the saved state in onSaveInstanceState stops a
		        // recreated activity from starting it again.
		        mIsServiceStarted = true;

            } else {
            	Log.debug("^ DATAUPDATEACTIVITY: Service is running...");
            }

        }

    }

    @Override
    protected void onDestroy() {
    	Log.debug("^ DATAUPDATEACTIVITY: onDestroy ");
    	mEventBus.unregister(this);
    	mImageLoader.stopThread();
        // Announces the close with the action this screen was launched for, so listeners know
        // which update ended.
        mEventBus.post(new DataUpdateWaitActivityCloseEvent(getIntent().getExtras().getInt("com.allerio.android.EXTRA_ACTION", DataSyncService.ACTION_INIT)));
        super.onDestroy();
    }

    /**
     * Set whether this activity is waiting for the DSS service to initialise
     * entities
     * 
     * @param activity
     * @param isServiceStarted
     */
    static void setServiceStarted(final DataUpdateWaitActivity activity, final boolean isServiceStarted) {
        // Lets other classes in this package change the started flag.
        activity.mIsServiceStarted = isServiceStarted;
    }

    /**
     * Opens the error screen reporting that the data download failed
     */
    public void displaySimpleErrorDialog() {
        final Intent intent = new Intent(DataUpdateWaitActivity.this, MultiEventTransformErrorActivity.class);
        final Bundle extras = new Bundle();
        extras.putString("message_extra", getString(R.string.data_seeding_download_error));
        // The error screen gets the download error message and is told the error is not
        // reportable.
        extras.putBoolean("reportable_extra", false);
        intent.putExtras(extras);
        startActivityCarefully(intent);
    }

    /*
     * No secure check is made for this activity
     */
    @Override
    protected void doSecureCheck() {
    }

    /**
     * Back is disabled while the data update runs
     */
    @Override
    public void onBackPressed() {
    }

    public void onCancelClick(final View v) {
        // Disabling the button before cancelling keeps a second tap from sending another cancel
        // request.
        v.setEnabled(false);
        ServiceManager.cancelDataSyncService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInForeground = true;
        // Registered only while resumed; onPause removes it, so registrations stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsInForeground = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    public boolean isInForeground() {
        return mIsInForeground;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ICICLE_SERVICE_STARTED, mIsServiceStarted);
        // Progress is saved only when the views exist, since the restore in onCreate reads these
        // keys back.
        if (mProgressBar != null) {
        	outState.putInt(ICICLE_PROGRESS_CURRENT, mProgressBar.getProgress());
        	outState.putInt(ICICLE_PROGRESS_MAX, mProgressBar.getMax());
        	outState.putString(ICICLE_PROGRESS_DESC, mTvDescription.getText().toString());
        }
    }
    
    /*
     * This activity inherits from GenieBaseActivity, but in this case, we DONT
     * want to check the authentication status, or display a lockout message
     */
    @Override
    protected boolean shouldMakeLockoutCheck() {
        return false;
    }
        
    public void onEvent(final SyncResultSuccessEvent event){
    	closeAll();
    }
    
    public void onEvent(final SyncResultErrorEvent event){
        // The error screen is started before closeAll finishes this activity.
        displaySimpleErrorDialog();
        closeAll();
    }
    
	/**
	 * Sends FINISH_HOME both as a system-wide broadcast and as a synchronous local one;
	 * sendBroadcastSync runs local receivers, including this activity's while resumed, before
	 * returning.
	 */
	private void closeAll(){
		final Intent intent = new Intent();
		intent.setAction("com.allerio.android.FINISH_HOME");
		sendBroadcast(intent);
		
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
		Navigation.goHome(this);
		finish();
	}

    
}
