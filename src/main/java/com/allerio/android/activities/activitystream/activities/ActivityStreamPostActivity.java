package com.allerio.android.activities.activitystream.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.fragments.activitystream.ActivityStreamPostFragment;

/**
 * Writes a new activity stream post in an {@link ActivityStreamPostFragment}, optionally about the
 * entity passed as ENTITY_EXTRA. The fragment starts the camera, the image picker and the entity
 * picker from this activity, so their results are handed back to it here. The post menu item shows
 * once the post URL has been fetched and hides while the post is being sent.
 */
public class ActivityStreamPostActivity extends GenieAbcActivity {

    public boolean postUrlRetrieved = false;
    public boolean doingPost = false;

    private boolean mCheckPermissions = false;
    private ActivityStreamPostFragment mFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout_container);
        getActionbarCommon().setTitle(getString(R.string.activity_stream_post_title));

        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The fragment unparcels the CursorEntityWrapper from these extras, so the bundle
                // needs the app's class loader to find that class.
                extras.setClassLoader(CursorEntityWrapper.class.getClassLoader());
            }
            mFragment = new ActivityStreamPostFragment();
            mFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        } else {
            mFragment = (ActivityStreamPostFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_stream_post, menu);
        // Changes to postUrlRetrieved or doingPost take effect only when the options menu is built
        // again.
        menu.findItem(R.id.action_stream_post).setVisible(postUrlRetrieved && !doingPost);
        return true;
    }

    /**
     * The camera permission is asked for only once taking a picture was chosen; true also asks
     * again after an earlier refusal.
     */
    public void setCheckPermissionsAgain(final boolean checkPermissionsAgain) {
        mCheckPermissions = checkPermissionsAgain;
        // Also sets the base class's refusal flag. false stops further requests, and true allows
        // one request again after a refusal.
        mAskForPermissionAgain = checkPermissionsAgain;
    }

    @Override
    protected String getRequiredMainPermission() {
        // While null, the base class's permission flow is off, so opening the screen asks for
        // nothing.
        return mCheckPermissions ? Manifest.permission.CAMERA : null;
    }

    @Override
    protected String[] getRequiredAllPermissions() {
        // CAMERA must stay first. The base class judges the result only by the first entry.
        return new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    @Override
    protected int getRequestPermissionCode() {
        return GenieBaseActivity.PERMISSION_REQUEST_CAMERA;
    }

    public void onDeleteSession(final View v) {
        mFragment.onDeleteSession(v);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ActivityStreamPostFragment.TAKE_IMAGE:
                // The camera writes to the fragment's output URI, so the result intent is not
                // read.
                mFragment.addToPhotoGallery(mFragment.output);
                break;
            case ActivityStreamPostFragment.SELECT_IMAGE:
                final ClipData clipData = data.getClipData();
                // A multiple selection arrives as ClipData; a single pick arrives only through
                // getData.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        mFragment.addToPhotoGallery(clipData.getItemAt(i));
                    }
                } else {
                    mFragment.addToPhotoGallery(data.getData());
                }
                break;
            case ActivityStreamPostFragment.SELECT_ENTITY:
                final Bundle extras = data.getExtras();
                // Needs the same class loader as in onCreate to unparcel the picked entity.
                extras.setClassLoader(CursorEntityWrapper.class.getClassLoader());
                mFragment.addEntityToGallery((CursorEntityWrapper) extras.getParcelable(EntityPickerActivity.GENERIC_ENTITY_RESULT_KEY));
                break;
            default:
                break;
        }
    }
}
