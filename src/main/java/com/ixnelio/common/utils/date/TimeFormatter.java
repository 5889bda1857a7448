/*
 * Server and database strings are parsed and written by fresh UTC formatters with Locale.US, while
 * display text comes from locale-dependent formats that resetFormatting rebuilds into public
 * static fields and sLocale. Each conversion parses a string into a Date and formats it with
 * another pattern, so a value keeps its clock time between JSON and SQLite. Most display helpers
 * return an empty string when a value cannot be parsed. Time-of-day text chooses a 12- or 24-hour
 * clock through getTimeFormat.
 */
package com.ixnelio.common.utils.date;

import com.ixnelio.common.utils.string.CommonStringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts between the date strings of the server (JSON, "yyyy-MM-dd'T'HH:mm:ss'Z'"), of the local
 * database (SQLite, "yyyy-MM-dd HH:mm:ss") and display text. Stored dates are the event's wall-clock
 * times kept in UTC, so the data time zone is UTC and the display formats use it; only the
 * doLocal... methods show the device's own zone.
 */
public class TimeFormatter {

    public enum INPUT { JSON, SQLITE }

    private static final String JSON_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Fallback for server dates that carry milliseconds; convertJsonStringToDate tries it second.
     */
    private static final String JSON_PATTERN_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String SQLITE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * doRSSLocalTimeFormat tries these in order and the first that parses wins: RFC 822 with a
     * numeric zone, then with a named zone, ISO 8601 with a numeric offset, then with a colon
     * offset, and last the server form.
     */
    private static final String[] RSS_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ssXXX", JSON_PATTERN };

    /**
     * Declared above the static block so it is already set when resetFormatting first runs; static
     * initializers run in source order, and moving it below would hand null to inDataZone.
     */
    private static final TimeZone DATA_TIME_ZONE = TimeZone.getTimeZone("UTC");

    /**
     * Built once, fixed to Locale.US and UTC, and not rebuilt by resetFormatting.
     */
    protected static final DateFormat SQLITE_FORMAT = new UtcDateFormatter(SQLITE_PATTERN, Locale.US);

    /**
     * resetFormatting replaces these rather than changing them, so code that kept a reference to
     * an old instance keeps the old locale.
     */
    public static DateFormat ISO8601_DATE;
    public static DateFormat shortDayFormat_3;
    public static DateFormat shortDayNameFormat;
    public static DateFormat longDayFormat;
    public static DateFormat sJavaDateFullFormat;
    public static DateFormat sJavaDateMediumFormat;
    public static DateFormat timeFormat12Hr;

    /**
     * Locale of the last resetFormatting call; helpers that build a format per call read it, so
     * they follow later resets.
     */
    private static Locale sLocale;

    static {
        resetFormatting(Locale.getDefault());
    }

    /**
     * Rebuilds the shared display formats for the given locale.
     */
    public static void resetFormatting(Locale locale) {
        sLocale = locale;
        // Fixed to Locale.US so the numeric day stays in ASCII digits whatever the display locale.
        ISO8601_DATE = inDataZone(new SimpleDateFormat("yyyy-MM-dd", Locale.US));
        shortDayFormat_3 = inDataZone(new SimpleDateFormat("d", locale));
        shortDayNameFormat = inDataZone(new SimpleDateFormat("EEE", locale));
        longDayFormat = inDataZone(DateFormat.getDateInstance(DateFormat.LONG, locale));
        sJavaDateFullFormat = inDataZone(DateFormat.getDateInstance(DateFormat.FULL, locale));
        sJavaDateMediumFormat = inDataZone(DateFormat.getDateInstance(DateFormat.MEDIUM, locale));
        timeFormat12Hr = inDataZone(new SimpleDateFormat("h:mm a", locale));
    }

    public static TimeZone getDataTimeZone() {
        return DATA_TIME_ZONE;
    }

    //------------------------------------------------------------------------------------------
    // Conversions
    //------------------------------------------------------------------------------------------

    /**
     * Null when the string is empty or not a JSON date.
     */
    public static Date convertJsonStringToDate(String json) {
        // The plain pattern needs the literal Z right after the seconds, so a string with
        // milliseconds fails it and goes to the second try; for example "…T10:30:15.250Z" parses
        // only with JSON_PATTERN_MILLIS.
        Date date = parse(JSON_PATTERN, json);
        if (date == null) {
            date = parse(JSON_PATTERN_MILLIS, json);
        }
        return date;
    }

    public static Date convertSqliteStringToDate(String sqlite) {
        return parse(SQLITE_PATTERN, sqlite);
    }

    public static String convertFromJsonToSqlite(String json) {
        final Date date = convertJsonStringToDate(json);
        // Both sides are UTC, so the clock digits carry over unchanged and milliseconds are
        // dropped: "…T10:30:15.250Z" becomes "… 10:30:15".
        return (date == null) ? null : format(SQLITE_PATTERN, date);
    }

