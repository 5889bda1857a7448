/*
 * Supplies the bookmark table and link column that BaseRepository uses to compute isBookmarked.
 */
package com.ixnelio.android.repository.base;

import com.ixnelio.common.db.entityfactory.GenieEntity;

public interface BookmarkRepository {

	public boolean isBookmarked(Long id);

    public String getLinkField(GenieEntity relatedFavouriteRepository);

	public String getTableName();
	
}
