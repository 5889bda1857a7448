package com.ixnelio.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * Posts the agenda reminders that AlarmReceiver builds. Each is tagged with its entity type and
 * numbered by the entity id, so a new reminder for the same agenda item replaces the old one.
 */
public class GenieNotificationsManagerFactory {

    private static GenieNotificationsManagerFactory sInstance;

    private final NotificationManager mNotificationManager;

    private GenieNotificationsManagerFactory(final Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized GenieNotificationsManagerFactory getInstance(final Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton holds no Activity.
            sInstance = new GenieNotificationsManagerFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addNotifications(final Notification notification, final long entityId, final GenieEntity entityType) {
        Log.debug("^ NOTIFICATIONS: " + entityType.getEntityName() + " " + entityId);
        // Notifications are keyed by tag and id together. Entities of different types never
        // replace each other. The id keeps only the low 32 bits of the entity id.
        mNotificationManager.notify(entityType.getEntityName(), (int) entityId, notification);
    }
}
