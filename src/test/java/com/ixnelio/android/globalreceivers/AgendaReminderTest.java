/*
 * Loads the event and signs in, then finds among the scheduled alarms the one whose trigger time
 * equals the computed reminder time. It fires that alarm's pending intent and checks the session
 * notification that results: the text names the keynote, and tapping it starts the details screen
 * for session 101.
 */
package com.ixnelio.android.globalreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allerio.android.activities.sessions.Screens;
import com.allerio.android.activities.sessions.SessionDetailsActivity;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The agenda reminders: the end of a live sync sets an alarm for each upcoming agenda item, and the
 * alarm's notification opens the item.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaReminderTest {

    @Test
    public void liveSyncSetsTheReminderAndItsNotificationOpensTheSession() throws Exception {
        TestEvent.load();
        Screens.signInAlice();
        final Application app = RuntimeEnvironment.getApplication();

        // Session 101 starts at 09:00 on 16 March 2027 (London, GMT then); the reminder is 15 minutes before.
        final Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, including seconds and milliseconds, so the alarm's trigger
        // time must match to the millisecond.
        due.clear();
        // The month constant is used because Calendar counts months from zero.
        due.set(2027, Calendar.MARCH, 16, 8, 45);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // If several alarms share that exact time, the last one wins; alarms at other times are
        // ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == due.getTimeInMillis()) {
                reminder = alarm;
            }
        }
        // On failure, the message lists every scheduled alarm so the times that were set can be
        // seen.
        assertNotNull(alarms.getScheduledAlarms().toString(), reminder);

        // Sending the pending intent delivers what the alarm would deliver; idling the main looper
        // then lets it be handled.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by tag and id: the session entity's name and the session's id, 101.
        final Notification shown = shadowOf(notifications).getNotification(GenieEntity.SESSION.getEntityName(), 101);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Opening Keynote: The Connected Venue"));
        // getSavedIntent returns the intent held in the pending intent, so its target is checked
        // without starting it.
        final Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SessionDetailsActivity.class.getName(), opens.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check.
        assertEquals(101L, opens.getLongExtra("entity_id", 0));
    }
}
