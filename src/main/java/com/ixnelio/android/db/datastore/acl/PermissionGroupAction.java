package com.ixnelio.android.db.datastore.acl;

/**
 * An enum representation of the different Acl actions that can occur
 */
public enum PermissionGroupAction{
	/**
	 * Codes are distinct powers of two (1, 2, 4, 8) so they can be combined as bit flags.
	 */
	OPEN(1),
	VIEW(2),
	ADD_TO_SCHEDULE(4),
	ADD_TO_FAVOURITE(8);


	private final int actionCode;

	PermissionGroupAction(int action){
		actionCode = action;
	}

	public int getActionCode() {
		return actionCode;
	}
}
