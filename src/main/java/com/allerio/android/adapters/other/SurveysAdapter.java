/*
 * Survey list adapter that formats the text bound to the date view and binds every other text view
 * as SimpleAdapter does.
 */
package com.allerio.android.adapters.other;

import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.List;
import java.util.Map;

/**
 * Survey list rows; the submission date, stored as an SQLite date string, is shown in the medium
 * date format.
 */
public class SurveysAdapter extends SimpleAdapter {

    private final Context mContext;
    private final int mTimeManagementFormat;

    public SurveysAdapter(final Context context, final List<? extends Map<String, ?>> data, final int resource,
            final String[] from, final int[] to) {
        super(context, data, resource, from, to);
        mContext = context;
        // Read once from the datastore config when the adapter is built, so a later change is not
        // picked up by this adapter.
        mTimeManagementFormat = DataStoreSingleton.getInstance(context).getConfig(context).getSetup().getManageTimeFormat();
    }

    @Override
    public void setViewText(final TextView v, final String text) {
        // Only the view with id date is formatted; its text is parsed as an SQLite date string and
        // shown in medium format using the time format read above.
        if (v.getId() == R.id.date) {
            v.setText(AndroidTimeFormatter.formatDateTimeWithMediumFormat(mContext, TimeFormatter.INPUT.SQLITE, text,
                    mTimeManagementFormat));
        } else {
            // Every other text view gets its value unchanged.
            super.setViewText(v, text);
        }
    }
}
