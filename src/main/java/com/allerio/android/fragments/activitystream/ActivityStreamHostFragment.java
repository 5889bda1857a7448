/*
 * Hosts either an online list fragment or the offline cursor list in a single container, swapping
 * them with child fragment transactions and recording which one is showing in mOnlineMode. Each
 * child is created once with this fragment's arguments and reused on later switches. Details
 * screens are opened with request code 343. When a result for 343 or 344 signals a change, the
 * fragment refreshes: a live sync if online, or a switch back to online otherwise.
 */
package com.allerio.android.fragments.activitystream;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.ActivityStreamHost;
import com.allerio.android.activities.activitystream.activities.ActivityStreamDetailsActivity;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.utils.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityStreamHostFragment extends GenieBaseFragment implements ActivityStreamHost {

    private ActivityStreamOnlineListFragment fragOnline;
    private ActivityStreamCursorListFragment fragOffline;

    private AtomicBoolean mOnlineMode;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must exist before switchToOnline sets it. Every new view starts in online mode.
        mOnlineMode = new AtomicBoolean();
        View rootView = inflater.inflate(R.layout.frame_layout_container, null);
        switchToOnline();

        return rootView;
    }

    public ActivityStreamHostFragment() {

    }

    @Override
    public void switchToOffline() {
        // The first call creates and configures the fragment; later calls reuse the same instance
        // and its state.
        if (fragOffline == null) {
            fragOffline = new ActivityStreamCursorListFragment();
            fragOffline.setArguments(getArguments());
        }
        mOnlineMode.set(false);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragOffline);
        ft.commit();

    }

    @Override
    public void switchToOnline() {
        if (fragOnline == null) {
            fragOnline = new ActivityStreamOnlineListFragment();
            fragOnline.setArguments(getArguments());
        }
        mOnlineMode.set(true);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragOnline);
        ft.commit();

    }

    public void refresh() {
        // Online mode asks the existing online child to run its pull-to-refresh sync. The offline
        // list is never refreshed in place; it is replaced by the online list instead.
        if (mOnlineMode.get()) {
            fragOnline.startPullToRefreshLiveSync(false);
        } else {
            switchToOnline();
        }
    }

    @Override
    public void openActivityStreamDetailsActivity(final long id) {
        Intent i = new Intent(getActivity(), ActivityStreamDetailsActivity.class);
        i.putExtra("DETAIL_ID_EXTRA", id);
        // Request code 343 is matched again in onActivityResult to decide whether to refresh.
        startActivityForResult(i, 343);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.info("^ onActivityResult " + Integer.toString(requestCode) + ". ResultCode: " + Integer.toString(resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        // Code 344 always refreshes. In the second branch && binds tighter than ||, so code 343
        // needs RESULT_CODE_REFRESH_ON_CLOSE, while any non-null data carrying one of the three
        // post extras refreshes regardless of request code.
        if (requestCode == 344) {
            refresh();
        } else if (requestCode == 343
                && resultCode == ActivityStreamDetailsFragment.RESULT_CODE_REFRESH_ON_CLOSE || data != null && data.hasExtra("ACTIVITYSTREAM_POST_CREATED")
                || data != null && data.hasExtra("ACTIVITYSTREAM_POST_FAVOURITED") || data != null && data.hasExtra("ACTIVITYSTREAM_POST_DELETED")) {
            refresh();
        }
    }

}
