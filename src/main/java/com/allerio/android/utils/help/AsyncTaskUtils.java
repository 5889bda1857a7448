package com.allerio.android.utils.help;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so that one slow task does not hold up the others.
 */
public final class AsyncTaskUtils {

    private AsyncTaskUtils() {
    }

    @SafeVarargs
    public static <P, G, R> void execute(final AsyncTask<P, G, R> task, final P... params) {
        // A task can be executed only once; AsyncTask throws on a second execute.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
