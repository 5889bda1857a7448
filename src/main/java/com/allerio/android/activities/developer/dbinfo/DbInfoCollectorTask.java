/*
 * Background task that builds a DbInfoResult with a row count for each entity, the device
 * information and the package information. It publishes each section as progress text for the
 * calling screen to show. The row counts are gathered first but are stored and published last, as
 * the database log.
 */
package com.allerio.android.activities.developer.dbinfo;

import android.app.Activity;
import android.os.AsyncTask;

import com.allerio.android.utils.help.DebugHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.Arrays;

class DbInfoCollectorTask extends AsyncTask<Void, String, DbInfoResult>{
	private final Activity mActivity;
	private final DebugHelper mDebugHelp;
	
	public DbInfoCollectorTask(final Activity activity) {
		mActivity = activity;
		mDebugHelp = new DebugHelper(activity);
	}
	
	@Override
	protected DbInfoResult doInBackground(Void... params) {
		String tmp;
		final DbInfoResult result = new DbInfoResult();
		
		// The timestamp comes from the result object, so the progress header and the email report
		// show the same time.
		publishProgress("New Test run started at: " + result.getTimeStamp() + "...\n");
		
		//------------- Get the Database Contents ------------
		publishProgress("\n---> DatabaseContents: \n\n");
		final GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();
    	
    	final StringBuffer sb = new StringBuffer();
    	GenieEntity[] array = GenieEntity.values();
    	Arrays.sort(array);
    	
    	long count;
    	
    	// Writes one line per entity in the form "name #: count".
    	for(final GenieEntity entity : array){
    		count = db.getEntityCount(entity.getEntityName());
    		
    		sb.append(entity.getEntityName()).append(" #: ").append(count).append('\n');
    	}
    	
		tmp = mDebugHelp.getDeviceInformation();
		result.setDeviceInformation(tmp);
		publishProgress(tmp);

		//------------- Get the Package Info ------------
		publishProgress("\n---> Getting Package Information for GenieConnect apps: \n\n");
		tmp = mDebugHelp.getPackageInformation();
		result.setPackageInformation(tmp);
		publishProgress(tmp);
		
		//------------- Get the Log ------------
		publishProgress("\n---> Fetching Database Log: \n\n");
		// The counts collected at the start become the database log section, placed after the
		// device and package sections.
		tmp = sb.toString();
		result.setDatabaseLog(tmp);
		publishProgress(tmp);
		
		return result;
	}
}
