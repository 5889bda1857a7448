/*
 * Stand-in for ignition-core's IgnitedAsyncTask (com.github.ignition), written from this app's
 * callers; not the real library. An AsyncTask whose work is done in run() and whose callbacks go
 * to the connected context: first to its IgnitedAsyncTaskContextHandler, if it is one, then, when
 * that does not handle them, to the task's own onTask... methods.
 */
package com.github.ignition.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class IgnitedAsyncTask<ContextT extends Context, ParameterT, ProgressT, ReturnT>
        extends AsyncTask<ParameterT, ProgressT, ReturnT> {

    private ContextT mContext;
    private IgnitedAsyncTaskContextHandler<ProgressT, ReturnT> mContextHandler;
    private Exception mError;

    @SuppressWarnings("unchecked")
    public void connect(ContextT context) {
        mContext = context;
        mContextHandler = context instanceof IgnitedAsyncTaskContextHandler
                ? (IgnitedAsyncTaskContextHandler<ProgressT, ReturnT>) context : null;
    }

    public void disconnect() {
        mContext = null;
        mContextHandler = null;
    }

    public ContextT getContext() {
        return mContext;
    }

    public boolean isPending() {
        return getStatus() == Status.PENDING;
    }

    public abstract ReturnT run(ParameterT... params) throws Exception;

    public boolean onTaskStarted(ContextT context) {
        return false;
    }

    public boolean onTaskCompleted(ContextT context, ReturnT result) {
        return false;
    }

    public boolean onTaskSuccess(ContextT context, ReturnT result) {
        return false;
    }

    @Override
    protected final void onPreExecute() {
        if (mContextHandler == null || !mContextHandler.onTaskStarted()) {
            if (mContext != null) {
                onTaskStarted(mContext);
            }
        }
    }

    @Override
    protected final ReturnT doInBackground(ParameterT... params) {
        try {
            return run(params);
        } catch (Exception e) {
            mError = e;
            return null;
        }
    }

    @Override
    protected final void onProgressUpdate(ProgressT... values) {
        if (mContextHandler != null) {
            mContextHandler.onTaskProgress(values);
        }
    }

    @Override
    protected final void onPostExecute(ReturnT result) {
        if ((mContextHandler == null || !mContextHandler.onTaskCompleted(result)) && mContext != null) {
            onTaskCompleted(mContext, result);
        }
        // An error from run() reaches only a connected IgnitedAsyncTaskContextHandler in this
        // stub; with no handler nothing is told of the failure, unlike ignition, whose task also
        // has its own onTaskFailed(context, error) hook for that case.
        if (mError != null) {
            if (mContextHandler != null) {
                mContextHandler.onTaskFailed(mError);
            }
        } else if ((mContextHandler == null || !mContextHandler.onTaskSuccess(result)) && mContext != null) {
            onTaskSuccess(mContext, result);
        }
    }
}
