/*
 * Holds one process-wide tag tree in a static field: set replaces it, clear empties it, and get
 * returns the last tree set, or null before any set or after a clear.
 */
package com.ixnelio.android.bl.tags;

import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;

public class TagTreeManager {
	private static TreeNodeGsonModel<TagV2GsonModel> mTagTree;
	
	public static void setTagTree(TreeNodeGsonModel<TagV2GsonModel> pTagTree) {
		mTagTree = pTagTree;
	}
	
	public static TreeNodeGsonModel<TagV2GsonModel> getTagTree() {
		return mTagTree;
	}
	
	public static void clearTagTree() {
		mTagTree = null;
	}
}
