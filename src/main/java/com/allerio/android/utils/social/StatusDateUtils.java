/*
 * Turns a millisecond timestamp into a localized relative label: just now, minutes, hours,
 * yesterday, days, months or years ago. getInstance has to come first, because the constructor is
 * private and getTimeDiffString is an instance method. On its first call only, getInstance creates
 * the shared instance and loads every label from the app's string resources into static fields.
 * Later calls return the same instance and ignore the context passed in. getTimeDiffString works
 * out the elapsed time, formats the matching label with a count, and uses isYesterday to pick the
 * yesterday label for gaps of a day or more.
 */
package com.allerio.android.utils.social;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.allerio.android.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Subclasses the platform DateUtils, so its static helpers can also be reached through this class.
 */
public class StatusDateUtils extends DateUtils {

    // ATTR: Class variables
    private static StatusDateUtils instance = null;

    /**
     * The `Sunday`, `Monday` etc... strings for the local environment.
     * NOTE: These are indexed by the Calendar day constants, so Sunday is at index 1.
     */
    public static String[] weekdays = (new DateFormatSymbols()).getWeekdays();

    // Timeline related
    protected static String mTimestampLabelYesterday;
    /**
     * These label fields stay null until the first getInstance call fills them. The "ago" labels
     * are format patterns given one number through String.format, while just-now and yesterday are
     * shown as they are.
     */
    protected static String mTimestampLabelToday;
    protected static String mTimestampLabelJustNow;
    protected static String mTimestampLabelMinutesAgo;
    protected static String mTimestampLabelHoursAgo;
    protected static String mTimestampLabelHourAgo;
    protected static String mTimestampLabelDaysAgo;
    protected static String mTimestampLabelDayAgo;
    protected static String mTimestampLabelMonthsAgo;
    protected static String mTimestampLabelMonthAgo;
    protected static String mTimestampLabelYearsAgo;
    protected static String mTimestampLabelYearAgo;

    private StatusDateUtils() {
    }

    /**
     * The null check means only the first call reads resources, using that call's context; later
     * contexts are never used.
     */
    public static StatusDateUtils getInstance(final Context ctx) {
        if (instance == null) {
            instance = new StatusDateUtils();

            // Initialise the strings
            Resources res = ctx.getResources();

            mTimestampLabelYesterday = res.getString(R.string.timestamp_yesterday);
            mTimestampLabelToday = res.getString(R.string.timestamp_today);
            mTimestampLabelJustNow = res.getString(R.string.timestamp_just_now);
            mTimestampLabelMinutesAgo = res.getString(R.string.timestamp_minutes_ago);
            mTimestampLabelHoursAgo = res.getString(R.string.timestamp_hours_ago);
            mTimestampLabelHourAgo = res.getString(R.string.timestamp_hour_ago);
            mTimestampLabelDaysAgo = res.getString(R.string.timestamp_days_ago);
            mTimestampLabelDayAgo = res.getString(R.string.timestamp_day_ago);
            mTimestampLabelMonthsAgo = res.getString(R.string.timestamp_months_ago);
            mTimestampLabelMonthAgo = res.getString(R.string.timestamp_month_ago);
            mTimestampLabelYearsAgo = res.getString(R.string.timestamp_years_ago);
            mTimestampLabelYearAgo = res.getString(R.string.timestamp_year_ago);

        }
        return instance;
    }

    //-------------------------------------------------------------------------
    // CLASS CONSTANTS
    //-------------------------------------------------------------------------
    /*
     * Milliseconds in a day.
     */
    public static final long millisInADay = 86400000;

