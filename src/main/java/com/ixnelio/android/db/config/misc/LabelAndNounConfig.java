/*
 * Parses the "labels" object of a configuration once, into a map of label texts and a map of Noun
 * entries keyed by lower-case name. getLabel looks up text by Label key. getNoun resolves a
 * NounKey, or a GenieEntity through its entity name, to a singular, plural or articled form, and
 * falls back to the key's own string when nothing is configured.
 */
package com.ixnelio.android.db.config.misc;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class LabelAndNounConfig {

    private final static String LABELS = "labels";
    private final static String NOUN = "noun";

    private final Map<String, String> mLabels = new HashMap<String, String>();
    private final Map<String, Noun> mNouns = new HashMap<String, Noun>();

    public LabelAndNounConfig(final JSONObject configObject) {
        parseLabelsAndNouns(configObject);
    }

    /**
     * Access labels tagged with high level events
     *
     * @param label the label to look up
     * @return the configured text, or null if there is none
     */
    public final String getLabel(final Label label) {
        return this.mLabels.get(label.toString());
    }

    /**
     * An entity name that matches no NounKey resolves to NONE, so the result is "none" unless a
     * "nounNone" entry exists.
     */
    public final String getNoun(final GenieEntity object, final Noun.NounType type) {
        String entityName = object.getEntityName();
        Noun.NounKey key = Noun.NounKey.fromString(entityName);
        return getNoun(key, type);
    }

    /**
     * The fallback is key.toString(), not the config key: for MAPFACILITIES with no configured
     * noun, the result is "mapfacilities".
     */
    public final String getNoun(final Noun.NounKey key, final Noun.NounType type) {
        final Noun n = this.mNouns.get(key.getConfigKey());

        final String s;

        if (n != null) {
            final String res = n.get(type);
            if (res == null) {
                s = key.toString();
            } else {
                s = n.get(type);
            }
        } else {
            s = key.toString();
        }

        return s;
    }

    private void parseLabelsAndNouns(final JSONObject configObject) {
        // configObject must not be null. A missing "labels" object leaves both maps empty, so
        // every getLabel returns null and every getNoun falls back.
        final JSONObject parentObject = configObject.optJSONObject(LABELS);
        if (parentObject != null) {
            Iterator<?> iterator = parentObject.keys();
            while (iterator.hasNext()) {
                // Copy string labels
                final String key = (String)iterator.next();
                // Every key is copied, noun entries included, each stored as the string optString
                // returns for it.
                final String value = parentObject.optString(key);
                this.mLabels.put(key, value);
            }

            iterator = parentObject.keys();
            while (iterator.hasNext()) {
                // Copy nouns
                final String key = (String)iterator.next();
                if (key.startsWith(NOUN)) {
                    // Removes the four-character "noun" prefix and lower-cases the rest, so
                    // "nounSpeakers" becomes "speakers" to match NounKey.getConfigKey. The prefix
                    // check is case-sensitive, and noun keys whose value is not an object are
                    // skipped.
                    final String nounKey = key.substring(4).toLowerCase(Locale.US);
                    final JSONObject childObject = parentObject.optJSONObject(key);
                    if (childObject != null) {
                        final Noun n = new Noun(childObject);
                        this.mNouns.put(nounKey, n);
                    }
                }
            }
        }
    }
}
