/*
 * Calendar block button that holds a schedule item's id, times, column, type, colour and status,
 * and builds its background from a multi-layer drawable. The constructor stores every field and
 * reads the meeting colours before calling setLookAndFeel, which subclasses override, so anything
 * that method reads must already be set. The base look tints a target layer with the item colour,
 * shows at most one of the agenda, note, combined or three-dots icons, and, through
 * setupMeetingsIcon, shows one meeting icon and tints the body by type and status. setDisabled
 * later fades the body and border of the background already set.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.allerio.android.R;
import com.allerio.android.ui.help.SessionHelper.ScheduleItemType;
import com.allerio.android.ui.help.UIUtils;

/**
 * This class represents a single block on the calendar view. I.e. anything from
 * a plenary session to a coffee break.
 */
public class BlockView extends Button {

    public static final int SPANNING_COLUMN = -1;

    /*
     * Integer constants to target layers within the drawable definition.
     */
    private static final int DRAWABLE_THREE_DOTS = 10;
    /**
     * Layer indexes into the layer list loaded as the background; each must match the layer order
     * of that drawable resource.
     */
    private static final int DRAWABLE_LAYER_AGENDA = 4;
    private static final int DRAWABLE_LAYER_AGENDA_AND_NOTE = 6;
    private static final int DRAWABLE_LAYER_NOTE = 5;
    private static final int DRAWABLE_LAYER_BODY = 0;
    private static final int DRAWABLE_LAYER_TARGET = 1;
    private static final int DRAWABLE_LAYER_BORDER = 2;
    private static final int DRAWABLE_LAYER_MEETING = 3;
    private static final int DRAWABLE_LAYER_MEETING_CONFIRMED = 7;
    private static final int DRAWABLE_LAYER_MEETING_PENDING = 8;
    private static final int DRAWABLE_LAYER_MEETING_ADHOC = 9;

    /*
     * Alpha values
     */
    protected static final int ALPHA_GONE = 0;
    /**
     * Alpha runs from 0 to 255, so 160 leaves a disabled block about 63% opaque.
     */
    protected static final int ALPHA_VISIBLE = 255;
    protected static final int DISABLED_BLOCK_ALPHA = 160;

    private final boolean mShowAgenda;
    private final boolean mShowNote;
    private final boolean mShowThreeDots;
    private final String mTitle;

    private final long mBlockId;
    private final long mStartTime;
    private final long mEndTime;
    private final int mColumn;

    private final ScheduleItemType mItemType;
    protected final String mColour;
    /**
     * May be null; it is only read for MEETING items.
     */
    private final Integer mStatus;
    private final boolean mShowWaitlistLabel;

    private final int mColourMeetingConfirmed;
    private final int mColourMeetingPending;
    private final int mColourAdhocMeeting;

    public BlockView(Context context, long blockId, String title, long startTime, long endTime, boolean containsFavourites,
            boolean containsNotes, boolean containsThreeDots, ScheduleItemType itemType, int column, String colour, Integer status,
            boolean showWaitlistLabel) {
        super(context);
        this.mBlockId = blockId;
        // A null title becomes an empty string, so getTitle never returns null.
        this.mTitle = sanitiseText(title);
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mShowAgenda = containsFavourites;
        this.mShowNote = containsNotes;
        this.mShowThreeDots = containsThreeDots;
        this.mColumn = column;
        this.mColour = colour;
        this.mItemType = itemType;
        this.mStatus = status;
        this.mShowWaitlistLabel = showWaitlistLabel;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setText(mTitle);

        // These colours are read before setLookAndFeel because setupMeetingsIcon uses them while
        // the constructor is still running.
        mColourMeetingConfirmed = getResources().getColor(R.color.meeting_confirmed);
        mColourMeetingPending = getResources().getColor(R.color.meeting_pending);
        mColourAdhocMeeting = getResources().getColor(R.color.meeting_adhoc);

        // Runs last so the override sees every field above; fields of a subclass assigned after
        // super() still hold their defaults at this point.
        setLookAndFeel(context);
    }

    public long getBlockId() {
        return mBlockId;
    }

