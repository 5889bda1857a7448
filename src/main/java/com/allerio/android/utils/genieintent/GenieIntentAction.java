/*
 * Lists the actions an intent can request, each tied to a lowercase token. toString returns that
 * token, and it is the text getExternalForm writes after action=. fromString maps a token back
 * case-insensitively and returns UNKNOWN, with a warning, for null or unmatched input.
 */
package com.allerio.android.utils.genieintent;

import com.allerio.android.utils.Log;

public enum GenieIntentAction {
    
    VIEW("view"),
    FAVS_ADD("addtofavourites"), 
    FAVS_REMOVE("removefromfavourites"),
    BOOKMARK("bookmark"),
    UN_BOOKMARK("unbookmark"),
    HTTP("http"),
    UNKNOWN("unknown"),
    ;
    
    private final String mAction;
    
    GenieIntentAction(final String action) {
        mAction = action;
    }
    
    @Override
    public String toString() {
        return mAction;
    }
    
    /**
     * Scans values() in declaration order; "BookMark" matches BOOKMARK. The token "unknown"
     * matches UNKNOWN inside the loop, so that string returns UNKNOWN without the warning.
     */
    public static GenieIntentAction fromString(final String action) {
        
        if (action != null) {
            for (final GenieIntentAction loopAction : GenieIntentAction.values()) {
                if (action.equalsIgnoreCase(loopAction.toString())) {
                    return loopAction;
                }
            }
        }
        
        Log.warn("^ GENIEINTENTACTION: No action called '" + action + "' found");
        
        return GenieIntentAction.UNKNOWN;
    }

}
