/*
 * Holds a picked date and time as plain fields, with the month in Calendar's zero-based numbering
 * and a ready flag that callers set. Instances come from a Calendar, a copy of another instance,
 * or a stored timestamp string parsed and read in the data time zone. getCalendar and toString use
 * only the date part.
 */
package com.allerio.android.activities.networking.v2;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Calendar;

class TimeKeeper {

	private boolean isReady;
	private int mDay;
	private int mMonth;
	private int mYear;
	private int mHour;
	private int mMinute;

	public Calendar getCalendar() {
		final Calendar c = Calendar.getInstance();
		// Hour, minute and second are zeroed in the default time zone, milliseconds keep the
		// current time's value, and the stored hour and minute are ignored.
		c.set(mYear, mMonth, mDay, 0, 0 , 0);
		return c;
	}

	public int getDay() {
		return mDay;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setDay(int mDay) {
		this.mDay = mDay;
	}

	public void setHour(int mHour) {
		this.mHour = mHour;
	}

	public void setMinute(int mMinute) {
		this.mMinute = mMinute;
	}

	public void setMonth(int mMonth) {
		this.mMonth = mMonth;
	}

	public void setReady(boolean ready) {
		this.isReady = ready;
	}

	public void setYear(int mYear) {
		this.mYear = mYear;
	}

	@Override
	public String toString() {
		final Calendar c = getCalendar();

		return TimeFormatter.formatDay(c.getTime(), AlleRioApplication.getLocaleManager().getCurrentLocaleObject());
	}


	public static TimeKeeper fromCalendar(Calendar c) {
		final TimeKeeper date = new TimeKeeper();

		date.mYear = c.get(Calendar.YEAR);
		date.mMonth = c.get(Calendar.MONTH);
		date.mDay = c.get(Calendar.DAY_OF_MONTH);
		date.mHour = c.get(Calendar.HOUR_OF_DAY);
		date.mMinute = c.get(Calendar.MINUTE);
		return date;
	}

	/**
	 * Field-by-field copy, so later setter calls on one instance do not affect the other.
	 */
	public static TimeKeeper fromSelectedDate(TimeKeeper c) {
		final TimeKeeper date = new TimeKeeper();

		date.mYear = c.getYear();
		date.mMonth = c.getMonth();
		date.mDay = c.getDay();
		date.mHour = c.getHour();
		date.mMinute = c.getMinute();
		return date;
	}

	public static TimeKeeper fromSqlite(String string) {
		final Calendar tmp = Calendar.getInstance();
		// The zone is set so that the fields fromCalendar reads are in the data time zone rather
		// than the device's.
		tmp.setTimeZone(TimeFormatter.getDataTimeZone());
		tmp.setTimeInMillis(UIUtils.parseTime(string));

		return fromCalendar(tmp);
	}
}
