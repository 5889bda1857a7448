/*
 * Cursor adapter base for lists mixing entity kinds: it hands no feature set to the superclass and
 * keeps the whole FeatureConfig, so subclasses look up the list modifier for each entity name
 * through getModifier.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.config.features.GmListModifier;

import uk.co.alt236.easycursor.EasyCursor;

public class BaseMultiEntityAdapter extends EntityImageIndexedCursorAdapter {

	private final FeatureConfig mFeatures;

	public BaseMultiEntityAdapter(Context context, int layout, EasyCursor c,
			String[] from, int[] to, String alphaColumn, long namespace,
			AppConfig config) {
		super(context, layout, c, from, to, alphaColumn, null, namespace);

		mFeatures = config.getFeatureConfig();
	}

	protected GmListModifier getModifier(String entityName) {
		return mFeatures.getListModifierForEntity(entityName);
	}

}
