/*
 * Extends the shared client with HTTP authentication for a fixed list of hosts. When a request's
 * host equals a listed name or is a subdomain of it, the user is asked for a username and password
 * in a dialog, and the answer goes to the WebView's HttpAuthHandler. Requests from any other host
 * fall through to the default WebViewClient behaviour.
 */
package com.allerio.android.activities.infopages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.allerio.android.R;

import java.util.Locale;

public class GenieMobileInAppBrowserWebViewClient extends GenieConnectCommonWebViewClient{

    private static final String[] promptForAuthHosts = new String[] {
            "auth.client-portal.example"
    };

    public GenieMobileInAppBrowserWebViewClient(final Activity activity)  {
        super(activity);
    }

    /**
     * Case-insensitive match that requires a dot before the suffix: "Login.Example.org" matches
     * "example.org", while "badexample.org" does not.
     */
    private static boolean isHostOrSubdomainOf(final String host, final String hostName) {
        final String lowerHost = host.toLowerCase(Locale.US);
        final String lowerName = hostName.toLowerCase(Locale.US);
        return lowerHost.equals(lowerName) || lowerHost.endsWith("." + lowerName);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        // Records whether any listed host matched, so the default handler runs only when none did.
        boolean proceed = false;
        for (final String honestHostName : promptForAuthHosts) {
            if (isHostOrSubdomainOf(host, honestHostName)) {
                proceed = true;
                // Inflated without a parent because the dialog supplies its own container, hence
                // the InflateParams suppression.
                final View dialogView = getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.dialog_credentials_prompt, null);

                // Every way of leaving the dialog resolves the handler: Ok proceeds with the typed
                // credentials, while Cancel or dismissing the dialog cancels the request.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_authenticate)
                        .setMessage(R.string.dialog_body_authenticate)
                        .setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                final EditText userNameView = (EditText) dialogView.findViewById(R.id.username);
                                final EditText passwordView = (EditText) dialogView.findViewById(R.id.password);

                                handler.proceed(userNameView.getText().toString(), passwordView.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                handler.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                handler.cancel();
                            }
                        }).show();
            }
        }

        if (!proceed) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }
}