    public static String convertFromSqliteToJson(String sqlite) {
        final Date date = convertSqliteStringToDate(sqlite);
        return (date == null) ? null : toJsonString(date);
    }

    public static Date convertToDate(DateFormat format, String value) {
        // Null or blank input gives null without calling parse; the result depends on the time
        // zone already set on format.
        if (!validateDateString(value)) {
            return null;
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toJsonString(Date date) {
        return format(JSON_PATTERN, date);
    }

    public static String toJsonString(long millis) {
        return toJsonString(new Date(millis));
    }

    public static String getNowAsJsonString() {
        return toJsonString(new Date());
    }

    /**
     * The day as "yyyy-MM-dd" in the data time zone.
     */
    public static String toNumericDayString(Date date) {
        return format("yyyy-MM-dd", date);
    }

    //------------------------------------------------------------------------------------------
    // Formatting of date strings; an unparseable string gives ""
    //------------------------------------------------------------------------------------------

    public static String doFormat(DateFormat input, DateFormat output, String value) {
        final Date date = convertToDate(input, value);
        return (date == null) ? "" : output.format(date);
    }

    public static String doFormatFromJson(DateFormat output, String json) {
        final Date date = convertJsonStringToDate(json);
        return (date == null) ? "" : output.format(date);
    }

    public static String doFormatFromSqlite(DateFormat output, String sqlite) {
        final Date date = convertSqliteStringToDate(sqlite);
        return (date == null) ? "" : output.format(date);
    }

    /**
     * Formats an SQLite date string in the device's time zone.
     */
    public static String doLocalTimeFormat(DateFormat output, String sqlite) {
        final Date date = convertSqliteStringToDate(sqlite);
        if (date == null) {
            return "";
        }
        // Works on a clone so the caller's format, which may be one of the shared statics, keeps
        // its data time zone.
        final DateFormat local = (DateFormat) output.clone();
        local.setTimeZone(TimeZone.getDefault());
        return local.format(date);
    }

    /**
     * Formats an RSS publication date (RFC 822 or ISO 8601) as date and time in the device's time
     * zone; a date that cannot be read is returned as it is.
     */
    public static String doRSSLocalTimeFormat(int timeManagementFormat, String pubDate, boolean showAs24HourFormat) {
        Date date = null;
        // Stops at the first pattern that parses; a null pubDate makes no attempt and is returned
        // as null.
        for (int i = 0; date == null && i < RSS_PATTERNS.length; i++) {
            if (pubDate != null) {
                try {
                    // Locale.US lets English day and month names such as Mon or Jan parse on any
                    // device; trimming allows spaces around the feed value.
                    date = new SimpleDateFormat(RSS_PATTERNS[i], Locale.US).parse(pubDate.trim());
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        if (date == null) {
            return pubDate;
        }
        // Both the date part and the time part use the device zone, and the time style follows
        // timeManagementFormat as in getTimeFormat.
        return getDateTimeWithSpecificFormat(DateFormat.getDateInstance(DateFormat.MEDIUM, sLocale), date,
                timeManagementFormat, TimeZone.getDefault(), showAs24HourFormat, null);
    }

    public static String formatDay(Date date, Locale locale) {
        // A new FULL-style format is built on each call, so the locale given here never changes
        // the shared sJavaDateFullFormat.
        return inDataZone(DateFormat.getDateInstance(DateFormat.FULL, locale)).format(date);
    }

    public static String formatDayFromSqlite(String sqlite, Locale locale) {
        final Date date = convertSqliteStringToDate(sqlite);
        return (date == null) ? "" : formatDay(date, locale);
    }

    /**
     * The locale is given as a code such as "en_GB" or "en-GB"; without one the current locale is
     * used.
     */
    public static String formatDayByRegionLocale(Date date, String localeCode) {
        if (date == null) {
            return "";
        }
        Locale locale = sLocale;
        if (CommonStringUtils.has(localeCode)) {
            // Splitting on underscore or hyphen makes "en_GB" and "en-GB" both give language en
            // and country GB; a bare "en" gives a language-only locale, and any parts after the
            // second are ignored.
            final String[] parts = localeCode.trim().split("[_-]");
            locale = (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        return formatDay(date, locale);
    }

    public static String getShortDayFromJson(String json) {
        return doFormatFromJson(shortDayNameFormat, json);
    }

    public static String getShortDayFromSqlite(String sqlite) {
        return doFormatFromSqlite(shortDayNameFormat, sqlite);
    }

    public static String getYearlessShortDateFromSqlite(String sqlite) {
        // Built on each call, so it uses sLocale as of the latest resetFormatting.
        return doFormatFromSqlite(inDataZone(new SimpleDateFormat("d MMM", sLocale)), sqlite);
    }

    public static String getHourFromJson(String json) {
        // Gives a two-digit 24-hour hour in UTC: "…T09:05:00Z" gives "09", and getMinFromJson
        // gives "05".
        return doFormatFromJson(inDataZone(new SimpleDateFormat("HH", Locale.US)), json);
    }

    public static String getMinFromJson(String json) {
        return doFormatFromJson(inDataZone(new SimpleDateFormat("mm", Locale.US)), json);
    }

    public static String getMonthName(DateFormat input, String value) {
        return doFormat(input, inDataZone(new SimpleDateFormat("MMMM", sLocale)), value);
    }

    /**
     * timeManagementType 1 forces the 12-hour clock, 2 the 24-hour clock, anything else follows
     * showAs24HourFormat. A null time zone means the data time zone.
     */
    public static String getTimeWithSpecifiedFormat(Date date, int timeManagementType, TimeZone timeZone,
            boolean showAs24HourFormat) {
        return getTimeFormat(timeManagementType, timeZone, showAs24HourFormat, sLocale).format(date);
    }

    public static String getDateTimeWithSpecificFormat(Date date, int timeManagementType, TimeZone timeZone,
            boolean showAs24HourFormat) {
        return getDateTimeWithSpecificFormat(DateFormat.getDateInstance(DateFormat.MEDIUM, sLocale), date,
                timeManagementType, timeZone, showAs24HourFormat, null);
    }

    /**
     * The date part comes from dateFormat, the time part follows timeManagementType; a null locale
     * means the current one.
     */
    public static String getDateTimeWithSpecificFormat(DateFormat dateFormat, Date date, int timeManagementType,
            TimeZone timeZone, boolean showAs24HourFormat, Locale locale) {
        if (date == null) {
            return "";
        }
        final DateFormat datePart = (DateFormat) dateFormat.clone();
        // A null zone falls back to UTC for the date half, and getTimeFormat does the same for the
        // time half, so the two halves never mix zones. Example: 23:30 UTC shown in a zone two
        // hours ahead on the 24-hour clock gives the next day's date and 01:30.
        datePart.setTimeZone(timeZone == null ? DATA_TIME_ZONE : timeZone);
        return datePart.format(date) + " "
                + getTimeFormat(timeManagementType, timeZone, showAs24HourFormat, locale == null ? sLocale : locale)
                        .format(date);
    }

    //------------------------------------------------------------------------------------------
    // Helpers for subclasses
    //------------------------------------------------------------------------------------------

    protected static boolean validateDateString(String date) {
        return CommonStringUtils.has(date);
    }

    /**
     * Replaces the localised words for morning and afternoon of some locales with AM and PM.
     */
    protected static String abbreviateLocaleString(String dateString, String locale) {
        // Null or empty input gives an empty string, never null.
        if (dateString == null || dateString.length() < 1) {
            return "";
        }
        // startsWith matches "pt", "pt_BR" and "pt-PT" alike; text for other locales passes
        // through unchanged.
        if (locale != null && locale.startsWith("pt")) {
            dateString = dateString.replace("Antes do meio-dia", "AM");
            dateString = dateString.replace("Depois do meio-dia", "PM");
        }
        return dateString;
    }

    //------------------------------------------------------------------------------------------
    // private
    //------------------------------------------------------------------------------------------

    private static DateFormat getTimeFormat(int timeManagementType, TimeZone timeZone, boolean showAs24HourFormat,
            Locale locale) {
        // Type 1 takes priority over the flag, type 2 forces the 24-hour clock, and any other type
        // follows the flag. Example: 13:05 with type 1 gives "1:05 PM" in an English locale even
        // when showAs24HourFormat is true, while type 0 with the flag set gives "13:05".
        final boolean use24 = (timeManagementType == 1) ? false : (timeManagementType == 2) || showAs24HourFormat;
        final DateFormat format = new SimpleDateFormat(use24 ? "HH:mm" : "h:mm a", locale);
        format.setTimeZone(timeZone == null ? DATA_TIME_ZONE : timeZone);
        return format;
    }

    /**
     * Changes the given format in place and returns it, so the call can wrap a constructor.
     */
    private static DateFormat inDataZone(DateFormat format) {
        format.setTimeZone(DATA_TIME_ZONE);
        return format;
    }

    private static Date parse(String pattern, String value) {
        if (!validateDateString(value)) {
            return null;
        }
        try {
            // A new formatter on each call keeps SimpleDateFormat's mutable state out of shared
            // use. Parsing is lenient and stops where the pattern ends, so trailing text is
            // ignored and an out-of-range field such as minute 61 rolls over instead of failing.
            return new UtcDateFormatter(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new UtcDateFormatter(pattern, Locale.US).format(date);
    }
}
