package com.allerio.android.activities.mapping;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.emsp.EmspController;
import com.allerio.android.utils.help.emsp.EmspLocationCallbackPayload;
import com.allerio.android.utils.help.emsp.EmspManager;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.Set;
import java.util.TreeSet;

/**
 * This class is simply to give easy access to EMSP-relevant shared functions.<br/>
 * No need to capture intents here unless the overriding class would like to use the shared functionality.
 */
public abstract class EmspBaseActivity extends GenieBaseActivity {

    /**
     * Called only when the location lookup reports success.
     */
    protected abstract void onLocationFound(EmspLocationCallbackPayload result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with unregisterActivity in onDestroy; every subclass must call
        // through to both.
        EmspManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EmspManager.getInstance().unregisterActivity(this);
    }

    /**
     * Subclasses should check this before calling lookupLocation.
     */
    protected boolean useEmsp() {
        return EmspManager.getInstance().isEmspEnabled(this);
    }

    protected void lookupLocation() {
        // Tell user what's happening right now
        UserNotificationManager.showToast(this, getString(R.string.map_route_finding_location), UserNotificationManager.ToastType.INFO);

        // Request the current location from the EMSP service
        EmspManager.getInstance().getCurrentLocation(getDatabase(), new EmspController.EmspLocationCallback() {
            @Override
            public void EmspLocationUpdate(boolean successful, boolean isLocationMissing, EmspLocationCallbackPayload result) {
                Log.debug("^ MAP2D: Callback payload: " + result);
                if (successful) {
                    onLocationFound(result);
                } else {
                    // Give the user an option to go to the info page or just to the Wifi Settings
                    if (isLocationMissing) {
                        UserNotificationManager
                                .createDialogueBuilderOkCancel(EmspBaseActivity.this,
                                        getString(R.string.notify_action_title),
                                        getString(R.string.emsp_invalid_ssid_message))
                                .setPositiveButton(R.string.emsp_invalid_ssid_connect, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        NavigationIntent navIntent = null;
                                        // Zero or a negative id means no Wi-Fi instructions page
                                        // is configured, so the system Wi-Fi settings open
                                        // instead.
                                        long wifiInfoPageId = getConfig().getSetup().getWifiInstructionsInfopage();
                                        if (wifiInfoPageId > 0) {
                                            // An info page explaining how to connect is configured. Direct them to it.
                                            navIntent = GenieIntentFactory.getEntityDetailsIntent(EmspBaseActivity.this,
                                                    GenieEntity.INFOPAGE, wifiInfoPageId, null);
                                            Navigation.navigateTo(EmspBaseActivity.this, navIntent);
                                        } else {
                                            // Nothing supplied, just go to Wifi settings
                                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.alert_dialog_ok, null).show();
                    } else {
                        // We don't know exactly what happened so just give generic message
                        UserNotificationManager.showToast(EmspBaseActivity.this, R.string.emsp_retrieve_location_failed);
                    }
                }
            }
        });
    }

    /**
     * Open the entity picker so the user can choose an entity. Once done, the onActivityResult is called.
     */
    protected void OpenEntityPicker(int requestCode) {
        // Open the entity picker to allow the user to choose which exhibitor/session
        // they would like to route to.

        // These entities have physical locations
        Set<GenieEntity> entitySet = new TreeSet<GenieEntity>();
        entitySet.add(GenieEntity.EXHIBITOR);
        entitySet.add(GenieEntity.MAPFACILITY);
        entitySet.add(GenieEntity.MAPZONE);
        entitySet.add(GenieEntity.SESSION);
        entitySet.add(GenieEntity.SUBSESSION);

        Intent intent = EntityPickerActivity.getIntentForLocationPicking(this, entitySet);
        startActivityForResult(intent, requestCode);
    }
}
