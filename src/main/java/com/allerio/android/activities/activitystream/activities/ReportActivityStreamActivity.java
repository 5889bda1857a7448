/*
 * Hosts a report fragment built from the intent's extras and turns the submit menu item into a
 * call to it. The fragment is created only on a fresh start and found again after recreation. This
 * keeps a single fragment in the container and mFragment valid for menu taps.
 */
package com.allerio.android.activities.activitystream.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.fragments.activitystream.ReportActivityStreamFragment;

/**
 * Reports an activity stream post (ACTIVITYSTREAM_POST_ID) through a
 * {@link ReportActivityStreamFragment}; the submit menu item sends the report.
 */
public class ReportActivityStreamActivity extends GenieAbcActivity {

    private ReportActivityStreamFragment mFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout_container);
        getActionbarCommon().setTitle(getString(R.string.activity_stream_report_title));

        // Only on a fresh start. After recreation the fragment manager has already restored the
        // fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            mFragment = new ReportActivityStreamFragment();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        } else {
            mFragment = (ReportActivityStreamFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_stream_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Submit is consumed here; any other item falls through to the base class.
        if (item.getItemId() == R.id.action_stream_report_submit) {
            mFragment.onSubmit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
