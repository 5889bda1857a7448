/*
 * Decides whether a full data download is due and, if so, opens the update-wait screen. The
 * download is primed with an init action and the app's live version. downloadDataIfNecessary reads
 * the namespaced preference flag and fetches the app model through getFullEvent. It starts
 * DataUpdateWaitActivity only when that model is non-null. getFullEvent downloads the APP entity
 * synchronously on the caller's thread. It converts the result through ProoferAppSelection,
 * returning null on a failed request or an empty JSON body.
 */
package com.allerio.android.activities.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.prefs.NamespacedPreferences;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

public class DashboardCommonFunctions {

    public void downloadDataIfNecessary(Activity activity, AppConfig config) {
        // If the data download is required, then the update wait screen
        // is started
        final NamespacedPreferences prefs =
    PreferencesManager.getNamespacedPreferences(activity, config.getNamespace());
        // Nothing here clears this flag, so a failed fetch leaves it set and the check runs again
        // on the next call.
        if(prefs.isDataDownloadRequired()) {
            Log.info("^ Data download required - starting DataUpdateWaitActivity");
            Intent intent = new Intent(activity, DataUpdateWaitActivity.class);
            final AppGsonModel app = getFullEvent(activity, config.getNamespace());
            // A null model means no download screen opens and no error is reported to the user.
            if (app != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("com.allerio.android.EXTRA_ACTION", DataSyncService.ACTION_INIT);
                bundle.putString("com.allerio.android.EXTRA_VERSION", app.getLiveVersion());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    public AppGsonModel getFullEvent(Activity activity, long namespace) {
        // The returned manager is not used here; only the call itself is made before the download.
        CmsLoginManager.getCurrentCmsLoginManager(activity);

        final NetworkDownloader networkDownloader = new NetworkDownloader(activity);
        final NetworkResultJsonContent result = networkDownloader.getEntity(GenieEntity.APP, namespace);

        // Both an unsuccessful result and a successful one without a JSON object fall through to
        // return null.
        if (result.isSuccesful()) {
            final IJsonObject app = result.getJsonObject();
            if (app != null) {
                return ProoferAppSelection.populateProoferEvent(app);
            }
        }
        return null;
    }
}
