package com.ixnelio.android.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Arrays;

public class ServiceManager {
	public static final int		LIVE_SYNC_RESULT_MESSAGES_UPDATED		= 1;
	public static final int		LIVE_SYNC_RESULT_ARTICLES_UPDATED		= 2;

	/**
	 * Are any data services running.
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean areAnyDataServicesRunning( Context context ) {

		// DataSyncService is checked twice, so only the two static running flags are consulted and
		// the ActivityManager is never queried.
		return LiveSyncService.isRunning() || DataSyncService.isRunning() || DataSyncService.isRunning();
	}



	/**
	 * Sends a local broadcast only, so it reaches receivers in this process and does not stop the
	 * service directly.
	 */
	public static void cancelDataSyncService( Context context ) {

		Log.warn( "^ SERVICEHELPER: Request DSS cancelation." );
		Intent intent = new Intent();
		intent.setAction( "com.allerio.android.BROADCAST_DSS_CANCEL" );
		LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
	}



	/**
	 * Send an intent to the LiveSyncService to have it cancel. The service
	 * should stop itself when the message is received.
	 * 
	 * @param context
	 */
	public static void cancelLiveSyncService( Context context ) {

		Log.warn( "^ SERVICEHELPER: Request LSS cancelation." );
		Intent intent = new Intent();
		intent.setAction( "com.allerio.android.BROADCAST_LSS_CANCEL" );
		LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
	}



	/**
	 * Always false, so doSyncLiveData is never blocked by a data sync update.
	 */
	public static boolean isDataSyncServiceUpdating() {
		return false;
	}



	/**
	 * Is the LiveSyncService running.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLiveSyncServiceRunning( Context context ) {

		// The static flag covers the window before the system lists the service, and the system
		// list covers the case where the flag is not set.
		return LiveSyncService.isRunning() || isMyServiceRunning( context, LiveSyncService.class );
	}



	/**
	 * Check if a service is running.
	 * 
	 * @param context
	 * @param service
	 * @return
	 */
	public static boolean isMyServiceRunning( Context context, Class<?> service ) {

		ActivityManager manager = (ActivityManager) context.getSystemService(
				android.content.Context.ACTIVITY_SERVICE );

		// Integer.MAX_VALUE asks for every running service, so no match is missed because of a
		// result limit; the match is by exact class name.
		for ( ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices( Integer.MAX_VALUE ) ) {
			if ( service.getName().equals( serviceInfo.service.getClassName() ) ) {
				Log.debug( "^ SERVICEHELPER: " + service.getName() + " is running! Asked by " + context );
				return true;
			}
		}
		return false;
	}



	public static void doSyncEntitiesOnDashboard( Context c ) {

		doSyncLiveData( c, new String[] {"messages", "visitorsurveys"} );
	}



	/**
	 * Returns silently if the LSS is already running, so a request that comes in during a sync is
	 * dropped rather than queued.
	 */
	public static void doSyncLiveData( Context c, ArrayList<String> entitiesToSync ) {

		// prevent to run LSS whilst the UDM is being initialised or update
		// checked
		if ( isLiveSyncServiceRunning( c ) || isDataSyncServiceUpdating() )
			return;

		Log.debug( "^ SERVICEHELPER: Starting sync from: " + c );
		Intent intent = new Intent( c, LiveSyncService.class );
		Bundle b = new Bundle();
		b.putStringArrayList( "com.allerio.android.EXTRA_ENTITIES_TO_SYNC", entitiesToSync );
		intent.putExtras( b );
		c.startService( intent );
	}



	/**
	 * Start the LSS with the supplied extras.
	 * 
	 * @param c
	 * @param b
	 */
	public static void doSyncLiveData( Context c, Bundle b ) {

		// No running check is done here, unlike the list overload, so a second start request is
		// delivered to the running service.
		Intent intent = new Intent( c, LiveSyncService.class );
		intent.putExtras( b );
		c.startService( intent );
	}



	/**
	 * Start the LSS with an array of entities to pull live updates for.
	 * 
	 * @param c  not null
	 * @param entitiesToSync optional
	 */
	public static void doSyncLiveData( Context c, String... entitiesToSync ) {

		// A null array is ignored, but an empty one still starts the LSS with an empty entity
		// list.
		if ( entitiesToSync == null )
			return;

		doSyncLiveData( c, new ArrayList<String>( Arrays.asList( entitiesToSync ) ) );
	}



	/**
	 * Run a full LSS live sync.
	 * 
	 * @param c
	 * @param h
	 */
	public static void doSyncLiveDataFull( Context c, Handler h ) {

		// The Handler argument is never used.
		doSyncLiveData( c, SetUtils.convertStringSetToArray( UdmEntityLists.getUdmSyncableEntities() ) );
	}




	public static void startDataSyncService( Context context, int action,
			String version, boolean isMultiEventSelect, GenieEntity[] initialiseEntities,
			boolean isBackgroundUpdate ) {

		Intent intent = new Intent( context, DataSyncService.class );

		Bundle bundle = new Bundle();
		bundle.putInt( "com.allerio.android.EXTRA_ACTION", action );
		bundle.putBoolean( "com.allerio.android.IS_BACKGROUND_UPDATE", isBackgroundUpdate );
		bundle.putBoolean( "com.allerio.android.IS_MULTI_EVENT_SELECT", isMultiEventSelect );

		// Version and entities are added only when non-null, so the service sees absent keys
		// rather than null values.
		if ( version != null ) {
			bundle.putString( "com.allerio.android.EXTRA_VERSION", version );
		}
		if ( initialiseEntities != null ) {
			bundle.putSerializable( "com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE", initialiseEntities );
		}

		intent.putExtras( bundle );
		context.startService( intent );
	}



	public static void startDataSyncService( Context context, int action ) {

		startDataSyncService( context, action, null );
	}



	public static void startDataSyncService( Context context, int action, String version ) {

		// Defaults: not a multi-event select, no entities to initialise, and a foreground update.
		startDataSyncService( context, action, version, false, null, false );
	}
}
