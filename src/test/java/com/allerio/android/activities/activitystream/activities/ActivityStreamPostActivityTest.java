package com.allerio.android.activities.activitystream.activities;

import static com.allerio.android.activities.activitystream.activities.StreamScreens.openStream;
import static com.allerio.android.testing.Screens.layout;
import static com.allerio.android.testing.Screens.tap;
import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.allerio.android.R;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityStreamPostActivityTest {

    private static ActivityStreamPostActivity openNewPost(final AppRun run) {
        final ActivityStreamPostActivity activity = Robolectric.buildActivity(ActivityStreamPostActivity.class).setup().get();
        run.settle();
        return activity;
    }

    private static String lastUpload() {
        String upload = null;
        for (String line : EventServer.received()) {
            if (line.startsWith("POST /upload/activitystreamposts/")) {
                upload = line;
            }
        }
        return upload;
    }

    /** Chooses a blue PNG of that size from the gallery, as the post's picture. */
    private static void choosePhoto(ActivityStreamPostActivity post, String name, int width, int height) throws IOException {
        final File photo = new File(post.getCacheDir(), name);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).clickMenuItem(R.id.action_stream_post_picture);
        final ShadowActivity.IntentForResult choose = shadowOf(post).getNextStartedActivityForResult();
        shadowOf(post).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void postsTextAPhotoAndATaggedSession() throws Exception {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamPostActivity post = openNewPost(run);

        ((EditText) post.findViewById(R.id.etPost)).setText("Slides for the workshop are up.");

        shadowOf(post).clickMenuItem(R.id.action_stream_post_entity);
        final ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(EntityPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        final EntityPickerActivity picker = Robolectric.buildActivity(EntityPickerActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(android.R.id.edit)).setText("Offline");
        // the picker searches after a pause in typing, in a loader on its own thread
        for (int i = 0; i < 100 && picker.getListView().getCount() == 0; i++) {
            Thread.sleep(20);
            run.settle();
        }
        layout(picker);
        tap(picker, "Hands-on: Offline-first Mobile Apps");
        shadowOf(post).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        choosePhoto(post, "stand.png", 40, 30);

        shadowOf(post).clickMenuItem(R.id.action_stream_post);
        run.settle();

        final String upload = lastUpload();
        assertTrue(upload, upload.contains("Slides for the workshop are up."));
        assertTrue(upload, upload.contains("name=\"associatedSessions\""));
        assertTrue(upload, upload.contains("filename=\"image.png\""));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertTrue(post.isFinishing());

        final ActivitystreamActivity stream = openStream(run);
        assertTrue(texts(stream.findViewById(android.R.id.list)).contains("Slides for the workshop are up."));
    }

    @Test
    public void postsThePhotoAtItsOwnSizeNotThePreviews() throws Exception {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamPostActivity post = openNewPost(run);

        choosePhoto(post, "hall.png", 800, 600);
        shadowOf(post).clickMenuItem(R.id.action_stream_post);
        run.settle();

        // the uploaded PNG's header: 800 (0x320) wide and 600 (0x258) high, not the 96px preview's size
        final String upload = lastUpload();
        final int header = upload.indexOf("IHDR");
        assertEquals("\u0000\u0000\u0003\u0020\u0000\u0000\u0002\u0058", upload.substring(header + 4, header + 12));
    }

    @Test
    public void anEmptyPostIsRefused() {
        TestEvent.load();
        final AppRun run = new AppRun();
        run.signIn("alice@harbour.example", "harbour1");
        final ActivityStreamPostActivity post = openNewPost(run);

        shadowOf(post).clickMenuItem(R.id.action_stream_post);
        run.settle();

        assertTrue(lastUpload() != null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
        assertTrue(post.isFinishing());
    }
}
