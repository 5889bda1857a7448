/*
 * Draws a vertical hour ruler for calendar schedules, with one row per hour from the configured
 * day start to day end; each row has a divider line, a margin block and an hour label. The
 * constructor reads the time format, event time zone and day boundary from the app config. It then
 * picks sizes and colors from a preset chosen by the view's String tag. onMeasure sizes the view
 * to exactly those rows and onDraw paints them. The two getTimeVerticalOffset methods map an
 * instant to a pixel offset on the same scale, so callers can place items in line with the ruler.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeRulerView extends View {

    /**
     * Hour row height in dip, converted to pixels by the margin and panel presets.
     */
    public static final int DEFAULT_HOUR_HEIGHT = 80;
    /**
     * First hour shown, inclusive; every row index and every vertical offset is counted from this
     * hour.
     */
    private int mEventStartHour;
    /**
     * Hour where the ruler stops, exclusive, so the row count is end minus start.
     */
    private int mEventEndHour;

    //  Constants for schedules
    private static final String TYPE_SCHEDULE_MARGIN = "schedule_margin";
    private static final String TYPE_SCHEDULE_PANEL = "schedule_panel";
    private static final String TYPE_SCHEDULE_HEADER = "schedule_header";

    //  Constants for myAgenda
    private static final String TYPE_MYAGENDA_MARGIN = "my_agenda_margin";
    private static final String TYPE_MYAGENDA_PANEL = "my_agenda_panel";

    /**
     * Defaults in raw pixels, kept only when the tag matches none of the five preset strings.
     */
    private int mHeaderWidth = 70;
    private int mHourHeight = 90;
    private int mLabelTextSize = 20;
    private int mLabelPaddingLeft = 8;
    private int mLabelColor = 0xff000000;
    private int mDividerColor = 0xffcccccc;
    private int mMarginColor = mDividerColor;

    private final Paint mDividerPaint = new Paint();
    private final Paint mMarginPaint = new Paint();
    private final Paint mLabelPaint = new Paint();

    private int mManageTimeFormat;

    private Calendar mCalendarForHours= new GregorianCalendar(0, 0, 0, 0, 0, 0);
        //  this is the difference in hours from UTC of the event timezone
    private final int hoursDiff;
    private TimeZone timeZoneOfEvent;


    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppConfig ac = DataStoreSingleton.getInstance(context).getConfig(context,false);
        mManageTimeFormat=ac.getSetup().getManageTimeFormat();
        timeZoneOfEvent = ac.getTimeZoneOfEvent();

        // Whole hours from the zone's raw offset, which leaves daylight saving out; integer
        // division truncates, so a +5:30 zone (19800000 ms) gives 5.
        hoursDiff =  timeZoneOfEvent.getRawOffset()/(3600000);

        Pair<Integer, Integer> dayBoundary = ac.getWidgets().getScheduleCfg().
                getDayBoundary("sdfsadfasdf");
        mEventStartHour= dayBoundary.first;
        mEventEndHour= dayBoundary.second;

        //  Update configuration based on the type, if necessary
        String type = (String) getTag();

        if (type.equals(TYPE_SCHEDULE_HEADER)) {
            mHeaderWidth = 0;
            mHourHeight = UIUtils.dipToPixels(40,context);
            mLabelTextSize = UIUtils.dipToPixels(13,context);
            mLabelPaddingLeft = UIUtils.dipToPixels(5,context);
            mLabelColor = Color.parseColor("#6C6B6C");
            mDividerColor = Color.parseColor("#6C6B6C");
            mMarginColor = Color.parseColor("#6C6B6C");
            //  With this, the TimeRulerView will be displayed including only 1 hour (range 0-1)
            //  the purpose of this is to paint only one line corresponding to the 1st hour,
            //  so it will be alone, and this will be repeated in the whole first schedule (header)
            mEventStartHour = 0;
            mEventEndHour = 1;
        } else if (type.equals(TYPE_SCHEDULE_MARGIN)) {
            // Margin presets get a 46 dip column for the labels and transparent divider and margin
            // colors, so only the label text shows.
            mHeaderWidth = UIUtils.dipToPixels(46,context);
            mHourHeight = UIUtils.dipToPixels(DEFAULT_HOUR_HEIGHT,context);
            mLabelTextSize = UIUtils.dipToPixels(13,context);
            mLabelPaddingLeft = UIUtils.dipToPixels(5,context);
            mLabelColor = 0xFFFFFFFF;
            mDividerColor = 0x00000000;
            mMarginColor = 0x00000000;
        } else if (type.equals(TYPE_SCHEDULE_PANEL)) {
            mHeaderWidth = 0;
            mHourHeight = UIUtils.dipToPixels(DEFAULT_HOUR_HEIGHT,context);
            mLabelTextSize = UIUtils.dipToPixels(13,context);
            mLabelPaddingLeft = UIUtils.dipToPixels(5,context);
            mLabelColor = 0xFFFFFFFF;
            mDividerColor = Color.parseColor("#999999");
            mMarginColor = Color.parseColor("#3F4143");
        } else if (type.equals(TYPE_MYAGENDA_MARGIN)) {
            mHeaderWidth = UIUtils.dipToPixels(46,context);
            mHourHeight = UIUtils.dipToPixels(DEFAULT_HOUR_HEIGHT,context);
            mLabelTextSize = UIUtils.dipToPixels(13,context);
            mLabelPaddingLeft = UIUtils.dipToPixels(5,context);
            mLabelColor = Color.parseColor("#333333");
            mDividerColor = 0x00000000;
            mMarginColor = 0x00000000;
        } else if (type.equals(TYPE_MYAGENDA_PANEL)) {
            mHeaderWidth = 0;
            mHourHeight = UIUtils.dipToPixels(DEFAULT_HOUR_HEIGHT,context);
            mLabelTextSize = UIUtils.dipToPixels(13,context);
            mLabelPaddingLeft = UIUtils.dipToPixels(5,context);
            mLabelColor = 0xFFFFFFFF;
            mDividerColor = Color.parseColor("#999999");
            mMarginColor = Color.parseColor("#3F4143");
        }
    }

    public int getHeaderWidth() {
        return mHeaderWidth;
    }

    public int getHourHeight() {
        return mHourHeight;
    }

    /**
     * Hour and minute are read after the instant is re-expressed in UTC, so the result follows UTC
     * wall-clock time. With 160 px rows, a start hour of 8 and a time of 09:30, minutes is 90 and
     * the offset is 160*90/60 = 240. Times before the start hour give negative offsets.
     */
    public int getTimeVerticalOffset(long timeMillis, String timeZone) {
        //  convert the timeMillis to a timezone of the event, and get the hour
        DateTime avoidWorkingWithLargeNumbers = new DateTime(timeMillis, DateTimeZone.forTimeZone(timeZoneOfEvent));

        int hour = avoidWorkingWithLargeNumbers.toDateTime(DateTimeZone.UTC).getHourOfDay();
        int minute = avoidWorkingWithLargeNumbers.toDateTime(DateTimeZone.UTC).getMinuteOfHour();

        //  minutes elapsed since the start of the event day
        int minutes = (hour-mEventStartHour)*60+minute;

        int offset = mHourHeight * minutes / 60;

        return offset;
    }


    /**
     * Reads the local hour and minute in the given zone through android.text.format.Time, then
     * uses the same scale as the other overload. Integer division drops any part of a pixel, so at
     * 80 px per hour a time of 08:05 after an 08:00 start gives 80*5/60 = 6.
     */
    public int getTimeVerticalOffset(long timeMillis, String _timeZoneTable, TimeZone timeZoneTable) {
        //  convert the timeMillis to a timezone of the table, and get the hour
        Time t = new Time(timeZoneTable.getID());
        t.set(timeMillis);

        int minutes = (t.hour-mEventStartHour)*60+t.minute;

        int offset = mHourHeight * minutes / 60;

        return offset;
    }


    /** {@inheritDoc} */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Update sizes in case we changed
        final int hourHeight = mHourHeight;

        // and paints
        final Paint dividerPaint = mDividerPaint;
        // Colors, style and size are reapplied on every draw because the preset fields can differ
        // from what the shared Paint objects last held.
        dividerPaint.setColor(mDividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        final Paint marginPaint = mMarginPaint;
        marginPaint.setColor(mMarginColor);
        marginPaint.setStyle(Paint.Style.FILL);

        final Paint labelPaint = mLabelPaint;
        labelPaint.setColor(mLabelColor);
        labelPaint.setTextSize(mLabelTextSize);
        labelPaint.setTypeface(Typeface.create((String)null, Typeface.ITALIC));
        labelPaint.setAntiAlias(true);

        final Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
        // Half the ascent is added to the divider's y when the text is drawn, which places each
        // label's baseline below its line so the text sits roughly centered on it.
        final int fontOffset = Math.abs(fmi.ascent) / 2;

        int right = getRight();

        // Row id covers hour mEventStartHour+id. Row tops are at id*hourHeight, so the last row
        // ends exactly at the height reported by onMeasure.
        for (int id = 0; id < mEventEndHour-mEventStartHour; id++) {
            // draw background lines
            final int end = id * hourHeight;
            int nextHourDay = (id + 1) * hourHeight;

            // draw the hour divider
            canvas.drawLine(0, end, right, end, dividerPaint);

            // draw margins on sides
            canvas.drawRect(0, end, mHeaderWidth, nextHourDay, marginPaint);

            String title = getTimeStringFormatted(mEventStartHour+id, mManageTimeFormat);
            final float titleExtent = labelPaint.measureText(title);
            // The label is right-aligned, ending mLabelPaddingLeft pixels before the margin's
            // right edge.
            canvas.drawText(title, 0, title.length(), mHeaderWidth - titleExtent - mLabelPaddingLeft, end + fontOffset, labelPaint);
        }
    }

    /**
     * The date part is a fixed placeholder, so only the hour shows in the output; hour must lie in
     * 0..23 for the DateTime to be built. The 12 or 24 hour style follows the device setting.
     */
    private String getTimeStringFormatted(int hour, int manageTimeFormat) {
        //  dummy date in the event timezone; only the hour is formatted
        DateTime dummy = new DateTime(1,1,1,hour,0,0,DateTimeZone.forTimeZone(timeZoneOfEvent));
        return AndroidTimeFormatter.getDateTimeWithSpecificFormatHourOnly(dummy, manageTimeFormat, null, DateFormat.is24HourFormat(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand our width if requested, but height to fit the entire time line
        final int height = (mEventEndHour-mEventStartHour) * mHourHeight;
        // Width is just the label column, so presets with mHeaderWidth 0 ask for no width and rely
        // on the parent's spec. For example, day bounds 8 to 20 with 160 px rows give a height of
        // 12*160 = 1920.
        final int width = mHeaderWidth;

        // resolveSize lets an exact or at-most parent constraint override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

}
