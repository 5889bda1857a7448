package com.allerio.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;

/**
 * An {@link Dialog} subclass which enables us to reapply our {@link LocaleManager}
 * to non-Activity contexts.
 */
public class GenieDialog extends Dialog {

	/**
	 * Single param constructor for building an {@link Dialog} to host our custom view.
	 * @param context Context to use.
	 */
	public GenieDialog(Context context) {
		// The locale is reapplied after super so getContext() is already available; a Dialog does
		// not get the Activity's locale update.
		super(context);
		
		final Configuration config = getContext().getResources().getConfiguration();
		// Changes the resources' Configuration in place before any content view is inflated, so
		// text loaded afterwards uses the chosen locale.
		getLocaleManager().updateLocale(config, getConfig(), getContext());
	}
	
	/**
	 * @return The current {@link AppConfig} app configuration
	 */
	public AppConfig getConfig() {
		// Calls getConfig with false; reached from the constructor, so the datastore must be ready
		// when the dialog is built.
		return getDataStore().getConfig(this.getContext(), false);
	}

	/**
	 * @return the Datastore from the application.
	 */
	public Datastore getDataStore() {
		return GenieActivityStaticMethods.getDataStore(getContext());
	}

	/**
	 * @return The current {@link LocaleManager} locale manager
	 */
	public LocaleManager getLocaleManager() {
		return AlleRioApplication.getLocaleManager();
	}

}
