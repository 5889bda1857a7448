/*
 * Controls a session action panel passed in as a LinearLayout: it hides the panel before its first
 * draw, grows or shrinks it by animating its layout height, and shows config-driven labels on its
 * attend and bookmark buttons. The constructor resolves the four labels once, falling back to
 * string resources when the config has none, and looks up the two buttons inside the panel.
 * Callers attach click listeners, choose which buttons are visible, and switch each label between
 * its add and remove text with setFavourite and setBookmarked. isExpanded reads the panel's
 * visibility, which becomes false when a collapse animation ends, not when it starts.
 */
package com.allerio.android.activities.sessions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.common.utils.string.CommonStringUtils;

public class BottomSheet {

    private final LinearLayout mAttendSessionButton;
    private final LinearLayout mBottomSheetRootLayout;
    private final LinearLayout mBookmarkSessionButton;
    /**
     * Application context from AlleRioApplication, used only to read the fallback strings in
     * prepareStringsFromConfigs.
     */
    private Context mContext;
    private AppConfig mAppConfig;

    private String mBookmarSessionLabel;
    private String mRemoveBookmarSessionLabel;
    private String mAttendSessionLabel;
    private String mRemoveAttendSessionLabel;

    public BottomSheet(AppConfig appConfig, final LinearLayout bottomSheetLayout) {
        mAppConfig = appConfig;
        mContext = AlleRioApplication.getAppContext();
        // Must run after mAppConfig and mContext are assigned, since it reads from both.
        prepareStringsFromConfigs();
        // Hide the layout and measure it before it is first drawn
        mBottomSheetRootLayout = bottomSheetLayout;
        // The panel is hidden just before it is first drawn; without this listener it would appear
        // expanded until expand or collapse is called.
        mBottomSheetRootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //Remove it here unless you want to get this callback for EVERY
                //layout pass, which can get you into infinite loops if you ask for
                //layout again inside this listener
                mBottomSheetRootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                //Hide the sheet until it is expanded
                mBottomSheetRootLayout.setVisibility(View.GONE);

                // UNSPECIFIED specs let the panel report its full natural size, free of any parent
                // constraints.
                int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mBottomSheetRootLayout.measure(wMeasureSpec, hMeasureSpec);

                // Returning true lets the pending draw go ahead, now with the panel GONE.
                return true;
            }
        });
        // The buttons are looked up inside the panel, so its layout must contain these ids;
        // otherwise the setters below throw a NullPointerException.
        mAttendSessionButton = (LinearLayout) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_attend_session_button);
        mBookmarkSessionButton = (LinearLayout) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_bookmark_session_button);
    }

    public void setAttendSessionOnClickListener(View.OnClickListener onClickListener) {
        mAttendSessionButton.setOnClickListener(onClickListener);
    }

    public void setBookmarkSessionOnClickListener(View.OnClickListener onClickListener) {
        mBookmarkSessionButton.setOnClickListener(onClickListener);
    }

    /**
     * True as soon as expand starts, and it stays true during a collapse until that animation ends
     * and sets GONE.
     */
    public boolean isExpanded() {
        return mBottomSheetRootLayout.getVisibility() == View.VISIBLE;
    }

    public void expand() {
        expand(mBottomSheetRootLayout);
    }

    public void collapse() {
        collapse(mBottomSheetRootLayout);
    }

    private void expand(final LinearLayout v) {
        // The view has to be VISIBLE before it is measured and animated, or the height changes
        // would not show.
        v.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the full content height as the target, e.g. a panel
        // whose rows need 240 px animates its height from 0 to 240.
        v.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(v, 0, v.getMeasuredHeight());
        mAnimator.start();
    }

    private void collapse(final LinearLayout v) {

        // Starts from the height currently drawn rather than a stored value.
        int finalHeight = v.getHeight();

        ValueAnimator mAnimator = slideAnimator(v, finalHeight, 0);

        // A height of 0 alone leaves the view VISIBLE, so isExpanded would stay true; setting GONE
        // at the end makes it false.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                v.setVisibility(View.GONE);
            }


        });
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(final LinearLayout v, int start, int end) {

        // Animates whole-pixel heights from start to end, using the default duration and
        // interpolator.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                // Writing the value into the existing LayoutParams and setting them back requests
                // a new layout on each frame; after the animation the height stays fixed at the
                // last value instead of returning to wrap_content.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }


        });
        return animator;
    }

    /**
     * Each of the four labels takes the config text when CommonStringUtils.has accepts it, and
     * otherwise the matching R.string resource, so every branch leaves its field assigned.
     */
    private void prepareStringsFromConfigs() {
        String bookmarkSessionLabel = mAppConfig.getLabel(Label.BOOKMARK_SESSION);
        String removeBookmarSessionLabel = mAppConfig.getLabel(Label.REMOVE_BOOKMARK_SESSION);
        String attendSessionLabel = mAppConfig.getLabel(Label.ATTEND_SESSION);
        String removeAttendSessionLabel = mAppConfig.getLabel(Label.REMOVE_ATTEND_SESSION);

        if (CommonStringUtils.has(bookmarkSessionLabel)) {
            mBookmarSessionLabel = bookmarkSessionLabel;
        } else {
            mBookmarSessionLabel = mContext.getString(R.string.bottom_sheet_bookmark_session_true);
        }

        if (CommonStringUtils.has(removeBookmarSessionLabel)) {
            mRemoveBookmarSessionLabel = removeBookmarSessionLabel;
        } else {
            mRemoveBookmarSessionLabel = mContext.getString(R.string.bottom_sheet_bookmark_session_false);
        }

        if (CommonStringUtils.has(attendSessionLabel)) {
            mAttendSessionLabel = attendSessionLabel;
        } else {
            mAttendSessionLabel = mContext.getString(R.string.bottom_sheet_attend_session_true);
        }

        if (CommonStringUtils.has(removeAttendSessionLabel)) {
            mRemoveAttendSessionLabel = removeAttendSessionLabel;
        } else {
            mRemoveAttendSessionLabel = mContext.getString(R.string.bottom_sheet_attend_session_false);
        }
    }

    /**
     * Sets the attend button's label: the attend text when false, and the remove-attend text when
     * true.
     */
    public void setFavourite(boolean isFavourite) {
        if (!isFavourite) {
            TextView attendSessionLabel = (TextView) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_attend_session_label);
            attendSessionLabel.setText(mAttendSessionLabel);
        } else {
            TextView attendSessionLabel = (TextView) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_attend_session_label);
            attendSessionLabel.setText(mRemoveAttendSessionLabel);
        }
    }

    /**
     * Sets the bookmark button's label: the bookmark text when false, and the remove-bookmark text
     * when true.
     */
    public void setBookmarked(boolean isBookmarked) {
        if (!isBookmarked) {
            TextView attendSessionLabel = (TextView) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_bookmark_session_label);
            attendSessionLabel.setText(mBookmarSessionLabel);
        } else {
            TextView attendSessionLabel = (TextView) mBottomSheetRootLayout.findViewById(R.id.bottom_sheet_bookmark_session_label);
            attendSessionLabel.setText(mRemoveBookmarSessionLabel);
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden button takes no space and is left out of the measured
     * height on the next expand.
     */
    public void setFavouriteActionAvailable(boolean favouriteActionAvailable) {
        mAttendSessionButton.setVisibility(favouriteActionAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule as above, applied to the bookmark button.
     */
    public void setBookmarkActionAvailable(boolean favouriteActionAvailable) {
        mBookmarkSessionButton.setVisibility(favouriteActionAvailable ? View.VISIBLE : View.GONE);
    }

}
