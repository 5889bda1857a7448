/*
 * Common check shared by single permission sets and combined groupings.
 */
package com.ixnelio.android.db.datastore.acl;

public interface ActionCheckable {

	public abstract boolean canDoAction(PermissionGroupAction action);
	public boolean isValid();

}
