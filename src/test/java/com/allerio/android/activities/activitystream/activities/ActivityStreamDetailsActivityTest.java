/*
 * Robolectric tests of the post details screen, each loading the test event, starting a new AppRun
 * and opening a post by its text through StreamScreens.openPost. They check four things. A post
 * and its comments are shown and a new comment is added. Deleting needs a confirmation and ends
 * the screen with a result. The share link names the app's namespace and the post id. The delete
 * action is absent from the stand 12 post when alice is signed in.
 */
package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.activities.activitystream.activities.StreamScreens.openPost;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStreamDetailsActivityTest {

    @Test
    public void showsThePostWithItsCommentsAndTakesANewOne() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamDetailsActivity activity = openPost(run, "Setting up stand 12, come and say hello!");

        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Nimbus Works"));
        assertTrue(shown.toString(), shown.contains("Setting up stand 12, come and say hello!"));
        assertTrue(shown.contains("See you there."));

        ((EditText) activity.findViewById(R.id.text_add_comment)).setText("Coming at ten.");
        activity.findViewById(R.id.button_add_comment).performClick();
        // The screen is read only after run.settle() and layout(), so the comment must have been
        // sent and drawn by then.
        run.settle();
        layout(activity);

        shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Coming at ten."));
        // The earlier comment must still be listed, so the new one is added alongside it rather
        // than replacing the list.
        assertTrue(shown.contains("See you there."));
    }

    @Test
    public void theAuthorDeletesTheirPostAfterConfirming() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamDetailsActivity activity = openPost(run, "Who else is going to the offline-first workshop?");

        tap(activity, activity.getString(R.string.activity_stream_delete_post));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();

        // The trailing space after the id makes the match exact: a path for post 17020 would not
        // contain it.
        assertTrue(EventServer.received().toString(),
                EventServer.received().contains("DELETE /secure/rest/activitystreamposts/1702 "));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller learns of the deletion from the result code and this boolean extra.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ACTIVITYSTREAM_POST_DELETED", false));
    }

    @Test
    public void sharesALinkThatNamesTheAppAndThePost() {
        TestEvent.load();
        final AppRun run = new AppRun();
        // No sign-in here: sharing is tested without a user.
        final ActivityStreamDetailsActivity activity = openPost(run, "Setting up stand 12, come and say hello!");

        activity.findViewById(R.id.ibShareButton).performClick();
        // The share button starts a chooser; the shared intent with its text sits in the chooser's
        // EXTRA_INTENT.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        final String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        final long namespace = DataStoreSingleton.getInstance(activity).getConfig(activity, false).getNamespace();
        assertTrue(link, link.contains("/genieintents;appid=" + namespace + ";action=view;"));
        // 1701 is the id of the stand 12 post, the same post that the report test reports.
        assertTrue(link, link.endsWith(";entityId=1701"));
    }

    @Test
    public void onlyTheAuthorIsOfferedToDelete() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamDetailsActivity activity = openPost(run, "Setting up stand 12, come and say hello!");

        // alice sees this post but not the delete label, unlike her own post in the delete test
        // above.
        assertTrue(!texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.activity_stream_delete_post)));
    }
}
