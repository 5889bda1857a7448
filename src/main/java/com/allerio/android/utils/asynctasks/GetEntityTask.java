/*
 * Fetches a single entity by id off the UI thread through NetworkDownloader.getEntityAsGson. It
 * passes the entity type and the Gson model class that the response is mapped into. When the
 * device is offline it logs a warning and returns null, so any consumer of the result must handle
 * null.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;

public class GetEntityTask extends AsyncTask<Void, Integer, NetworkResultGsonContent> {

	// ==========================================================================
	// Private Constants
	// ==========================================================================

	private final Context 	mContext;
	private final GenieEntity mEntity;
	/**
	 * The model class the downloaded entity is deserialised into; it must extend EntityGsonModel.
	 */
	private final Class<? extends EntityGsonModel>	mEntityClass;
	private final long mId;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public GetEntityTask(Context context, GenieEntity entity, long id, Class<? extends EntityGsonModel> entityClass) {
		mContext = context;
		mEntity = entity;
		mEntityClass = entityClass;
		mId = id;
	}

	// ==========================================================================
	// Protected Methods
	// ==========================================================================

	@Override
	protected NetworkResultGsonContent doInBackground(Void... params) {
		// Stays null when offline, which is the only null return decided in this class.
		NetworkResultGsonContent content = null;

		if (NetworkUtils.isConnected(mContext)) {
		    final NetworkDownloader net = new NetworkDownloader(mContext);
			// The last argument is passed as null.
			content = net.getEntityAsGson(mEntityClass, mEntity, mId, null);
		}
		else {
			Log.warn("^ GetEntityTask: Device Offline...");
		}
		return content;
	}

}
