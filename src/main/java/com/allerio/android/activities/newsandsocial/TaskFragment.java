package com.allerio.android.activities.newsandsocial;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.social.flickr.Flickr;

/**
 * This Fragment manages a single background task and retains itself across
 * configuration changes.
 */
public class TaskFragment extends Fragment {

    private static final String TAG = "^ TaskFragment";
    /**
     * Callback interface through which the fragment can report the task's
     * progress and results back to the Activity.
     */
    interface TaskCallBacks {
        String getPhotosetId();

        String getUserId();

        void onPostExecute(Flickr.PhotoList result);
    }

    private TaskCallBacks mTaskCallBacks;

    private Activity mActivity;
    private Flickr.PhotoList mResult;

    /**
     * Hold a reference to the parent Activity so we can report the task's current
     * progress and results. The Android framework will pass us a reference to
     * the newly created Activity after each configuration change.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.debug(TAG + " onAttach()");
        // The host activity must implement TaskCallBacks, or this cast throws ClassCastException.
        mTaskCallBacks = (TaskCallBacks) activity;
        this.mActivity = activity;
    }

    /**
     * This method will only be called once when the retained Fragment is first
     * created.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Since the instance is retained, this runs once, so the task starts a single time and is
        // not restarted by rotation. It reads the callbacks set in onAttach, which runs first.
        super.onCreate(savedInstanceState);
        Log.debug(TAG + " onCreate()");

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Create and execute the background task.
        AsyncTaskUtils.execute(new GetPhotoListTask(this.mTaskCallBacks
                .getPhotosetId(), this.mTaskCallBacks.getUserId()),
                new Integer[] { 1 });
    }

    /**
     * Set the callback to null so we don't accidentally leak the Activity
     * instance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.debug(TAG + " onDetach()");
        // Both references are cleared so a finished task doesn't report to a destroyed activity.
        // Results that arrive meanwhile are kept in mResult.
        this.mActivity = null;
        mTaskCallBacks = null;
    }

    /**
     * Returns null until the task has finished, and also if the fetch gave null.
     */
    public Flickr.PhotoList getResult() {
        return this.mResult;
    }

    class GetPhotoListTask extends AsyncTask<Integer, Void, Flickr.PhotoList> {

        private final static int PHOTO_COUNT = 100;

        private String photosetId;

        private String userId;

        public GetPhotoListTask(String photosetId, String userId) {
            this.photosetId = photosetId;
            this.userId = userId;
        }

        @Override
        protected Flickr.PhotoList doInBackground(Integer... params) {
            Flickr.PhotoList photos = null;
            // A photoset id takes precedence over the user id. The user id is used only when no
            // photoset id is set.
            if (photosetId != null) {
                photos = Flickr.get().getPublicPhotos(photosetId,
                        PHOTO_COUNT, params[0], mActivity, true);
            } else {
                Flickr.User user = new Flickr.User(userId);
                photos = Flickr.get().getPublicPhotos(user,
                        PHOTO_COUNT, params[0], mActivity, true);
            }

            return photos;
        }

        @Override
        protected void onPostExecute(Flickr.PhotoList result) {
            // The result is stored even with no activity attached, so a recreated activity can
            // pick it up through getResult().
            TaskFragment.this.mResult = result;
            if (TaskFragment.this.mTaskCallBacks != null) {
                TaskFragment.this.mTaskCallBacks.onPostExecute(result);
            }
        }
    }
}
