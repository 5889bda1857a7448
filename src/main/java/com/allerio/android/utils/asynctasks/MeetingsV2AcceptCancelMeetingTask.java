/*
 * Accepts, declines or cancels a meeting on the server off the main thread, then refreshes the
 * local meeting table and reports the outcome. onPreExecute shows a progress dialog worded for the
 * action. doInBackground makes the matching network call and, on success, deletes the local
 * meeting row and downloads meetings again. onPostExecute dismisses the dialog, shows a toast and
 * finishes the activity. When showUI is false, both UI callbacks do nothing, but the network and
 * database work still runs.
 */
package com.allerio.android.utils.asynctasks;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.fragments.dialogs.ProgressDialogFrarmentControls;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.repository.MeetingRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.net.container.NetworkResultJsonContent;

public class MeetingsV2AcceptCancelMeetingTask extends AsyncTask<Void, Integer, NetworkResultJsonContent> {

    private final FragmentActivity mActivity;
    private final int mCurrentAction;
    private final long mMeetingId;
    private final String mComments;
    public static final int ACTION_ACCEPT_MEETING = 0;
    public static final int ACTION_CANCEL_MEETING = 1;
    private final ProgressDialogFrarmentControls mDialogControls;
    private final boolean mShowUI;
    
    /**
     * Shows the progress dialog and result toasts by default, by delegating with showUI set to
     * true.
     */
    public MeetingsV2AcceptCancelMeetingTask(final FragmentActivity activity, final int action, final long meetingId, final String comments, final String dialogTag) {
        this(activity, action, meetingId, comments, dialogTag, true);
    }

    public MeetingsV2AcceptCancelMeetingTask(final FragmentActivity activity, final int action, final long meetingId, final String comments, final String dialogTag, final boolean showUI) {
        mActivity = activity;
        mCurrentAction = action;
        mMeetingId = meetingId;
        // A null comment becomes an empty string, so the decline and cancel calls never receive
        // null text.
        mComments = comments == null ? "" : comments;
        mDialogControls = new ProgressDialogFrarmentControls(mActivity);
        mShowUI = showUI;
    }

    @Override
    protected void onPreExecute() {
        // An action that matches neither constant shows no dialog at all.
        if(mShowUI) {
            if(mCurrentAction == ACTION_ACCEPT_MEETING) {
                mDialogControls.dialogFragmentShow(mActivity.getString(R.string.please_wait), mActivity.getString(R.string.dialog_text_accepting_the_meeting), true);    
            } else if(mCurrentAction == ACTION_CANCEL_MEETING) {
                mDialogControls.dialogFragmentShow(mActivity.getString(R.string.please_wait), mActivity.getString(R.string.dialog_text_cancelling_the_meeting), true);    
            }
        }
    }

    @Override
    protected NetworkResultJsonContent doInBackground(Void... params) {
        final NetworkPersister netPersist = new NetworkPersister(mActivity);
        final NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(mActivity);
        final GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();

        // Stays null for an action value other than the two constants, so no network call is made
        // and nothing is refreshed.
        NetworkResultJsonContent result = null;
        if(mCurrentAction == ACTION_ACCEPT_MEETING) {
            result = netMeetings.meetingAccept(mMeetingId);
        } else if(mCurrentAction == ACTION_CANCEL_MEETING) {     
            // The repository comes from the application object graph; its answer turns a cancel
            // request into a decline for this meeting id, and both calls carry the comments.
            final MeetingRepository repo = AlleRioApplication.getObjectGraph().get(MeetingRepository.class);
            if(repo.shouldDeclineMeeting(mMeetingId)) {
                result = netMeetings.meetingDecline(mMeetingId, mComments);
            } else {
                result = netMeetings.meetingCancel(mMeetingId, mComments);
            }
        }
        
        // The local refresh happens only on success, so a failed call leaves the stored meeting
        // untouched.
        if(result != null && result.isSuccesful()) {
            final Meeting m = new Meeting();
            // Deletes the row whose id matches the meeting before downloading meeting entities
            // again, so the local copy follows the server's new state.
            m.doSQLiteDelete(db.getDatabaseWrapper(), "id=?", new String[]{String.valueOf(mMeetingId)});
            netPersist.downloadEntities(GenieEntity.MEETING, null, null, null, db.getWritableDatabase());
        }
    
        return result;
    }
    
    @Override
    protected void onPostExecute(final NetworkResultJsonContent result) {
        if(mShowUI) {
            mDialogControls.dialogFragmentDismiss();
            
            // A null result, which an unrecognised action always yields, finishes the activity
            // without any toast.
            if(result != null) {
                if(result.isSuccesful()) {   
                    if(mCurrentAction == ACTION_ACCEPT_MEETING) {
                        UserNotificationManager.showToast(mActivity, mActivity.getString(R.string.meeting_accept), UserNotificationManager.ToastType.SUCCESS);
                        mActivity.finish();
                    } else if(mCurrentAction == ACTION_CANCEL_MEETING) {
                        UserNotificationManager.showToast(mActivity, mActivity.getString(R.string.meeting_cancel_success), UserNotificationManager.ToastType.SUCCESS);
                        mActivity.finish();
                    }
                } else {
                    // On failure the activity stays open and the toast shows the error text
                    // derived from the result.
                    UserNotificationManager.showToast(mActivity, UserNotificationManager.getNetworkResultError(mActivity, result), UserNotificationManager.ToastType.FAILURE);
                }
            } else {
                mActivity.finish();
            }
        }
    }
}
