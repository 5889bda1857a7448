/*
 * Receives cloud-messaging broadcasts and turns them into push registration bookkeeping and
 * user-visible notifications or dialogs. onReceive hands each intent to onHandleIntent, which
 * routes by action: registration results go to handleRegistration, incoming messages to
 * onReceiveMessage, and self-scheduled retry alarms back into registration or unregistration, with
 * a static wake lock released after each broadcast. Registration state, backoff and the URL prefix
 * are kept through AppXGCMPushRegisterMessaging, and registration ids are posted by queuing
 * AppXRegIdBackgroundRequest objects on AppXURLRequestTask. Message text is split by
 * getMessageParams into key-value pairs whose "t", "m" and "u" keys select the message type, its
 * text and its target URL. The instance fields pushMessage and notStartWithT carry state from
 * onReceiveMessage into the helpers it calls next, so those helpers rely on being called in that
 * order.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AppXGCMBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "C2DMBroadcastReceiver";

    /**
     * Raw text of the message being handled; set by onReceiveMessage and read back by
     * getNotificationWithAlertMessage as the fallback notification text.
     */
    private String pushMessage;
    /**
     * Set just before getMessageParams runs for messages without a leading "t=", and cleared by
     * getMessageParams itself, so it affects only that one parse.
     */
    private boolean notStartWithT;

    /**
     * Fixed id passed to NotificationManager.notify, so each new notification replaces the one
     * shown before instead of stacking.
     */
    private final static int NOTIFICATION_ID = 1010;

    /**
     * Extra used on retry intents.
     */
    private static final String EXTRA_TOKEN = "token";

    /**
     * Monitor guarding sWakeLock; it is the AppXBaseActivity class object, so any code
     * synchronizing on that class shares this lock.
     */
    private static final Object LOCK = AppXBaseActivity.class;

    /**
     * Static so it is shared across receiver instances; onHandleIntent releases it under LOCK
     * after each broadcast and logs an error instead when it is null.
     */
    private static PowerManager.WakeLock sWakeLock;

    private static final Random sRandom = new SecureRandom();
    /**
     * Cap on backoff doubling: 3600 seconds is 3,600,000 ms. The check happens before doubling, so
     * a backoff below the cap can still double past it once, e.g. 3,000,000 becomes 6,000,000.
     */
    private static final int MAX_BACKOFF_MS =
            (int) TimeUnit.SECONDS.toMillis(3600);
    /**
     * Random value attached to retry alarms. It is regenerated whenever the class is loaded, so an
     * alarm scheduled by an earlier process carries a different token and is rejected.
     */
    private static final String TOKEN =
            Long.toBinaryString(sRandom.nextLong());



    @Override
    public final void onReceive(Context context, Intent intent) {
        // Final, so subclasses change behavior only through the protected hooks such as
        // onReceiveMessage, onRecoverableError and onDeletedMessages.
        onHandleIntent(context, intent);
    }

    private final void onHandleIntent(Context context, Intent intent) {
        // The try/finally makes the wake lock release run whichever action arrives, including
        // unknown actions and exceptions thrown by the handlers.
        try {
            String action = intent.getAction();
            if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                handleRegistration(context, intent);
            } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                // checks for special messages
                String messageType = intent.getStringExtra("message_type");
                if (messageType != null) {
                    if (messageType.equals("deleted_messages")) {
                        // total_deleted arrives as a string; a missing value is ignored and a
                        // non-numeric one is logged, and in both cases onDeletedMessages is not
                        // called.
                        String sTotal = intent.getStringExtra("total_deleted");
                        if (sTotal != null) {
                            try {
                                int total = Integer.parseInt(sTotal);
                                AppXLog.v(TAG,
                                        "Received deleted messages notification: " + total);
                                onDeletedMessages(context, total);
                            } catch (NumberFormatException e) {
                             AppXLog.e(TAG, "GCM returned invalid number of deleted "
                                        + "messages: " + sTotal);
                            }
                        }
                    } else {
                        AppXLog.e(TAG, "Received unknown special message: " + messageType);
                    }
                } else {
                    // actual message received
                    onReceiveMessage(context,AppXUtils.currentActivity, intent);
                }
            } else if (action.equals(
                    "com.google.android.gcm.intent.RETRY")) {
                String token = intent.getStringExtra(EXTRA_TOKEN);
                // Retry alarms are acted on only when they carry this process's TOKEN.
                if (!TOKEN.equals(token)) {
                  AppXLog.e(TAG, "Received invalid token: " + token);
                    return;
                }
                // A retry repeats whichever operation is pending: unregister when a registration
                // exists, otherwise register again.
                if (AppXGCMPushRegisterMessaging.isRegistered(context)) {
                    AppXGCMPushRegisterMessaging.internalUnregister(context);
                } else {
                    // register resets the backoff, which keeps growing while retries fail
                    int backoff = AppXGCMPushRegisterMessaging.getBackoff(context);
                    AppXGCMPushRegisterMessaging.register(context, AppX.getSenderID(context));
                    AppXGCMPushRegisterMessaging.setBackoff(context, backoff);
                }
            }
        } finally {
            synchronized (LOCK) {
                if (sWakeLock != null) {
                  AppXLog.v(TAG, "Releasing wakelock");
                    sWakeLock.release();
                } else {
                  AppXLog.e(TAG, "Wakelock reference is null");
                }
            }
        }
    }

    /**
     * Called when a cloud message has been received.
     */
    protected void onReceiveMessage(Context context, Activity appxActivity, Intent intent) {
        // The push target class is resolved once and cached in AppXConstants for later messages.
        if (AppXConstants.pushActivityClass == null) {
            AppXConstants.pushActivityClass = AppXGCMPushRegisterMessaging.getPushClass(context);
        }

        pushMessage = (String) intent.getExtras().get("message");
        // Messages without a "t=" prefix become a plain notification, while "t=" messages are
        // dispatched by type. notStartWithT must be set before getMessageParams runs, because that
        // call reads and clears it.
        if (!pushMessage.startsWith("t=")) {
            notStartWithT = true;
            getNotificationWithAlertMessage(context, appxActivity, intent, getMessageParams(pushMessage));
        } else {
          processPushMessage(context, appxActivity, getMessageParams(pushMessage), intent);
        }
    }
    
    /**
     * Called on a recoverable registration error. Override to decide
     * whether the registration should be retried.
     *
     * @param context application's context.
     * @param errorId error id returned by the GCM service.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        // The default always asks for a retry; a subclass returning false stops the alarm from
        // being scheduled.
        return true;
    }

    /**
     * Called when the GCM server tells pending messages have been deleted.
     *
     * @param context application's context.
     * @param total total number of deleted messages.
     */
    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * Reads three extras: a registration id is stored and sent, an unregistered flag clears
     * server-side state, and when no unregistered flag is present a SERVICE_NOT_AVAILABLE error
     * schedules a retry.
     */
    private void handleRegistration(final Context context, Intent intent) {
        // Registration
        String registrationId = intent.getStringExtra("registration_id");
        String error = intent.getStringExtra("error");
        String unregistered = intent.getStringExtra("unregistered");
        AppXLog.d(TAG, "handleRegistration: registrationId = " + registrationId + ", error = " + error + ", unregistered = " + unregistered);
        if (context != null) {
            // Records the push target class before any registration state changes; skipped when no
            // context is given.
            AppXGCMPushRegisterMessaging.setPushClass(context);
        }
        // registration succeeded
        if (registrationId != null) {    
            // The success path resets backoff and posts the id; an empty or blank id is ignored
            // inside registerForNotifications.
            registerForNotifications(context, registrationId);
        }
        
        // unregistration succeeded
        if (unregistered != null) {
            AppXGCMPushRegisterMessaging.resetBackoff(context);
            // Clearing happens only while the id is marked as registered on the server, so a
            // repeated unregister callback is only logged.
            if (AppXGCMPushRegisterMessaging.isRegisteredOnServer(context)) {
                if (AppXGCMPushRegisterMessaging.getURL_PREFIX(context) == null ||
                        "".equalsIgnoreCase(AppXGCMPushRegisterMessaging.getURL_PREFIX(context))) {
                    String URL_SUFFIX = "&uidType=deviceHash&appXVersion=1.2.5";
                    // Seeds the stored URL prefix with fixed query parameters, but only when none
                    // is stored yet.
                    AppXGCMPushRegisterMessaging.storeURL_PREFIX(context, URL_SUFFIX);
                }
                AppXGCMPushRegisterMessaging.clearRegistrationId(context);
                sendAppXRegIDToServer();
                AppXGCMPushRegisterMessaging.setRegisteredOnServer(context, false);
            } else {
            	AppXLog.i(TAG, "Ignoring unregister callback");
            }
            
        } else {
            // Registration failed
            AppXLog.d(TAG, "Registration error: " + error);
            // Check if it is recoverable
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                // Only SERVICE_NOT_AVAILABLE counts as recoverable; any other error, or a null
                // one, schedules nothing.
                boolean retry = onRecoverableError(context, error);
                if (retry) {
                    int backoff = AppXGCMPushRegisterMessaging.getBackoff(context);
                    // Use a random number between backoff/2 and 3*backoff/2.
                    int nextAttempt = backoff/2 + sRandom.nextInt(backoff);
                    AppXLog.d(TAG, "Scheduling registration retry, backoff = " + nextAttempt
                            + " (" + backoff + ")");
                    Intent retryIntent = new Intent("com.google.android.gcm.intent.RETRY");
                    // The token lets onHandleIntent tell this retry from other RETRY broadcasts.
                    retryIntent.putExtra(EXTRA_TOKEN, TOKEN);
                    PendingIntent retryPIntent = PendingIntent
                            .getBroadcast(context,
                                          0 /*requestCode*/,
                                          retryIntent,
                                          0 /*flags*/);
                    AlarmManager am = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
                    // ELAPSED_REALTIME counts from boot and does not wake a sleeping device, so
                    // the retry can fire later than scheduled.
                    am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + nextAttempt, retryPIntent);  
                    // Next retry should wait longer.
                    if (backoff < MAX_BACKOFF_MS) {
                        // The doubled value is what the next failure reads, e.g. 4000 becomes
                        // 8000.
                        AppXGCMPushRegisterMessaging.setBackoff(context, backoff * 2);
                    }
                } else {
                    AppXLog.d(TAG, "Not retrying failed operation");
                }
            }
        } 
    }
    
    /**
     * Static, so a registration id obtained outside a broadcast can be stored and sent through the
     * same path.
     */
    protected static void registerForNotifications(final Context context, final String registrationId) {
        //Check for Empty Reg ID
        if (registrationId.trim().length() == 0) {
            return;
        }
        // A successful registration restarts backoff and marks the id as registered on the server
        // before the request is queued.
        AppXGCMPushRegisterMessaging.resetBackoff(context);
        AppXGCMPushRegisterMessaging.setRegistrationId(context, registrationId);
        AppXGCMPushRegisterMessaging.setRegisteredOnServer(context, true);
        if (AppXGCMPushRegisterMessaging.getURL_PREFIX(context) == null || 
                "".equalsIgnoreCase(AppXGCMPushRegisterMessaging.getURL_PREFIX(context))) {
            String URL_SUFFIX = "&uidType=deviceHash&&appXVersion=1.2.5";
            AppXGCMPushRegisterMessaging.storeURL_PREFIX(context, URL_SUFFIX);
        }
            // The id is posted only if AppX registration status is "success"; otherwise it stays
            // stored but unsent.
            sendAppXRegIDToServer();
    }

    
    /**
     * Reads everything from AppXUtils.applicationContext rather than a passed context; any
     * exception, including one from a null context, is logged and swallowed.
     */
    protected static void sendAppXRegIDToServer() {
        try {
            String appxRegStatus = AppX.getRegistrationStatus(AppXUtils.applicationContext);
            if ("success".equalsIgnoreCase(appxRegStatus)) {
                AppX.resetPushBackoff(AppXUtils.applicationContext);
                String regId = AppXGCMPushRegisterMessaging.getRegistrationId(AppXUtils.applicationContext);
                if (regId != null && !"".equalsIgnoreCase(regId)) {
                    // Builds a form-style body such as androidRegId=ID&uid=HASH&ip=IP&mac=MAC from
                    // the stored id and device identifiers.
                    String postParams = "androidRegId=" + regId +
                            "&uid=" + AppXDeviceUtils.getmd5HashUUID(AppXUtils.applicationContext) +
                            "&ip=" + AppXDeviceUtils.getLocalIpAddress() +
                            "&mac=" + AppXDeviceUtils.getMACAddress(AppXUtils.applicationContext);
                    AppXRegIdBackgroundRequest dataRequest = new AppXRegIdBackgroundRequest(AppXConstants.appxPushServerUrl, postParams, 0, null);
                    // The request is queued and sent later, so returning here means only that it
                    // was queued, not delivered.
                    AppXURLRequestTask.addRequest(dataRequest);
                }
            }
        } catch (Exception e1) {
            AppXLog.e(TAG, "Exception happened send regID-- " + Log.getStackTraceString(e1));
        }
    }
    
    /**
     * Works like sendAppXRegIDToServer but targets the given portal URL, leaves the push backoff
     * alone, and skips sending once the stored portal flag is set.
     */
    protected static void sendAppXRegIDToPortal(String portalUrl) {
        try {
            String appxRegStatus = AppX.getRegistrationStatus(AppXUtils.applicationContext);
            if ("success".equalsIgnoreCase(appxRegStatus)) {
                String regId = AppXGCMPushRegisterMessaging.getRegistrationId(AppXUtils.applicationContext);
                if (regId != null && !"".equalsIgnoreCase(regId) && !AppX.isRegIdSendToProtal(AppXUtils.applicationContext)) {
                    String postParams = "androidRegId=" + regId + 
                                                                "&uid=" + AppXDeviceUtils.getmd5HashUUID(AppXUtils.applicationContext)  + 
                                                                "&ip=" + AppXDeviceUtils.getLocalIpAddress() +
                                                                "&mac=" + AppXDeviceUtils.getMACAddress(AppXUtils.applicationContext) ;
                    AppXRegIdBackgroundRequest dataRequest =  new AppXRegIdBackgroundRequest(portalUrl, postParams, 0, null);
                    AppXURLRequestTask.addRequest(dataRequest);
                    // The flag is set as soon as the request is queued, not when it completes, so
                    // later calls skip sending.
                    AppXGCMPushRegisterMessaging.setRegIdPortalStatus(AppXUtils.applicationContext, true);
                }
            }
        } catch (Exception e1) {
            AppXLog.e(TAG, "Exception happened sendAppXRegIDToPortal-- " + Log.getStackTraceString(e1));
        }
    }
    
	/**
	 * Splits comma-separated key=value pairs into a map. Example: "t=1,m=Hello,u=home" gives t to
	 * "1", m to "Hello" and u to "home".
	 */
	private HashMap<String, String> getMessageParams(String pushmessage) {
      
      if (notStartWithT) {
        notStartWithT = false;
        // Do not set pushmessage
      } else { 
        pushmessage = "message=" + pushmessage;
      }
      HashMap<String, String> paramsMap = new HashMap<String, String>();
      try {
        // Every "message=" occurrence is stripped here, so the prefix added above is removed again
        // along with any inside the text.
        pushmessage = pushmessage.replaceAll("message=", "");
        String[] params = pushmessage.split(","); 
        
        for (String param : params) {
          // Limit 2 keeps later '=' characters in the value, so "u=a=b" maps u to "a=b".
          String nameValue[] = param.split("=", 2); 
          // A piece without '=' yields a one-element array; the index error is caught and the map
          // keeps the pairs parsed before it. A comma inside a value splits it into separate
          // pieces, and a repeated key keeps its last value.
          paramsMap.put(nameValue[0], nameValue[1]); 
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return paramsMap;       
  }
   
  /**
   * Posts a notification for messages without a type. The text comes from the "m" pair, falling
   * back to the whole raw message when that pair is absent, empty or the literal "null".
   */
  private void getNotificationWithAlertMessage(Context context, Activity appxActivity, Intent intent, HashMap<String, String> pushMsgType) {
    if (appxActivity == null) {
      // With no current activity, AppXPageActivity is recorded as the custom activity.
      AppXConstants.customActivity = AppXPageActivity.class;
    }
    String message = pushMsgType.get("m");

    if (message == null || "".equalsIgnoreCase(message) || message.equals("null")) {
      message = pushMessage;
    }
    String url = pushMsgType.get("u");
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification notification = null;
    // Image ids are loaded from the package on first use, when the launcher icon lookup still
    // returns null.
    if (AppXRenderRenderUtil.getImageId("ic_launcher") == null) {
      String packageId = context.getPackageName();
      AppXRenderRenderUtil.loadImageResources(packageId);
      notification = new Notification(AppXRenderRenderUtil.getImageId("ic_launcher"), message, System.currentTimeMillis()); 
    } else {
      notification = new Notification(AppXRenderRenderUtil.getImageId("ic_launcher"), message, System.currentTimeMillis()); 
    }
   
    notification.defaults = notification.flags |= Notification.FLAG_AUTO_CANCEL;

    String appClassName = AppXConstants.pushActivityClass;
    if (appClassName == null) {
      appClassName = AppXGCMPushRegisterMessaging.getPushClass(context);
    }
    Class<?> intentClass = null;
    try {
      // A failed class lookup is printed and leaves intentClass null, so the package launch intent
      // is used instead.
      intentClass = Class.forName(appClassName);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Intent notificationIntent = null;
    if (intentClass != null) {
      notificationIntent = new Intent(context, intentClass);
    } else {
      PackageManager pm = context.getPackageManager();
      notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());
    }
    if (url != null && !"".equalsIgnoreCase(url) && !url.equals("null")) {
      notificationIntent.putExtra("APPX_PUSH_DATA", url);
    } 
    // NEW_TASK is needed because the activity is started from a notification, outside any existing
    // activity task.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent contentIntent = PendingIntent.getActivity(context,
                                                           PendingIntent.FLAG_UPDATE_CURRENT,
                                                           notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
   
    notification.setLatestEventInfo(context, getApplicationName(context), message, contentIntent);
    notificationManager.notify(NOTIFICATION_ID, notification);  
  }
  
  /**
   * Dispatches typed messages: "t" is parsed as an integer, so "001" and "1" both select case 1. A
   * missing or non-numeric "t" throws NumberFormatException, which is printed, and nothing is
   * shown.
   */
  private void processPushMessage(Context context, Activity appxActivity, HashMap<String, String> pushMsgType, Intent intent) {
    String type = pushMsgType.get("t");
    try {
      int pushType = Integer.parseInt(type);
   
      switch (pushType) {
      case 1:    // t = 001
          String message = pushMsgType.get("m");
          String url = pushMsgType.get("u");
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          // Type 1 posts a notification only when "m" holds real text; it shares NOTIFICATION_ID
          // with untyped messages, so each replaces the other.
          if (message != null && !"".equalsIgnoreCase(message) && !message.equals("null")) {
            Notification notification = null;
            if (AppXRenderRenderUtil.getImageId("ic_launcher") == null) {
              String packageId = context.getPackageName();
              AppXRenderRenderUtil.loadImageResources(packageId);
              notification = new Notification(AppXRenderRenderUtil.getImageId("ic_launcher"), message, System.currentTimeMillis());
            } else {
              notification = new Notification(AppXRenderRenderUtil.getImageId("ic_launcher"), message, System.currentTimeMillis());
            }
            
            notification.defaults = notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            Class<?> intentClass = null;
            String appClassName = AppXConstants.pushActivityClass;
            if (appClassName == null) {
              appClassName = AppXGCMPushRegisterMessaging.getPushClass(context);
            }
            
            try {
              intentClass = Class.forName(appClassName);
            } catch (ClassNotFoundException e) {
              e.printStackTrace();
            }
            Intent notificationIntent = null;
            if (intentClass != null) {
              notificationIntent = new Intent(context, intentClass);
            } else {
              PackageManager pm = context.getPackageManager();
              notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            }
            if (url != null && !"".equalsIgnoreCase(url) && !url.equals("null")) {
              notificationIntent.putExtra("APPX_PUSH_DATA", "pageUrl://" + url);
            } 
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
           
            notification.setLatestEventInfo(context, getApplicationName(context), message, contentIntent);
            notificationManager.notify(NOTIFICATION_ID, notification);  
          }
          
        break;
        
          case 2:    // t = 002(alert)
             message = pushMsgType.get("m");
             url = pushMsgType.get("u");
             // Type 2 shows an in-app dialog only over a live, non-finishing activity; otherwise
             // the message is dropped.
             if (appxActivity != null && !appxActivity.isFinishing()) {
               final AlertDialog alertDialog = new AlertDialog.Builder(appxActivity).create();
             
               alertDialog.setIcon(AppXRenderRenderUtil.getImageId("ic_launcher"));
               alertDialog.setTitle(getApplicationName(context));
               // Without usable text the dialog is built but never shown.
               if (message != null && !"".equals(message) && !message.equals("null")) {
                 alertDialog.setMessage(message);
                 // Copied into a final local so the anonymous listener can capture it.
                 final String urlValue = url;
                 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    // OK opens the pushed URL through AppXUtils.loadUrl, then closes the dialog;
                    // Cancel only closes it.
                    AppXUtils.loadUrl(urlValue);
                    alertDialog.cancel();
                   }
                 });
               
                 alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                     alertDialog.cancel();
                   }
                 });
                 alertDialog.show();
               }
             }
            break;
          case 3:    // t = 003
             message = pushMsgType.get("m");
             url = pushMsgType.get("u");
            break;
        default:
          // Do Nothing
      }
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Uses the name field of ApplicationInfo when present, otherwise the label from PackageManager,
   * and "(unknown)" if the package cannot be found.
   */
  private static String getApplicationName(Context context) {
    PackageManager pm = context.getPackageManager();
    String applicationName = context.getApplicationInfo().name;
    if (applicationName == null || applicationName == "") {
      ApplicationInfo ai;
      try {
        ai = pm.getApplicationInfo(context.getPackageName(), 0);
      } catch (final PackageManager.NameNotFoundException e) {
        ai = null;
      }
      applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : 
                                  "(unknown)");
    }
    return applicationName;
  }
}
