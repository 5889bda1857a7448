/*
 * Reuses the login layout as a password-reset form that keeps only the username field, after
 * onCreate hides the password, server, guest and forgot-password views and relabels the title and
 * button. onLoginClick, also fired by any editor action in the username field, checks the trimmed
 * username and connectivity. It then shows the busy indicator, disables the button and posts the
 * reset request on a background AsyncTask. On success the server's "message" text is toasted and
 * the activity closes; on failure an error toast appears and the indicator and button are
 * restored.
 */
package com.allerio.android.activities.others;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieSimpleActionbarActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

public class ForgottenPasswordActivity extends GenieSimpleActionbarActivity {

    private EditText mEditPassword;
    private EditText mEditUsername;
    private TextView mTvForgotPassword;
    private Spinner  mServerSpinner;

    private Button mBtnLogin;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //connect to the correct layout
        setContentView(R.layout.activity_login);

        //store common views
        final View headerLogin = findViewById(R.id.headerLogin);
        final View headerGuestLogin = findViewById(R.id.headerGuestLogin);

        mEditPassword    = (EditText) findViewById(R.id.password);
        mEditUsername    = (EditText) findViewById(R.id.username);
        // Asks for an email-style keyboard for the username.
        mEditUsername.setRawInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
        mTvForgotPassword = (TextView) findViewById(R.id.forgot_password);
        mServerSpinner	 = (Spinner)findViewById(R.id.server_spinner);
        mBtnLogin = (Button) findViewById(R.id.login_button);

        mServerSpinner.setVisibility(View.GONE);
        // INVISIBLE keeps this view's space in the layout, while the other hidden views use GONE
        // and take none.
        mTvForgotPassword.setVisibility(View.INVISIBLE);
        mEditPassword.setVisibility(View.GONE);
        findViewById(R.id.show_password).setVisibility(View.GONE);

        UIUtils.setHeaderVisibility(headerLogin, View.GONE, this);
        UIUtils.setHeaderVisibility(headerGuestLogin, View.GONE, this);

        //set default labels
        setTextViewLabel(R.id.label_signin, getConfig().getLabel(Label.FORGOTTEN_PASSWORD));

        //set default hints
        setTextViewHint(R.id.username, getConfig().getLabel(Label.USERNAME));

        getActionbarCommon().setTitle(R.string.title_forgotten_password);
        mBtnLogin.setText(R.string.send);

        // Any editor action, such as the keyboard's done key, submits the form; returning true
        // consumes it.
        mEditUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onLoginClick(mBtnLogin);
                return true;
            }
        });
    }

    public void onGuestLoginClick(View v) {
    }

    public void onLoginClick(View v) {

        if (validateInput()) {
            if (NetworkUtils.isConnected(this)) {
                getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, true);
                // Disabled while a request is pending to block a second send; it is re-enabled
                // only on failure, since success finishes the activity.
                mBtnLogin.setEnabled(false);
                // The username is trimmed the same way validateInput checks it.
                AsyncTaskUtils.execute(new ForgottenPasswordTask(this, mEditUsername.getText().toString().trim()) {
                    @Override
                    protected void onPostExecute(com.ixnelio.common.net.container.NetworkResultJsonContent result) {

                        if (result.isSuccesful()) {
                            // The toast shows the server's message, which may be an empty string.
                            UserNotificationManager.showToast(ForgottenPasswordActivity.this, getMessageToDisplay(result));
                            finish();
                        } else {
                            UserNotificationManager.showToast(ForgottenPasswordActivity.this,
                                    UserNotificationManager.getNetworkResultError(ForgottenPasswordActivity.this, result),
                                    UserNotificationManager.ToastType.FAILURE);
                            // Clears both the busy indicator and the refresh action before the
                            // user retries.
                            getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, false);
                            getActionbar().showAction(GenieActionbar.ACTION.REFRESH, false);
                            mBtnLogin.setEnabled(true);
                        }
                    };
                });
            } else {
                UserNotificationManager.showToastNoNetwork(this);
            }
        }
    }

    private void setTextViewHint(int tvId, String text) {
        // A missing or blank config label leaves the layout's own text in place.
        if (StringUtils.has(text)) {
            TextView t = (TextView) findViewById(tvId);
            t.setHint(text);
        }
    }

    private void setTextViewLabel(int tvId, String text) {
        if (StringUtils.has(text)) {
            TextView t = (TextView) findViewById(tvId);
            t.setText(text);
        }
    }

    private boolean validateInput() {
        boolean valid = true;

        final String uname = mEditUsername.getText().toString().trim();

        // A username of only spaces, e.g. "  ", trims to length 0 and fails.
        if (uname.length() <= 0) {
            valid = false;
            UserNotificationManager.showToast(this, getString(R.string.login_invalid_username));
            mEditUsername.requestFocus();
        }

        return valid;
    }

    private static String getMessageToDisplay(NetworkResultJsonContent result) {
        final IJsonObject json = result.getJsonObject();
        final String methodResult;

        // With no JSON body, or no "message" key, the result is "".
        if (json == null) {
            methodResult = "";
        } else {
            methodResult = json.optString("message", "");
        }

        return methodResult;
    }

    /**
     * Only sends the request; the subclass in onLoginClick handles the result in onPostExecute on
     * the UI thread.
     */
    private static class ForgottenPasswordTask extends AsyncTask<Void, Void, NetworkResultJsonContent> {

        private final Context mContext;
        private final String mUserName;

        public ForgottenPasswordTask(Context context, String username) {
            mContext = context;
            mUserName = username;
        }

        @Override
        protected NetworkResultJsonContent doInBackground(Void... params) {
            final NetworkSender net = new NetworkSender(mContext);

            // Runs on the task's background thread, away from the main thread.
            return net.postResetMyPassword(mUserName);
        }

    }
}
