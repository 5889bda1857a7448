/*
 * Hosts one details fragment in the container layout and sends the layout's click handlers and the
 * report menu item to it, so all post logic lives in the fragment. The fragment gets the intent's
 * extras only on a fresh start. After recreation, the instance the fragment manager restored is
 * looked up again, so mFragment points at the live fragment in both cases.
 */
package com.allerio.android.activities.activitystream.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.fragments.activitystream.ActivityStreamDetailsFragment;

/**
 * Shows one activity stream post (DETAIL_ID_EXTRA) with its comments in an
 * {@link ActivityStreamDetailsFragment}; the layout's buttons and the report menu item are handed
 * to the fragment.
 */
public class ActivityStreamDetailsActivity extends GenieAbcActivity {

    private ActivityStreamDetailsFragment mFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout_container);

        if (savedInstanceState == null) {
            mFragment = new ActivityStreamDetailsFragment();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        } else {
            // The restored fragment is reused; adding a new one here would stack a second fragment
            // in the container. The cast requires the container to hold this fragment type.
            mFragment = (ActivityStreamDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_stream_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_stream_report) {
            // mFragment is set on both paths of onCreate, so menu taps always reach a fragment.
            mFragment.onReportPost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These click handlers are named in the layout; each one relies on mFragment having been set
     * in onCreate.
     */
    public void onDeletePostClick(final View v) {
        mFragment.onDeletePost();
    }

    public void onViewPostOnlineClick(final View v) {
        mFragment.onViewPostOnline();
    }

    public void onExpand(final View v) {
        mFragment.onExpand(v);
    }

    public void onAddCommentClick(final View v) {
        mFragment.onAddCommentClick(v);
    }
}
