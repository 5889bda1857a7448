/*
 * Fixed value holder for one thing found at a map location. populateList builds it from a cursor
 * row, and OverlayManager and the list adapter read it.
 */
package com.allerio.android.mapping.d2.overlaymanager;

import com.ixnelio.common.db.entityfactory.GenieEntity;

class OverlayManagerListItem {
	private final String mName;
	private final String mDescription;
	private final GenieEntity mEntity;
	private final long mId;
	private final boolean mFavourite;
	private final boolean mFeatured;
	private final String mImageUrl;
	

	/**
	 * imageUrl is null for sessions and subsessions, and featured is false for every type except
	 * exhibitors.
	 */
	public OverlayManagerListItem(final GenieEntity entityType, final String name, final String description, final long id, final boolean favourite , final boolean isFeatured , final String imageUrl){
		mName = name;
		mDescription = description;
		mEntity = entityType;
		mId = id;
		mFavourite = favourite;
		mFeatured =  isFeatured;
		mImageUrl = imageUrl;
	}

	public GenieEntity getEntity() {
		return mEntity;
	}

	public long getId() {
		return mId;
	}

	public String getImageUrl(){
		return mImageUrl;
	}
	
	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	public boolean isFavourite() {
		return mFavourite;
	}

	public boolean isFeatured(){
		return mFeatured;
	}
}
