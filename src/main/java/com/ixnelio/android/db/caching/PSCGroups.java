/*
 * Builds a cache group name by joining an app id and an entity name, e.g. 5 and "tags" give
 * "5_tags".
 */
package com.ixnelio.android.db.caching;

public class PSCGroups {

	public static String getGroupForEntity(long appId, String entity) {
		return appId + "_" + entity;
	}
}
