/*
 * Keeps one list fragment in the container at a time. Setting one list field clears the other, so
 * the non-null field tells which list is showing. The display mode is kept in the activity and
 * passed to each new list through its arguments, so switching lists keeps the mode. Results from
 * the details and post screens trigger a refresh: the online list syncs again, or the offline list
 * is replaced by the online one.
 */
package com.allerio.android.activities.activitystream.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.ActivityStreamHost;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.fragments.activitystream.ActivityStreamCursorListFragment;
import com.allerio.android.fragments.activitystream.ActivityStreamDetailsFragment;
import com.allerio.android.fragments.activitystream.ActivityStreamOnlineListFragment;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * The activity stream screen (ACTIVITYSTREAM tile). It hosts the online list, falling back to the
 * offline (database) list when the server cannot be reached, shows all posts, favourite posts or
 * my posts, and opens a post's details or the new post screen.
 */
public class ActivitystreamActivity extends GenieAbcActivity implements ActivityStreamHost {

    /**
     * Which posts a list shows. ENTITY shows the posts about one entity, from its details screen.
     */
    public enum DISPLAY_MODES {
        ALL, FAV, MINE, ENTITY
    }

    /**
     * Request codes that tell the details and post results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAILS = 343;
    private static final int REQUEST_CODE_POST = 344;

    /**
     * Kept here so that a list created later by switchToOnline or switchToOffline starts in the
     * same mode as the one it replaces.
     */
    private DISPLAY_MODES mDisplayMode = DISPLAY_MODES.ALL;
    private ActivityStreamOnlineListFragment mOnlineFragment;
    private ActivityStreamCursorListFragment mOfflineFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitystream);

        final String title = getIntent().getStringExtra("window_title");
        getActionbarCommon().setTitle(StringUtils.has(title) ? title : getWidgetConfig().getActivityStream().getTitle());

        ((RadioGroup) findViewById(R.id.stream_modes)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Any id other than the fav and mine buttons selects ALL, including -1 when the
                // group is cleared.
                if (checkedId == R.id.stream_mode_fav) {
                    setDisplayMode(DISPLAY_MODES.FAV);
                } else if (checkedId == R.id.stream_mode_mine) {
                    setDisplayMode(DISPLAY_MODES.MINE);
                } else {
                    setDisplayMode(DISPLAY_MODES.ALL);
                }
            }
        });

        // This runs on every create, recreation included. Because showList uses replace, any list
        // restored by the fragment manager is swapped for a new online list.
        switchToOnline();
    }

    private void setDisplayMode(final DISPLAY_MODES mode) {
        // The mode is stored first so the next list also gets it; only the list now showing is
        // told directly.
        mDisplayMode = mode;
        if (mOnlineFragment != null) {
            mOnlineFragment.setDisplayMode(mode);
        } else if (mOfflineFragment != null) {
            mOfflineFragment.setDisplayMode(mode);
        }
    }

    private Bundle getListArguments() {
        final Bundle args = new Bundle();
        // Both list types receive this same bundle, under the online fragment's key.
        args.putSerializable(ActivityStreamOnlineListFragment.EXTRA_MODE, mDisplayMode);
        return args;
    }

    private void showList(final Fragment fragment) {
        // replace removes whatever list was showing, so the container never holds both lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void switchToOffline() {
        // Clearing the other field keeps setDisplayMode and refresh aimed at the list actually
        // showing.
        mOnlineFragment = null;
        mOfflineFragment = new ActivityStreamCursorListFragment();
        mOfflineFragment.setArguments(getListArguments());
        showList(mOfflineFragment);
    }

    @Override
    public void switchToOnline() {
        mOfflineFragment = null;
        mOnlineFragment = new ActivityStreamOnlineListFragment();
        mOnlineFragment.setArguments(getListArguments());
        showList(mOnlineFragment);
    }

    @Override
    public void openActivityStreamDetailsActivity(final long id) {
        final Intent intent = new Intent(this, ActivityStreamDetailsActivity.class);
        intent.putExtra("DETAIL_ID_EXTRA", id);
        // Started for a result so that a change on the details screen can refresh the list through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    /**
     * Opens the new post screen; a visitor who is not signed in is sent to login first.
     */
    public void onNewPostClick(final View v) {
        if (!VisitorLoginManager.instance().isVisitorAuthenticated()) {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_home", false);
            // The login result goes to onActivityResult, where only the base class acts on it.
            // Nothing here opens the post screen after login returns.
            startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_ACTIVITY);
        } else {
            startActivityForResult(new Intent(this, ActivityStreamPostActivity.class), REQUEST_CODE_POST);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||. The list refreshes on RESULT_OK from the post screen, or on
        // RESULT_OK or the refresh-on-close code from the details screen. For example, details
        // closed with RESULT_CANCELED does nothing.
        if (requestCode == REQUEST_CODE_POST && resultCode == RESULT_OK
                || requestCode == REQUEST_CODE_DETAILS && (resultCode == ActivityStreamDetailsFragment.RESULT_CODE_REFRESH_ON_CLOSE
                        || resultCode == RESULT_OK)) {
            refresh();
        }
    }

    /**
     * The online list syncs again; the offline list is replaced by the online one.
     */
    private void refresh() {
        if (mOnlineFragment != null) {
            mOnlineFragment.startPullToRefreshLiveSync(false);
        } else {
            // A refresh while the offline list is showing always goes back to the online list.
            switchToOnline();
        }
    }
}
