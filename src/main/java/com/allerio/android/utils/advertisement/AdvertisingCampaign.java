/*
 * Rotates the banners of one sponsor campaign through the footer ad view. setup loads the
 * campaign's banners from the database in the background. When any are found, it picks a random
 * start, shows a banner and arms a one-shot Timer that re-arms after each display, swapping
 * banners every five seconds. pause and resume stop and restart that timer only after a successful
 * load, and a click resolves the current banner's link in the background before navigating.
 */
package com.allerio.android.utils.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allerio.android.R;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.widgets.InfoPageConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.alt236.easycursor.EasyCursor;

public class AdvertisingCampaign extends AdvertisementAbstract {
	
	/**
	 * Delay in milliseconds before the next swap; each Timer fires once and showAdvertisement
	 * schedules the following one.
	 */
	private final static int ADVERTISMENT_CHANGE_INTERVAL = 5000;
	
	private final long mCampaignId;
	private final Animation mSlideUp;
	private boolean mShouldAdViewBeVisible;
	/**
	 * Set from the load result, so pause and resume do nothing until at least one banner has
	 * loaded.
	 */
	private boolean mIsValid = false;
	
	/**
	 * Cleared while a click task runs, so further taps are ignored until that task finishes.
	 */
	private final AtomicBoolean mAllowOnClick = new AtomicBoolean(true);
	
