/*
 * Loads every permission group and its per-visitor-group permission sets from the local database
 * into memory, then answers whether a visitor may perform an action on a group. The constructor
 * runs buildAclManager, which reads groups before sets so each set can find its parent group, and
 * which finishes by computing the ids of groups the current visitor cannot view. canPerformAction
 * and setNotAllowedGroupsForView use the same fallback: the visitor's combined group sets, else
 * the everyone-else set, with the anonymous set for visitors who are not logged in. getInstance
 * caches one instance taken from the application object graph.
 */
package com.ixnelio.android.db.datastore.acl;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * A singleton Acl builder and Acl manager. All Permission  related queries should be sent
 * through here.
 */
public class Acl {

    /**
     * Set only by getInstance; constructing through injection does not fill it.
     */
    private static Acl mInstance = null;

    private Context mContext;
    
    private VisitorLoginManager mLoginManager;
    
    /**
     * Ids of groups the visitor may not view, or null when no group is denied or no groups were
     * loaded.
     */
    private Long[] mNotAllowedGroupsForView;

    private Map<Long, AclPermissionGroup> mPermissionGroups;


	@Inject
    public Acl(@Named("appContext") Context context,
    		VisitorLoginManager loginManager) {
		Log.info("^ ACL: new ACL");
		mContext = context;
		mLoginManager = loginManager;
        buildAclManager();
    }


    /**
     * Replaces the whole map on each call, so calling it again drops every earlier group and
     * recomputes the view list from the visitor record returned at that moment.
     */
    public void buildAclManager(){
        mPermissionGroups = new HashMap<Long, AclPermissionGroup>();

        final EasyCursor cGroups = DataStoreSingleton
                        .getInstance(mContext)
                        .getDB()
                        .getPermissionGroups()
                        .getPermissionGroups();

        final EasyCursor cSets = DataStoreSingleton
                .getInstance(mContext)
                .getDB()
                .getPermissionGroups()
                .getPermissionSets();
        
        Log.info("^ ACL: Building ACL: groups: " + cGroups.getCount() + ", sets: " + cSets.getCount());

        //Try and build the groups...
        for (cGroups.moveToFirst(); !cGroups.isAfterLast(); cGroups.moveToNext()) {
            // Ids are map keys, so a later row with a repeated id replaces the earlier group.
            mPermissionGroups.put(
                    cGroups.optLong("id"),
                    new AclPermissionGroup(cGroups));
        }
        cGroups.close();


        //Added groups now lets add the sets...
        for (cSets.moveToFirst(); !cSets.isAfterLast(); cSets.moveToNext()) {
            final Long groupId = cSets.optLong("permissiongroups_id");

            final AclPermissionGroup group = mPermissionGroups.get(groupId);

            // Set rows that point to a group id with no loaded group are logged and skipped rather
            // than stopping the build.
            if(group == null){
                Log.warn("^ ACL: Invalid group '" + groupId + "' while adding sets!");
            } else {
                group.addPermissionSet(cSets);
            }
        }
        DbHelper.close(cSets);

        // Must run after both loops, because the view check reads each group's attached sets.
        setNotAllowedGroupsForView(mLoginManager.getVisitorRecord());

    }



    /**
     * Starts at true, so a null permission group allows every action. A visitor counts as logged
     * in only when non-null with an id other than -1. Example: a visitor in groups A and B, where
     * the group has sets for both, may VIEW only if both sets allow it; if neither name has a set,
     * the everyone-else set decides.
     */
    public boolean canPerformAction(VisitorGsonModel visitor, PermissionGroupAction action, AclPermissionGroup permissionGroup){
        boolean result = true;
        if (visitor != null && visitor.getId() != -1L) {
	        if(permissionGroup != null){
	        	//At this point we are fully logged in
	        	//we need to return whether we have permissions based on logged in user - everyone else - anonymous permissions
	        	ActionCheckable actionCheckable = permissionGroup.getPermissionSetGrouping(visitor.getAllVisitorGroupNames());
	        	// A grouping with no matching sets reports isValid false, which sends the check to
	        	// the everyone-else permissions.
	        	if (actionCheckable == null || !actionCheckable.isValid()) {
	        		actionCheckable = permissionGroup.getEveryoneElsePermissions();
	        	}
	        	result = actionCheckable.canDoAction(action);
	        }
        	
        } else {//we are not logged in
		if (permissionGroup != null) {
			    AclPermissionSet anonymousPermissionSet = permissionGroup.getAnonymousPermissions();
	            result = anonymousPermissionSet.canDoAction(action);
		}
        }
        return result;
    }
    
	public Long[] getNotAllowedGroupsForView() {
		return mNotAllowedGroupsForView;
	}
	
	public AclPermissionGroup getPermissionGroup(
			Long permissionId) {
		
		return mPermissionGroups.get(permissionId);
	}
	
	public AclPermissionGroup getPermissionGroupForEntity(Context caller, GenieEntity genieEntityMap, Long entityId) {

		Long permissionGroupId = DataStoreSingleton
				.getInstance(caller).getDB().getPermissionGroups()
				.getPermissionGroupFor(genieEntityMap, entityId);

		AclPermissionGroup group = mPermissionGroups.get(permissionGroupId);

		return group;
	}

	/**
	 * Applies the same rule as canPerformAction to VIEW for every loaded group; a null visitor is
	 * judged by each group's anonymous set.
	 */
	private void setNotAllowedGroupsForView(VisitorGsonModel visitor) {
        //Build the notAllowedList
        final List<Long> notAllowedGroupsIds= new ArrayList<Long>();

        if(visitor == null){
            for (Map.Entry<Long, AclPermissionGroup> pair : mPermissionGroups.entrySet()) {
                final Long key = pair.getKey();
                final AclPermissionGroup value = pair.getValue();

                if (!value.getAnonymousPermissions().canDoAction(PermissionGroupAction.VIEW)) {
                    notAllowedGroupsIds.add(key);
                }
            }
        } else {
            //We do permissions depending on sets on visitor and NOT the anonymous ones.
            for (Map.Entry<Long, AclPermissionGroup> pair : mPermissionGroups.entrySet()) {
                final Long key = pair.getKey();
                final AclPermissionGroup permissionGroup = pair.getValue();


                ActionCheckable actionCheckable = permissionGroup.getPermissionSetGrouping(visitor.getAllVisitorGroupNames());
                if(actionCheckable == null || !actionCheckable.isValid()){
                    actionCheckable = permissionGroup.getEveryoneElsePermissions();
                    if (!actionCheckable.canDoAction(PermissionGroupAction.VIEW)) {
                        notAllowedGroupsIds.add(key);
                    }
                } else {
                    if (!actionCheckable.canDoAction(PermissionGroupAction.VIEW)) {
                        notAllowedGroupsIds.add(key);
                    }
                }


            }
        }

        // An empty result is stored as null, so callers must test for null rather than for a
        // zero-length array.
        if(notAllowedGroupsIds.size() > 0){
            mNotAllowedGroupsForView = new Long[notAllowedGroupsIds.size()] ;
            notAllowedGroupsIds.toArray(mNotAllowedGroupsForView);
        } else {
            mNotAllowedGroupsForView = null;
        }
	}
	
	/**
	 * Synchronized so that concurrent first calls share one instance; later calls return it
	 * without rebuilding from the database.
	 */
	public static synchronized Acl getInstance() {
		if (mInstance == null) {
			mInstance = AlleRioApplication.getObjectGraph().get(Acl.class);
		}
		return mInstance;
	}

}
