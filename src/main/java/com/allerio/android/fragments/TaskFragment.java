/*
 * Runs one background computation for the host activity, which must implement TaskCallBacks.
 * onAttach captures the activity as the callbacks. onCreate retains the fragment and starts an
 * AsyncTask with the activity's single parameter. The task passes its work and result back through
 * the callbacks, and also stores the result for getResult.
 */
package com.allerio.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment<X, T> extends Fragment {
    private TaskCallBacks<X, T> mTaskCallBacks;
    private static final String TAG = "^ TaskFragment";
    private T mResult;

    public interface TaskCallBacks<X, T> {

        X getTaskParams();

        T doInBackground(List<X> params);

        void onPostExecute(T t);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.debug(TAG + " onAttach()");
        // This unchecked cast fails with ClassCastException at attach time if the activity does
        // not implement TaskCallBacks.
        mTaskCallBacks = (TaskCallBacks<X, T>) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug(TAG + " onCreate()");
        // A retained fragment survives activity recreation, so onCreate runs only once and the
        // task is never restarted by a rotation.
        setRetainInstance(true);
        // Depends on onAttach having already run, so that mTaskCallBacks is set when getTaskParams
        // is called.
        AsyncTaskUtils.execute(new FragmentAsyncTask(), mTaskCallBacks.getTaskParams());
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.debug(TAG + " onDetach()");
        // Once detached, onPostExecute only stores the result, and a reattached activity reads it
        // through getResult.
        mTaskCallBacks = null;
    }

    public T getResult() {
        return mResult;
    }

    class FragmentAsyncTask extends AsyncTask<X, Void, T> {

        @Override
        protected T doInBackground(X... params) {
            if (mTaskCallBacks == null) {
                // Thrown on the worker thread when the activity detached before the task began
                // running.
                throw new RuntimeException("Fragment is detached so it cannot run the background task!");
            }
            return mTaskCallBacks.doInBackground(toList(params));
        }

        @Override
        protected void onPostExecute(T result) {
            mResult = result;
            if (mTaskCallBacks != null) {
                mTaskCallBacks.onPostExecute(result);
            }
        }
    }

    public static <T> List<T> toList(T ... items) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

}
