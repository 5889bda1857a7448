/*
 * Posts a message to a visitor in the background behind a progress dialog, then syncs messages and
 * reports the outcome. doInBackground sends the message and then downloads message entities.
 * onPostExecute dismisses the dialog and shows a toast; on success it also closes the activity.
 */
package com.allerio.android.utils.asynctasks;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.allerio.android.R;
import com.allerio.android.fragments.dialogs.ProgressDialogFrarmentControls;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;

public class MessagesSendMessageTask extends AsyncTask<Void, Integer, NetworkResultJsonContent> {

    private final FragmentActivity mActivity;
    /**
     * Recipient id passed as the target of postMessage.
     */
    private final long mVisitorId;
    private final String mSubject, mBody;
    private final ProgressDialogFrarmentControls mDialogControls;
    
    public MessagesSendMessageTask(final FragmentActivity activity, final long recipientId, final String subject, final String body, final Long replyTo) {
        mActivity = activity;
        mVisitorId = recipientId;
        mSubject = subject;
        mBody = body;

        mDialogControls = new ProgressDialogFrarmentControls(mActivity);
    }

    @Override
    protected void onPreExecute() {
        mDialogControls.dialogFragmentShow(mActivity.getString(R.string.please_wait), mActivity.getString(R.string.dialog_text_sending_message), true);
    }

    @Override
    protected NetworkResultJsonContent doInBackground(Void... params) {
        final NetworkPersister netPersist = new NetworkPersister(mActivity);
        final NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(mActivity);
        final GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();

        final NetworkResultJsonContent result = netMeetings.postMessage(mVisitorId, mSubject, mBody);

        // The message sync runs whether or not the post succeeded, and passes the stored
        // last-synced message timestamp to the download.
        String timestamp = db.getUdm().getMessageLastSyncedTimestamp();
        netPersist.downloadEntities(GenieEntity.MESSAGE, null, null, timestamp, db.getWritableDatabase());
        
        return result;
    }
    
    @Override
    protected void onPostExecute(final NetworkResultJsonContent result) {
        mDialogControls.dialogFragmentDismiss();
        // The result is used without a null check. On failure the activity stays open with the
        // error toast, so the user keeps the message on screen.
        if(result.isSuccesful()) {            
            UserNotificationManager.showToast(mActivity, mActivity.getString(R.string.message_sent), UserNotificationManager.ToastType.SUCCESS);
            mActivity.finish();
        } else {
            UserNotificationManager.showToast(mActivity, UserNotificationManager.getNetworkResultError(mActivity, result), UserNotificationManager.ToastType.FAILURE);
        }   
    }
}
