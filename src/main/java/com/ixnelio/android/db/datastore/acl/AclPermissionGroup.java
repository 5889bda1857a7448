/*
 * Holds one permission group's rules: anonymous and everyone-else permission sets read from the
 * group's row, plus a map from visitor group name to that visitor group's set, filled afterwards
 * from set rows. Acl builds it from a group cursor and then calls addPermissionSet for each set
 * row that carries this group's id. getPermissionSetGrouping merges the sets that match a
 * visitor's group names, and callers fall back to the everyone-else set when that merge is empty.
 */
package com.ixnelio.android.db.datastore.acl;

import com.ixnelio.android.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * A set of Acl permissions
 */
public class AclPermissionGroup {

    private static final String USCORE = "_";

    private AclPermissionSet mAnonymousPermissions;
    private AclPermissionSet mEveryoneElsePermissions;

    /**
     * Keyed by visitor group name; a second set for the same name replaces the first.
     */
    private final Map<String, AclPermissionSet> mPermissionSets;
    private final String mPermissionGroupName;
    private final String mPermissionFailureMessage;
    

    /**
     * Leaves the anonymous and everyone-else sets null and the map empty.
     */
    private AclPermissionGroup(){
        mPermissionSets = new HashMap<String, AclPermissionSet>();
        mPermissionGroupName = null;
        mPermissionFailureMessage = null;
    }

    /**
     * Reads only the cursor's current row; moving the cursor stays with the caller.
     */
    protected AclPermissionGroup(EasyCursor c){
        mPermissionSets = new HashMap<String, AclPermissionSet>();

        mAnonymousPermissions = calcAnonymousPermissions(c);
        mEveryoneElsePermissions = calcEveryoneElsePermissions(c);

        mPermissionFailureMessage = c.optString("permissionFailureMessage");
        mPermissionGroupName = c.optString("name");
    }

    protected void addPermissionSet(EasyCursor c){
        // The set row's visitor group column supplies the map key.
        final String visitorGroup = c.optString("visitorGroupPermissionSets_visitorGroup");
        mPermissionSets.put(visitorGroup, new AclPermissionSet(c));
    }

    protected void addPermissionSet(String visitorGroup, AclPermissionSet permissionSet){
        mPermissionSets.put(visitorGroup, permissionSet);
    }


    protected AclPermissionSet getAnonymousPermissions() {
        return mAnonymousPermissions;
    }
    protected AclPermissionSet getEveryoneElsePermissions() {
        return mEveryoneElsePermissions;
    }
    protected String getmPermissionGroupName() {
        return mPermissionGroupName;
    }

    public String getPermissionFailureMessage() {
        return mPermissionFailureMessage;
    }



    /**
     * Returns an ActionCheckable type. {@link ActionCheckable#isValid} will ALWAYS! be checked before the result of
     * {@link ActionCheckable#canDoAction}
     *
     *
     * @param     allVisitorGroups     The visitor group names whose AclPermissionSet's are bound together.
     * @return        result of the computation
     */
    public ActionCheckable getPermissionSetGrouping(Set<String> allVisitorGroups) {

    	// Never returns null: names that are null, fail StringUtils.has, or have no set are
    	// skipped, so the result may be empty and then reports isValid false. Example: names {A,
    	// C} with sets stored for A and B yields a grouping holding only A's set.
    	AclPermissionSetGrouping methodResult = new AclPermissionSetGrouping();

        if(allVisitorGroups != null && allVisitorGroups.size() > 0){
            for (String visGroup : allVisitorGroups) {
                if(StringUtils.has(visGroup)){
	                    final  AclPermissionSet aclGroup = mPermissionSets.get(visGroup);
	            
	                    if (aclGroup != null) {
	                    	methodResult.add(aclGroup);
	                    }
                }

            }
        }

        return methodResult;
    }

    /**
     * Reads the anonymousPermissionSet_ columns of the group row; the everyone-else variant below
     * reads the same four flags under its own prefix.
     */
    private static AclPermissionSet calcAnonymousPermissions(EasyCursor c){
        final boolean canView = c.optBoolean("anonymousPermissionSet_canView");
        final boolean canOpen = c.optBoolean("anonymousPermissionSet_canOpen");
        final boolean canFav  = c.optBoolean("anonymousPermissionSet_canFavourite");
        final boolean canAddToFavavourite  = c.optBoolean("anonymousPermissionSet_canAddToFavourite");

        return new AclPermissionSet(canView, canOpen, canFav, canAddToFavavourite);
    }

    private static AclPermissionSet calcEveryoneElsePermissions(EasyCursor c){
        final boolean canView = c.optBoolean("everyoneElsePermissionSet_canView");
        final boolean canOpen = c.optBoolean("everyoneElsePermissionSet_canOpen");
        final boolean canFav  = c.optBoolean("everyoneElsePermissionSet_canFavourite");
        final boolean canAddToFavourite  = c.optBoolean("everyoneElsePermissionSet_canAddToFavourite");

        return new AclPermissionSet(canView, canOpen, canFav, canAddToFavourite);
    }


}
