/*
 * Binds one schedule-list value to a TextView, choosing what to do from the view's id. Start and
 * end times go through AndroidTimeFormatter with the data time zone and the configured time
 * format. Day and label fields go through TimeFormatter, a seven-character colour string sets the
 * background, and a location is wrapped in a room string. It returns true when it set the view,
 * and false for other ids or an empty location.
 */
package com.allerio.android.utils.help.dateutils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Locale;

public class ScheduleUtils {

    public static boolean mapListTextView(Context appContext, TextView tv, String text) {
        boolean handled = false;

        // The config is read on every call, before the id is checked, so even unhandled views cost
        // a lookup.
        int manageTimeFormat = DataStoreSingleton.getInstance(appContext).getConfig(appContext).getSetup()
                .getManageTimeFormat();
        if (tv.getId() == R.id.start) {
            tv.setText(AndroidTimeFormatter.doFormatTime(appContext, text,
                    TimeFormatter.getDataTimeZone(), manageTimeFormat));
            handled = true;
        } else if (tv.getId() == R.id.end) {
            // An empty or null end time clears the text instead of showing the end formatter
            // around a blank value.
            if (text != null && text.length() > 0)
                tv.setText(tv.getContext().getString(R.string.schedule_end_formatter, AndroidTimeFormatter.doFormatTime(appContext, text, TimeFormatter.getDataTimeZone(), manageTimeFormat)));
            else tv.setText("");
            handled = true;
        } else if (tv.getId() == R.id.day) {
            tv.setText(TimeFormatter.getShortDayFromSqlite(text));
            handled = true;
        } else if (tv.getId() == R.id.label) {
            Locale currentLocale = AlleRioApplication.getLocaleManager().getCurrentLocaleObject();
            tv.setText(tv.getContext().getString(R.string.day_formatter, TimeFormatter.formatDayFromSqlite(
                    text, currentLocale)));
            handled = true;
        } else if (tv.getId() == R.id.color_indicator) {
            // Length 7 admits the "#RRGGBB" form, for example "#FF8800". Any other length, or
            // null, falls back to transparent.
            if (text != null && text.length() == 7)
                tv.setBackgroundColor(Color.parseColor(text));
            else tv.setBackgroundColor(appContext.getResources().getColor(android.R.color.transparent));

            handled = true;
        } else if (tv.getId() == R.id.location) {
            // A null or empty location leaves the view untouched, so the method returns false for
            // it.
            if (text != null && !text.equals("")) {
                tv.setText(tv.getContext()
                        .getString(R.string.session_room_formatter,
                        text));
                handled = true;
            }
        }

        return handled;
    }

}
