/*
 * Static helpers that route user actions to screens, messages or widgets. Home navigation builds
 * its intent from the stored config, applies the config's Wi-Fi setup when the device has Wi-Fi,
 * and then starts the home screen with stack flags. List-row clicks, menu items and widget taps
 * are turned into NavigationIntent objects. navigateTo either launches the intent they carry or
 * shows their message. Most launches go through startActivityCarefully(Context, Intent), which
 * logs rather than crashes on a null or unresolvable intent. It also shares two static atomics
 * that count launches for periodic metrics pings.
 */
package com.allerio.android.utils.intents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.ActivityFields;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.dashboard.ApplicationLockoutActivity;
import com.allerio.android.activities.developer.DeveloperOptionsActivity;
import com.allerio.android.activities.others.PreferencesActivity;
import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntentResult;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.help.activmetrics.ActivMetricsTask;
import com.allerio.android.utils.help.appx.AppXWrapper;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.helper.WifiController;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Entry point for activity navigation.
 * 
 */
public class Navigation implements ActivityFields {

	/**
	 * Advanced only inside startActivityCarefully(Context, Intent), and only while
	 * ACTIVMETRICS_ENABLED is true. The atomic type keeps concurrent increments from being lost,
	 * and every fifth value triggers a ping.
	 */
	private static final AtomicLong ACTIVITY_LAUNCH_COUNT = new AtomicLong(0);
	/**
	 * Starts false, so no launches are counted until setActivMetricsReportingEnabled(true) is
	 * called.
	 */
	private static final AtomicBoolean ACTIVMETRICS_ENABLED = new AtomicBoolean(false);
	/**
	 * Matched against a lower-cased URL in openWidget, then removed with replace to leave the path
	 * handed to AppX.
	 */
	private static final String APEX_PREFIX = "http://appx/";
	
	/**
	 * Used by openWidget for the namespace and the app-launch settings; it makes the same
	 * data-store call that goHome makes inline.
	 */
	private static AppConfig getConfig(Context context){
		return GenieActivityStaticMethods.getDataStore(context).getConfig(context, false);
	}
	
