/*
 * Posts a favourite change to the server while a non-cancellable progress dialog covers the
 * screen, then shows the server's verdict as a toast. doInBackground turns the network result into
 * a FavouritingOnServerResult with a success flag and a message. onPostExecute dismisses the
 * dialog and shows that message as a success or failure toast.
 */
package com.allerio.android.utils.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.net.container.gson.rpc.EmptyRpcResponseModel;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;

public class ValidateFavouritingOnServerTask extends AsyncTask<Void, Void, ValidateFavouritingOnServerTask.FavouritingOnServerResult> {
    
    private final Activity mActivity;
    /**
     * Created once in the constructor and used from the background thread.
     */
    private NetworkSender mNetworkSender;
    
    private final long mId;
    private final GenieEntity mEntity;
    private final Udm.FavouriteAction mAction;
    
    /**
     * Created in onPreExecute; onPostExecute null-checks it before dismissing.
     */
    private ProgressDialog mProgressDialog;
    
    public ValidateFavouritingOnServerTask(final Activity activity, final GenieEntity entity, final long id, final Udm.FavouriteAction action) {
        mAction = action;
        mActivity = activity;
        mEntity = entity;
        mId = id;
        
        mNetworkSender = new NetworkSender(activity);
    }
    
    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        //TODO: Localize this String
        mProgressDialog.setMessage("Validating your request...");
        // Not cancellable, so the user cannot leave the dialog before the server answers.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    @Override
    protected FavouritingOnServerResult doInBackground(Void... params) {
        boolean successful;
        String message;
        
        final NetworkResultGsonContent netResult = mNetworkSender.postFavouriteForGson(mEntity, mId, mAction);
        Log.debug("^ VALIDATEFAVOURITESONSERVER: Response - " + netResult);

        // There are three outcomes: no result at all gives a fixed error text, an unsuccessful
        // result gives the error text derived from it, and otherwise the payload status decides.
        if(netResult == null) {
            //TODO: Localize this String
            message = "There was an error processing your request.\nTry again later.";
            successful = false;
        } else if(!netResult.isSuccesful()) {
            message = UserNotificationManager.getNetworkResultError(mActivity, netResult);
            successful = false;
        } else {
            final EmptyRpcResponseModel response = (EmptyRpcResponseModel)netResult.getPayload();
            
            final String rawMessage = response.getMessage();
            // The server message is trimmed; a null message stays null and is passed to the toast
            // as it is.
            message = rawMessage == null ? null : rawMessage.trim();
            
            // Only status 1 counts as success. Any other status, for example 0, gives a failure
            // toast that still shows the server's trimmed message.
            if(response.getStatus() == 1) {
                successful = true;    
            } else {
                successful = false;
            }
        }
            
        return new FavouritingOnServerResult(successful, message);
    }
    
    @Override
    protected void onPostExecute(final FavouritingOnServerResult result) {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        
        if(result.isSuccessful()) {
            UserNotificationManager.showToast(mActivity, result.getMessage(), UserNotificationManager.ToastType.SUCCESS);    
        } else {
            UserNotificationManager.showToast(mActivity, result.getMessage(), UserNotificationManager.ToastType.FAILURE);
        }
    }

    /**
     * Immutable pair of flag and message handed from the background step to the UI step.
     */
    public static class FavouritingOnServerResult {
        private final boolean mSuccessful;
        private final String mMessage;
        public FavouritingOnServerResult(final boolean successful, final String message) {
            mSuccessful = successful;
            mMessage = message;
        }
        
        public boolean isSuccessful() {
            return mSuccessful;
        }
        public String getMessage() {
            return mMessage;
        }
    }
}
