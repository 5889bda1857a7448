/*
 * Signs a visitor in without any screen: it builds the same login task the login screen uses, runs
 * its background step directly on the test thread, and on success stores the given credentials
 * with the visitor the server returned. Tests call it after TestEvent.load, which puts the config
 * it reads the namespace from in place.
 */
package com.allerio.android.testing;

import android.content.Context;

import com.allerio.android.utils.asynctasks.AttemptLoginTask;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.NetworkHelper;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.NetworkResultAuth;
import com.ixnelio.android.security.VisitorLoginManager;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/**
 * A visitor of the event (event.json "visitors") signed in the way the login screen does it: the
 * "whoami" call with the visitor's credentials, whose answer becomes the stored credentials.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void as(String username, String password) {
        final Context app = RuntimeEnvironment.getApplication();
        final long namespace = DataStoreSingleton.getInstance(app).getConfig(app, false).getNamespace();
        final AttemptLoginTask task = new AttemptLoginTask(app, NetworkHelper.generateBasicAuthString(username, password),
                ReachabilityManager.getInstance().getServer(app) + "/secure/rest/visitors/rpc/whoami", namespace);
        try {
            // doInBackground is protected in AsyncTask, so reflection calls it on this thread
            // instead of execute(), and the result is ready as soon as the call returns.
            final Method call = AttemptLoginTask.class.getDeclaredMethod("doInBackground", String[].class);
            call.setAccessible(true);
            // The cast to Object passes the empty array as the single varargs argument instead of
            // spreading it into zero arguments.
            final NetworkResultAuth result = (NetworkResultAuth) call.invoke(task, (Object) new String[0]);
            if (!result.isSuccesful()) {
                throw new IllegalStateException("sign-in refused for " + username);
            }
            VisitorLoginManager.instance().setVisitorCredentials(new LoginCredentials(username, password, result.getVisitor()));
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
