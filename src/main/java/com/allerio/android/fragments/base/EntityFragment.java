package com.allerio.android.fragments.base;

import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * Fragment types that represent an underlying database entity should implement
 * this interface.
 */
public interface EntityFragment {
	/**
	 * Returns the entity shown by the fragment.
	 */
	GenieEntity getEnitity();

	/**
	 * Id of that entity in the database.
	 */
	long getEntityId();
}