    public int getColumn() {
        return mColumn;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public ScheduleItemType getItemType() {
        return mItemType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Casts the current background to LayerDrawable, so it must be called once a layered
     * background is in place; only the body and border layers are faded to 160.
     */
    public void setDisabled() {
        setFocusable(false);
        setEnabled(false);
        final LayerDrawable buttonDrawable = (LayerDrawable) getBackground();
        buttonDrawable.getDrawable(DRAWABLE_LAYER_BODY).setAlpha(DISABLED_BLOCK_ALPHA);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_BORDER).setAlpha(DISABLED_BLOCK_ALPHA);
    }

    // Hook to allow subclasses to override.
    protected void setLookAndFeel(final Context context) {
        final int textColor = Color.BLACK;
        setTextColor(textColor);
        setGravity(Gravity.LEFT);
        setTextSize(12);
        setAllCaps(false);
        UIUtils.setWaitlistLabel(context, mShowWaitlistLabel, this, mTitle, getResources().getString(R.string.waitlist_label));

        final int defaultColor = Color.WHITE;
        final int iconColour;
        // The colour is accepted only when it is seven characters long; a seven-character string
        // that Color.parseColor rejects, such as "#GGGGGG", is caught and also yields white.
        if (mColour != null && mColour.length() == 7) {
            int colour = defaultColor;
            try {
                colour = Color.parseColor(mColour);
            } catch (final Exception ex) {
                // Swallow exception and default to white
            }
            iconColour = colour;
        } else {
            iconColour = defaultColor;
        }

        final LayerDrawable buttonDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.btn_block);
        // SRC_ATOP recolours only the opaque pixels of the target layer.
        buttonDrawable.getDrawable(DRAWABLE_LAYER_TARGET).setColorFilter(iconColour, PorterDuff.Mode.SRC_ATOP);

        // Hide/show appropriate icons
        buttonDrawable.getDrawable(DRAWABLE_LAYER_AGENDA).mutate()
                .setAlpha(!mShowThreeDots && mShowAgenda && !mShowNote ? ALPHA_VISIBLE : ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_NOTE).mutate()
                .setAlpha(!mShowThreeDots && mShowNote && !mShowAgenda ? ALPHA_VISIBLE : ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_AGENDA_AND_NOTE).mutate()
                .setAlpha(!mShowThreeDots && mShowNote && mShowAgenda ? ALPHA_VISIBLE : ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_THREE_DOTS).mutate().setAlpha(mShowThreeDots ? ALPHA_VISIBLE : ALPHA_GONE);
        setupMeetingsIcon(buttonDrawable);

        UIUtils.setBackgroundDrawable(this, buttonDrawable);
    }

    /**
     * All four meeting layers are hidden first, so only the one chosen below can show.
     */
    private void setupMeetingsIcon(final LayerDrawable buttonDrawable) {
        buttonDrawable.getDrawable(DRAWABLE_LAYER_MEETING).mutate().setAlpha(ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_MEETING_CONFIRMED).mutate().setAlpha(ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_MEETING_PENDING).mutate().setAlpha(ALPHA_GONE);
        buttonDrawable.getDrawable(DRAWABLE_LAYER_MEETING_ADHOC).mutate().setAlpha(ALPHA_GONE);

        int drawableLayerToShow = -1;
        Integer bodyColor = null;
        // MEETING picks a layer by status: 2 or 5 gives the confirmed layer and colour, 0 gives
        // the pending ones, and any other value or null gives the plain meeting layer with no body
        // tint. ADHOC always gets its own layer and colour, and other types show no meeting icon.
        switch (mItemType) {
            case MEETING:
                if (mItemType == ScheduleItemType.MEETING) {
                    if (mStatus != null) {
                        if (mStatus == 2 || mStatus == 5) {
                            drawableLayerToShow = DRAWABLE_LAYER_MEETING_CONFIRMED;
                            bodyColor = mColourMeetingConfirmed;
                        } else if (mStatus == 0) {
                            drawableLayerToShow = DRAWABLE_LAYER_MEETING_PENDING;
                            bodyColor = mColourMeetingPending;
                        } else {
                            // Fall back to standard meeting icon
                            drawableLayerToShow = DRAWABLE_LAYER_MEETING;
                        }
                    } else {
                        drawableLayerToShow = DRAWABLE_LAYER_MEETING;
                    }
                }
                break;

            case ADHOC:
                drawableLayerToShow = DRAWABLE_LAYER_MEETING_ADHOC;
                bodyColor = mColourAdhocMeeting;
                break;

            default:
                break;
        }

        if (bodyColor == null) {
            // Clear any tint left on the body layer
            buttonDrawable.getDrawable(DRAWABLE_LAYER_BODY).setColorFilter(null);
        } else {
            buttonDrawable.getDrawable(DRAWABLE_LAYER_BODY).setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
        }
        // -1 means no meeting layer was chosen, so all four stay hidden.
        if (drawableLayerToShow >= 0) {
            buttonDrawable.getDrawable(drawableLayerToShow).setAlpha(ALPHA_VISIBLE);
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("BlockView [mStatus=");
        builder.append(mStatus);
        builder.append(", mItemType=");
        builder.append(mItemType);
        builder.append(", mTitle=");
        builder.append(mTitle);
        builder.append(", mColumn=");
        builder.append(mColumn);
        builder.append(", mBlockId=");
        builder.append(mBlockId);
        builder.append(", mEndTime=");
        builder.append(mEndTime);
        builder.append(", mStartTime=");
        builder.append(mStartTime);
        builder.append("]");
        return builder.toString();
    }

    private static String sanitiseText(String text) {
        return text == null ? "" : text;
    }
}
