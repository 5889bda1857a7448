/*
 * Signs in and reaches My profile through the Find people screen's profile button. It then drives
 * the photo flow: choose the gallery, receive a generated 300 by 200 picture, and rotate, flip and
 * save it in the image editor. It checks that the saved file is square and that the upload dialog
 * posts it. Lastly it edits the bio, saves, and checks the request body, the result code, and the
 * signed-in visitor record.
 */
package com.allerio.android.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.findpeople.FindPeopleFragmentActivity;
import com.allerio.android.activities.others.ImageEditActivity;
import com.allerio.android.activities.networking.Screens;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.security.VisitorLoginManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile: edit and upload the profile; a new photo is cropped, rotated, flipped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private final AppRun mRun = new AppRun();
    private final Screens mScreens = new Screens(mRun);

    @After
    public void tearDown() {
        mScreens.closeAll();
    }

    @Test
    public void editsTheProfileAndUploadsANewPhoto() throws Exception {
        TestEvent.load();
        mRun.signIn("alice@harbour.example", "harbour1");
        final FindPeopleFragmentActivity findPeople = mScreens.start(FindPeopleFragmentActivity.class, new Intent());
        findPeople.onProfileClick(null);
        // The profile screen is opened with the intent Find people started when its profile button
        // was clicked.
        final MyProfileActivity profile = mScreens.start(MyProfileActivity.class, shadowOf(findPeople).getNextStartedActivity());
        assertEquals("Ms Alice Marsh", ((TextView) profile.findViewById(R.id.visitor_name)).getText().toString());

        // a picture from the gallery: crop (square), rotate and flip it, then upload it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.onMugshotClick(null);
        final AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choose dialog starts a gallery pick, as the next assertion checks.
        shadowOf(choose).clickOnItem(1);
        final Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns the file URI of a generated blank PNG of 300 by 200 pixels.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(300, 200)));
        final Intent edit = shadowOf(profile).getNextStartedActivity();
        // The editor is started with the intent the profile built after receiving the picture.
        final ImageEditActivity editor = mScreens.start(ImageEditActivity.class, edit);
        editor.onRotateRight(null);
        mRun.settle();
        editor.onFlip(null);
        mRun.settle();
        editor.onSave(null);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor writes to the path carried in its start intent under OUTPUT_FILE_PATH_KEY.
        // Equal width and height show the crop is square even though the source was 300 by 200.
        final Bitmap saved = BitmapFactory.decodeFile(edit.getStringExtra("OUTPUT_FILE_PATH_KEY"));
        assertEquals(saved.getWidth(), saved.getHeight());
        // The editor's OK result is delivered to the profile with no data, and the profile then
        // shows the upload dialog.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        final Dialog upload = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.mugshot_upload).performClick();
        mRun.settle();
        // EventServer keeps every request it received, so its text is searched for the upload
        // call.
        assertTrue(EventServer.received().toString().contains("POST /upload/mugshot/1"));

        // the profile fields
        ((EditText) profile.findViewById(R.id.bio)).setText("Building offline-first apps.");
        // Custom button 1 saves the profile, whose JSON body carries the new bio as
        // fullDescription.
        profile.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(EventServer.received().toString().contains("\"fullDescription\":\"Building offline-first apps.\""));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(profile.isFinishing());
        // The saved bio is also in the visitor record held by VisitorLoginManager, not only on the
        // server.
        assertEquals("Building offline-first apps.", VisitorLoginManager.instance().getVisitorRecord().getFullDescription());
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as PNG to gallery.png in the cache
     * directory, and returns a file URI for it. Every call overwrites the same file. PNG is
     * lossless, so the quality value of 100 has no effect.
     */
    private static Uri picture(int width, int height) throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
