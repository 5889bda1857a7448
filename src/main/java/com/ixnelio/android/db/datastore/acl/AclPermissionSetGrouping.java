/*
 * Combines the permission sets of all of a visitor's groups so that an action passes only when
 * every distinct set allows it.
 */
package com.ixnelio.android.db.datastore.acl;

import java.util.HashSet;
import java.util.Set;

public class AclPermissionSetGrouping implements ActionCheckable{

    private final Set<AclPermissionSet> permissionSets = new HashSet<AclPermissionSet>();

    public AclPermissionSetGrouping(){
    }

    public AclPermissionSetGrouping(Set<AclPermissionSet> permissionSets){
        this.permissionSets.addAll(permissionSets);
    }

    public void add(AclPermissionSet aclGroup){
        permissionSets.add(aclGroup);
    }

    @Override
    public boolean canDoAction(PermissionGroupAction action) {
        final Set<Boolean> results = new HashSet<Boolean>();

        for (AclPermissionSet set : permissionSets){
            results.add(set.canDoAction(action));
        }

        // True only if some set allows and none denies; with no sets both tests fail, giving
        // false. Example: one set allowing VIEW and one denying it gives false.
        return ((results.contains(true) && !results.contains(false)));
    }


	@Override
	public boolean isValid() {
		return (permissionSets != null) && (permissionSets.size() > 0);
	}



}
