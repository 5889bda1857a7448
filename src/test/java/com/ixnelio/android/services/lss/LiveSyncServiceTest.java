/*
 * Runs a single ordered scenario against the stub EventServer and the app database. It first tries
 * a wrong and then a right password, stores the returned visitor, and syncs that visitor's data
 * into the database. It then sends writes and finally checks the server's request log. Each step
 * relies on the server and database state left by the earlier ones, so the order must stay as it
 * is. The login task and both services are driven on the test thread by calling their handler
 * methods directly, two of them through reflection.
 */
package com.ixnelio.android.services.lss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.allerio.android.utils.asynctasks.AttemptLoginTask;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.NetworkHelper;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.NetworkResultAuth;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ffq.FireAndForgetQueueNetwork;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;
import com.ixnelio.android.services.ffq.container.FfQueueItem;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Visitor sign-in against the event-server replacement, the live sync of the visitor's personal
 * data, and writes to the server: favourites, notes, password reset and the fire-and-forget queue.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSyncServiceTest {

    private static final String USER = "alice@harbour.example";

    @Test
    public void signsInSyncsPersonalDataAndSendsWrites() throws Exception {
        // Started first, because every request below is checked against its log.
        EventServer.start();
        final Context app = RuntimeEnvironment.getApplication();
        // The namespace is read once from the stored config because it appears in the activity-log
        // path and in the queue item's headers.
        final long namespace = DataStoreSingleton.getInstance(app).getConfig(app, false).getNamespace();

        assertFalse(signIn(app, "wrong").isSuccesful());
        final NetworkResultAuth login = signIn(app, "harbour1");
        assertTrue(login.isSuccesful());
        // Credentials are stored only after the successful login and carry the visitor from its
        // result; the sync and writes that follow are expected to act as this visitor.
        VisitorLoginManager.instance().setVisitorCredentials(new LoginCredentials(USER, "harbour1", login.getVisitor()));

        final Intent sync = new Intent(app, LiveSyncService.class);
        // Asks for every entity the app lists as syncable, so one run fills the favourites, agenda
        // items, notes and messages checked next.
        sync.putStringArrayListExtra(LiveSyncService.EXTRA_ENTITIES_TO_SYNC, new ArrayList<>(UdmEntityLists.getUdmSyncableEntities()));
        // onHandleIntent is called directly and synchronously, so the database is filled by the
        // time it returns.
        Robolectric.buildService(LiveSyncService.class).create().get().onHandleIntent(sync);
        assertEquals("401", query("SELECT exhibitor FROM favouriteExhibitors"));
        assertEquals("101", query("SELECT relatedSession FROM agendaitems"));
        assertEquals("Bring a laptop with Android Studio.", query("SELECT note FROM notes WHERE relatedSession = 103"));
        assertEquals("1601", query("SELECT id FROM messages"));

        // Each write's result is checked for success here. What actually reached the server is
        // checked against the request log at the end.
        final NetworkSender sender = new NetworkSender(app);
        assertTrue(sender.postFavourite("exhibitors", 403, Udm.FavouriteAction.ADD, false).isSuccesful());
        assertTrue(sender.note("speakers", 202, Udm.NoteAction.ADD, "Ask about pricing", false).isSuccesful());
        assertTrue(sender.postResetMyPassword("ben@harbour.example").isSuccesful());

        // The item travels as its JSON string in EXTRA_ITEM and carries the headers that
        // FireAndForgetQueueNetwork builds for this namespace.
        final FfQueueItem event = new FfQueueItem(2, "POST", "/secure/rest/apps/" + namespace + "/rpc/log_activity", "{\"actiontype\":\"1000\"}");
        event.setRequestHeaders(FireAndForgetQueueNetwork.getHeaders(app, namespace));
        final Intent add = new Intent(app, FireAndForgetQueueService.class);
        add.putExtra(FireAndForgetQueueService.EXTRA_ACTION, FireAndForgetQueueService.ACTION_ADD);
        add.putExtra(FireAndForgetQueueService.EXTRA_ITEM, event.toJson().toString());
        // getDeclaredMethod finds onHandleIntent whatever its access modifier, and setAccessible
        // lifts the access check so the method can be invoked synchronously on a created service.
        final Method handle = FireAndForgetQueueService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(FireAndForgetQueueService.class).create().get(), add);

        // The log is joined into one string, so each check below is a substring match on method,
        // path and body.
        final String received = EventServer.received().toString();
        assertTrue(received.contains("POST /secure/rest/exhibitors/403/rpc/addtofavourites"));
        assertTrue(received.contains("POST /secure/rest/speakers/202/rpc/addnote {\"note\":\"Ask about pricing\"}"));
        assertTrue(received.contains("POST /secure/rest/apps/" + namespace + "/rpc/log_activity {\"actiontype\":\"1000\"}"));
    }

    /**
     * Runs the login task's background step on the test thread against the whoami endpoint, using
     * a Basic auth header built from USER and the given password. It returns the task's result
     * directly instead of delivering it to a callback.
     */
    private static NetworkResultAuth signIn(Context app, String password) throws Exception {
        final long namespace = DataStoreSingleton.getInstance(app).getConfig(app, false).getNamespace();
        final AttemptLoginTask task = new AttemptLoginTask(app, NetworkHelper.generateBasicAuthString(USER, password),
                ReachabilityManager.getInstance().getServer(app) + "/secure/rest/visitors/rpc/whoami", namespace);
        final Method doInBackground = AttemptLoginTask.class.getDeclaredMethod("doInBackground", String[].class);
        doInBackground.setAccessible(true);
        // The cast to Object makes the empty array the single varargs argument of invoke, instead
        // of letting it be spread into an empty argument list.
        return (NetworkResultAuth) doInBackground.invoke(task, (Object) new String[0]);
    }

    /**
     * Returns column 0 of the first row, or null when the query matches no rows;
     * try-with-resources closes the cursor in both cases.
     */
    private static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
