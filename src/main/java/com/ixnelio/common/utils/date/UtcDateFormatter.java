/*
 * A SimpleDateFormat whose constructor sets the zone to UTC, so each new instance starts in UTC;
 * setTimeZone can still change it afterwards.
 */
package com.ixnelio.common.utils.date;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A SimpleDateFormat that parses and formats in UTC.
 */
public class UtcDateFormatter extends SimpleDateFormat {

    private static final long serialVersionUID = 1L;

    public UtcDateFormatter(String pattern, Locale locale) {
        super(pattern, locale);
        setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
