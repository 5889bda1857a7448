/*
 * Lets the user report a stream post. onCreate reads the post id from the fragment arguments, and
 * onCreateView binds two radio groups and a message field. onSubmit maps the checked radio buttons
 * to request strings and packs them, with the message, the post id and the config namespace, into
 * a ReportPostParams. A background task sends that to the report service. On success it broadcasts
 * a local refresh and finishes the host activity with RESULT_OK; on failure it shows an offline
 * toast. onSubmit reads the bound views, so it must run after onCreateView.
 */
package com.allerio.android.fragments.activitystream;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.services.lss.LiveSyncServiceStaticMethods;
import com.ixnelio.android.services.lss.LiveSyncServiceStaticMethods.ReportPostParams;

import java.io.IOException;

public class ReportActivityStreamFragment extends GenieBaseFragment {

    private View rootView;
    private RadioGroup rgFocus;
    private RadioGroup rgType;
    private EditText etMessage;

    private Long postId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this the fragment would not receive the home/up press handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent, so a caller that omits the id reports
        // post 0.
        postId = getArguments().getLong("ACTIVITYSTREAM_POST_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stream_report, container, false);
        rgFocus = (RadioGroup) rootView.findViewById(R.id.rgFocus);
        rgType = (RadioGroup) rootView.findViewById(R.id.rgType);
        etMessage = (EditText) rootView.findViewById(R.id.etReport);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up is treated as back. The item still goes to super, and super's return value is
        // what this method returns.
        if (item.getItemId() == android.R.id.home) {
                getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onSubmit() {
        // The host activity must be a GenieAbcActivity, because the cast supplies the namespace;
        // any other host throws ClassCastException here.
        ReportPostParams param = new ReportPostParams(getSelectedFocus(), getSelectedContent(), etMessage.getText().toString(), postId, ( (GenieAbcActivity)getActivity() ).getConfig().getNamespace());

        AsyncTaskUtils.execute(new ReportAsyncTask(), param);
    }

    class ReportAsyncTask extends AsyncTask<ReportPostParams, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ReportPostParams... arg0) {
            // Only the first parameter is used; onSubmit always passes exactly one.
            ReportPostParams p = arg0[0];

            // An IOException leaves this false, so onPostExecute shows the same failure toast as a
            // rejected report.
            boolean result = false;
            try {
                result = LiveSyncServiceStaticMethods.reportPost(p.getFocus(), p.getContent(), p.getMessage(), p.getId(), p.getNamespace());
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
		protected void onCancelled() {
			UserNotificationManager.showToast(getActivity(), getString(R.string.webview_error_title_you_are_currently_offline),
                    UserNotificationManager.ToastType.FAILURE);
		}

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                try {
                    // Receivers registered with LocalBroadcastManager must listen for this exact
                    // action string to refresh the stream.
                    Intent refreshIntent = new Intent("ACTIVITY_STREAM_REPORTED_NEEDS_REFRESH");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshIntent);

                    // RESULT_OK tells the activity that started this screen that a report went
                    // through.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } catch(Exception e) {

                }
            } else {
                // Uses the application context rather than getActivity(), so the toast still shows
                // if the fragment is no longer attached.
                UserNotificationManager.showToast(AlleRioApplication.getAppContext(), AlleRioApplication.getAppContext().getString(R.string.webview_error_title_you_are_currently_offline),
                        UserNotificationManager.ToastType.FAILURE);
            }
        }
    }

    /**
     * Returns "content" or "user" from the checked button. When nothing is checked,
     * getCheckedRadioButtonId returns -1, no case matches, and "" is sent.
     */
    public String getSelectedFocus() {
        String focus = "";

        switch(rgFocus.getCheckedRadioButtonId()) {
            case R.id.rbFocusContent:
                focus = "content";
                break;
            case R.id.rbFocusUser:
                focus = "user";
                break;
        }
        return focus;
    }

    /**
     * The explicit option is sent as "sexual", not "explicit". An unchecked group yields "".
     */
    public String getSelectedContent() {
        String content = "";

        switch(rgType.getCheckedRadioButtonId()) {
            case R.id.rbTypeAbusive:
                content = "abusive";
                break;
            case R.id.rbTypeExplicit:
                content = "sexual";
                break;
            case R.id.rbTypeOther:
                content = "other";
                break;
        }
        return content;
    }

}
