/*
 * Schedules or edits a block of unavailable time as an ad-hoc agenda item. onCreate fills a date
 * spinner from the database's event days and, when started with a positive entity_id, loads that
 * item for rescheduling. The user picks start and end times through two TimePickerDialogs whose
 * listeners write into the shared mSelectedTimeFrom and mSelectedTimeUntil objects. Saving checks
 * the inputs and builds timestamps for the chosen day, then hands them to SendAdHocMeeting;
 * discarding hands the id to CancelAdHocMeeting. Each task disables the bottom action bar buttons
 * while it runs, updates the local database, and finishes the activity on success.
 */
package com.allerio.android.activities.networking.v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.container.gson.entities.AgendaItemGsonModel;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * This Activity allows the user to schedule a block of unavailable time.
 */
public class MakeUnavailableActivity extends GenieBaseActivity {

    /**
     * Dialog ids passed to showDialog; onCreateDialog, onPrepareDialog and updateTimeDisplay
     * switch on them to choose which of the two selected times they act on.
     */
    private static final int TIME_FROM_DIALOG_ID = 1;
    private static final int TIME_UNTIL_DIALOG_ID = 2;

    /**
     * Time built from the first event day row; when no existing item is loaded, both selected
     * times start from it.
     */
    private TimeKeeper mMinDate;

    // Raw
    private List<String> mSpinnerLabels;
    /**
     * mSpinnerLabels, mSpinnerKeys and mSpinnerRawDate are filled in one loop, so index i in each
     * list refers to the same event day and the spinner position can index all three.
     */
    private List<String> mSpinnerKeys;
    private List<TimeKeeper> mSpinnerRawDate;
    /**
     * Adapter over mSpinnerLabels, created in onCreate once the three lists have been filled.
     */
    private ArrayAdapter<String> mSpinnerAdapter;

    // Views
    private EditText mSubject;
    private EditText mDescription;
    private Spinner mDateSelectSpinner;
    private Button mTimeFromSelect;
    private Button mTimeUntilSelect;

    // Cached data

    private TimeKeeper mSelectedTimeFrom;
    /**
     * Both stay null until onCreate either loads them from an existing item or builds them from
     * mMinDate; the picker listeners then change them in place, and saving needs both to report
     * isReady.
     */
    private TimeKeeper mSelectedTimeUntil;
    /**
     * Id of the agenda item being rescheduled, or 0 when creating; any value above 0 switches
     * onCreate, setupForReschedule and SendAdHocMeeting to edit mode.
     */
    private long mOriginalItemId;

    /**
     * Read from the item's isDeletable column; when false the whole bottom action bar is hidden,
     * so the item can be neither saved nor discarded.
     */
    private boolean mIsDeletable = true;

    /**
     * Compares only hour, then minute, and ignores the date. It returns false only when from is
     * strictly earlier: from 10:30 until 10:45 gives false, while from 10:45 until 10:45 or from
     * 11:00 until 10:00 gives true.
     */
    private boolean isFromAfterTheUntil() {

        boolean fromIsAfterUntil = true;

        if (mSelectedTimeFrom.getHour() < mSelectedTimeUntil.getHour()) {
            fromIsAfterUntil = false;
        } else if (mSelectedTimeFrom.getHour() == mSelectedTimeUntil.getHour()) {
            if (mSelectedTimeFrom.getMinute() < mSelectedTimeUntil.getMinute()) {
                fromIsAfterUntil = false;
            }
        }

        return fromIsAfterUntil;
    }

    /**
     * Returns true only when the hours are equal and the until minute is not later. For example,
     * 9:15 to 9:15 gives true, but from 11:00 until 10:00 gives false because the hours differ;
     * isFromAfterTheUntil catches that case, so together the two checks reject any range where
     * from is not strictly before until.
     */
    private boolean isUntilBeforeTheFrom() {

        boolean untilIsBeforeFrom = false;
        if (mSelectedTimeUntil.getHour() <= mSelectedTimeFrom.getHour()) {

            if (mSelectedTimeUntil.getHour() == mSelectedTimeFrom.getHour()) {
                if (mSelectedTimeUntil.getMinute() <= mSelectedTimeFrom.getMinute()) {
                    untilIsBeforeFrom = true;
                }
            }
        } 

        return untilIsBeforeFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_make_self_unavailable);

