/*
 * Binds a session or sub-session row: child views are looked up from the row on first use and
 * cached, and populateFrom writes the name, agenda and note icons, featured styling, start, end,
 * day, location and colour indicator. This class declares its own static setText, hiding the base
 * helper, so every text value here goes through ScheduleUtils.mapListTextView rather than being
 * set directly. As a result the base class's clearing of "..." does not apply to these rows.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.dateutils.ScheduleUtils;

public class SessionViewHolder extends AbstractViewHolder {

    private ImageView mFavStar = null;
    private TextView mStart = null;
    private TextView mEnd = null;
    private TextView mName = null;
    private TextView mLocation = null;
    private TextView mDay = null;
    private View mRow = null;
    private View mColorIndicator = null;

    public SessionViewHolder(View row) {
        mRow = row;
    }

    //TODO needs NULL checks
    private View getColorIndicator() {
        if (mColorIndicator == null) {
            mColorIndicator = mRow.findViewById(R.id.color_indicator);
        }
        return mColorIndicator;
    }

    //TODO needs NULL checks
    private ImageView getFavouriteStar() {
        if (mFavStar == null) {
            mFavStar = (ImageView) mRow.findViewById(R.id.favourite_star);
        }
        return mFavStar;
    }

    private TextView getStart() {
        if (mStart == null) {
            mStart = (TextView) mRow.findViewById(R.id.start);
        }
        return mStart;
    }

    private TextView getDay() {
        if (mDay == null) {
            mDay = (TextView) mRow.findViewById(R.id.day);
        }
        return mDay;
    }

    //TODO needs NULL checks
    private TextView getEnd() {
        if (mEnd == null) {
            mEnd = (TextView) mRow.findViewById(R.id.end);
        }
        return mEnd;
    }

    //TODO needs NULL checks
    private TextView getLocation() {
        if (mLocation == null) {
            mLocation = (TextView) mRow.findViewById(R.id.location);
        }
        return mLocation;
    }

    //TODO needs NULL checks
    private TextView getName() {
        if (mName == null) {
            mName = (TextView) mRow.findViewById(R.id.name);
        }
        return mName;
    }

    private View getRow() {
        return mRow;
    }

    @Override
    public void populateFrom(EntityWrapper item) {
        getName().setText(calcName(item));
        // Favourite, note and bookmark flags go to one shared icon helper instead of the base
        // class's type-based favourite icon.
        UIUtils.setAgendaAndNoteIcon(item.isFavourite(), item.hasNote(), item.isBookmarked(), getFavouriteStar(), true);
        EntityAdaptorUtils.setFeatured(getRow(), item.isFeatured());
        // Start and day both take the middle-left value and end takes the middle-right value; the
        // mapping helper receives each view and formats the value for it.
        setText(getStart(), item.getMiddleLeftRowValue());
        setText(getEnd(), item.getMiddleRightRowValue());
        setText(getDay(), item.getMiddleLeftRowValue());
        setText(getLocation(), item.getLocation());
        // Layouts without a colour indicator are skipped.
        if (getColorIndicator() != null) {
            setColour(getColorIndicator(), item.getIndicatorColor());
        }
    }

    /**
     * Hides AbstractViewHolder.setText, so calls inside this class resolve here; a null view, such
     * as a layout without a day field, is skipped.
     */
    protected static void setText(TextView tv, String start) {
        if (tv != null) {
            ScheduleUtils.mapListTextView(tv.getContext(), tv, start);
        }
    }

}