	// Campaign control
	private CampaignAdvertisement mCurrentAd;
	private List<CampaignAdvertisement> mAdList;
	private int mAdvertisementCount = 0;
	private int mAdvertisementIdx = 0;
	private Timer mAdvertismentSwapTimer;

	
	public AdvertisingCampaign(Activity activity, View alternativeView, long id, long namespace) {
		 super(activity, alternativeView);
		 mAdList = new ArrayList<CampaignAdvertisement>();
		 mCampaignId = id;
		 mSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slidein);
	 }
	
	public AdvertisingCampaign(Activity activity, long id, long namespace) {
		 this(activity, null, id, namespace);
	 }
	 
	 @Override
	 public void adClick() {
		 if (mAllowOnClick.get()) {
			 AsyncTaskUtils.execute(new AdBannerClickTask());
		 }
	 }
	 
	 @Override
	 protected void finalize() throws Throwable {
		 if (mAdvertismentSwapTimer != null) {
			 mAdvertismentSwapTimer.cancel();
		 }
		 super.finalize();
	 }
	 
	 /**
	  * Advances before reading and wraps to the start. For example, with three banners and index 2
	  * the index becomes 3, wraps to 0, and the first banner is returned. The list must be
	  * non-empty.
	  */
	 private CampaignAdvertisement getNextAdvertisement() {
	       mAdvertisementIdx++;
	       if (mAdvertisementIdx >= mAdvertisementCount) {
	           mAdvertisementIdx = 0;
	       }
	       return mAdList.get(mAdvertisementIdx);
	 }
	
	 /**
	  * Picks a start index in [0, count). Because getNextAdvertisement advances first, the first
	  * banner shown is the one after the picked index. This is only called after a non-empty load,
	  * so nextInt always gets a positive bound.
	  */
	 @SuppressLint("TrulyRandom")
	 private void initAdvertisementIndex() {
		 Random positionPicker = new SecureRandom();
		 if (mAdvertisementCount == 1) {
			 mAdvertisementIdx = 0;
		 } else {
			 mAdvertisementIdx =  positionPicker.nextInt(mAdvertisementCount);
		 }
	 }
	 
	 /**
	  * Reads banner rows from the cursor's current position to the end and keeps only rows with a
	  * non-empty bannerUrl, then closes the cursor. A null cursor yields an empty list. Runs on
	  * the setup task's background thread.
	  */
	 private List<CampaignAdvertisement> loadAdvertisements(long campaignId) {
		 GenieConnectDatabase db = DataStoreSingleton.getInstance(getActivity()).getDB();
		 EasyCursor c = db.getSponsorCampaignsDb().getSponsorCampaignBanners(campaignId);
		 List<CampaignAdvertisement> list = new ArrayList<CampaignAdvertisement>();
		
		 if (c != null) {
			 while (!c.isAfterLast()) {
				 String url = c.optString("bannerUrl");
				 if (StringUtils.has(url)) {
					 list.add(new CampaignAdvertisement(c));
				 }
				 c.moveToNext();
			 }
		     DbHelper.close(c);
		 }
		 return list;
	 }
	 
	 @Override
	 public void pause() {
		 if (mIsValid) {
			 stopTimer();
		 }
	 }
	 
	 @Override
	 public void resume() {
		 if (mIsValid) {
			 startTimer();
		 }
	 }
	 
	 /**
	  * Does nothing without an ad view or with a non-positive campaign id. Top placement is shown
	  * at once, while bottom placement waits for ensureVisible to slide it in after the first
	  * banner loads.
	  */
	 @Override
	 public void setup() {
		 boolean valid = getAdView() != null;
		 if (valid && mCampaignId > 0) {
			 if (getOrientation().equals(ORIENTATION_TOP)) {
				 getAdView().setVisibility(View.VISIBLE);
			 }
			 AsyncTaskUtils.execute(new AdBannerSetupTask());
		 }
	 }

	 /**
	  * First runs from the setup task's onPostExecute and later from the Timer thread. The image
	  * load is posted through runOnUiThread, and startTimer then schedules the next swap.
	  */
	 private void showAdvertisement() {
		 mCurrentAd = getNextAdvertisement();
		
		 if (mCurrentAd != null) {
			 if (StringUtils.has(mCurrentAd.getBannerUrl())) {
				 mShouldAdViewBeVisible = true;
				 ensureVisible();
			 }
			
			 final String url = normaliseUrl(mCurrentAd.getBannerUrl());
			
			 // Cannot set the image on a background thread so need to use the
			 // UI
			 getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ImageLoader.getInstance().displayImage(url, getImageView());
					}
			 });
			 startTimer();
		 }
	 }
	
	 /**
	  * Cancels any pending swap before scheduling, so only one timer chain stays alive. With a
	  * single banner no timer is created and that banner stays up.
	  */
	 private void startTimer() {
		 if (mAdvertismentSwapTimer != null) {
			 mAdvertismentSwapTimer.cancel();
		 }
		 if (mAdvertisementCount != 1) {
			 mAdvertismentSwapTimer = new Timer();
			 mAdvertismentSwapTimer.schedule(new TimerTask() {
				 @Override
				 public void run() {
					 showAdvertisement();
				 }
			 }, ADVERTISMENT_CHANGE_INTERVAL);
		 }
	 }
	
	 private void stopTimer() {
		 if (mAdvertismentSwapTimer != null) {
			 mAdvertismentSwapTimer.cancel();
		 }
	 }
	
	 @Override
	 public boolean shouldAdViewBeVisible() {
		 return mShouldAdViewBeVisible;
	 }
	
	 /**
	  * Top placement is simply made visible. Bottom placement slides up, but only while the view
	  * is not yet visible, so later swaps don't replay the animation.
	  */
	 @Override
	 public void ensureVisible() {
		 if (getOrientation().equals(ORIENTATION_TOP)){
			 if (getAdView().getVisibility() != View.VISIBLE) {
				 getAdView().setVisibility(View.VISIBLE);
			 }
		 } else {
			 if (getAdView().getVisibility() != View.VISIBLE) {
				 getAdView().startAnimation(mSlideUp);
				 getAdView().setVisibility(View.VISIBLE);
			 }
		 }
	 }
	 
	 /**
	  * Stores the loaded list and count off the UI thread. A non-empty result then marks the
	  * campaign valid, starts the rotation and finally notifies the callback.
	  */
	 private class AdBannerSetupTask extends AsyncTask<Void, Void, Boolean> {
	
		 @Override
		 protected Boolean doInBackground(Void... params) {
			 mAdList = loadAdvertisements(mCampaignId);
			 mAdvertisementCount = mAdList.size();
			 return (mAdvertisementCount > 0) ? Boolean.TRUE : Boolean.FALSE;
		 }
	
		 @Override
		 protected void onPostExecute(Boolean result) {
			 mIsValid = result;
			 if (mIsValid) {
				 initAdvertisementIndex();
				 showAdvertisement();
				 if (mCallback != null) {
					 mCallback.onAfterAdvertisementCampaignSetup();
				 }
			 }
		 }
	 }
	
	 /**
	  * Records the click in analytics, then picks a target by link type: 1 opens an info page and
	  * 2 opens an exhibitor's details. Any other type returns null, so no navigation happens.
	  */
	 private class AdBannerClickTask extends AsyncTask<Void, Void, NavigationIntent> {
		
		 @Override
		 protected NavigationIntent doInBackground(Void... params) {
			 NavigationIntent navIntent = null;
			 NavigationIntent result = null;
			 if (mCurrentAd != null) {
				 Analytics.notifyAdvertisementClicked(getActivity(), mCurrentAd.getId());
				 switch (mCurrentAd.getLinkType()) {
					 case 1: { // link to an info page
						 EasyCursor infopages = null;
						 AppConfig appCfg = DataStoreSingleton.getInstance(getActivity()).getConfig(getActivity(), false);
						 InfoPageConfig info = appCfg.getWidgets().getInfoPage(mCurrentAd.getInfoPageId());
						 IntentFactory intentFactory = new IntentFactory(getActivity());
						 // If the info page id is absent from the widget config, a details intent
						 // is built only when the database has that row. Otherwise the config type
						 // list or page chooses the intent, and any other type falls back to its
						 // URL when it has one.
						 if (info == null) {
							 GenieConnectDatabase db = DataStoreSingleton.getInstance(getActivity()).getDB();
							 infopages = db.getInfopages().getById(mCurrentAd.getInfoPageId());
							 if (infopages.getCount() > 0) {
								 navIntent = GenieIntentFactory.getEntityDetailsIntent(getActivity(), GenieEntity.INFOPAGE, mCurrentAd.getInfoPageId(),null);
							 }
							 DbHelper.close(infopages);
						 } else if ("list".equals(info.getType())) {
							 navIntent = WidgetConfig.getNavIntent(getActivity(), appCfg.getWidgets().getInfopageList(getActivity(), info), info.getName());
						 } else if ("page".equals(info.getType())) {
							 navIntent = GenieIntentFactory.getEntityDetailsIntent(getActivity(), GenieEntity.INFOPAGE, info.getId(),null);
						 } else if (StringUtils.has(info.getUrl())) {
							 navIntent = intentFactory.getViewIntent(info.getUrl());
						 }
						 // The hide_advert extra is added only for info page targets, and only
						 // when an intent was actually built.
						 if (navIntent != null && navIntent.getIntent() != null) {
							 final Bundle b = new Bundle();
							 b.putBoolean("hide_advert", true);
							 navIntent.getIntent().putExtras(b);
						 }
						 break;
					 }
					 case 2: // link to an exhibitor
						 navIntent = GenieIntentFactory.getEntityDetailsIntent(getActivity(), GenieEntity.EXHIBITOR, mCurrentAd.getExhibitorId(),null);
						 break;
				 }
				 result = navIntent;
			 }
			 return result;
		 }
	
		 @Override
		 protected void onPostExecute(NavigationIntent result) {
			 mAllowOnClick.set(true);
			 if (result != null) {
				 Navigation.navigateTo(getActivity(), result);
			 }
		 }
	
		 @Override
		 protected void onPreExecute() {
			 mAllowOnClick.set(false);
		 }
	 }
}
