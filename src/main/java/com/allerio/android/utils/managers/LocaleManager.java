/*
 * Works out which locale the app should use and applies it. updateLocale takes the user's stored
 * choice, or the event locale from AppConfig when the choice is the default marker or unusable. It
 * splits the result into language and country and fills in a country for some languages. When the
 * result differs from the current language, it pushes the locale into the Configuration, the
 * default Locale, the resources and TimeFormatter. The getters return what the last updateLocale
 * call resolved, and null before the first call.
 */
package com.allerio.android.utils.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Locale;

public class LocaleManager {

    /**
     * Marker value in preferences meaning the event's configured locale is used.
     */
    public static final String EVENT_DEFAULT_LOCALE_VALUE  = "_default_locale_";
    /**
     * Index-aligned with KNOWN_LOCALES_VALUES: label i names value i, so both arrays must change
     * together.
     */
    private static final String[] KNOWN_LOCALES_LABELS = new String[] { "Event Default",
                                                                        "English (UK)",
                                                                        "English (US)",
                                                                        "French",
                                                                        "German",
                                                                        "Spanish",
                                                                        "Italian",
                                                                        "Portuguese",
                                                                        "Russian",
                                                                        "Chinese (Simplified)",
                                                                        "Chinese (Traditional)",
                                                                        "Japanese",
                                                                        "Korean",
                                                                        "Thai" };

    private static final String[] KNOWN_LOCALES_VALUES = new String[] { EVENT_DEFAULT_LOCALE_VALUE,
                                                                        // standard
                                                                        "en_GB",
                                                                        "en_US",
                                                                        "fr_FR",
                                                                        "de_DE",
                                                                        "es_ES",
                                                                        "it_IT",
                                                                        "pt_PT",
                                                                        "ru_RU",
                                                                        // Asian charsets
                                                                        "zh_CN",
                                                                        "zh_TW",
                                                                        "ja_JP",
                                                                        "ko_KR",
                                                                        "th_TH" };

    private String mConfigLocale, mPreferencesLocale, mUsedLocale;
    private String mLocaleLanguage, mLocaleCountry;
    private static final String DEFAULT_LOCALE_LANGUAGE = "en";

    /**
     * The argument is not read; every call returns the same array.
     */
    public String[] getAvailableLocaleLabels(AppConfig appConfig) {
        // Hardcoded; the config is not consulted.
        return KNOWN_LOCALES_LABELS;
    }

    public String[] getAvailableLocaleValues(AppConfig appConfig) {
        // Hardcoded; the config is not consulted.
        return KNOWN_LOCALES_VALUES;
    }

    public String getConfigLocale() {
        return mConfigLocale;
    }

    public String getCurrentLocale() {
        return mUsedLocale;
    }

    /**
     * Builds a new Locale from the last resolved parts, e.g. language "fr" and country "FR".
     */
    public Locale getCurrentLocaleObject() {
        String localeLanguage = getLocaleLanguage();
        String localeCountry = getLocaleCountry();
        return getLocale(localeLanguage, localeCountry);
    }

    public String getLocaleCountry() {
        return mLocaleCountry;
    }

    public String getLocaleLanguage() {
        return mLocaleLanguage;
    }

    public String getPrefsLocale() {
        return mPreferencesLocale;
    }

    public void updateLocale(Configuration config, AppConfig appConfig, Context base) {
        // A null argument returns at once and leaves every stored value as it was.
        if (appConfig == null || config == null || base == null) {
            return;
        }
        String localeLanguage = "";
        String localeCountry = "";

        String currentLocale = config.locale.getLanguage();
        String newLocale = null;

        // The user's choice is read from the prefered_language key of the default preferences,
        // which gives the marker when the key is absent.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        // Get the event specific locale from the config
        mConfigLocale = appConfig.getLocale();
        // Get the user's locale from the preferences
        String pLocale = prefs.getString("prefered_language", EVENT_DEFAULT_LOCALE_VALUE);

        if (StringUtils.has(pLocale) && !pLocale.equalsIgnoreCase("true") && !pLocale.equalsIgnoreCase("false")) {
            mPreferencesLocale = pLocale;
        } else {
            mPreferencesLocale = EVENT_DEFAULT_LOCALE_VALUE;
        }

        // Empty values and the strings "true" and "false" (in any case) were already turned into
        // the marker above, so all of them fall back to the event locale.
        if (!StringUtils.has(mPreferencesLocale) || EVENT_DEFAULT_LOCALE_VALUE.equals(mPreferencesLocale)) {
            newLocale = mConfigLocale;
        } else {
            newLocale = mPreferencesLocale;
        }

        // Split resolved locale into language and country
        if (newLocale.contains("_")) {

            // For "pt_br", the language is "pt" and the country becomes "BR" after upper-casing
            // below.
            localeLanguage = newLocale.split("_")[0];
            localeCountry = newLocale.split("_")[1];

            // Locale.US makes the upper-casing independent of the device locale.
            localeCountry = localeCountry.toUpperCase(Locale.US);
        } else {

            localeLanguage = newLocale;
        }

        // Check for NULL or empty language
        if (localeLanguage == null || localeLanguage.length() <= 0) {
            // An empty language falls back to "en".
            localeLanguage = DEFAULT_LOCALE_LANGUAGE;
        }

        if (localeCountry == null || localeCountry.length() <= 0) {
            // Reached only with an empty country, so fixEmptyCountry uses its per-language
            // defaults: "de" gives "DE", while "ja" stays empty.
            localeCountry = fixEmptyCountry(localeLanguage, localeCountry);
        }

        // Store in member variables
        mLocaleLanguage = localeLanguage;
        // These parts feed getCurrentLocaleObject until the next update.
        mLocaleCountry = localeCountry;

        // Store resolved locale
        mUsedLocale = newLocale;

        // Check if new locale needs to be set
        if (!currentLocale.equals(newLocale)) {
            // The current language code is compared with the whole resolved string: current "en"
            // against resolved "en_GB" is applied, while "fr" against "fr" skips the update.
            final Locale locale = getLocale(localeLanguage, localeCountry);

            if (locale != null) {

                Log.debug("^ LOCALE: " + "Setting locale to '" + (localeLanguage + " " + localeCountry).trim() + "'. Current locale is '"
                        + currentLocale + "'");

                // Update configuration
                config.locale = locale;
                // Changes the default Locale for the whole process, which affects later
                // locale-dependent formatting.
                Locale.setDefault(locale);

                // Apply user's language preference
                base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
                // TimeFormatter is reset with the same locale the configuration received.
                TimeFormatter.resetFormatting(locale);
            }

        }
    }

    /**
     * Returns the upper-cased country when one is given. Otherwise it returns a default country
     * for en, fr, de, zh and pt, and an empty string for any other language.
     */
    private static String fixEmptyCountry(String localeLanguage, String localeCountry) {
        if (StringUtils.has(localeCountry)) {
            return localeCountry.toUpperCase(Locale.US);
        } else {
            if ("en".equals(localeLanguage)) {
                return "GB";
            } else if ("fr".equals(localeLanguage)) {
                return "FR";
            } else if ("de".equals(localeLanguage)) {
                return "DE";
            } else if ("zh".equals(localeLanguage)) {
                return "CN";
            } else if ("pt".equals(localeLanguage)) {
                return "PT";
            } else {
                return "";
            }
        }
    }

    /**
     * Return a Locale from language & country
     * 
     * @param language
     * @param country
     * @return locale
     */
    private static Locale getLocale(String language, String country) {
        // An empty country gives a Locale that has only a language.
        Locale locale = new Locale(language, country);

        return locale;
    }
}
