/*
 * Shows a single fixed sponsor banner taken from a BaseConfig, with no rotation, so pause and
 * resume do nothing. setup loads the slide animation and the banner image when the sponsor is
 * enabled and has a banner URL. adClick resolves the configured link synchronously on the calling
 * thread and then navigates.
 */
package com.allerio.android.utils.advertisement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allerio.android.R;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.widgets.InfoPageConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class AdvertisingSponsorship extends AdvertisementAbstract {
	
	private final Activity mActivity;
	private final BaseConfig mBaseConfig;
	
	private Animation mSlideUp;
	private boolean mShouldAdViewBeVisible;
	
	public AdvertisingSponsorship(Activity activity, View alternativeView, BaseConfig baseConfig, long namespace) {
		super(activity, alternativeView);
		mActivity = activity;
		this.mBaseConfig = baseConfig;
	}
	 
	public AdvertisingSponsorship(Activity activity, BaseConfig baseConfig, long namespace) {
		this(activity, null, baseConfig, namespace);
	}
	
	/**
	 * Requires an ad view, an enabled sponsor and a non-null banner URL. An empty URL still makes
	 * a top-placed view visible and loads the animation, but shows no image and skips the
	 * callback.
	 */
	@Override
	public void setup() {
		boolean valid = getAdView() != null;
		if (valid && mBaseConfig.isSponsorDisplayed() && mBaseConfig.getSponsorBannerUrl() != null) {
			if (getOrientation().equals(ORIENTATION_TOP)){
				getAdView().setVisibility(View.VISIBLE);
			}
			mSlideUp = AnimationUtils.loadAnimation(mActivity, R.anim.slidein);	
			if (StringUtils.has(mBaseConfig.getSponsorBannerUrl())) {
				mShouldAdViewBeVisible = true;
				ensureVisible();
		
				String url = normaliseUrl(mBaseConfig.getSponsorBannerUrl());
		
				ImageLoader.getInstance().displayImage(url, getImageView());
				if (mCallback != null) {
					mCallback.onAfterAdvertisementCampaignSetup();
				}
			}
		}
	}
	
	/**
	 * Info links resolve the page the same way as a campaign banner: a database lookup when the id
	 * is missing from the config, otherwise by list, page or URL. Navigation and the hide_advert
	 * extra happen only when an intent was built. Exhibitor links navigate straight to the
	 * details, and other link types do nothing.
	 */
	@Override
	public void adClick() {
		switch (mBaseConfig.getSponsorLinkType()) {
			case BaseConfig.SPONSOR_LINK_TYPE_INFO: { // link to an info page
				AppConfig appCfg = DataStoreSingleton.getInstance(mActivity).getConfig(mActivity, false);
				InfoPageConfig info = appCfg.getWidgets().getInfoPage(mBaseConfig.getSponsorInfoPage());
				NavigationIntent navResult = null;
				IntentFactory intentFactory = new IntentFactory(getActivity());
				if (info == null) {
					GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();
					EasyCursor infopages = db.getInfopages().getById(mBaseConfig.getSponsorInfoPage());
					if (infopages.getCount() > 0) {
						navResult = GenieIntentFactory.getEntityDetailsIntent(mActivity, GenieEntity.INFOPAGE, mBaseConfig.getSponsorInfoPage(),null);
					}
					DbHelper.close(infopages);
				} else if ("list".equals(info.getType())) {
					navResult = WidgetConfig.getNavIntent(mActivity, appCfg.getWidgets().getInfopageList(mActivity, info), info.getName());
				} else if ("page".equals(info.getType())) {
					navResult = GenieIntentFactory.getEntityDetailsIntent(mActivity, GenieEntity.INFOPAGE, info.getId(),null);
				} else if (StringUtils.has(info.getUrl())) {
					navResult = intentFactory.getViewIntent(info.getUrl());
				}
				if (navResult != null && navResult.getIntent() != null) {
					final Bundle b = new Bundle();
					b.putBoolean("hide_advert", true);
					navResult.getIntent().putExtras(b);
					Navigation.navigateTo(mActivity, navResult);
				}
					
				break;
			}
			case BaseConfig.SPONSOR_LINK_TYPE_EXHIBITOR: // link to an exhibitor
				NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(mActivity, GenieEntity.EXHIBITOR, mBaseConfig.getSponsorExhibitor(),null);
				Navigation.navigateTo(mActivity, navResult);
				break;
		}
		
	}
	
	/**
	 * A single static banner has no timer to stop or restart.
	 */
	@Override
	public void pause() {
		// Nothing
	}
	
	@Override
	public void resume() {
		// Nothing
	}
	
	@Override
	public boolean shouldAdViewBeVisible() {
		return mShouldAdViewBeVisible;
	}
	
	/**
	 * mSlideUp is loaded only in setup, so this must run after setup. Unlike the campaign version,
	 * bottom placement replays the slide animation on every call, and both branches record that
	 * the view should be visible.
	 */
	@Override
	public void ensureVisible() {
		if (getOrientation().equals(ORIENTATION_TOP)){
			getAdView().setVisibility(View.VISIBLE);
			mShouldAdViewBeVisible = true;
		} else {
			getAdView().startAnimation(mSlideUp);
			getAdView().setVisibility(View.VISIBLE);
			mShouldAdViewBeVisible = true;
		}
	}
}
