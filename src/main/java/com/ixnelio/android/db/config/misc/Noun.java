/*
 * Holds the singular, plural and articled wording of one entity noun. It also defines NounKey,
 * which links entity names to config keys, and NounType, which selects a form. LabelAndNounConfig
 * builds Nouns from JSON and reads them through get; a null form there triggers its fallback.
 */
package com.ixnelio.android.db.config.misc;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.utils.string.StringUtils;

import org.json.JSONObject;

public class Noun {

    /**
     * fromString matches each constant's string against entity names case-insensitively; a second
     * constructor argument supplies a different config key.
     */
    public enum NounKey {
        NONE("none"),
        CHAIRS("chairs"),
        COCHAIRS("cochairs"),
        DOWNLOADABLES("downloadables"),
        EXHIBITORS("exhibitors"),
        FLOORPLANS("floorplans"),
        GAMES("games"),
        KEYSPEAKERS("keyspeakers"),
        MAPFACILITIES("mapfacilities", "facilities"),
        MAPZONES("mapzones", "zones"),
        MULTIEVENT("multievent"),
        NOTES("notes"),
        PLAYERS("players"),
        POIS("poi"),
        PRODUCTS("products"),
        SESSIONS("sessions"),
        SPEAKERS("speakers"),
        STANDS("stands"),
        STATICMAPS("staticmaps"),
        SUBSESSIONS("subsessions"),
        TRACKS("tracks"),
        TROPHIES("trophies"),
        VENUE("venue"),
        VISITORS("visitors"),
        ;

        private final String stringValue; // for entity names
        private final String configKeyOverride; // only if entity name isn't appropriate for config

        private NounKey(final String string, final String configKey) {
            this.stringValue = string;
            this.configKeyOverride = configKey;
        }

        private NounKey(final String string) {
            this.stringValue = string;
            this.configKeyOverride = null;
        }

        @Override
        public String toString() {
            return this.stringValue;
        }

        /**
         * MAPZONES is looked up under "zones" and MAPFACILITIES under "facilities"; every other
         * key uses its entity string, so POIS uses "poi".
         */
        public String getConfigKey() {
            return StringUtils.has(this.configKeyOverride) ? this.configKeyOverride : this.toString();
        }

        /**
         * Searches all constants in order, ignoring case; a null or unmatched name gives NONE
         * rather than an exception.
         */
        public static NounKey fromString(final String string) {
            for (NounKey key : NounKey.values()) {
                if (key.stringValue.equalsIgnoreCase(string)) {
                    return key;
                }
            }
            return NONE;
        }
    };

    public enum NounType {
        SINGULAR, PLURAL, ARTICLED
    }

    private final static String ARTICLED = "articled";
    private final static String PLURAL = "plural";
    private final static String SINGULAR = "singular";

    private final String mArticled;
    private final String mPlural;
    private final String mSingular;

    public Noun(final JSONObject object) {
        // Each form that BaseConfig.optString returns is passed through StringUtils.titleCase; a
        // null result leaves that form null, so get returns null for it.
        String tmp = BaseConfig.optString(object, ARTICLED);
        if (tmp != null) {
            this.mArticled = StringUtils.titleCase(tmp);
        } else {
            this.mArticled = null;
        }

        tmp = BaseConfig.optString(object, PLURAL);
        if (tmp != null) {
            this.mPlural = StringUtils.titleCase(tmp);
        } else {
            this.mPlural = null;
        }

        tmp = BaseConfig.optString(object, SINGULAR);
        if (tmp != null) {
            this.mSingular = StringUtils.titleCase(tmp);
        } else {
            this.mSingular = null;
        }
    }

    /**
     * Stores the forms exactly as given, without title-casing.
     */
    public Noun(final String articled, final String plural, final String singular) {
        this.mArticled = articled;
        this.mPlural = plural;
        this.mSingular = singular;
    }

    public String get(final NounType type) {
        final String n;
        switch(type) {
        case SINGULAR: n = this.mSingular; break;
        case PLURAL: n = this.mPlural; break;
        case ARTICLED: n = this.mArticled; break;
        // Unreachable for the three NounType values; it exists so that n is definitely assigned.
        default: n = null;
        }
        return n;
    }
}