	/**
	 * Same as passing multipleEventFallback = false.
	 */
	public static void goHome(Activity context) {
		goHome(context, false);
	}
	/**
	 * The order is analytics, config, home intent, Wi-Fi setup, launch. A Wi-Fi failure is logged
	 * and never stops the navigation.
	 */
	public static void goHome(Activity context, boolean multipleEventFallback) {
		
	    Analytics.notifyWidgetOpen(
                context,
                GenieWidget.DASHBOARD);
        
		final AppConfig config = GenieActivityStaticMethods.getDataStore(context).getConfig(context, false);

		// The fallback flag is only forwarded; the widgets config decides which home activity it
		// selects.
		Intent intent = config.getWidgets().getHomeActivityIntent(context, multipleEventFallback);
		
		// Skipped entirely on devices that report no Wi-Fi hardware.
		if (AlleRioApplication.getDeviceInformation().isWifiPresent()) {
            try {
                //Action the wifi information from the config (SSID / Password)
                final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                final WifiController wifiController = new WifiController(context, wifiMgr, config.getNamespace());
                wifiController.action(config.getSetup());
            } catch (Exception e) {
                // Any exception from the Wi-Fi step is swallowed here, so the home screen still
                // opens.
                Log.err("^ NAVIGATION: Error actioning wifi information "+e);
            }
        }
		
		// setFlags replaces, rather than adds to, any flags the config put on the intent.
		// CLEAR_TOP finishes activities above an existing home instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		// Must come right after startActivity, because it only affects the transition that was
		// just requested.
		context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Variant for callers that have a plain Context, so no transition animation can be set. It
	 * always asks for the non-fallback home intent.
	 */
	public static void goHomeFromBackground(Context context) {
		Analytics.notifyWidgetOpen(
                context,
                GenieWidget.DASHBOARD);

		final AppConfig config = GenieActivityStaticMethods.getDataStore(context).getConfig(context, false);
	
	        Intent intent = config.getWidgets().getHomeActivityIntent(context, false);
	        
	        if (AlleRioApplication.getDeviceInformation().isWifiPresent()) {
	            try {
	                //Action the wifi information from the config (SSID / Password)
	                final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	                final WifiController wifiController = new WifiController(context, wifiMgr, config.getNamespace());
	                wifiController.action(config.getSetup());
	            } catch (Exception e) {
	                Log.err("^ NAVIGATION: Error actioning wifi information "+e);
	            }
	        }
	        // NEW_TASK is needed to start an activity from a non-Activity context. SINGLE_TOP
	        // reuses the home instance if it is already on top instead of creating another.
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	/**
	 * Opens the lockout screen with is_home = true and clears activities above any existing
	 * instance.
	 */
	public static void goToLockout(Activity context) {
		Intent intent = new Intent(context, ApplicationLockoutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		extras.putBoolean("is_home", true);
		intent.putExtras(extras);
		context.startActivity(intent);
		context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    /**
     * A null navigation does nothing. The intent is launched only when the style is NONE. If an
     * intent is present with any other style, only the message is shown and nothing starts. An
     * empty or null message shows nothing. Example: new NavigationIntent("Saved", TOAST_SUCCESS)
     * has no intent, so it falls through and shows a success toast.
     */
    public static void navigateTo(final Context context, final NavigationIntent navigation) {
        if (navigation != null) {
            if (navigation.getIntent() != null && 
                        navigation.getNotificationStyle() == NavigationIntent.NotificationStyle.NONE) {
                //Pass the intent to android
                
                startActivityCarefully(context, navigation.getIntent());
            
            } else {
                
                final String message = navigation.getMessage();
                if (StringUtils.has(message)) {
                    // The default branch shows an info toast for any style without its own case.
                    switch (navigation.getNotificationStyle()) {
                        case POPUP_OK:
                            UserNotificationManager.createDialogueOk(context, message).show();
                            break;
                        
                        case TOAST_FAILURE:
                            UserNotificationManager.showToast(
                                    context, 
                                    message, 
                                    UserNotificationManager.ToastType.FAILURE);
                            break;
                            
                        case TOAST_INFO:
                            UserNotificationManager.showToast(
                                    context, 
                                    message, 
                                    UserNotificationManager.ToastType.INFO);
                            break;
                            
                        case TOAST_SUCCESS:
                            UserNotificationManager.showToast(
                                    context, 
                                    message, 
                                    UserNotificationManager.ToastType.SUCCESS);
                            break;

                        // Reached when both the intent is null and the style is NONE, which ends
                        // silently.
                        case NONE:
                            //Don't show anything
                            break;
                        
                        default:
                            
                            UserNotificationManager.showToast(
                                    context, 
                                    message, 
                                    UserNotificationManager.ToastType.INFO);
                            break;
                        
                    }
                }
            }
        }
    }
	
	/**
	 * Dispatches on the clicked row view's id, not on the adapter. The id argument is passed
	 * unchanged as the entity id to the details factory. Unrecognised row ids are only logged.
	 */
	public static void onEntityItemClick(Activity activity, AdapterView<?> parent,
			View view, int position, long id) {
		
		final int rowId = view.getId();
		
		if(rowId == R.id.speaker_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.SPEAKER, id, null);
			Navigation.navigateTo(activity, nav);
		
		} else if (rowId == R.id.exhibitor_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.EXHIBITOR, id, null);
            Navigation.navigateTo(activity, nav);
		
		} else if (rowId == R.id.session_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.SESSION, id, null);
			Navigation.navigateTo(activity, nav);
		
		} else if (rowId == R.id.product_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.PRODUCT, id, null);
			Navigation.navigateTo(activity, nav);
		
		} else if (rowId == R.id.poi_row) {	
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.POI, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.subsession_row) {	
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.SUBSESSION, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.note_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.NOTE, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.game_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.GAME, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.trophy_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.TROPHY, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if(rowId == R.id.downloadable_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.DOWNLOADABLE, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if(rowId == R.id.mapzone_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.MAPZONE, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if(rowId == R.id.mapfacility_row) {
			
			final NavigationIntent nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.MAPFACILITY, id, null);
			Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.favourite_session_row) {
			
			// Assumes the adapter's item at this position is an EasyCursor. Only the exact value
			// "session" maps to SESSION; any other value, including null, opens a SUBSESSION.
			final EasyCursor c = (EasyCursor) parent.getItemAtPosition(position);
            final String itemType = c.getString("itemTypes");
            
            NavigationIntent nav;
            if ("session".equals(itemType)) {
                nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.SESSION, id, null);
            } else {
                nav = GenieIntentFactory.getEntityDetailsIntent(activity, GenieEntity.SUBSESSION, id, null);
            }
            
            Navigation.navigateTo(activity, nav);
			
		} else if (rowId == R.id.app_row) {
			
			// For app rows the row id is treated as the event to switch to, and no
			// NavigationIntent is built.
			final MultiEventHelper meh = new MultiEventHelper(activity);
			meh.tryToChangeEvent(id);
			
		} else {
			Log.err("^ Unknown row id clicked: " + rowId);
		}
	}

	/**
	 * Returns true when one of the four known items was handled and false otherwise, so the caller
	 * can fall back to its own handling.
	 */
	public static boolean onMenuItemClick(final Activity activity, final MenuItem item) {
		
		final int id = item.getItemId();
		boolean consumed = true;
		
		if (id == R.id.menu_settings) {
			
			startActivityCarefully(activity, PreferencesActivity.class);
			
		} else if (id==R.id.menu_search) {
			
			// The boolean returned by onSearchRequested is ignored; the item still counts as
			// consumed.
			activity.onSearchRequested();			
			
		} else if (id==R.id.menu_proofer) {
			
			startActivityCarefully(activity, ProoferAppSelection.class);	
			
		} else if (id==R.id.menu_debug) {
			
			startActivityCarefully(activity, DeveloperOptionsActivity.class);
			
		} else {
		    
		    consumed = false;
		}
		
		return consumed;
	}
	
	/**
	 * A null widget or a widget without a NavigationIntent does nothing. Checks run in this order:
	 * permission extras, online-only requirement, missing intent, info-page analytics and AppX
	 * redirect, then app launch or a normal start. Each earlier check can end the method before a
	 * launch.
	 */
	public static void openWidget(final Activity activity, final GenieMobileModule widget) {
	    
    	if (widget != null) {
    	    if (widget.getNavigationIntent() != null) {

    	        
    	        final NavigationIntent navigationIntent = widget.getNavigationIntent();
                Intent intent = navigationIntent.getIntent();
                final GenieWidget w = widget.getWidget();
                
                //Check Permissions to open a widget
                if (intent != null) {
                    // The permission check only runs when the intent exists and carries extras.
                    // Widgets without extras are never blocked here.
                    final Bundle b = navigationIntent.getExtras();
                    if (b != null) {
                        // Defaults to true, so the widget stays openable when the extra is absent.
                        // The denial text falls back to a string resource.
                        final boolean openWidgetAllowed = b.getBoolean("open_widget_allowed_extra", true);
                        final String openWidgetDeniedMessage = b.getString(
                                "open_widget_allowed_permission_message_extra", 
                                activity.getString(R.string.open_widget_permissions_failure));
                        if (!openWidgetAllowed) {
                            
                            Log.info("^ NAVIGATION: User ["+VisitorLoginManager.instance().getVisitorRecord()
                                    +"] Don't have permission to open the widget ["
                                    +widget.getWidget().name()+"] '"
                                    +openWidgetDeniedMessage+"'");
                            
                            UserNotificationManager.createDialogueOk(activity, openWidgetDeniedMessage).show();
                            return;
                        }
                    }
                }
                
                // An online-only widget opened while offline gets a network-required toast and is
                // not launched, even if it has an intent.
                if (w != null && w.isOnlineOnly() && !NetworkUtils.isConnected(activity)) {
                    
            	    UserNotificationManager.showToastNetworkRequired(activity);
            		
            	} else if (intent == null) {
            	    
            	    // With no intent, a configured message is shown in an OK dialog; otherwise a
            	    // generic "not implemented" dialog appears.
            	    final String message = widget.getNavigationIntent().getMessage();
            	    if (StringUtils.has(message)) {
            	        
            	        UserNotificationManager.createDialogueOk(activity, message).show();
            	    } else {
            	        showUnimplementedWidgetDialog(activity);
            	    }
            	    
            	} else {
            	    
            		// Exceptions in this analytics and info-page block are swallowed, so the
            		// widget still falls through to the normal launch below.
            		try {
                        
            			// INFO widgets with extras record a widget open for "list" pages. Other
            			// page types record an entity-details open, but only when entity_id is
            			// above zero; the default of -1 skips it.
            			if (GenieWidget.INFO == widget.getWidget() && navigationIntent.getExtras() != null){
            				
            				final long entityId = navigationIntent.getExtras().getLong("entity_id", -1);
            				final String type = navigationIntent.getExtras().getString("infopage_type");
                			if("list".equals(type)){
                				Analytics.notifyWidgetOpen(
                                        activity,
                                        widget.getWidget());
                			} else {
                				if(entityId > 0)
                					Analytics.notifyEntityDetailsOpen(
                                            activity,
                                            GenieEntity.INFOPAGE.getEntityName(),
                                            entityId);
                        		
                        		// Web info pages whose remote_html starts with the AppX prefix
                        		// open through AppXWrapper. The method then returns, so the
                        		// widget's own intent is never started.
                        		if("web".equals(type)){
                        			final String htmlUrl = navigationIntent.getExtras().getString("remote_html");
                        			if (StringUtils.has(htmlUrl) 
                        					&& htmlUrl.toLowerCase(Locale.US).startsWith(APEX_PREFIX)) {
                        				final String newUrl = htmlUrl.replace(APEX_PREFIX, "");
                        				final long namespace = getConfig(activity).getNamespace();
                        				//We are launching the AppX widget
                        				AppXWrapper.loadAppXFullPage(activity, newUrl, namespace);
                        				return;
                        			}
                        		}
                			}
                			
            			}else{
            				Analytics.notifyWidgetOpen(
                                    activity,
                                    widget.getWidget());
            			}
        				
            		} catch (Exception e){
            			//ignore any issue with the info page and go to the main intent
            		}
            		
            		// APPLAUNCH widgets are handed to AppLaunchIntentFactory with the config's
            		// app-launch settings instead of having their intent started directly.
            		if (GenieWidget.APPLAUNCH == widget.getWidget()) {
            		    
            			AppLaunchIntentFactory.openAppLaunchWidget(activity, widget, getConfig(activity).getWidgets().getAppLaunch());
            			
            		} else {
            			//The final solution.  We start the Activity.
    					startActivityCarefully(activity, intent);
            		}
            	}
            }
    	}
	}
	
	/**
	 * Shows a fixed English dialog whose only button just dismisses it.
	 */
	private static void showUnimplementedWidgetDialog(final Context context) {
	    final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int whichButton) {
                // Nothing to do, the dialog just closes
            }
        };
        
