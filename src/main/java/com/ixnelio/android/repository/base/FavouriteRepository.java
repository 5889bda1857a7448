/*
 * Supplies the favourites table and link column for isFavourite, plus getById's per-id check.
 */
package com.ixnelio.android.repository.base;

import com.ixnelio.common.db.entityfactory.GenieEntity;

public interface FavouriteRepository {

	boolean isFavourited(Long id);

    String getLinkField(GenieEntity relatedFavouriteRepository);

	String getTableName();
	
}
