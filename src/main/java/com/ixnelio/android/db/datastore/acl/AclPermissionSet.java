/*
 * Immutable record of four flags that answers whether one action is allowed. Group rows build
 * anonymous and everyone-else instances through the boolean constructor, and set rows use the
 * cursor constructor. equals and hashCode compare all four flags, so a HashSet of these, as kept
 * by AclPermissionSetGrouping, holds identical sets once.
 */
package com.ixnelio.android.db.datastore.acl;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * A set of The ACL permissions for a {@link PermissionGroupAction}
 */
public final class AclPermissionSet implements ActionCheckable{

    private static final String USCORE = "_";

    private final boolean mCanView;
    private final boolean mCanOpen;
    private final boolean mCanFavourite;
    private final boolean mCanAddToFavourite;


    public AclPermissionSet(boolean canView, boolean canOpen, boolean canFav, boolean canAddToFavourite){
        mCanView = canView;
        mCanOpen = canOpen;
        mCanFavourite = canFav;
        mCanAddToFavourite = canAddToFavourite;
    }

    /**
     * Reads the visitorGroupPermissionSets_ columns of the cursor's current row.
     */
    protected AclPermissionSet(EasyCursor c){
        this(c.optBoolean("visitorGroupPermissionSets_canView"),
                c.optBoolean("visitorGroupPermissionSets_canOpen"),
                c.optBoolean("visitorGroupPermissionSets_canFavourite"),
                c.optBoolean("visitorGroupPermissionSets_canAddToFavourite"));


    }


    @Override
    public boolean canDoAction(PermissionGroupAction action){
       boolean methodResult;

       // ADD_TO_SCHEDULE is answered by the favourite flag, while ADD_TO_FAVOURITE has a flag of
       // its own; each of the four constants has a case and the default returns false.
       switch (action) {
           case OPEN:
               methodResult = mCanOpen;
               break;
           case VIEW:
               methodResult = mCanView;
               break;
           case ADD_TO_SCHEDULE:
               methodResult = mCanFavourite;
               break;
           case ADD_TO_FAVOURITE:
           	   methodResult = mCanAddToFavourite;
               break;
           	 default:
           		 methodResult = false;
       }
       return methodResult;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so sets with
        // equal flags hash alike.
        result = prime * result + (mCanFavourite ? 1231 : 1237);
        result = prime * result + (mCanOpen ? 1231 : 1237);
        result = prime * result + (mCanView ? 1231 : 1237);
        result = prime * result + (mCanAddToFavourite ? 1231 : 1237);
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
			return true;
		}
        if (obj == null) {
			return false;
		}
        if (getClass() != obj.getClass()) {
			return false;
		}
        AclPermissionSet other = (AclPermissionSet) obj;
        if (mCanFavourite != other.mCanFavourite) {
			return false;
		}
        if (mCanOpen != other.mCanOpen) {
			return false;
		}
        if (mCanView != other.mCanView) {
			return false;
		}
        if (mCanAddToFavourite != other.mCanAddToFavourite) {
			return false;
		}
        return true;
    }


	/* (non-Javadoc)
	 * @see com.ixnelio.android.db.datastore.acl.ActionCheckable#isValid()
	 */
	@Override
	public boolean isValid() {
		// A single set is always usable, unlike an empty grouping, so callers never replace it
		// with a fallback.
		return true;
	}

}
