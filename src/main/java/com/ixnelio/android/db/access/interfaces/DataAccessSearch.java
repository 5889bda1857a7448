/*
 * Search queries returning EasyCursor results: by free text, optionally with a result limit or a
 * tag tree node filter, or by a single tag id.
 */
package com.ixnelio.android.db.access.interfaces;

import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;

import uk.co.alt236.easycursor.EasyCursor;

public interface DataAccessSearch {

	public EasyCursor search(String searchTerm);

	public EasyCursor search(String searchTerm, int limit);

	public EasyCursor search(String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> filter);

	public EasyCursor search(Long tagId);
}
