/*
 * Holds one bitmask of allowed actions per entity type and answers whether a given action is
 * allowed for a given entity. The constructor fills all seven masks either from a JSON object or,
 * when that is null, from the app's favourites and notes switches. isActionAllowed then picks the
 * mask for the entity type and tests the action's bit with BitmaskUtils.isFlagSet.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.BitmaskUtils;

import org.json.JSONObject;

public final class ActionsAllowed {
    
    /**
     * PLEASE NOTE!
     * 
     * These bits can be combined so that several combinations make sense.
     * Keep this in mind when going through the code, and ensure to handle all cases 
     * and only act on proper conditions. 
     */
    
    
    public static enum Action {
        /**
         * Each value is a distinct power of two, so any set of actions fits in one int; these
         * numbers match the int constants below.
         */
        NOTES(1), FAVOURITE_STAR(2), FAVOURITE_GENIE_INTENTS(4),FAVOURITE_SERVER_VALIDATED(8), SESSIONS_FAVOURITING_ENABLED(16);
        
        final int intValue;
        Action(int intValue) {
            this.intValue = intValue;
        }
        
        public int getBitmaskValue() {
            return intValue;
        }
    }
    
    /**
     * Int forms of the same bits; FAVOURITE_STAR_AND_NOTES is 1 | 2 and is the default mask for
     * every entity type.
     */
    public static final int DISABLE_ALL = 0;
    public static final int NOTES = 1;
    public static final int FAVOURITE_STAR = 2;
    public static final int FAVOURITE_STAR_AND_NOTES = 3;
    public static final int FAVOURITE_GENIE_INTENTS = 4;
    public static final int FAVOURITE_SERVER_VALIDATED = 8;
    public static final int SESSIONS_FAVOURITING_ENABLED = 16;

    private final int mExhibitors;
    private final int mSpeakers;
    private final int mProducts;
    private final int mVisitors;
    private final int mSessions;
    private final int mSubsessions;
    private final int mPois;

    /**
     * With a null json every entity type gets the same mask; app must then be non-null because it
     * is read for the fallback.
     */
    public ActionsAllowed(JSONObject json, AppConfig app) {
        if (json == null) {
            Log.warn("^ ACTIONSALLOWED: Compatibility mode!");
            final int favourite = app.isFavouritesEnabled() ? FAVOURITE_STAR : 0;
            final int notes = app.isNotesEnabled() ? NOTES : 0;
            // Adding works like OR here because NOTES and FAVOURITE_STAR use different bits:
            // favourites on and notes off gives 2 + 0 = 2, star only.
            final int bitfield = favourite + notes;
            
            mExhibitors = bitfield;
            mSpeakers = bitfield;
            mProducts = bitfield;
            mVisitors = bitfield;
            mSessions = bitfield;
            mSubsessions = bitfield;
            mPois = bitfield;
        } else {
            // A missing key falls back to 3 (star and notes); a value present in the JSON is kept
            // as given, including 0 for nothing allowed.
            mExhibitors = json.optInt("exhibitors", FAVOURITE_STAR_AND_NOTES);
            mSpeakers = json.optInt("speakers", FAVOURITE_STAR_AND_NOTES);
            mProducts = json.optInt("products", FAVOURITE_STAR_AND_NOTES);
            mVisitors = json.optInt("visitors", FAVOURITE_STAR_AND_NOTES);
            mSessions = json.optInt("sessions", FAVOURITE_STAR_AND_NOTES);
            mSubsessions = json.optInt("subsessions", FAVOURITE_STAR_AND_NOTES);
            mPois = json.optInt("pois", FAVOURITE_STAR_AND_NOTES);
        }
    }

    /**
     * A null action is never allowed; a null entity type always yields false through the
     * DISABLE_ALL mask.
     */
    public final boolean isActionAllowed(GenieEntity entityType, Action whatToDo) {
        if (whatToDo == null) {
            return false;
        } else {
            final int actionValueToCheck = whatToDo.getBitmaskValue();
            // Entity types not listed in the switch keep this default of 3, so star and notes pass
            // for them whatever the config says.
            int supportValue = FAVOURITE_STAR_AND_NOTES;
            if (entityType != null) {
                switch (entityType) {
                    case EXHIBITOR:
                        supportValue = mExhibitors;
                        break;
                    case SPEAKER:
                        supportValue = mSpeakers;
                        break;
                    case PRODUCT:
                        supportValue = mProducts;
                        break;
                    case VISITOR:
                        supportValue = mVisitors;
                        break;
                    // Session and favourite-session lookups share one mask, as do the two
                    // subsession types below.
                    case SESSION:
                    case FAV_SESSION:
                        supportValue = mSessions;
                        break;
                    case SUBSESSION:
                    case FAV_SUBSESSION:
                        supportValue = mSubsessions;
                        break;
                    case POI:
                        supportValue = mPois;
                        break;
                    default:
                        break;
                }
            } else {
                supportValue = DISABLE_ALL;
            }
            
            return BitmaskUtils.isFlagSet(supportValue, actionValueToCheck);
        }

    }


}
