/*
 * Groups session rows into day headers and fills each row with the session's name, start, end,
 * location and favourite icon. The header label comes from the date part of "runningTime_from".
 * sectionNames holds the distinct labels. It is rebuilt from the constructor, swapCursor and
 * changeCursor, and its size alone decides whether headers get a real layout. getItemId skips over
 * header positions so that it can read the "id" column of the matching cursor row.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.dateutils.ScheduleUtils;
import com.twotoasters.sectioncursoradapter.SectionCursorAdapter;

import java.sql.Date;
import java.util.ArrayList;

import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

/**
 * Populates the Schedule HLV
 */
class SubsessionCursorAdapter extends SectionCursorAdapter {

    private final LayoutInflater mInflater;
    private final int mItemLayout;
    private final Context mContext;
    private final boolean mIsAgendaView;
    private final boolean mShowEntityId;
    /**
     * Distinct day labels in cursor order; only its size is read, so a list whose rows all fall on
     * one day shows empty headers.
     */
    private ArrayList<String> sectionNames;


    /**
     * 
     * @param context activity context
     * @param c result set from the query
     * @param flags cursor flags
     * @param displayFavIndicator whether we should display the favourite indicator
     * @param isAgendaView whether the list is shown as an agenda
     * @param layout layout id of a list item
     */
    public SubsessionCursorAdapter(final Context context,
            final Cursor c,
            final int flags,
            final boolean displayFavIndicator,
            final boolean isAgendaView,
            final int layout) {
        super(context, c, flags);
        mIsAgendaView = isAgendaView;
        mContext = context;
        mItemLayout = layout;
        // Read once here, so changing the setting later does not affect an adapter that already
        // exists.
        mShowEntityId = IfDefs.isShowEntityIdsEnabled();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sectionNames = new ArrayList<String>();

        // The scan leaves the cursor after its last row; later binding has to position the cursor
        // itself.
        populateSectionNames(c);
    }

    /**
     * Walks every row and keeps each label once. A null cursor leaves the previous names in place,
     * because the clear step only runs for a non-null cursor.
     */
    private void populateSectionNames(final Cursor c) {
        if (c != null) {
            // The result of moveToFirst is ignored; the count check below is what guards an empty
            // cursor.
            c.moveToFirst();
            sectionNames.clear();

            if (c.getCount() > 0) {
                // A do-while loop, because moveToFirst has already placed the cursor on row 0,
                // which must be counted before moving on.
                do {
                    String section = getSectionFromCursor(c);
                    if (!sectionNames.contains(section)) {
                        sectionNames.add(section);
                    }
                } while (c.moveToNext());
            }
        }
    }

    @Override
    public long getItemId(int listPosition) {
        if (mCursor != null) {

            // A negative value means the position is a section header, which falls through to the
            // superclass id.
            final int cursorPos = getCursorPositionWithoutSections(listPosition);

            if (cursorPos >= 0) {
                mCursor.moveToPosition(cursorPos);
                // Expects an "id" column; getColumnIndex returns -1 when it is missing.
                return mCursor.getLong(mCursor.getColumnIndex("id"));
            }
        }
        return super.getItemId(listPosition);
    }

    @Override
    public Cursor swapCursor(final Cursor c) {
        // The names are computed before delegating, so sectionNames already matches the new cursor
        // when the superclass takes it over.
        populateSectionNames(c);
        return super.swapCursor(c);
    }

    @Override
    public void changeCursor(Cursor c) {
        // Same order as swapCursor; changeCursor also closes the old cursor, but the scan reads
        // only the new one.
        populateSectionNames(c);
        super.changeCursor(c);
    }

    /**
     * Shared by newItemView and bindItemView, so fresh and recycled rows are filled the same way.
     */
    private View setUpContentToView(final View convertView, final Cursor cursor) {
        final EasySqlCursor ec = new EasySqlCursor(cursor);

        // Fill in name/description for the session
        final TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
        // Everything else is nested here, so a layout without R.id.name gets no start, end,
        // location or favourite binding at all.
        if (nameTextView != null) {
            if (mShowEntityId) {
                nameTextView.setText(EntityAdaptorUtils.joinIdAndName(ec.getLong("id"),
                        ec.getString("name")));
            } else {
                nameTextView.setText(ec.getString("name"));
            }

            ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.start),
                    ec.getString("runningTime_from"));
            ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.end),
                    ec.getString("runningTime_to"));

            ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.location),
                    ec.getString("location"));

            final View favourite = convertView.findViewById(R.id.favourite_star);
            if (favourite != null) {
                UIUtils.setAgendaAndNoteIcon(ec, (ImageView) favourite, true);
            }
        }

        return convertView;
    }

    @Override
    protected String getSectionFromCursor(Cursor cursor) {
        Log.info(" SCH CURSOR getSectionFromCursor");
        // Takes the text before the first space, e.g. "yyyy-MM-dd HH:mm" keeps "yyyy-MM-dd".
        // java.sql.Date.valueOf throws IllegalArgumentException if that part is not in
        // yyyy-[m]m-[d]d form.
        String ret = new EasySqlCursor(cursor).getString("runningTime_from")
                .split(" ")[0];
        java.sql.Date date = java.sql.Date.valueOf(ret);
        // Android DateFormat pattern: full weekday name, two-digit day, short month name and
        // four-digit year, with names in the device locale.
        String format = "EEEE, dd MMM, yyyy";
        return (String)DateFormat.format(format, date);
    }


    @Override
    protected void bindItemView(View convertView, Context context, Cursor cursor) {
        setUpContentToView(convertView, cursor);
    }

    @Override
    protected void bindSectionView(View sectionView, Context context, int position, Object item) {
        Log.info(" SCH CURSOR bindSectionView");
        // With one day or none, the header view stays empty.
        if (sectionNames.size() > 1) {
            TextView tv = (TextView) sectionView.findViewById(R.id.tvSection);
            if (tv != null) {
                tv.setText((String) item);
                tv.setClickable(false);
            }
        }
    }

    @Override
    protected View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        Log.info(" SCH CURSOR newItemView");
        // Inflating with a null root ignores the layout parameters of the item's root element.
        final View convertView = mInflater.inflate(mItemLayout, null);
        return setUpContentToView(convertView, cursor);
    }

    @Override
    protected View newSectionView(Context context, Object item, ViewGroup parent) {
        View view;
        // A single-day list gets a bare empty View in each header slot instead of the section
        // layout.
        if (sectionNames.size() > 1) {
            Log.info(" SCH CURSOR newSectionView");
            view = mInflater.inflate(R.layout.section_layout, parent, false);
            view.setClickable(false);
        } else {
            view = new View(context);
        }
        return view;
    }

    @Override
    public int getCount() {
        int ret = super.getCount();
        Log.info(" SCH CURSOR COUNT: " + Integer.toString(ret));
        return ret;
    }
}
