/*
 * Array adapter over time slots that keeps each slot as its item and shows it as its formatted
 * time range.
 */
package com.allerio.android.adapters.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allerio.android.ui.help.MeetingV2DetailsHelper;
import com.ixnelio.android.net.container.gson.objects.TimeSlotGsonModel;

import java.util.List;

/**
 * Lists the free time slots of a day, each shown as its time range.
 */
public class MeetingTimeSlotsAdapter extends ArrayAdapter<TimeSlotGsonModel> {

    public MeetingTimeSlotsAdapter(final Context context, final List<TimeSlotGsonModel> timeSlots) {
        // simple_list_item_1 is a single TextView, which the cast in getView depends on.
        super(context, android.R.layout.simple_list_item_1, timeSlots);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the default toString text with the range given by
        // MeetingV2DetailsHelper.formatTime.
        view.setText(MeetingV2DetailsHelper.formatTime(getContext(), getItem(position)));
        return view;
    }
}
