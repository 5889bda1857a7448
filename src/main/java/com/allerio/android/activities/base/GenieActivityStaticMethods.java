package com.allerio.android.activities.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.advertisement.AdvertisingCampaign;
import com.allerio.android.utils.advertisement.AdvertisingSponsorship;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * Behaviour shared by the base activities that cannot share a superclass.
 */
public final class GenieActivityStaticMethods {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private GenieActivityStaticMethods() {
    }

    /**
     * True when the result is a successful visitor login. A secure screen whose own login was
     * cancelled is closed, since it cannot be shown without one.
     */
    public static boolean doLoginActivityResult(final Activity activity, final int requestCode, final int resultCode) {
        // Any other request code belongs to the calling screen, which handles its result itself.
        if (requestCode != LoginActivity.LOGIN_REQUEST_ACTIVITY && requestCode != LoginActivity.LOGIN_REQUEST_FUNCTION) {
            return false;
        }
        if (resultCode == LoginActivity.LOGIN_RESULT_AUTHENTICATED) {
            return true;
        }
        // Only a cancelled login for the whole screen closes it; a cancelled login for a single
        // function leaves the screen open.
        if (requestCode == LoginActivity.LOGIN_REQUEST_ACTIVITY) {
            activity.finish();
        }
        return false;
    }

    /**
     * A secure screen asks for a visitor login first, unless a visitor is signed in or, on the home
     * screen, the visitor chose to continue as a guest.
     */
    public static void doSecureCheck(final Activity activity, final boolean isSecure, final boolean isHomeActivity) {
        final VisitorLoginManager loginManager = VisitorLoginManager.instance();
        // Guest mode waives the login only on the home screen; every other secure screen still
        // needs a signed-in visitor.
        if (isSecure && !loginManager.isVisitorAuthenticated() && !(isHomeActivity && loginManager.isGuestModeEnabled())) {
            final Intent intent = new Intent(activity, LoginActivity.class);
            // Tells the login screen whether it was started from the home screen.
            intent.putExtra("is_home", isHomeActivity);
            // The result comes back through doLoginActivityResult with this request code.
            activity.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_ACTIVITY);
        }
    }

    public static BuildInfo getBuildInfo() {
        return AlleRioApplication.getBuildInfo();
    }

    public static Datastore getDataStore(final Context context) {
        return DataStoreSingleton.getInstance(context);
    }

    public static DeviceInfoUtils getDeviceInfo() {
        return AlleRioApplication.getDeviceInformation();
    }

    public static boolean isInsideTab(final Activity activity) {
        // A null parent also gives false, so a screen started on its own is never inside a tab.
        return activity.getParent() instanceof TabActivity;
    }

    /**
     * Picks the advert the way GenieBaseListFragment does: with new sponsorship a campaign (the
     * override, then the widget's, then the dashboard's), otherwise the widget's banner or the
     * dashboard's.
     */
    public static AdvertisementAbstract setupSponsorship(final Activity activity, final AppConfig config, final BaseConfig widgetConfig,
            final Long override, final AdvertisementAbstract.IAdvertisementSetup callback) {
        final AdvertisementAbstract advert;
        final long namespace = config.getNamespace();

        if (config.isNewSponsorship()) {
            final long campaign;
            // Only a positive id counts, so null, zero or a negative override falls through to the
            // widget's campaign.
            if (override != null && override > 0) {
                campaign = override;
            } else if (widgetConfig != null && widgetConfig.getSponsorCampaignId() > 0) {
                campaign = widgetConfig.getSponsorCampaignId();
            } else {
                // The dashboard's id is taken without a check, so it is used even when it is zero.
                campaign = config.getWidgets().getDashboard().getSponsorCampaignId();
            }
            advert = new AdvertisingCampaign(activity, campaign, namespace);
        } else {
            // A widget is used only if it has a banner URL; otherwise the dashboard supplies the
            // sponsorship.
            if (widgetConfig != null && StringUtils.has(widgetConfig.getSponsorBannerUrl())) {
                advert = new AdvertisingSponsorship(activity, widgetConfig, namespace);
            } else {
                advert = new AdvertisingSponsorship(activity, config.getWidgets().getDashboard(), namespace);
            }
        }

        advert.setCallback(callback);
        advert.setup();
        // A tap on the advert is reported through this advert's own adClick().
        advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                advert.adClick();
            }
        });
        return advert;
    }
}