        new AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_launcher)
            .setTitle("Not Implemented")
            .setMessage("This feature has not been implemented")
            .setPositiveButton(R.string.alert_dialog_ok, clickListener)
            .create()
            .show();
	}
	
	
	/**
	 * Wraps the class in an explicit intent so it goes through the same counting and error
	 * handling.
	 */
	public static void startActivityCarefully(final Context activity, final Class<?> target) {
	    startActivityCarefully(activity,  new Intent(activity, target));
	}
	
	/**
	 * Only an ACCEPTED result with a non-null navigation result is acted on; anything else is
	 * dropped without logging. The result itself must not be null.
	 */
	public static void startActivityCarefully(final Context context, 
	                                          final GenieIntentResult intentResult) {
	 
	    if (intentResult.getStatus() == GenieIntentResult.GenieIntentResultStatus.ACCEPTED &&
	                intentResult.getNavigationResult() != null) {
	        
	        navigateTo(context, intentResult.getNavigationResult());
	    }
	    
	}
	
    /**
     * A null intent is logged and ignored. Counting happens before the launch, so a launch that
     * then fails with ActivityNotFoundException still advances the counter.
     */
    public static void startActivityCarefully(Context activity, Intent nextIntent) {
        
    	if ( nextIntent == null ) {
		
    		Log.err("^ NAVIGATION: The requested intent is null!");
		
    	} else {
            if (ACTIVMETRICS_ENABLED.get()) {
                // Example: counts 5, 10 and 15 trigger a ping, while counts 1 to 4 do not.
                final long count = ACTIVITY_LAUNCH_COUNT.addAndGet(1); 
                //Every 5 activities we fire off an activmetrics ping.
                if ((count % 5) == 0) {
                    
                    final VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
                    if (visitor != null) {
                        final long visitorId = visitor.getId();
                        // Without a logged-in visitor with a positive id no ping is sent, but that
                        // multiple of five is still used up.
                        if (visitorId > 0) {
                            // Runs in the background with the visitor id as text and a value of 1,
                            // so the launch itself does not wait on it.
                            AsyncTaskUtils.execute(new ActivMetricsTask(String.valueOf(visitorId), 1));
                        } 
                    }
                }
            }
    		// Only ActivityNotFoundException is caught. Any other exception from startActivity
    		// reaches the caller.
    		try {
    			activity.startActivity(nextIntent);
    		} catch (ActivityNotFoundException e) {
    			Log.err("^ NAVIGATION: Could not start intent: " + nextIntent);
    			Log.err("^ NAVIGATION: Could not start intent: " + e.getMessage());
    			e.printStackTrace();
    		}
    	}
    }

	/**
	 * Toggles counting and pings without resetting ACTIVITY_LAUNCH_COUNT, so counting resumes from
	 * its previous value.
	 */
	public static void setActivMetricsReportingEnabled(final boolean enabled) {
	    ACTIVMETRICS_ENABLED.set(enabled);
	}
	   
}
