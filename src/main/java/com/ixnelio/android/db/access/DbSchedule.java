/*
 * Provides schedule search by delegating to SessionRepository, fetched from the application object
 * graph, rather than querying the database itself. Every text-search overload ends in the private
 * search, which forwards only the search term; tag trees and limits are accepted but not passed
 * on, and search by tag id throws.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public final class DbSchedule extends BaseDb implements DataAccessSearch {

	public DbSchedule(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		// Returns null because this class reads no table of its own; results come from
		// SessionRepository.
		return null;
	}

	@Override
	public EasyCursor search(Long tagId) {
		throw new UnsupportedOperationException("Search by TagV2 has not been "
				+ "implemented in Schedule!");
	}

	@Override
	public EasyCursor search(String searchTerm) {
		return search(searchTerm, null);
	}

	@Override
	public EasyCursor search(String searchTerm, int limit) {
		return search(searchTerm, null, limit);
	}

	@Override
	public EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> tagTree) {
		return search(searchTerm, tagTree, -1);
	}

	private static EasyCursor search(String searchTerm, TreeNodeGsonModel<TagV2GsonModel> tagTree,
			int limit) {
		return AlleRioApplication.getObjectGraph().get(SessionRepository.class)
				.getSchedule(null, null, searchTerm, null);
	}
}