        getActionbarCommon().setTitle(getString(R.string.title_new_adhoc_meeting));

        String preferredDay = null;

        // entity_id defaults to 0, which means create mode; day_id is an optional event day key
        // that preselects the spinner.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOriginalItemId = extras.getLong("entity_id", 0L);
            preferredDay = extras.getString("day_id");
        } else {
            mOriginalItemId = 0;
        }

        mSubject = (EditText) findViewById(R.id.edit_subject);
        mDescription = (EditText) findViewById(R.id.edit_body);

        mDateSelectSpinner = (Spinner) findViewById(R.id.btn_date);
        mTimeFromSelect = (Button) findViewById(R.id.btn_time_from);
        mTimeUntilSelect = (Button) findViewById(R.id.btn_time_to);

        getBottomActionbar().setVisibility(true);
        // Reschedule mode shows button 2 (save) and button 3 (discard), and button 2 delegates to
        // the button 1 handler. Create mode shows only button 1.
        if (mOriginalItemId > 0) {
            getActionbarCommon().setTitle(getString(R.string.meeting_reschedule));
            getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_accept, getString(R.string.action_save));
            getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_discard, getString(R.string.discard));
            getBottomActionbar().displayCustomButton2(true);
            getBottomActionbar().displayCustomButton3(true);
        } else {
            getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, getString(R.string.action_save));
            getBottomActionbar().displayCustomButton1(true);
        }

        mDateSelectSpinner.setAdapter(mSpinnerAdapter);

        UIUtils.setHeaderText(findViewById(R.id.header_meeting_date_and_time),
                R.string.header_meeting_date_and_time, this);

        UIUtils.setHeaderText(findViewById(R.id.header_meeting_notes),
                R.string.header_meeting_notes, this);

        //// populate adapter
        EasyCursor mEventDaysCursor = this.getDatabase().getEventDaysDb().getEventDays(false);
        // moveToFirst returns false on an empty cursor; the loop is then skipped, the lists stay
        // empty and mMinDate stays null.
        boolean hasData = mEventDaysCursor.moveToFirst();

        mSpinnerLabels = new ArrayList<String>();
        mSpinnerKeys = new ArrayList<String>();
        mSpinnerRawDate = new ArrayList<TimeKeeper>();

        Calendar cSpinner;

        // Each row's runningTime_from is parsed into a calendar in the data time zone. The name
        // column becomes the key, the formatted day becomes the label, and the calendar's date is
        // kept for building timestamps when saving.
        while (hasData) {
            cSpinner = Calendar.getInstance();
            cSpinner.setTimeZone(TimeFormatter.getDataTimeZone());
            cSpinner.setTimeInMillis(UIUtils.parseTime(mEventDaysCursor.getString("runningTime_from")));
            mSpinnerKeys.add(mEventDaysCursor.getString("name"));
            mSpinnerLabels.add(TimeFormatter.formatDay(
                    cSpinner.getTime(),
                    AlleRioApplication.getLocaleManager().getCurrentLocaleObject()));
            mSpinnerRawDate.add(TimeKeeper.fromCalendar(cSpinner));
            // Only the first row sets mMinDate.
            if (mEventDaysCursor.isFirst()) {
                Calendar minDateCalendar = Calendar.getInstance();
                minDateCalendar.setTimeInMillis(UIUtils.parseTime(mEventDaysCursor.getString("runningTime_from")));
                mMinDate = TimeKeeper.fromCalendar(minDateCalendar);
            }
            hasData = mEventDaysCursor.moveToNext();
        }

        // Closed once all rows have been copied into the lists; nothing reads this cursor
        // afterwards.
        close(mEventDaysCursor);

        mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                mSpinnerLabels);

        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDateSelectSpinner.setAdapter(mSpinnerAdapter);

        // The preferred day is applied only if its key is among the event days and is ignored
        // otherwise; setupForReschedule runs next, so an existing item's own day replaces this
        // selection.
        if (preferredDay != null) {

            int selectedSlot = mSpinnerKeys.indexOf(preferredDay);

            if (selectedSlot > -1) {
                mDateSelectSpinner.setSelection(selectedSlot);
            }
        }

        // May set mSelectedTimeFrom and mSelectedTimeUntil from the stored item, which the branch
        // below checks.
        setupForReschedule();

        // Null means no item was loaded: both times start from mMinDate, and updateTimeDisplay is
        // not called here, so the buttons keep their layout text until a time is picked.
        if (mSelectedTimeFrom == null) {
            mSelectedTimeFrom = TimeKeeper.fromSelectedDate(mMinDate);
            mSelectedTimeUntil = TimeKeeper.fromSelectedDate(mMinDate);
        } else {
            // Times were loaded from an existing item
            if (mSelectedTimeFrom.isReady()) {
                // Shows the loaded times on the buttons right away, because no picker has run yet
                // to do it.
                updateTimeDisplay(TIME_FROM_DIALOG_ID);
            }

            if (mSelectedTimeUntil.isReady()) {
                updateTimeDisplay(TIME_UNTIL_DIALOG_ID);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Called by showDialog the first time each id is shown. The picker opens at the current
        // selected time, and the final false asks TimePickerDialog for a 12-hour view; any other
        // id returns null.
        Dialog dialog = null;

        switch (id) {
            case TIME_FROM_DIALOG_ID:
                dialog = new TimePickerDialog(this, mTimeSetListenerFrom,
                        mSelectedTimeFrom.getHour(), mSelectedTimeFrom.getMinute(), false);
                break;
            case TIME_UNTIL_DIALOG_ID:
                dialog = new TimePickerDialog(this, mTimeSetListenerUntil,
                        mSelectedTimeUntil.getHour(), mSelectedTimeUntil.getMinute(), false);
                break;
        }

        return dialog;
    }

    public void onCustomButton2Click(final View v) {
        onCustomButton1Click(v);
    }

    /**
     * Saving needs a subject and a description that are not blank, plus both times marked ready;
     * if any is missing, the generic invalid-meeting toast is shown.
     */
    public void onCustomButton1Click(final View v) {
        if (validate(mSubject) && validate(mDescription) && mSelectedTimeFrom.isReady() && mSelectedTimeUntil.isReady()) {

            if (isUntilBeforeTheFrom()) {
                UserNotificationManager.showToast(this,
                        R.string.message_meeting_end_time_is_before_the_meeting_start_time,
                        UserNotificationManager.ToastType.FAILURE);
            } else if (isFromAfterTheUntil()) {
                UserNotificationManager.showToast(this,
                        R.string.message_meeting_start_time_is_after_the_meeting_end_time,
                        UserNotificationManager.ToastType.FAILURE);
            } else {
                // The spinner position picks both the raw date and the event day key from the
                // parallel lists. Each timestamp combines that day with the chosen hour and minute
                // and zero seconds in the data time zone, so choosing a day with from 09:30 sends
                // that day at 09:30:00.
                int spinnerIndex = this.mDateSelectSpinner.getSelectedItemPosition();
                TimeKeeper selectedDate = mSpinnerRawDate.get(spinnerIndex);
        
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeFormatter.getDataTimeZone());
                calendar.set(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay(), mSelectedTimeFrom.getHour(), mSelectedTimeFrom.getMinute(), 0);
                final String fromTime = TimeFormatter.toJsonString(calendar.getTime());
                calendar.set(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay(), mSelectedTimeUntil.getHour(), mSelectedTimeUntil.getMinute(), 0);
                final String toTime = TimeFormatter.toJsonString(calendar.getTime());
                // Every value is copied into a final local, so the background task never reads the
                // views or fields itself.
                final long id = mOriginalItemId;
                final String name = mSubject.getText().toString();
                final String description = mDescription.getText().toString();
                final String eventDay = mSpinnerKeys.get(spinnerIndex);

                // SendAdHocMeeting decides create or change from id, which is 0 in create mode.
                AsyncTaskUtils.execute(new SendAdHocMeeting(eventDay, fromTime, toTime, name, description, id));
            }
        } else {
            final String toastMessage = getString(R.string.meeting_invalid);
            UserNotificationManager.showToast(this, toastMessage, UserNotificationManager.ToastType.FAILURE);
        }
    }

    /**
     * Asks for confirmation first; only the positive button starts CancelAdHocMeeting with the
     * current item id, and the negative button just closes the dialog.
     */
    public void onCustomButton3Click(final View v) {
        final long id = mOriginalItemId;

        final AlertDialog.Builder dialogBuilder;
        dialogBuilder = UserNotificationManager.createDialogueBuilderOkCancel(this,
                "Meeting Deletion",
                "Are you sure you want to delete this meeting?");

        dialogBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int whichButton) {
                        AsyncTaskUtils.execute(new CancelAdHocMeeting(id));
                    }

                })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int whichButton) {
                            }
                        }).show();
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
            case TIME_FROM_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(mSelectedTimeFrom.getHour(), mSelectedTimeFrom.getMinute());
                break;
            case TIME_UNTIL_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(mSelectedTimeUntil.getHour(), mSelectedTimeUntil.getMinute());
                break;
        }
    }

    /**
     * Any view other than the from button opens the until picker.
     */
    public void onTimeClick(final View v) {
        if (v.getId() == R.id.btn_time_from) {
            showDialog(TIME_FROM_DIALOG_ID);
        } else {
            showDialog(TIME_UNTIL_DIALOG_ID);
        }
    }

    /**
     * All three buttons are toggled, including ones not shown in the current mode, so no second
     * save or discard can start while a task runs.
     */
    private void setActionbarEnabled(final boolean enable) {
        getBottomActionbar().enableCustomButton(GenieBottomActionbar.CUSTOM_BUTTON.ONE, enable);
        getBottomActionbar().enableCustomButton(GenieBottomActionbar.CUSTOM_BUTTON.TWO, enable);
        getBottomActionbar().enableCustomButton(GenieBottomActionbar.CUSTOM_BUTTON.THREE, enable);
    }

    /**
     * Does nothing in create mode or when the item's cursor is empty, which leaves the selected
     * times null for onCreate to fill. If the stored event day is not in the spinner keys, it
     * logs, closes the cursor and finishes the activity.
     */
    private void setupForReschedule() {
        if (mOriginalItemId > 0) {
            final EasyCursor cursor = getDatabase().getAgendaItems().getAgendaItem(mOriginalItemId);

            if (cursor.getCount() > 0) {
                // optBoolean falls back to true, so an item without this value stays editable.
                mIsDeletable = cursor.optBoolean("isDeletable", true);
                if (!mIsDeletable) {
                    getBottomActionbar().setVisibility(false);
                }

                final String eventDay = cursor.getString("eventDay");

                final int selectedSlot = mSpinnerKeys.indexOf(eventDay);

                if (selectedSlot == -1) {
                    Log.err("^ UNAVAILABLE: Could not find event day!");
                    close(cursor);
                    finish();
                    return;
                } else {
                    mDateSelectSpinner.setSelection(selectedSlot);
                }

                // Times come from the stored runningTime strings and are marked ready, so the item
                // can be saved without opening either picker again.
                mSelectedTimeFrom = TimeKeeper.fromSqlite(cursor.getString("runningTime_from"));
                mSelectedTimeUntil = TimeKeeper.fromSqlite(cursor.getString("runningTime_to"));

                mSelectedTimeFrom.setReady(true);
                mSelectedTimeUntil.setReady(true);
                mDescription.setText(cursor.getString("fullDescription"));
                mSubject.setText(cursor.getString("name"));
            }

            close(cursor);
        }
    }

    /**
     * Changes the date and/or time displayed
     */
    private void updateTimeDisplay(final int id) {
        // Puts the chosen time-keeper's full date and time into a calendar in the data time zone,
        // then shows it on the matching button in 12-hour format.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeFormatter.getDataTimeZone());

        switch (id) {
            case TIME_FROM_DIALOG_ID:
                calendar.set(mSelectedTimeFrom.getYear(), mSelectedTimeFrom.getMonth(), mSelectedTimeFrom.getDay(), mSelectedTimeFrom.getHour(), mSelectedTimeFrom.getMinute(), 0);
                mTimeFromSelect.setText(TimeFormatter.timeFormat12Hr.format(calendar.getTime()));
                break;
            case TIME_UNTIL_DIALOG_ID:
                calendar.set(mSelectedTimeUntil.getYear(), mSelectedTimeUntil.getMonth(), mSelectedTimeUntil.getDay(), mSelectedTimeUntil.getHour(), mSelectedTimeUntil.getMinute(), 0);
                mTimeUntilSelect.setText(TimeFormatter.timeFormat12Hr.format(calendar.getTime()));
                break;
        }
    }

    /**
     * Empty text or text made only of whitespace counts as invalid.
     */
    private static boolean validate(final EditText field) {
        final String value = field.getText().toString();
        return !(value == null || value.trim().length() == 0);
    }

    /**
     * Listener for the 'From' Time Picker dialog
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListenerFrom =

            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                    // Changes the shared from object in place instead of replacing it, marks it
                    // ready so saving can accept it, and refreshes the button label.
                    mSelectedTimeFrom.setHour(hourOfDay);
                    mSelectedTimeFrom.setMinute(minute);

                    mSelectedTimeFrom.setReady(true);

                    updateTimeDisplay(TIME_FROM_DIALOG_ID);
                }
            };

    /**
     * Listener for the 'Until' Time Picker dialog
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListenerUntil =

            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                    // Same as the from listener, but for the until object and button.
                    mSelectedTimeUntil.setHour(hourOfDay);
                    mSelectedTimeUntil.setMinute(minute);

                    mSelectedTimeUntil.setReady(true);

                    updateTimeDisplay(TIME_UNTIL_DIALOG_ID);

                }
            };

    /**
     * Background helper for creating an ad-hoc meeting
     */
    private class SendAdHocMeeting extends AsyncTask<Void, Integer, NetworkResultJsonContent> {

        /**
         * Internal member variables
         */
        private final String mName;
        private final String mDescription;
        private final String mEventDay;
        private final String mStartTime;
        private final String mEndTime;
        private final long mId;

        /**
         * Sends a new schedule item, or changes an existing item if the id
         * is set
         */
        public SendAdHocMeeting(final String eventDay, final String startTime, final String endTime,
                final String name, final String description, final long id) {
            // The timestamps arrive already formatted by TimeFormatter.toJsonString on the UI
            // thread, and mId above 0 selects a change rather than a create.
            this.mName = name;
            this.mDescription = description;
            this.mEventDay = eventDay;
            this.mStartTime = startTime;
            this.mEndTime = endTime;
            this.mId = id;
        }

        @Override
        protected NetworkResultJsonContent doInBackground(final Void... params) {
            // Calls agendaItemChange for an existing id, otherwise agendaItemCreate, with the same
            // day, times and texts.
            final NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(MakeUnavailableActivity.this);
            final GenieConnectDatabase db = getDatabase();
            NetworkResultJsonContent result = null;
            if (mId > 0) {
                result = netMeetings.agendaItemChange(mId, mEventDay, mStartTime, mEndTime, mName,
                        mDescription, true);
            } else {
                result = netMeetings.agendaItemCreate(mEventDay, mStartTime, mEndTime, mName,
                        mDescription, true);
            }

            // Deal with immediate result to keep db in sync

            String entityJson = null;// We will use this if we have *some* data to store otherwise nothing

            // A deferred success writes a temporary local entity. An edit deletes the old row and
            // reuses its id, while a create takes a free local id from findFreeIdForEntity. The
            // model is then serialised with Gson.
            if (result.isSuccesful() && result.isDeferred()) {
                // if this create has been deferred we will need to write a temporary entity to the database

                final Gson gson = new Gson();

                final long localId;
                if (mId > 0) {//edit local object
                    localId = mId;
                    db.deleteEntity(GenieEntity.AGENDAITEM, mId);
                } else {//creating
                    localId = db.findFreeIdForEntity(GenieEntity.AGENDAITEM);
                }

                final AgendaItemGsonModel agendaItemGson = AgendaItemGsonModel.getAdhocInstance(
                        localId, mEventDay, mStartTime, mEndTime, mName, mDescription);

                entityJson = gson.toJson(agendaItemGson, AgendaItemGsonModel.class);
            } else if (result.isSuccesful() && !result.isDeferred()) {// if this has succeeded instantly then use the entity from the json

                if (result.getJsonObject() != null
                        && result.getJsonObject().optJSONObject("data") != null) {
                    entityJson = result.getJsonObject().optJSONObject("data").toString();
                }
            }

            // The JSON is parsed into a fresh syncable AgendaItem and applied to the database
            // under the config namespace.
            if (entityJson != null) {
                final AgendaItem agendaItem = (AgendaItem) new EGEntityFactory().createSyncableInstance(GenieEntity.AGENDAITEM);
                agendaItem.fromJSON(GenieJsonObject.fromString(entityJson));
                agendaItem.doSQLiteUpdates(db.getDatabaseWrapper(), null, getConfig().getNamespace());
            }

            return result;
        }

        @Override
        protected void onPostExecute(final NetworkResultJsonContent result) {
            //Back to normal
            showIndicator(false, false);

            // Check how the process has gone
            if (result.isSuccesful()) {
                UserNotificationManager.showToast(MakeUnavailableActivity.this,
                        R.string.meeting_sent,
                        UserNotificationManager.ToastType.SUCCESS);

                finish();
            } else {
                UserNotificationManager.showToast(MakeUnavailableActivity.this,
                        UserNotificationManager.getNetworkResultError(MakeUnavailableActivity.this, result),
                        UserNotificationManager.ToastType.FAILURE);
            }

            // Re-enable ActionBar
            setActionbarEnabled(true);
        }

        @Override
        public void onPreExecute() {
            // Override UI
            showIndicator(true, false);
            //Disable ActionBar
            setActionbarEnabled(false);
        }
    }

    /**
     * Background helper for cancelling an ad-hoc meeting
     */
    private class CancelAdHocMeeting extends AsyncTask<Void, Integer, NetworkResultJsonContent> {

        private final long mId;

        public CancelAdHocMeeting(final long id) {
            mId = id;
        }

        @Override
        protected NetworkResultJsonContent doInBackground(final Void... params) {
            // The local row is deleted before the network remove is tried, so when the remove
            // fails the item is already gone locally while the failure toast is shown.
            final NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(MakeUnavailableActivity.this);
            final GenieConnectDatabase db = getDatabase();
            //First delete local then try on the network
            db.deleteEntity(GenieEntity.AGENDAITEM, mId);
            final NetworkResultJsonContent result;
            result = netMeetings.agendaItemRemove(mId, true);
            return result;
        }

        @Override
        protected void onPostExecute(final NetworkResultJsonContent result) {

            //Back to normal
            showIndicator(false, false);

            // Check how the process has gone
            if (result.isSuccesful()) {
                UserNotificationManager.showToast(MakeUnavailableActivity.this,
                        R.string.meeting_discarded,
                        UserNotificationManager.ToastType.SUCCESS);

                finish();
            } else {
                UserNotificationManager.showToast(MakeUnavailableActivity.this,
                        UserNotificationManager.getNetworkResultError(MakeUnavailableActivity.this, result),
                        UserNotificationManager.ToastType.FAILURE);
            }


            // Re-enable ActionBar
            setActionbarEnabled(true);
        }

        @Override
        public void onPreExecute() {
            // Override UI
            showIndicator(true, false);

            // Disable ActionBar
            setActionbarEnabled(false);
        }
    }
}
