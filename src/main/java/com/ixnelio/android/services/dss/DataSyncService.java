package com.ixnelio.android.services.dss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.a_vcard.android.text.TextUtils;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.eventbus.events.dataupdate.DataUpToDateEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateAvailableEvent;
import com.allerio.android.eventbus.events.dataupdate.InitStartEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultSuccessEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplyErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.eventbus.events.notification.HideNotificationsEvent;
import com.allerio.android.eventbus.events.notification.UpdateProgressEvent;
import com.allerio.android.push.UrbanAirshipControl;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.UrlUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.DeltaReturn;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.updaters.BaseUpdater;
import com.ixnelio.android.net.updaters.FeedbackFormUpdater;
import com.ixnelio.android.net.updaters.NavigationUpdater;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.services.BaseDataIntentService;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.App;
import com.ixnelio.common.services.dss.DataSyncServiceFields;
import com.ixnelio.common.services.dss.Version;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Updates Event data either in the background (IntentService) or in the foreground (having been called from a UI Activity or Fragment) NOTE: don't try update Activity UI from here!
 * 
 */
public class DataSyncService extends BaseDataIntentService implements DataSyncServiceFields {

	/**
	 * Intent extra keys read in performOperations(); a missing EXTRA_ACTION is treated as
	 * ACTION_CHECK.
	 */
	public static final String EXTRA_ACTION = "com.allerio.android.EXTRA_ACTION";
	public static final String EXTRA_VERSION = "com.allerio.android.EXTRA_VERSION";
	public static final String EXTRA_IS_BACKGROUND_UPDARE = "com.allerio.android.IS_BACKGROUND_UPDATE";
	public static final String EXTRA_IS_MULTI_EVENT_SELECT = "com.allerio.android.IS_MULTI_EVENT_SELECT";
  public static final String EXTRA_ENTITIES_TO_INITIALISE = "com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE";
	
  /**
   * ACTION_NONE has no case in the dispatch switch, so a queued intent carrying it only logs
   * "Wrong action type."
   */
  public static final int ACTION_NONE = -1;
	public static final int ACTION_CHECK = 0;
	public static final int ACTION_SYNC = 1;
	public static final int ACTION_INIT = 2;
	public static final int ACTION_INIT_SPECIFIC_ENTITIES = 3;
	public static final int ACTION_APPLY = 4;
	
	private static final String BUILD_FLAG_FILE = ".data_populated";
	
	/**
	 * Computed once when the class loads; every full init and live update uses this same array.
	 */
	private static final GenieEntity[] ENTITIES_TO_INITIALISE = getEntitiesToSync();
	/**
	 * A config namespace equal to this value never checks for newer data versions.
	 */
	public static final long PROOFER_APP_ID = 1;
	
	/**
	 * Static, so it is shared by every instance; isRunning() reports it.
	 */
	private static boolean isRunning = false;
	
  private ConcurrentLinkedQueue<Intent> queue = new ConcurrentLinkedQueue<Intent>();
 
	@Inject
	public DeltaV2Provider mDeltaV2Provider;
	
	public DataSyncService() {
		super("Genie-Connect-DSS");
		
	}
		
	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		
		//Adding Intent to the queue, making sure there is only one operation at a time.
		//Android is multithreaded and we may have several intents coming from all clients,
		//so we need to make sure we do perform them sequentially.
		queue.add(intent);
		Log.debug("^ DSS: Queue size = " + queue.size());
		