    //-------------------------------------------------------------------------
    // CLASS METHODS
    //-------------------------------------------------------------------------
    /**
     * Returns whether the given date represents yesterday.
     */
    public static boolean isYesterday(final long date) {
        // Compares the date's year and day of year with those of the current moment moved back one
        // calendar day, both in the default time zone. Just after midnight, a time 31 minutes
        // earlier already counts as yesterday. Checking the year as well keeps the same day number
        // in two different years apart.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return yesterday.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    //-------------------------------------------------------------------------
    // CALCULATES TIME DIFFERENCE
    //-------------------------------------------------------------------------
    public String getTimeDiffString(final long timedate) {
        return getTimeDiffString(timedate, false);
    }

    /**
     * Gets whole hours and leftover minutes between now and timedate, then picks a label. Under an
     * hour gives minutes or just now, and 1 to 23 hours gives hour(s). Beyond that it gives
     * yesterday if the calendar day matches, otherwise days, 30-day months or 365-day years. A
     * future timestamp gives a negative difference and always ends up as just now.
     */
    public String getTimeDiffString(final long timedate, final boolean useUtc) {
        Calendar startDateTime;

        if (useUtc) {
            startDateTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        } else {
            startDateTime = Calendar.getInstance();
        }

        Calendar endDateTime = Calendar.getInstance();
        endDateTime.setTimeInMillis(timedate);

        long milliseconds1 = startDateTime.getTimeInMillis();
        long milliseconds2 = endDateTime.getTimeInMillis();
        long diff = milliseconds1 - milliseconds2;

        // Integer division truncates toward zero: a 90-minute difference gives diffHours 1 and
        // diffMinutes 90, and the next line reduces that to the remainder 30.
        long diffHours = diff / (60 * 60 * 1000);
        long diffMinutes = diff / (60 * 1000);

        diffMinutes = diffMinutes - 60 * diffHours;

        boolean isYesterday = StatusDateUtils.isYesterday(timedate);

        String theTime;

        // Reached with 1 to 23 whole hours. For example, 5 hours 40 minutes shows the hours label
        // with 5, and the minutes are dropped.
        if (diffHours > 0 && diffHours < 24) {

            if (diffHours == 1) {
                theTime = String.format(mTimestampLabelHourAgo, diffHours);
            } else {
                theTime = String.format(mTimestampLabelHoursAgo, diffHours);
            }

        } else if (diffHours <= 0) {

            // Under one hour, 59 minutes 59 seconds shows 59 minutes. Anything under a full
            // minute, or any future time, shows just now.
            if (diffMinutes > 0) {
                theTime = String.format(mTimestampLabelMinutesAgo, diffMinutes);
            } else {
                theTime = mTimestampLabelJustNow;
            }

        } else if (isYesterday) {
            // Only reached when 24 hours or more have passed. At 23:00, a time 30 hours back
            // (17:00 the previous day) falls on yesterday's calendar day and reads yesterday
            // rather than one day ago.
            theTime = mTimestampLabelYesterday;

        } else {

            // At least 1 here, since diffHours is 24 or more.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            long days;
            int months = 0;
            int years = 0;

            // Years and months are fixed blocks of 365 and 30 days. So 365 days falls through to
            // months and shows 12, 400 days shows 1 year, and 731 days shows 2 years.
            if (diffDays > 365) {
                years = (int) (diffDays / 365);

                if (years > 1) {
                    theTime = String.format(mTimestampLabelYearsAgo, years);
                } else {
                    theTime = String.format(mTimestampLabelYearAgo, years);
                }
            } else if (diffDays > 30) {
                // From 31 to 59 days the result is 1 with the singular label; 60 days gives 2.
                months = (int) (diffDays / 30);

                if (months > 1) {
                    theTime = String.format(mTimestampLabelMonthsAgo, months);
                } else {
                    theTime = String.format(mTimestampLabelMonthAgo, months);
                }
            } else {
                // From 1 to 30 days; exactly 1 uses the singular label.
                days = diffDays;

                if (days > 1) {
                    theTime = String.format(mTimestampLabelDaysAgo, days);
                } else {
                    theTime = String.format(mTimestampLabelDayAgo, days);
                }
            }
        }

        return theTime;
    }

}
