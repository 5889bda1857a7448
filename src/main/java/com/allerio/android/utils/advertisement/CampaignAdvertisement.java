/*
 * Immutable value for one campaign banner, copied from the cursor's current row; the campaign id
 * comes from the "campaigns" column and the link fields from "linkType", "exhibitor" and
 * "infoPage".
 */
package com.allerio.android.utils.advertisement;

import uk.co.alt236.easycursor.EasyCursor;

final class CampaignAdvertisement {
	private final long mId;
	private final long mCampaignId;
	private final String mName;
	private final String mBannerUrl;
	private final int mLinkType;
	private final long mExhibitorId;
	private final long mInfoPageId;
	
	/**
	 * Reads only the current row and leaves the cursor where it is; loadAdvertisements moves it
	 * forward.
	 */
	public CampaignAdvertisement(EasyCursor c) {
		mId = c.optLong("id");
		mName = c.optString("name");
		mBannerUrl = c.optString("bannerUrl");
		mLinkType = c.optInt("linkType");
		mCampaignId = c.optLong("campaigns");
		mExhibitorId = c.optLong("exhibitor");
		mInfoPageId = c.optLong("infoPage");
	}
	
	public long getId() {
		return mId;
	}
	
	public long getCampaignId() {
		return mCampaignId;
	}
	
	public String getBannerUrl() {
		return mBannerUrl;
	}
	
	public int getLinkType() {
		return mLinkType;
	}
	
	public long getInfoPageId() {
		return mInfoPageId;
	}
	
	public long getExhibitorId() {
		return mExhibitorId;
	}
	
	public String getName() {
		return mName;
	}
}
