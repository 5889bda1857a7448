/*
 * Abstract IntentService base that gets its persister, config, datastore and event bus from the
 * application object graph as it is constructed, so subclasses can use them in onHandleIntent. It
 * also exposes a connectivity check for subclasses.
 */
package com.ixnelio.android.services;

import android.app.IntentService;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.net.providers.NetworkUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class BaseDataIntentService extends IntentService {
	@Inject public NetworkPersister mPersister;
	@Inject public AppConfig mConfig;
	@Inject public Datastore mDatastore;
	@Inject public EventBus mEventBus;

	public BaseDataIntentService(String name) {
		super(name);
		// Injection runs in the constructor, so the application's object graph must already exist
		// before the system creates any subclass.
		AlleRioApplication.getObjectGraph().inject(this);
	}

	/**
	 * Return the current network connectivity status.
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		return NetworkUtils.isConnected(this);
	}
}
