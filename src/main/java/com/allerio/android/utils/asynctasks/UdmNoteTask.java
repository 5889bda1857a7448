/*
 * Sends the same note action and content for one entity type for each id passed to execute, one
 * network call per id in order. The task returns true regardless of what the calls return and
 * shows nothing to the user.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.net.providers.NetworkSender;

public class UdmNoteTask extends AsyncTask<Long, Void, Boolean> {

    private final Context context;
    private final String entity;
    private final Udm.NoteAction action;
    private final String content;
    
    public UdmNoteTask(final Context context, final Udm.NoteAction action, final String entity, final String content) {
        this.context = context;
        this.action = action;
        this.entity = entity;
        this.content = content;
    }

    @Override
    protected Boolean doInBackground(Long... params) {
        final NetworkSender net = new NetworkSender(context);
        // Every id gets an identical note; an empty list makes no calls.
        for (final long id : params ) {
            net.note(entity, id, action, content, false);
        }
        return true;
    }
}
