/*
 * Base for banner ad controllers tied to an activity's footer ad view. The constructor looks up
 * that view, its image child and a placement read from the view's tag, and keeps them for
 * subclasses. Subclasses implement setup, visibility, click handling and pause/resume around those
 * values. When no ad view is found, the view and image getters return null.
 */
package com.allerio.android.utils.advertisement;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.utils.help.UrlUtils;

public abstract class AdvertisementAbstract {
	protected final static String ORIENTATION_TOP = "advert_top";
	protected final static String ORIENTATION_BOTTOM = "advert_bottom";

    private final Activity mActivity;
    private final View mAdView;
    private final ImageView mImageView;
    private final String mOrientation;
    protected IAdvertisementSetup mCallback;

    public abstract boolean shouldAdViewBeVisible();
    public abstract void ensureVisible();
    public abstract void setup();
    public abstract void adClick();
    public abstract void resume();
    public abstract void pause();

    public interface IAdvertisementSetup {
        void onAfterAdvertisementCampaignSetup();
    }
    public void setCallback(IAdvertisementSetup callback) {
        mCallback = callback;
    }

	/**
	 * The ad view is searched inside alternativeView when one is given, otherwise in the whole
	 * activity layout. The view's tag must be a String or null, and a missing tag falls back to
	 * bottom placement.
	 */
	protected AdvertisementAbstract(Activity activity, View alternativeView) {
		mActivity = activity;
		
		if (alternativeView == null) {
			mAdView = mActivity.findViewById(R.id.footer_ad);
		} else {
			mAdView = alternativeView.findViewById(R.id.footer_ad);
		}
		
		// Get the orientation in a safe way
		String orientation = null;
		if (mAdView != null) {
			orientation = (String)mAdView.getTag();
			mImageView = (ImageView) mAdView.findViewById(R.id.footer_ad_img);
		} else {
			mImageView = null;
		}
		
		if (orientation != null){
			mOrientation = orientation;
		} else {
			mOrientation = ORIENTATION_BOTTOM;
		}
	}

	protected Activity getActivity() {
		return mActivity;
	}

	protected View getAdView() {
		return mAdView;
	}

	protected ImageView getImageView() {
		return mImageView;
	}

	protected String getOrientation() {
		return mOrientation;
	}

    protected boolean isInsideTab(Activity activity){
        return GenieActivityStaticMethods.isInsideTab(activity);
    }

	/**
	 * The listener goes on the image child, not on the ad container, and nothing happens when
	 * there is no ad view.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		if (mAdView != null) {
			mAdView.findViewById(R.id.footer_ad_img).setOnClickListener(listener);
		}
	}
	
	/**
	 * Expects a non-null URL: it is trimmed, spaces become %20, and the result is passed to
	 * UrlUtils.alterGoogleUrl with the fixed arguments 1030 and 640.
	 */
	protected static String normaliseUrl(String urlString) {
		return UrlUtils.alterGoogleUrl(urlString.trim().replace(" ", "%20"), 1030, 640);
	}
}
