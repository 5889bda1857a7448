/*
 * Shows the visitor's surveys in two tabs: active (unsubmitted) surveys, which can be opened, and
 * submitted ones with their submission dates. Surveys are read from SurveyRepository and turned
 * into maps keyed id, name, url and date, which SurveysAdapter binds by key. Each resume requests
 * a visitorsurveys live sync. The local broadcast receiver, registered in onCreate and removed in
 * onDestroy, rebuilds both lists when that sync succeeds. Opening a survey disables further clicks
 * until such a successful sync arrives.
 */
package com.allerio.android.activities.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.adapters.other.SurveysAdapter;
import com.allerio.android.eventbus.events.notification.ToastNotificationEvent;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.repository.SurveyRepository;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.common.db.model.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveysListActivity extends GenieViewPagerActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "^ SurveysListActivity";
    private List<Map<String, Object>> mUnsubmittedList;
    private List<Map<String, Object>> mSubmittedList;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ListView mListViewUnsubmitted;
    private ListView mListViewSubmitted;
    private SurveyRepository repo;

    /**
     * Cleared after a survey is opened and set again only by the receiver after a successful
     * visitorsurveys sync, so another survey cannot be opened from a stale list.
     */
    private boolean mEnabledItemClick = true;

	protected final BroadcastReceiver mUpdatedLiveSyncSurveys = new BroadcastReceiver() {

        @Override
		public void onReceive(final Context context, final Intent intent) {
			final String entityName = intent.getExtras().getString("LSS_ENTITY_KEY");
			// A missing result extra counts as failure.
			final boolean syncResult = intent.getExtras().getBoolean("LSS_RESULT_KEY", false);

			// Only successful syncs of the visitorsurveys entity trigger a refresh; the list
			// rebuild and click re-enable are posted to the UI thread together.
			if (syncResult) {
				if ("visitorsurveys".equals(entityName)) {
					Log.debug("^ SurveysListActivity Should reload surveys list");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshLists();
							mEnabledItemClick = true;
						}
					});
				}
			}
		}
	};
    
    /**
     * @return A list of maps holding each survey's id, name, url and submission date.
     */
    private List<Map<String, Object>> getListData(List<Survey> surveys) {
        // Performs one submission-date lookup in the repository per survey; an empty survey list
        // yields an empty result.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (Survey item : surveys) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", item.id);
            map.put("name", item.name);
            map.put("url", item.url);
            map.put("date", repo.getSubmissionDate(item.id));

            list.add(map);
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the lists are built and removed only in onDestroy, so sync results are
        // received while the activity is paused too.
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LSS_BROADCAST");
		LocalBroadcastManager.getInstance(this).
				registerReceiver(mUpdatedLiveSyncSurveys, intentFilter);
	
        repo = AlleRioApplication.getObjectGraph().get(SurveyRepository.class);

        mUnsubmittedList = getListData(repo.getAllUnsubmittedSurveys());
        mSubmittedList = getListData(repo.getAllSubmittedSurveys());

        setContentView(R.layout.generic_viewpagerindicator);
        getActionbarCommon().setTitle(getWidgetConfig().getTitle());

        // The ListViews.
        mListViewSubmitted = new ListView(this);
        // Only the unsubmitted list gets a click listener, so submitted surveys cannot be opened
        // from here.
        mListViewSubmitted.setAdapter(new SurveysAdapter(this, mSubmittedList, R.layout.list_item_text_with_date, new String[] { "name", "date" }, new int[] { R.id.text, R.id.date }));

        mListViewUnsubmitted = new ListView(this);
        mListViewUnsubmitted.setAdapter(new SurveysAdapter(this, mUnsubmittedList, R.layout.list_item_text, new String[] { "name" }, new int[] { R.id.text }));
        mListViewUnsubmitted.setOnItemClickListener(this);


        mViewPager = getViewPager();
        mViewPagerAdapter = new ViewPagerAdapter();
        // Add order sets tab order, with active surveys in the first tab.
        mViewPagerAdapter.addView(mListViewUnsubmitted, getString(R.string.survey_tab_title_active));
        mViewPagerAdapter.addView(mListViewSubmitted, getString(R.string.survey_tab_title_submitted));
        mViewPager.setAdapter(mViewPagerAdapter);
        
        mPagerSlidingTabStrip = getTabPageIndicator();
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.notifyDataSetChanged();

        showAdvert();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	LocalBroadcastManager.getInstance(this).
			unregisterReceiver(mUpdatedLiveSyncSurveys);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.debug("^ SurveysListActivity fire a VisitorSurveys sync...");
    	// This runs on every resume, including the return from a survey's WebViewActivity; the
    	// resulting broadcast refreshes the lists and re-enables clicks.
    	ServiceManager.doSyncLiveData(this, 
    			"visitorsurveys");
    }
    
    private void refreshLists() {
        Log.debug("^ SurveysListActivity refreshing lists ...");

        repo = AlleRioApplication.getObjectGraph().get(SurveyRepository.class);

        mUnsubmittedList = getListData(repo.getAllUnsubmittedSurveys());
        mSubmittedList = getListData(repo.getAllSubmittedSurveys());

        // The ListViews.
        SurveysAdapter submittedAdapter = new SurveysAdapter(this, mSubmittedList, 
                R.layout.list_item_text_with_date, new String[] { "name", "date" }, new int[] { R.id.text, R.id.date });
        // Fresh adapters replace the old ones, so list positions match the newly built lists.
        mListViewSubmitted.setAdapter(submittedAdapter);
        submittedAdapter.notifyDataSetChanged();

        SurveysAdapter unsubmittedAdapter = new SurveysAdapter(SurveysListActivity.this, mUnsubmittedList, 
                R.layout.list_item_text, new String[] { "name" }, 
                new int[] { R.id.text });
        mListViewUnsubmitted.setAdapter(unsubmittedAdapter);
        unsubmittedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (mEnabledItemClick) {
            // Position indexes mUnsubmittedList, which must stay in step with the adapter on the
            // unsubmitted list view; refreshLists replaces both together.
            Long surveyId = (Long)mUnsubmittedList.get(position).get("id");
            String url = (String)mUnsubmittedList.get(position).get("url");

            // Check permissions
            if (repo.hasPermissionToOpen(surveyId)) {
                Analytics.notifySurveyOpened(this, "surveys", surveyId);

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_URL, url);
                startActivity(intent);
                mEnabledItemClick = false;

            } else {
                // Show permission failure message
                String message = repo.getPermissionGroupFailureMessage(surveyId);
                mEventBus.post(new ToastNotificationEvent(message, UserNotificationManager.ToastType.INFO));
            }
        }
    }
}
