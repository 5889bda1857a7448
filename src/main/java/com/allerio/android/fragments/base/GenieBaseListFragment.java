package com.allerio.android.fragments.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.advertisement.AdvertisingCampaign;
import com.allerio.android.utils.advertisement.AdvertisingSponsorship;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.utils.string.StringUtils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * List counterpart of GenieBaseFragment that also tracks view readiness, stops its loader on
 * detach and owns an optional advert.
 */
public class GenieBaseListFragment extends ListFragment implements AdapterView.OnItemClickListener {
	@SuppressLint("TrulyRandom")
	private final Random mRandom = new SecureRandom();
	private AdvertisementAbstract mAdvertisment;
	private int mLoaderId = 0;
	private boolean mIsViewReady = false;

	/**
	 * Returns the AppConfig.
	 * 
	 * @return the AppConfig.
	 */
	public AppConfig getConfig(){
		return getDataStore(getActivity()).getConfig(getActivity(), false);
	}

	/**
	 * Returns the WidgetConfig via the AppConfig.
	 * 
	 * @return the WidgetConfig.
	 */
	public WidgetConfig getWidgetConfig() {
		return getConfig().getWidgets();
	}

	/**
	 * Controls the progress in the document. Activities that need to know when
	 * fragments are working should implement
	 * {@link GenericActivityFragmentMessaging}.
	 * 
	 * @param showProgress true indicates to display the progress view.
	 */
	public void markLoaderAsRunning(boolean showProgress) {
		// Layouts without a flipper, or a call with no view, make this throw; the failure is
		// ignored so the activity callbacks below still run.
		try {
			ViewFlipper flipper = (ViewFlipper) getView().findViewById(R.id.flipper);
			// Child 1 is the progress view and child 0 the content.
			flipper.setDisplayedChild((showProgress ? 1 : 0));
		} catch (Exception e) {
		}

		if (getActivity() instanceof GenericActivityFragmentMessaging) {
			if (showProgress) {
				((GenericActivityFragmentMessaging) getActivity()).onLoaderStarted();
			} else {
				((GenericActivityFragmentMessaging) getActivity()).onLoaderFinished();
			}
		}
	}

	/**
     * Returns the current Activity as a FragmentDataProvider.
     * 
     * @return the FragmentDataProvider.
     */
	public FragmentDataProvider getActivityAsDataProvider() {
		return (FragmentDataProvider) getActivity();
	}

	/**
	 * A Dagger.io utility method to allow dependency injection.
     * 
     * Useful for obtaining singular semi-globals that cannot or should not be
	 * passed around.
     * 
     * @param classType The class to return an instance of.
     * 
     * @return An instance of the class.
     */
	public <T> T getProvider(Class<T> classType) {
		return AlleRioApplication.getObjectGraph().get(classType);
	}

	public int getLoaderId() {
		// Same lazy random id as GenieBaseFragment; 0 means unset.
		if (mLoaderId == 0) {
			mLoaderId = mRandom.nextInt();
		}
		return mLoaderId;
	}

	/**
	 * True between onStart and onDestroyView, so callbacks can skip view work when the view is
	 * absent.
	 */
	protected boolean isViewReady() {
		return mIsViewReady;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so subclasses see the view as gone during teardown.
		mIsViewReady = false;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Destroys the loader under this fragment's id so it does not deliver results after
		// detach.
		stopLoader();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Navigation.onEntityItemClick(getActivity(), parent, v, position, id);
	}
	
	@Override
	public void onPause() {
		// Ad lifecycle follows the fragment: paused before super.onPause, resumed after
		// super.onResume.
		if(mAdvertisment != null) {
			mAdvertisment.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(mAdvertisment != null) {
			mAdvertisment.resume();
		}
	}
	
	/**
	 * A small helper method that will close the cursor passed in.
     * 
     * @param c the cursor to be closed.
     */
	public void close(Cursor c) {
	    DbHelper.close(c);
	}
	
	/**
	 * Requeries the cursor through {@link DbHelper}.
     * 
     * @param c the cursor to requery.
     */
	public void requery(Cursor c) {
	    DbHelper.requery(c);	        
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		if(mAdvertisment != null) {
			if(mAdvertisment.shouldAdViewBeVisible()) {
				mAdvertisment.ensureVisible();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Stores a dummy entry so the saved bundle is never empty.
		bundle.putString("fixForBug#19211", "possibleFixForBug#19211");
	    super.onSaveInstanceState(bundle);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set after super.onStart, so the view exists from here on.
		mIsViewReady = true;
	}

	/**
	 * Starts the activity through {@link Navigation#startActivityCarefully}.
	 */
	public void startActivityCarefully(Intent intent) {
		Navigation.startActivityCarefully(getActivity(), intent);
	}

	protected void stopLoader() {
		getLoaderManager().destroyLoader(getLoaderId());
	}

	/**
	 * Returns the DataStore for the application.
     * 
     * @param c the Context for retrieving the DataStore.
     * 
     * @return the DataStore.
     */
	public static Datastore getDataStore(Context c) {
		return DataStoreSingleton.getInstance(c);
	}
	
	/**
	 * Displays an advertisment using the AppConfig for sponsorship information.
	 * 
	 * Will use the WidgetConfig for sponsorship information if possible.
     * 
     * @param widgetConfig the widget to grab sponsorship from.
     */
	protected void showAdvert(BaseConfig widgetConfig) {
		setupSponsorship(getConfig(), widgetConfig, null);
	}
	
	/**
	 * Displays an advert using the Config or using a provided Campaign id.
	 * 
	 * @param widgetConfig can be null
	 * 
	 * @param campaignId allows you to override the ones specified in the
	 * supplied WidgetConfig and AppConfig.
	 */
	protected void showAdvert(BaseConfig widgetConfig, Long campaignId) {
		setupSponsorship(getConfig(), widgetConfig, campaignId);
	}

	/**
	 * Builds and stores the advert. With new sponsorship the campaign is chosen in this order: a
	 * positive campaignId, then the widget's positive campaign, then the dashboard's. Otherwise
	 * the widget's banner is used if it has a URL, else the dashboard's. Needs a created view and
	 * an attached activity.
	 */
	private void setupSponsorship(AppConfig config, BaseConfig widgetConfig, Long campaignId) {
		final AdvertisementAbstract advert;

		final long namespace = config.getNamespace();

		if (config.isNewSponsorship()) {
			final long campaign;
		
			if (campaignId != null && campaignId > 0) {
				campaign = campaignId;
			} else if (widgetConfig != null && widgetConfig.getSponsorCampaignId() > 0) {
				campaign = widgetConfig.getSponsorCampaignId();
			} else {
				campaign = config.getWidgets().getDashboard().getSponsorCampaignId();
			}

			advert = new AdvertisingCampaign(getActivity(), getView(), campaign, namespace);
		} else {
			if (widgetConfig != null && StringUtils.has(widgetConfig
					.getSponsorBannerUrl())) {
				advert = new AdvertisingSponsorship(getActivity(), getView(), widgetConfig, namespace);
			} else {
				advert = new AdvertisingSponsorship(getActivity(), getView(), config.getWidgets().getDashboard(), namespace);
			}
		}

		advert.setup();

		// Final copy of the advert so the anonymous listener can capture it.
		final AdvertisementAbstract clickedAd = advert;

		advert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedAd.adClick();
			}
		});

		// Replaces any earlier advert without pausing it first; only this one receives lifecycle
		// calls from now on.
		mAdvertisment = advert;
	}
}
