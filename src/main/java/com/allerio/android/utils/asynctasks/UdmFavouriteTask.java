/*
 * Sends the same favourite action for one entity type for each id passed to execute, one network
 * post per id in order. It always returns true, whatever the responses, and has no UI callbacks.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.net.providers.NetworkSender;

public class UdmFavouriteTask extends AsyncTask<Long, Void, Boolean> {

    private Context context;
    private String entity;
    private Udm.FavouriteAction action;

    public UdmFavouriteTask(Context context, Udm.FavouriteAction action, String entity) {
        this.context = context;
        this.action = action;
        this.entity = entity;
    }

    @Override
    protected Boolean doInBackground(Long... params) {
        NetworkSender net = new NetworkSender(context);
        // An empty id list posts nothing and still returns true.
        for (long id : params ) {
            net.postFavourite(entity, id, action, false);
        }
        return true;
    }
}
