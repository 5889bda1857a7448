/*
 * Turns an alarm broadcast into a user notification for one agenda item. onReceive reads the
 * entity id, type text and location from the intent extras, maps the type to a GenieEntity and
 * hands off to displayNotificationIfRequired, which picks a loader for sessions, subsessions or
 * meetings. Each loader fetches the entity from its repository, gathers person names from database
 * cursors into a shared set, and builds a PendingIntent to the entity's details screen before
 * calling prepareNotification. prepareNotification sets the common builder fields, applies a
 * meeting or session layout, sets the time shifted by the event time zone, and passes the built
 * notification to the notifications manager.
 */
package com.ixnelio.android.globalreceivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.notifications.GenieNotificationsManagerFactory;
import com.ixnelio.android.repository.MeetingRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Here we handle alarms set up by the Alarm Manager.<br>
 * 
 * When an alarm fires, a notification is shown for the agenda item (session, subsession or meeting) it refers to.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String TAG = "^ AlarmReceiver";

    // Key holders
    public static final String ENTITY_ID = "session_id";
    /**
     * Extra key whose value is matched against "meeting", "session" or "subsession"; any other
     * value, or no value, is handled as a session.
     */
    public static final String AGENDA_ITEM_TYPE = "agenda_item_type";
    /**
     * Extra key for the location text; when absent the value is null, and the session layout then
     * leaves out its location line.
     */
    public static final String ENTITY_LOCATION = "location";

    /** {@inheritDoc} */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.debug("^ AlarmReceiver"
                + "onReceive(), ... will launch some sort of notification if requied ");

        // A static flag on LiveSyncService gates everything, so while it is set the alarm is
        // dropped without a notification or log entry.
        if (isNotificationsEnabled(context)) {
            // Despite its name, this holds the id for any entity type; a missing extra yields the
            // default -1, which the check below rejects.
            final Long sessionId = intent.getLongExtra(ENTITY_ID, -1);
            final String agendaItemType = intent.getStringExtra(AGENDA_ITEM_TYPE);
            final String agendaItemLocation = intent.getStringExtra(ENTITY_LOCATION);

            // Starts as SESSION so a null or unknown type still takes the session path, e.g. type
            // "talk" with id 5 loads session 5. Calling equals on the literal keeps a null extra
            // from throwing.
            GenieEntity entityType= GenieEntity.SESSION;
            if ("meeting".equals(agendaItemType)) {
                entityType = GenieEntity.MEETING;
            } else if ("session".equals(agendaItemType)) {
                entityType = GenieEntity.SESSION;
            } else if ("subsession".equals(agendaItemType)) {
                entityType = GenieEntity.SUBSESSION;
            }

            // Only negative ids are rejected, so an id of 0 is still looked up.
            if(sessionId > -1) {
                displayNotificationIfRequired(context, entityType, sessionId, agendaItemLocation);
            }else{
                Log.debug("^ AlarmReceiver missing Session ID");
            }
        }
    }

    /**
     * Synchronized on this receiver instance, so two calls on the same receiver never build
     * notifications at once.
     */
    private synchronized void displayNotificationIfRequired(final Context context,
            final GenieEntity entityType, final long entityId, final String location) {

        Log.debug("^ AlarmReceiver: " + "displayNotificationIfRequired() called with "
                + "context = [" + context + "], entityType = ["
                + entityType + "], entityId = [" + entityId + "], location = [" + location + "]");

        // A fresh set per call keeps names from one alarm out of the next. Being a HashSet, a
        // person listed in two roles appears once, and the joined order of names is not fixed.
        Set<String> peopleInvolved = new HashSet<String>();

        // Each case passes the same set to the loader, which fills it and forwards it to
        // prepareNotification.
        switch (entityType){
            case SESSION:
                displayNotificationForSession(context, entityType, entityId, location, peopleInvolved);
		break;
            case SUBSESSION:
                displayNotificationForSubsession(context, entityType, entityId, location, peopleInvolved);
		break;
            case MEETING:
                displayNotificationForMeeting(context, entityType, entityId, location, peopleInvolved);
		break;
	default:
            // Reached only for GenieEntity values other than the three handled above; no
            // notification is shown.
            Log.warn("^ AlarmReceiver: the entity type [" + entityType + ", : " +
                    entityId + "] does not support notifications.");
		break;
        }
    }

    private synchronized void displayNotificationForMeeting(final Context context,
            final GenieEntity entityType, final long entityId, final String location, final Set<String> speakersList) {

        // The repository comes from the application's object graph; if no meeting has this id the
        // method returns and nothing is shown.
        final MeetingRepository db = AlleRioApplication.getObjectGraph().get(MeetingRepository.class);
        final Meeting object = db.getById(entityId);
        if (null == object) {
            return;
        }

        // Every row of the meeting cursor contributes its "visitorNames" text as one set entry; an
        // empty cursor leaves the set empty, and the meeting text then has an empty names part.
        final EasyCursor meetingIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getUdm().meetingsGet(object.id);
        if(meetingIdCursor.moveToFirst()){
            do {
                final String speakerNames = meetingIdCursor.getString("visitorNames");
                speakersList.add(speakerNames);
            } while (meetingIdCursor.moveToNext());
        }

        final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.MEETING, entityId, new Bundle());
        // The request code comes from a random UUID's hash, so each alarm normally gets its own
        // PendingIntent instead of FLAG_UPDATE_CURRENT overwriting the extras of an earlier one
        // with the same intent and code.
        final PendingIntent pending = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent.getIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (null != object) {
            prepareNotification(context, entityType, entityId, pending, object.name, object.runningTime_from, location,
                    speakersList);
        }
    }

    private synchronized void displayNotificationForSubsession(final Context context,
            final GenieEntity entityType, final long entityId, final String location, final Set<String> speakersList) {

        // A missing subsession ends the method without a notification, as with meetings.
        final SubsessionRepository db = AlleRioApplication.getObjectGraph().get(SubsessionRepository.class);
        final Subsession object = db.getById(entityId);
        if (null == object) {
            return;
        }

        final EasyCursor speakerIdCursor;
        // Key speakers are added first, then plain speakers from the second query; both go into
        // the same set, so a person in both lists is shown once.
        speakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getSpeakersForSubSession(object.id, Speaker.SpeakerType.KEY_SPEAKER);
        if(speakerIdCursor.moveToFirst()){
            do {
                final String speakerNames = speakerIdCursor.getString("fullTitleNames");
                speakersList.add(speakerNames);
            } while (speakerIdCursor.moveToNext());
        }

        final EasyCursor subsessionSpeakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getSpeakersForSubSession(object.id, Speaker.SpeakerType.SPEAKER);
        if(subsessionSpeakerIdCursor.moveToFirst()){
            do {
                final String speakerNames = subsessionSpeakerIdCursor.getString("fullTitleNames");
                speakersList.add(speakerNames);
            } while (subsessionSpeakerIdCursor.moveToNext());
        }

        final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.SUBSESSION, entityId, new Bundle());
        final PendingIntent pending = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent.getIntent(),
                               PendingIntent.FLAG_UPDATE_CURRENT);

        if (null != object) {
            prepareNotification(context, entityType, entityId, pending, object.name, object.runningTime_from, location,
                    speakersList);
        }
    }

    private synchronized void displayNotificationForSession(final Context context,
            final GenieEntity entityType, final long entityId, final String location, final Set<String> speakersList) {

        final SessionRepository db = AlleRioApplication.getObjectGraph().get(SessionRepository.class);
        // A missing session skips all lookups below and shows nothing.
        final Session object = db.getById(entityId);

        if (null != object) {

            // The lead chair is optional; when present it is looked up by its own id and every
            // row's "fullTitleNames" is added.
            if(object.leadChair != null) {
                final EasyCursor leadChairSpeakerIdCursor;
                leadChairSpeakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getById(object.leadChair.longValue());
                if(leadChairSpeakerIdCursor.moveToFirst()){
                    do {
                        final String speakerNames = leadChairSpeakerIdCursor.getString("fullTitleNames");
                        speakersList.add(speakerNames);
                    } while (leadChairSpeakerIdCursor.moveToNext());
                }
            }

            EasyCursor allSpeakerIdCursor;
            // One cursor variable is reused for three queries in turn: co-chairs, key speakers,
            // then speakers, all feeding the same set.
            allSpeakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getSpeakersForSession(object.id, Speaker.SpeakerType.CO_CHAIR);
            if(allSpeakerIdCursor.moveToFirst()){
                do {
                    final String speakerNames = allSpeakerIdCursor.getString("fullTitleNames");
                    speakersList.add(speakerNames);
                } while (allSpeakerIdCursor.moveToNext());
            }

            allSpeakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getSpeakersForSession(object.id, Speaker.SpeakerType.KEY_SPEAKER);
            if(allSpeakerIdCursor.moveToFirst()){
                do {
                    final String speakerNames = allSpeakerIdCursor.getString("fullTitleNames");
                    speakersList.add(speakerNames);
                } while (allSpeakerIdCursor.moveToNext());
            }

            allSpeakerIdCursor = GenieActivityStaticMethods.getDataStore(context).getDB().getSpeakersDb().getSpeakersForSession(object.id, Speaker.SpeakerType.SPEAKER);
            if(allSpeakerIdCursor.moveToFirst()){
                do {
                    final String speakerNames = allSpeakerIdCursor.getString("fullTitleNames");
                    speakersList.add(speakerNames);
                } while (allSpeakerIdCursor.moveToNext());
            }

            // The details intent targets SESSION with this id, so tapping the notification opens
            // that session.
            final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.SESSION, entityId, new Bundle());
            final PendingIntent pending = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(),
                    intent.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

            if (object != null) {
                prepareNotification(context, entityType, entityId, pending, object.name, object.runningTime_from, location,
                        speakersList);
            }
        }
    }

    /**
     * Called last by each loader, with a non-null entity name, start time and its PendingIntent;
     * builds the notification and hands it off rather than posting it here.
     */
    private void prepareNotification(final Context context, final GenieEntity entityType,
            final long entityId, final PendingIntent pending, final String name,
            final Date startTime, final String location, final Set<String> speakers) {

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // The title is the format string filled with the app name and parsed as HTML; the session
        // layout repeats it as its expanded title.
        mBuilder.setContentTitle(Html.fromHtml(
                context.getString(R.string.notification_format_big_title, context.getString(R.string.app_name))));
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentIntent(pending);

        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The same PendingIntent also serves as the full-screen intent; false marks it as not high
        // priority.
        mBuilder.setFullScreenIntent(pending, false);
        // The time set below via setWhen is not displayed because of this flag.
        mBuilder.setShowWhen(false);
        mBuilder.setAutoCancel(true);
        mBuilder.setGroup("stacked_lanyon_group");

        // Only MEETING gets the big-text layout; SESSION, SUBSESSION and any other type use the
        // inbox layout.
        switch (entityType) {
            case MEETING:
                prepareNotificationForMeeting(context, name, startTime, location, speakers, mBuilder);
                break;
            case SESSION:
            default:
                prepareNotificationForSessions(context, name, startTime, location, speakers, mBuilder);
                break;
        }

        // The event's time zone comes from the data store configuration, not from the device.
        final TimeZone time_zone = GenieActivityStaticMethods
                .getDataStore(context)
                .getConfig(context).getTimeZoneOfEvent();

        // Adds the zone's offset at that instant to the start time's epoch milliseconds, e.g. a
        // start of 12:00 UTC with a +2 h zone (7,200,000 ms) gives a value reading 14:00 UTC.
        final long finalRunningTime = startTime.getTime() + time_zone.getOffset(startTime.getTime());
        mBuilder.setWhen(finalRunningTime);

	// Output a notification sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses the device's default notification sound.
        mBuilder.setSound(alarmSound);

        // The manager receives the entity id and type alongside the notification, which lets it
        // keep notifications for different items apart.
        GenieNotificationsManagerFactory.getInstance(context).addNotifications(mBuilder.build(), entityId, entityType);
    }

    private void prepareNotificationForSessions(final Context context, final String name, final Date startTime, final String location,
            final Set<String> speakers, final NotificationCompat.Builder mBuilder) {

        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Collapsed text shows only the item name in its format string.
        mBuilder.setContentText(context.getString(R.string.notification_format_session_title_collapsed, name));


        inboxStyle.setBigContentTitle( Html.fromHtml(
                context.getString(R.string.notification_format_big_title, context.getString(R.string.app_name))));

        inboxStyle.addLine(Html.fromHtml(context.getString(R.string.notification_format_session_title, name)));

        // The speakers line is added only when at least one name was collected, joined with ", ".
        if(speakers != null && !speakers.isEmpty()) {
            final String speakersString = TextUtils.join(", ", speakers);
            inboxStyle.addLine(context.getString(R.string.notification_format_session_speakers, speakersString));
        }

        // Formats the unshifted start time in 12-hour form, so this line does not include the
        // offset added in prepareNotification.
        inboxStyle.addLine( context.getString(R.string.notification_format_session_scheduled,
                    TimeFormatter.timeFormat12Hr.format(startTime)));

        // The location line is skipped when the intent carried no location.
        if(location != null) {
            inboxStyle.addLine(context.getString(R.string.notification_format_session_location, location));
        }

        mBuilder.setStyle(inboxStyle);
    }

    private void prepareNotificationForMeeting(final Context context,
            final String name, final Date startTime, final String location,
            final Set<String> speakers, final NotificationCompat.Builder mBuilder) {
        // All four values fill one meeting template; an empty name set joins to an empty string.
        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        final String speakersString = TextUtils.join(", ", speakers);
        final String finalString =
                context.getString(R.string.notification_format_meeting_text,
                                         name, speakersString, TimeFormatter.timeFormat12Hr.format(startTime), location);
        // The same HTML-parsed text is used both collapsed and expanded.
        mBuilder.setContentText(Html.fromHtml(finalString));
        bigStyle.bigText(Html.fromHtml(finalString));
        mBuilder.setStyle(bigStyle);
    }

    private boolean isNotificationsEnabled(final Context context){
        // Notifications are allowed exactly when LiveSyncService's static cleanAllNotifications
        // flag is false; the context argument is not read.
        return !LiveSyncService.cleanAllNotifications;
    }
}
