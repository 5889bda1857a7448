package com.ixnelio.android.db.config;

import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.platform.json.IJsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Wrapper object for apps module from the secondary data source
 */
public class AppEntity {

	/**
	 * The keys are entities. A ConcurrentHashMap rejects null keys, so isFeatureEnabled(null)
	 * throws instead of returning false.
	 */
	Map<GenieEntity, AppEntityFeature> mFeatures = new ConcurrentHashMap<GenieEntity, AppEntity.AppEntityFeature>();

	static class AppEntityFeature {
		boolean mIsEnabled;

		/**
		 * 
		 * @param genieEntity
		 * @param isEnabled
		 */
		public AppEntityFeature(GenieEntity genieEntity, boolean isEnabled) {
			mIsEnabled = isEnabled;
		}
	}

	/**
	 * Construct and cache from json apps parent element (with array containing
	 * one app).
	 * 
	 * @param app
	 *            element
	 */
	public AppEntity(IJsonObject app) {
		// Get the features
		IJsonObject jFeatures = app.optJSONObject("features");
		if (jFeatures != null) {
			// NOTE - SURVEYS ONLY with special case for implementation
			IJsonObject jSurveys = jFeatures.optJSONObject(GenieEntity.SURVEYS.getEntityName());
			// Surveys count as enabled only when a "surveys" object exists and its "enabled" is
			// true; a missing object or missing flag means disabled.
			boolean isEnabled = jSurveys != null && jSurveys.optBoolean("enabled");
			// Only SURVEYS is ever stored, so any other entity reports disabled.
			mFeatures.put(GenieEntity.SURVEYS, new AppEntityFeature(GenieEntity.SURVEYS, isEnabled));
		}
	}

	/**
	 * Convenience method to test if a feature is enabled for this app/account
	 * 
	 * @param entity
	 * @return boolean enabled
	 */
	public boolean isFeatureEnabled(GenieEntity entity) {
		AppEntityFeature feature = mFeatures.get(entity);
		// Unknown entities are treated as disabled.
		return feature != null ? feature.mIsEnabled : false;
	}
}
