/*
 * Downloads the remote app config in the background for the active data instance and the current
 * config namespace. On success it reloads the config and navigates home; on failure it shows a
 * toast and stays put.
 */
package com.allerio.android.utils.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;

public class UpdateConfigTask extends AsyncTask<Boolean, Integer, Boolean> {

    private final Activity mActivity;
    private final Datastore mDataStore;

    public UpdateConfigTask(final Activity activity) {
        mActivity = activity;
        // The data store singleton is captured once here and used by both the background and UI
        // steps.
        mDataStore = DataStoreSingleton.getInstance(mActivity);
    }

    @Override
    protected Boolean doInBackground(final Boolean ... params) {
        // The namespace comes from the config currently loaded, so the update targets the same
        // namespace.
        return AppConfig.updateRemoteConfig(mActivity, mDataStore.getActiveDataInstance(), mDataStore.getConfig(mActivity).getNamespace(), null);
    }

    @Override
    protected void onPreExecute() {
        UserNotificationManager.showToast(mActivity, "Updating config...");
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if(result) {
            // Reloads the config with true as the second argument, unlike the plain read used for
            // the namespace, before going to the home screen.
            mDataStore.getConfig(mActivity, true);
            Navigation.goHome(mActivity);
        } else {
            UserNotificationManager.showToast(mActivity, "Config update failed!", UserNotificationManager.ToastType.FAILURE);
        }
    }

}
