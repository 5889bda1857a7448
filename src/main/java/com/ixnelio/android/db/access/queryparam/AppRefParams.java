/*
 * Holds optional query filters (app id with an equality mode, tag id, search text, time position,
 * featured state), set through setters that each return this so calls can be chained. Long and
 * String filters start null; time position and featured start at UNDEFINED.
 */
package com.ixnelio.android.db.access.queryparam;

public class AppRefParams {
	
	private Long mAppIdFilter;
	private Long mTagFilter;
	private String mSearchFilter;
	/**
	 * Stays null until setAppIdFilter is called.
	 */
	private Equality mAppIdEquality;
	private TimePosition mTimePosition = TimePosition.UNDEFINED;
	private TriState mFeatured = TriState.UNDEFINED;	
	
	public TimePosition getTimePosition() {
		return mTimePosition;
	}

	public Long getAppIdFilter() {
		return mAppIdFilter;
	}

	public Long getTagFilter() {
		return mTagFilter;
	}

	public String getSearchFilter() {
		return mSearchFilter;
	}

	public Equality getAppIdEquality() {
		return mAppIdEquality;
	}
	
	public TriState isFeatured() {
		return mFeatured;
	}
	
	public AppRefParams setTimePosition(TimePosition position) {
		this.mTimePosition = position;
		return this;
	}

	/**
	 * App id and its equality mode are always set together, e.g. NOT with 7 pairs the id 7 with
	 * NOT.
	 */
	public AppRefParams setAppIdFilter(Equality equality, Long appId) {
		mAppIdFilter = appId;
		mAppIdEquality = equality; 
		return this;
	}

	public AppRefParams setTagFilter(Long tagId) {
		mTagFilter = tagId;
		return this;
	}

	public AppRefParams setSearchFilter(String search) {
		mSearchFilter = search;
		return this;
	}
	
	public AppRefParams setFeatured(TriState value) {		
		mFeatured = value;
		return this;
	}

	@Override
	public String toString() {
		return "AppRefParams [mAppIdFilter=" + mAppIdFilter + ", mTagFilter=" + mTagFilter + ", mSearchFilter="
				+ mSearchFilter + ", mAppIdEquality=" + mAppIdEquality + ", mTimePosition=" + mTimePosition
				+ ", mFeatured=" + mFeatured + "]";
	}
	
	/**
	 * UNDEFINED is the starting value of mTimePosition.
	 */
	public enum TimePosition {
		PAST, 
		FUTURE,
		UNDEFINED;
	}
	
	public enum Equality {
		EQUALS, NOT;
	}

	/**
	 * UNDEFINED is the starting value of mFeatured.
	 */
	public enum TriState {
		YES, NO, UNDEFINED;
	}
}
