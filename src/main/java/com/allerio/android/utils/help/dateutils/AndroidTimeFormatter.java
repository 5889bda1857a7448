/*
 * Turns stored date strings and Date values into display text. The choice between 12-hour and
 * 24-hour output comes from the device setting read through DateFormat.is24HourFormat, and the
 * actual formatting is handed to the inherited TimeFormatter helpers. String input arrives in
 * SQLite or JSON form and is converted by TimeFormatter first; input that fails validation or
 * conversion is replaced by an empty string. The SQLite doFormatTime also abbreviates its result
 * for the app's current locale. getDateTimeWithSpecificFormatHourOnly formats Joda-Time values
 * itself, using a pattern picked from the time-management type.
 */
package com.allerio.android.utils.help.dateutils;

import android.content.Context;
import android.text.format.DateFormat;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.ixnelio.common.utils.date.UtcDateFormatter;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AndroidTimeFormatter extends TimeFormatter {

    public static String doFormatTime(final Context applicationContext, final String sqliteString, final TimeZone conferenceTime, int timeManagementType) {
        // validateDateString is inherited from TimeFormatter. A rejected string returns "" at
        // once, without reaching the locale manager.
        if (!validateDateString(sqliteString))
            return "";

        String rtn = "";
        try {
            // A ParseException is logged and leaves rtn empty. That empty value still goes through
            // the locale abbreviation below.
            final Date d = SQLITE_FORMAT.parse(sqliteString);
            boolean showAs24HourFormat = android.text.format.DateFormat
                    .is24HourFormat(applicationContext);
            rtn = TimeFormatter.getTimeWithSpecifiedFormat(d, timeManagementType, conferenceTime, showAs24HourFormat);
        } catch (ParseException e) {
            e.printStackTrace();
            rtn = "";
        }

        // Abbreviation runs on every result of this overload. The Date overload below does not
        // apply it.
        final String currentLocale = AlleRioApplication.getLocaleManager().getCurrentLocale();
        rtn = abbreviateLocaleString(rtn, currentLocale);

        return rtn;
    }

    /**
     * Does the same formatting as the string overload but with no validation, parsing or locale
     * abbreviation. d is passed through as given.
     */
    public static String doFormatTime(final Context applicationContext, final Date d, final TimeZone conferenceTime, int timeManagementType) {

        boolean showAs24HourFormat = android.text.format.DateFormat
                .is24HourFormat(applicationContext);
        return TimeFormatter.getTimeWithSpecifiedFormat(d, timeManagementType, conferenceTime, showAs24HourFormat);
    }

    public static String formatDateTimeWithMediumFormat(final Context applicationContext, INPUT input,
            String timeAsString, int timeManagementFormat) {
        if (!validateDateString(timeAsString))
            return "";

        Date date = null;
        // Only JSON and SQLITE set the date. Any other INPUT value leaves it null when it reaches
        // the formatter.
        switch (input) {
            case JSON:
                date = TimeFormatter.convertJsonStringToDate(timeAsString);
                break;

            case SQLITE:
                date = TimeFormatter.convertSqliteStringToDate(timeAsString);
                break;

            default:
                /* we shouldn't get this */
                break;
        }

        boolean showAs24HourFormat = android.text.format.DateFormat
                .is24HourFormat(applicationContext);
        // The MEDIUM date style of the JVM default locale supplies the date part.
        java.text.DateFormat dateInstance = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        String formatDateTimeWithMedium = getDateTimeWithSpecificFormat(dateInstance, date,
                timeManagementFormat, null, showAs24HourFormat, null);
        return formatDateTimeWithMedium;
    }

    public static Date fromSqlDate(String time) {
        // A new parser is built on each call for the year-month-day hour:minute:second pattern. A
        // parse failure is logged and the method returns null rather than throwing.
        final UtcDateFormatter ORIGINAL_FORMAT = new UtcDateFormatter("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date myDate = null;
        try {
            myDate = ORIGINAL_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return myDate;
    }

    public static String getTimeFromJsonDate(Context applicationContext, String timeAsString,
            int timeManagementFormat) {
        boolean showAs24HourFormat = android.text.format.DateFormat
                .is24HourFormat(applicationContext);
        // A null conversion result gives "". The time zone argument passed to the formatter is
        // null.
        Date specifiedDate = TimeFormatter.convertJsonStringToDate(timeAsString);
        if (specifiedDate != null) {
            String timeOnlyAsString = TimeFormatter.getTimeWithSpecifiedFormat(specifiedDate,
                    timeManagementFormat, null, showAs24HourFormat);
            return timeOnlyAsString;
        }

        return "";
    }

    public static String getTimeFromSqliteDate(Context applicationContext, String timeAsString,
            int timeManagementFormat) {
        boolean showAs24HourFormat = android.text.format.DateFormat
                .is24HourFormat(applicationContext);
        // Same as the JSON variant but converts from the SQLite string form.
        Date specifiedDate = TimeFormatter.convertSqliteStringToDate(timeAsString);
        if (specifiedDate != null) {
            String timeOnlyAsString = TimeFormatter.getTimeWithSpecifiedFormat(specifiedDate,
                    timeManagementFormat, null, showAs24HourFormat);
            return timeOnlyAsString;
        }

        return "";
    }

    public static String getDateTimeWithSpecificFormatHourOnly(final DateTime date, final int timeManagementType,
            final TimeZone timeZone, boolean showsAs24HourFormat) {

        // 1 forces 12-hour, 2 forces 24-hour, anything else follows the device setting
        String formatPattern;
        switch (timeManagementType) {
            case 1:
                // The 12-hour pattern shows only the hour and marker, with no minutes. Both
                // 24-hour branches include minutes.
                formatPattern = "hh a";
                break;
    
            case 2:
                formatPattern = "HH:mm";
                break;
    
            default:
                formatPattern = showsAs24HourFormat ? "HH:mm" : "hh a";
                break;
        }
    
        DateTime dateTimeResults = date;
        // A null timeZone keeps the DateTime's own zone. Otherwise the same instant is shown in
        // the given zone.
        if (timeZone != null) {
            DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(timeZone);
            dateTimeResults = date.toDateTime(dateTimeZone);
        }
    
        DateTimeFormatter dtf = DateTimeFormat.forPattern(formatPattern);
        String rtn = dtf.print(dateTimeResults);
        // Markers printed with periods are normalised, so "09 a.m." becomes "09 am". Markers
        // already without periods pass through unchanged.
        rtn = rtn.replace("a.m.", "am");
        rtn = rtn.replace("p.m.", "pm");
        return rtn;
    }

}