		// The queue is drained by whichever call finds no loop running, so intents run one at a
		// time in arrival order.
		if (!isRunning) {
			
			// Only start a new operation if there is no operation currently running
			// If we have just added an Intent whilst an operation is being performed,
			// it will automatically be performed after its current operation has finished
			// in the first place.
			performOperations();
		}	
		
	}
	
	
	private void performOperations() {
		isRunning = true;
		
		//Keep performing operations until the queue is empty
		while (! queue.isEmpty()) {
			Intent currentIntent = queue.poll();
		
			// Notifications are hidden before every queued operation, including ones that then
			// turn out to have no extras.
			mEventBus.post(new HideNotificationsEvent());
			
			Bundle extras = currentIntent.getExtras();
			// An intent with no extras is dropped without any event being posted.
			if (extras != null) {
					
				int currentActionType = extras.getInt(EXTRA_ACTION, ACTION_CHECK);
					
				final boolean isBackgroundUpdate = extras.getBoolean(EXTRA_IS_BACKGROUND_UPDARE, false);
				final boolean isMultiEventSelect = extras.getBoolean(EXTRA_IS_MULTI_EVENT_SELECT, false);
					
				final String newVersion = extras.getString(EXTRA_VERSION);
					
				switch (currentActionType) {
					case ACTION_CHECK :
						Log.debug("^ DSS : Action ACTION_CHECK");
						performCheckAction();
						break;
						
					case ACTION_SYNC :
						Log.debug("^ DSS : Action ACTION_SYNC");
						performSyncAction(newVersion, isBackgroundUpdate, isMultiEventSelect);
						break;
					case ACTION_INIT :
						Log.debug("^ DSS : Action ACTION_INIT");
						performInitAction(ENTITIES_TO_INITIALISE, newVersion, isBackgroundUpdate, isMultiEventSelect);
						break;
					case ACTION_INIT_SPECIFIC_ENTITIES :
						Log.debug("^ DSS : Action ACTION_INIT_SPECIFIC_ENTITIES");
						performInitSpecificEntitiesAction(extras);
						break;
					case ACTION_APPLY :
						Log.debug("^ DSS : Action ACTION_APPLY");
						performApplyAction(newVersion);
						break;
					default:
						Log.err("Wrong action type.");
						break;
				}
					
			}
		}
		isRunning = false;
	}
	
	
	private void performInitSpecificEntitiesAction(Bundle extras) {
	  // The extra holds a serialized array of entities; fromArray turns it back into GenieEntity
	  // values.
	  Object[] objectArray = (Object[])extras.getSerializable(EXTRA_ENTITIES_TO_INITIALISE);
    GenieEntity[] entitiesToInit =  GenieEntity.fromArray(objectArray);
    Log.debug("^ DSS: About to initialise:" + EGEntityFactory.toString(entitiesToInit));
    // With a null version, the init falls back to the event's initial version. It writes to the
    // live database and is never a multi-event load.
    performInitAction(entitiesToInit, null, false, false);
	}

	/**
	 * Called with ACTION_APPLY. Swaps in the temporary slave database and runs the post delta apply jobs.
	 * 
	 * @param newVersion
	 */
	private synchronized void performApplyAction(String newVersion) {
	  // The order matters: swap the slave in, then delete it, then run the hooks against the new
	  // data. The first exception skips the remaining steps and posts UpdateApplyErrorEvent.
	  try {
	    
  	  //perform actual hotswap (Should be fast)
  	  mDatastore.getDB().hotSwapTempSlaveDatabase();
  	  
  	  //remove the temporary slave database
  	  mDatastore.getDB().deleteTempSlaveDatabase();
  	  
  	  //perform post work/hooks (proxy methods in general)
  	  mDatastore.performPostDeltaApplyJobs(newVersion);
      
      mEventBus.post(new UpdateApplySuccessEvent());
      
    } catch (Exception e) {
      mEventBus.post(new UpdateApplyErrorEvent(e));
    }
	}

	/**
	 * Checks if there are any new data versions available.
	 */
	private void performCheckAction() {
		// Null covers three cases (failure, no newer version, proofer app), and all of them are
		// reported as up to date.
		String newVersion = getLatestDataVersion();
		// If latest deltas are available, inform Activity only if they differ from current version.

		if (newVersion != null ) {
			Log.info("^ DSS: posting  DataUpdateAvailableEvent(" + newVersion + ")");
			 mEventBus.post(new DataUpdateAvailableEvent(newVersion));
		} else {
			 //If there are no new deltas, inform UI that Data is up to date.
			 Log.info("^ DSS: DataUpToDateEvent, because newVersion is NULL");
			 mEventBus.post(new DataUpToDateEvent());			 
		}
	}

	/**
	 * Performs a full data download/ install
	 */
	private void doLiveUpdate(String newVersion, boolean isBackgroundUpdate, boolean isMultiEventSelect) {
		// Offline, no init is attempted and only SyncResultErrorEvent is posted.
		if (isConnected()) {
			performInitAction(ENTITIES_TO_INITIALISE, newVersion, isBackgroundUpdate, isMultiEventSelect);
		} else {
			mEventBus.post(new SyncResultErrorEvent());
		}
	}

	/**
	 * Performs a full initialisation for all entities in the passed in list
	 * @param isMultiEventSelect tells us if this data load is part of a multi event selection; on failure the active data instance is reset to 0
	 */
	private void performInitAction(GenieEntity[] entities, String initialVersion, boolean isBackgroundUpdate, boolean isMultiEventSelect) {
		long start = System.nanoTime();
		Log.info("^ DSS: performInitAction() START '" + initialVersion + "'");
		mEventBus.post(new InitStartEvent());
		int progress = 0;
		int progressMax = 5;
		
		mDatastore.clearTemporaryData();
		Log.info("^ DSS: performInitAction() Cleared temporary data");
		
		// If no version was given, use the event's defined initial version
		if (initialVersion == null && DeltaUtils.canRecieveUpdates(this)) {
			initialVersion = getString(R.string.event_initial_data_version);  
		} 
		
		GenieConnectDatabase egdb = mDatastore.getDB();
		SQLiteDatabase db = null;
		
		// A background update fills the temporary slave database, which ACTION_APPLY later swaps
		// in. A foreground update writes the live database directly.
		if (isBackgroundUpdate) {
			db = egdb.getTempSlaveDatabase();
		} else {
			db = egdb.getWritableDatabase();
		}		
		mEventBus.post(new UpdateProgressEvent(progress, progressMax));
		sendSyncUpdateBroadcast(this, 0, progress, progressMax, "");
		
		// Status 4 is the success status returned by the initialiser
		int errorType = SYNC_RESULT_SUCCESSFUL;
		// With an empty array no database work is done, errorType stays 4, and success is still
		// posted.
		if (entities.length > 0) {
			
			// Two progress steps per entity, e.g. 10 entities give a maximum of 20.
			progressMax = entities.length * 2;
			db.beginTransaction();
			DataInitialisationProvider dataInitializer = new DataInitialisationProvider(progressMax);
			errorType = dataInitializer.initialiseDatabase(mConfig.getNamespace(), entities, initialVersion, isMultiEventSelect);
	
			switch (errorType) {
			case SYNC_RESULT_SUCCESSFUL:
			
				EGEntity app  = new App();
				
				// The App rows are deleted and downloaded again inside the open transaction, so
				// the replacement is committed together with the entity data and the new current
				// version.
				app.doSQLiteDeleteAll(new DatabaseWrapper(db));
				AppConfig cfg = DataStoreSingleton.getInstance(this).getConfig(this, false);
				mPersister.downloadEntities(GenieEntity.APP, String.valueOf(cfg.getNamespace()), initialVersion, null, db);
				mDatastore.updateCurrentVersion(initialVersion);
					
				db.setTransactionSuccessful();
				DbHelper.endTransaction(db);

			    // The remote config is fetched only after the commit. The in-memory config is
			    // reloaded (forced) only when that fetch reports a change.
			    if(AppConfig.updateRemoteConfig(this, initialVersion, cfg.getNamespace())) {
			        DataStoreSingleton.getInstance(this).getConfig(this, true);
			      }
				performFileUpdates(this, egdb, mConfig);
				IconManager.clearIconOverridesCache(this, mConfig.getNamespace());
				
		    	// The flag file and the cleared download-required preference are written only on
		    	// status 4.
		    	writeBuildInitFlagFile();
		    	PreferencesManager.getNamespacedPreferences(DataSyncService.this, mConfig.getNamespace()).edit().setDataDownloadRequired(false).commit();
	    		
		    	// Clear beacon cache
		    	AlleRioApplication.getBeaconIdentifierList(true);
		    	AlleRioApplication.getEventStartStopTime(true);
		    	
		    	UrbanAirshipControl.updateUrbanAirshipAlias(this, "App Init");
		    	break;
		    	
		    // On statuses 6–8 a multi-event load also resets the active data instance to 0, then
		    // falls through to close the database like status 5.
		    case SYNC_RESULT_ERROR_SERVER:
		    case SYNC_RESULT_ERROR_NETWORK:
		    case SYNC_RESULT_ERROR_STORING:

	        if(isMultiEventSelect) {
	        	  // set the last data version that was activated to 0	        	  
	        	  DataStoreSingleton.getInstance(this).setActiveDataInstance(this, 0, true); 
		        }
	        // fall through
		    case SYNC_RESULT_ABORTED:

				DbHelper.endTransaction(db);
				db.close();
				break;
			// Any other status closes nothing and is reported as an error below.
			default:
				DbHelper.endTransaction(db);
				break;
			}

				dataInitializer.unRegisterReceiver();
		}
		// Progress is always completed, whatever the status.
		mEventBus.post(new UpdateProgressEvent(progressMax, progressMax));

		if (errorType == SYNC_RESULT_SUCCESSFUL) {
			Log.info("^ DSS: performInitAction() finished with status=" + errorType);
			mEventBus.post(new SyncResultSuccessEvent());
		} else {
			Log.warn("^ DSS: performInitAction() finished with status=" + errorType);
			mEventBus.post(new SyncResultErrorEvent());
		}
		
		// notify analytics of this data version update
		if (!TextUtils.isEmpty(initialVersion)) {
			Analytics.notifyDataVersionUpdated(this, initialVersion);
		}
			
		long stop = System.nanoTime();
		long diff  = (stop - start);
		// The conversion truncates, e.g. 1.9 s of elapsed time logs as 1.
		long seconds = (TimeUnit.SECONDS.convert(diff, TimeUnit.NANOSECONDS));
		
		Log.info("^ DSS: performInitAction() STOP '" + initialVersion + "' - Time elapsed: " + seconds);
	}

	/**
	 * Performs an incremental update using the passed in version.
	 */
	private void performSyncAction(String updateVersion, boolean isBackgroundUpdate, boolean isMultiEventSelect) {
		Log.info("^ DSS: performSyncAction() START '" + updateVersion + "'");
		int progress = 0;
		int progressMax = 5;
		boolean result;
		
		mEventBus.post(new UpdateProgressEvent(progress, progressMax));
		
		Version ver  = mDatastore.getCurrentDataVersion();
		// Fallback used when no current version or timestamp exists, so deltas are requested from
		// that date.
		String oldDate = "2001-01-01T00:00:00Z";
		if (ver != null && ver.getTimestamp() != null) {
			oldDate = TimeFormatter.convertFromSqliteToJson(ver.getTimestamp());
		}
		
		// The old slave database is deleted before a new one is requested, so a background sync
		// starts from a fresh copy.
		mDatastore.clearTemporaryData();
		mDatastore.getDB().deleteTempSlaveDatabase();
		
		SQLiteDatabase db = null;
		if (isBackgroundUpdate) {
			db = mDatastore.getDB().getTempSlaveDatabase();
		} else {
			db = mDatastore.getDB().getWritableDatabase();
		}
		
		//Download the Deltas
		
		DeltaReturn ret = mPersister.downloadDeltasSince(oldDate, db );
		
		// On a null result there is no progress completion and the deltas directory is not
		// cleared.
		if (ret == null ) {
			 mEventBus.post(new SyncResultErrorEvent());
		} else {
			
			int parserToUse = ret.getDeltaParserVersion();
			
			// The parser version comes from the delta response: 2 parses the transaction table, 0
			// forces a full init, and anything else fails.
			if (parserToUse == DeltaReturn.DELTA_PARSER_VERSION_2) {
				//Parse from transaction table to other tables
				Log.info("^ DSS: Parser: V2");
				result = mDeltaV2Provider.parse(ret, updateVersion, db);
			} else if (parserToUse == DeltaReturn.DELTA_PARSER_LIVE) {
				Log.warn("^ DSS: Parser: Live");
				doLiveUpdate(updateVersion, isBackgroundUpdate, isMultiEventSelect);
				// The full download writes the live database, so the update copy, made before it,
				// is made again from what it wrote.
				if (isBackgroundUpdate) {
					mDatastore.getDB().deleteTempSlaveDatabase();
					mDatastore.getDB().getTempSlaveDatabase().close();
				}
				// doLiveUpdate posts its own result events; result is set true regardless of its
				// outcome.
				result = true;
			} else {
				Log.err("^ DSS: Parser: WILL NOT PARSE!");
				result = false;
			}
			
			// The downloaded deltas are removed whichever parser ran and whatever it returned.
			DeltaUtils.clearDeltasDirectory(this, mPersister.getNamespace());
			
			//Post the result
			
			mEventBus.post(new UpdateProgressEvent(progressMax, progressMax));
			mEventBus.post(result ? new SyncResultSuccessEvent() : new SyncResultErrorEvent());
			// On failure the slave database is deleted, so no partial background data is left to
			// be applied.
			if (!result) {
				mDatastore.getDB().deleteTempSlaveDatabase();
			}
			Log.debug("SyncResult is OK: " + result);
		}
	}

	/**
	 * Returns name of latest data version. Null if fail or no update available.
	 */
	private String getLatestDataVersion() {
		String version = null;
		// A different fallback date from performSyncAction's, used when the current version has no
		// timestamp.
		String oldest = "2011-01-01T00:00:00Z";
		Version ver = mDatastore.getCurrentDataVersion();
				
		
		// Without a current version no network check happens and null is returned.
		if (mDatastore.getConfig(getApplicationContext()).getNamespace()  == PROOFER_APP_ID) {
			// No update check for the proofer app
			
		} else 	if (ver != null) {
			if (ver.getTimestamp() != null) {
				oldest = TimeFormatter.convertFromSqliteToJson(ver.getTimestamp());
			}
			
			NetworkDownloader pers = new NetworkDownloader(getApplicationContext());
			version = pers.getLatestDataVersion(oldest);
			Log.info("^ DSS: current_version=" + ver.getName() + " latest_version=" + (version == null ? ver.getName() : version));
			// A latest version equal to the current one counts as no update.
			if ((version != null) && version.equals(ver.getName())) {
				version = null;
			} 
			
		}
		
		return version;
	}

	
	private void writeBuildInitFlagFile() {
		// Only the file's existence is the flag; it stays empty. A failure to create it is only
		// logged.
		File f = new File(getApplicationInfo().dataDir + "/" + BUILD_FLAG_FILE);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Log.err("^ DSS: ERROR WRITING BUILD FLAG!");
				e.printStackTrace();
			}
		}

	}

	/**
	 * Images are fetched one after another through the namespaced loader; only the sanitised URL
	 * is logged.
	 */
	private static void downloadImages(Context context ,AppConfig config) {
		GenieImageLoader loader = new GenieImageLoader(context, true, String.valueOf(config.getNamespace()));
		Set<String> urlSet = config.getArtwork().getArtworkUrlSet();

			for (String url : urlSet) {
				Log.debug("^ DSS: Downloading image: " + UrlUtils.sanitiseUrl(url));
				loader.getImageBitmap(url);
			}

	}
	
	public static GenieEntity[] getEntitiesToInitialiseArray() {
		return ENTITIES_TO_INITIALISE;
	}
	
	/**
	 * Gives you all the EGEntities that are Live Syncable or Versioned
	 */
	private static GenieEntity[] getEntitiesToSync() {
		
		
		List<GenieEntity> entitiesToSync = new ArrayList<GenieEntity>();
		for (GenieEntity entity : GenieEntity.values()) {
			// An entity is included if it is either live-syncable or versioned. The order follows
			// GenieEntity.values().
			if (entity.isLiveSyncable() || entity.isVersioned()) {
				entitiesToSync.add(entity);
			}
		}

		return entitiesToSync.toArray(new GenieEntity[] {});
	}

	/**
	 * Gives whether the DataSyncService is currently processing its queue of operations.
	 */
	public static boolean isRunning() {
		return isRunning;
	}
	
	/**
	 * Returns true if either the navigation or the feedback updater reported true. Image downloads
	 * and the cache rebuild don't affect the result.
	 */
	public static boolean performFileUpdates(Context context, GenieConnectDatabase egdb, AppConfig config) {
		boolean result = false;
		
		Log.info("^ DSS: performFileUpdates() START");
		
		// -1/-1 progress marks these steps as having no measurable progress.
		sendSyncUpdateBroadcast(context, ACTION_SYNC, -1, -1, "Downloading Navigation");
		final BaseUpdater navUpdater = new NavigationUpdater(context, config);
		result |= navUpdater.doUpdate();
		
		sendSyncUpdateBroadcast(context, ACTION_SYNC, -1, -1, "Downloading Offline Feedback");
    final BaseUpdater feedbackUpdater = new FeedbackFormUpdater(context, config);
    result |= feedbackUpdater.doUpdate();
		
		sendSyncUpdateBroadcast(context, ACTION_SYNC, -1, -1, "Downloading Image Assets");
		downloadImages(context, config);

		sendSyncUpdateBroadcast(context, ACTION_SYNC, -1, -1, "Rebuilding Cache");
		// The ACL is rebuilt before the database caches are initialised.
		Acl.getInstance().buildAclManager();
		
		egdb.initialiseCaches();

		Log.info("^ DSS: performFileUpdates() STOP");
    return result;
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this process get it.
	 */
	public static void sendSyncUpdateBroadcast(Context context, int messageType, int progress, int max, String description) {
		Intent broadcast = new Intent();
		Log.debug("^ DSS: Progress Update: " + progress + " / " + max + " for " + description);
		
		broadcast.setAction("com.allerio.android.BROADCAST_SYNC_PROGRESS");
		
		Bundle b = new Bundle();
		b.putInt("com.allerio.android.SYNC_PROGRESS", progress);
		b.putInt("com.allerio.android.SYNC_MAX", max);
		b.putString("com.allerio.android.SYNC_DESCRIPTION", description);
		b.putInt("com.allerio.android.SYNC_MESSAGE_TYPE", messageType);
		
		broadcast.putExtras(b);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

	}
	
	
	@Override
	public void onDestroy() {
	  Log.warn("^ DSS: Destroying !");
		super.onDestroy();
	}
}
