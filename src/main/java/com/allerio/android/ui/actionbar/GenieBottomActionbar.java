package com.allerio.android.ui.actionbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.utils.Log;

/**
 * Controls for the standard actionbar that are all compatible across all
 * actionbars/ActionbarCompat.
 */
public class GenieBottomActionbar extends BaseGenieMobileActionbar {
    /**
     * Selects one of the four custom button slots. Each slot maps to a btn_customButtonN view id.
     */
    public enum CUSTOM_BUTTON {
        ONE, TWO, THREE, FOUR
    };
    /**
     * The bar actions whose visibility showAction can toggle.
     */
    public enum ACTION {
        FEEDBACK, LAYERS, MEETING, MESSAGE, MY_LOCATION, PLACEMARKER, ROUTE, SHARE, RECOMENDED_PEOPLE, DOWNLOAD, DELETE, OPEN, EMAIL, REPLY
    };
    private final ViewFlipper mFullScreenFlipper;
    private final ViewFlipper mFavouriteFlipper;
    private final ViewFlipper mNotesFlipper;

    private final Animation mAnimationFlipIn;
    private final Animation mAnimationFlipOut;

    /**
     * Setup the bottomActionbar for this activity - call this within your
     * activity's onCreate() to do all the work to show, set labels and hide
     * components of the actionbar.
     * 
     * @param activity
     *            The activity that is using the actionbar.
     */
    public GenieBottomActionbar(final Activity activity) {
        // The activity must implement GenieBottomActionbarControls and must have a bottom bar
        // view. If either is missing, the bar is marked invalid and all of the guarded methods
        // below become no-ops.
        super(activity, 1);

        boolean actionbarValid = true;
        if (!(getActivity() instanceof GenieBottomActionbarControls)) {
            Log.err("^ BOTTOMACTIONBAR: CALLING ACTIVITY NOT VALID! - "
                    + activity.getClass());
            actionbarValid = false;
        }

        if (getActionbar() == null) {
            Log.warn("^ BOTTOMACTIONBAR: Activity " + activity.getClass()
                    + " has no bottom actionbar");
            actionbarValid = false;

            // The final fields must be assigned on every path, so they are set to null here. The
            // flipper methods depend on the validity check to avoid dereferencing them.
            mFullScreenFlipper = null;
            mFavouriteFlipper = null;
            mNotesFlipper = null;
            mAnimationFlipIn = null;
            mAnimationFlipOut = null;
        } else {
            // These views are assumed to exist in the bar layout. A missing id would make the
            // setInAnimation calls below throw.
            mFullScreenFlipper = (ViewFlipper) getActionbar().findViewById(
                    R.id.flipper_title_full_screen);
            mFavouriteFlipper = (ViewFlipper) getActionbar().findViewById(
                    R.id.flipper_title_favourite);
            mNotesFlipper = (ViewFlipper) getActionbar().findViewById(
                    R.id.flipper_title_note);
            mAnimationFlipIn = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fadein);
            mAnimationFlipOut = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fadeout);

            // set animations to hide favourite buttons
            mFullScreenFlipper.setInAnimation(mAnimationFlipIn);
            mFullScreenFlipper.setOutAnimation(mAnimationFlipOut);
            mFavouriteFlipper.setInAnimation(mAnimationFlipIn);
            mFavouriteFlipper.setOutAnimation(mAnimationFlipOut);
            mNotesFlipper.setInAnimation(mAnimationFlipIn);
            mNotesFlipper.setOutAnimation(mAnimationFlipOut);
        }

        setIsActionbarValid(actionbarValid);
    }

    public void applyActionBarButtonImageColour(final int colour) {
        if (isActionbarValid() && (getActionbar() != null)) {
            // Only direct children are recoloured, not nested views. Button is a subclass of
            // TextView, so the Button branch is never reached.
            for (int i = 0; i < getActionbar().getChildCount(); i++) {
                final View view = getActionbar().getChildAt(i);

                if (view instanceof ImageButton) {
                    Drawable drawable = ((ImageButton) view).getDrawable();
                    // SRC_ATOP tints only the drawable's opaque pixels, which keeps the icon's
                    // shape intact.
                    drawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);

                    ((ImageButton) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(colour);
                } else if (view instanceof Button) {
                    ((Button) view).setTextColor(colour);
                }
            }
        }
    }

    public void changeFavIcons(final int onIcon, final int offIcon) {
        // The favourite button shows the "off" icon and the unfavourite button shows the "on"
        // icon. Each represents the state that is currently displayed.
        if (isActionbarValid()) {
            ((ImageButton) getActionbar().findViewById(
                    R.id.btn_title_favourite)).setImageResource(offIcon);
            ((ImageButton) getActionbar().findViewById(
                    R.id.btn_title_unfavourite)).setImageResource(onIcon);
        }
    }

    /**
     * Change the visiblity of the [customButton 1] section of the actionbar.
     * 
     * @param visible
     *            Set to true to show, otherwise, false to hide.
     */
    public void displayCustomButton1(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_customButton1)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Change the visiblity of the [customButton 2] section of the actionbar.
     * 
     * @param visible
     *            Set to true to show, otherwise, false to hide.
     */
    public void displayCustomButton2(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_customButton2)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Change the visiblity of the [customButton 3] section of the actionbar.
     * 
     * @param visible
     *            Set to true to show, otherwise, false to hide.
     */
    public void displayCustomButton3(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_customButton3)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Change the visiblity of the [customButton 4] section of the actionbar.
     * 
     * @param visible
     *            Set to true to show, otherwise, false to hide.
     */
    public void displayCustomButton4(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_customButton4)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set a custom button to enabled/disabled.
     * 
     * @param buttonId
     *            The button to target.
     * @param looksEnabled
     *            Whether to enable the button.
     */
    public void enableCustomButton(final CUSTOM_BUTTON buttonId,
            final boolean looksEnabled) {
        if (isActionbarValid()) {
            final int viewId = getCustomButtonId(buttonId);

            // An id of 0 means the slot was not mapped. The same guard appears in the tag and text
            // getters.
            if (viewId > 0) {
                getActionbar().findViewById(viewId).setEnabled(looksEnabled);
            }
        }
    }

    /**
     * Get the object set via
     * {@link #setCustomButtonTag(CUSTOM_BUTTON, Object)}.
     * 
     * @param whichButton
     *            The button to target data from.
     * @return The assigned data for this button.
     */
    public Object getCustomButtonTag(final CUSTOM_BUTTON whichButton) {
        // Returns null when the bar is invalid.
        Object toReturn = null;

        if (isActionbarValid()) {
            final int viewId = getCustomButtonId(whichButton);

            if (viewId > 0) {
                toReturn = getActionbar().findViewById(viewId).getTag();
            }
        }

        return toReturn;
    }

    /**
     * Get the text of a custom button, as specified in
     * {@link #setupCustomButton1(Integer, String)}.
     * 
     * @param whichButton
     *            The button to target.
     */
    public CharSequence getCustomButtonText(final CUSTOM_BUTTON whichButton) {
        CharSequence toReturn = null;
        if (isActionbarValid()) {
            final int buttonId = getCustomButtonId(whichButton);

            if (buttonId > 0) {
                // The cast assumes the custom button view is a Button.
                final Button button = (Button) getActionbar().findViewById(
                        buttonId);
                toReturn = button.getText();
            }
        }
        return toReturn;
    }

    @Override
    public void setBackgroundColor(final int color) {
        if (isActionbarValid()) {
            getActionbar().setBackgroundColor(color);
        }
    }

    /**
     * Assign additional data to a custom button - used with 'onClick()' to
     * identify what button was clicked.
     * 
     * @param whichButton
     *            The button to target.
     * @param data
     *            The object to store with this button.
     * @see View#setTag(Object)
     */
    public void setCustomButtonTag(final CUSTOM_BUTTON whichButton,
            final Object data) {
        if (isActionbarValid()) {
            int buttonId = 0;

            // This duplicates the mapping in getCustomButtonId. Keep the two in sync.
            switch (whichButton) {
                case ONE:
                    buttonId = R.id.btn_customButton1;
                    break;

                case TWO:
                    buttonId = R.id.btn_customButton2;
                    break;

                case THREE:
                    buttonId = R.id.btn_customButton3;
                    break;

                case FOUR:
                    buttonId = R.id.btn_customButton4;
                    break;
            }

            if (buttonId > 0) {
                getActionbar().findViewById(buttonId).setTag(data);
            }
        }
    }

    /**
     * Set text to the bottom actionbar to display some larger content.
     * 
     * @param text
     *            The text to show, HTML can be used to style.
     */
    public void setFullLengthText(final CharSequence text) {
        if (isActionbarValid()) {
            ((TextView) getActionbar().findViewById(R.id.text_fullwidth))
                    .setText(text);
        }
    }

    /**
     * Change the visiblity of the full length text bar on the bottom actionbar.
     * 
     * @param visible
     *            Set to true to show, otherwise, false to hide.
     */
    public void setFullLengthTextVisibility(final boolean visible) {
        if (isActionbarValid()) {
            setViewVisibility(R.id.text_fullwidth, visible);
        }
    }

    private void setupButton(final int buttonId, final Integer icon,
            final String text) {
        if (isActionbarValid()) {
            // A null icon or a null text leaves that part of the button unchanged. It does not
            // clear it.
            if (icon != null) {
                ((Button) getActionbar().findViewById(buttonId))
                        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }

            if (text != null) {
                ((Button) getActionbar().findViewById(buttonId)).setText(text);
            }
        }
    }

    /**
     * Fill out the [customButton 1] section of the actionbar.
     * 
     * @param icon
     *            The icon to show on the button (as a resource ID) - set to
     *            null if not required.
     * @param text
     *            The text label to show on the button - set to null if not
     *            required.
     */
    public void setupCustomButton1(final Integer icon, final String text) {
        setupButton(R.id.btn_customButton1, icon, text);
    }

    /**
     * Fill out the [customButton 2] section of the actionbar.
     * 
     * @param icon
     *            The icon to show on the button (as a resource ID) - set to
     *            null if not required.
     * @param text
     *            The text label to show on the button - set to null if not
     *            required.
     */
    public void setupCustomButton2(final Integer icon, final String text) {
        setupButton(R.id.btn_customButton2, icon, text);
    }

    /**
     * Fill out the [customButton 3] section of the actionbar.
     * 
     * @param icon
     *            The icon to show on the button (as a resource ID) - set to
     *            null if not required.
     * @param text
     *            The text label to show on the button - set to null if not
     *            required.
     */
    public void setupCustomButton3(final Integer icon, final String text) {
        setupButton(R.id.btn_customButton3, icon, text);
    }

    /**
     * Fill out the [customButton 4] section of the actionbar.
     * 
     * @param icon
     *            The icon to show on the button (as a resource ID) - set to
     *            null if not required.
     * @param text
     *            The text label to show on the button - set to null if not
     *            required.
     */
    public void setupCustomButton4(final Integer icon, final String text) {
        setupButton(R.id.btn_customButton4, icon, text);
    }

    private void setViewVisibility(final int id, final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(id).setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVisibility(final boolean visible) {
        if (isActionbarValid()) {
            if (visible) {
                getActionbar().setVisibility(View.VISIBLE);
            } else {
                getActionbar().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Change the visibility of an action on the actionbar.
     * 
     * @param action
     *            The action to target.
     * @param visible
     *            True to show, false to hide.
     */
    public void showAction(final ACTION action, final boolean visible) {
        if (isActionbarValid()) {
            int buttonId;

            switch (action) {
                case ROUTE:
                    buttonId = R.id.btn_title_route;
                    break;

                case SHARE:
                    // When sharing is disabled, the id is set to 0, so the share button is left
                    // untouched rather than being shown.
                    if (getCommonLogic().isShareDisabled()) {
                        buttonId = 0;
                    } else {
                        buttonId = R.id.btn_title_share;
                    }
                    break;

                case MY_LOCATION:
                    buttonId = R.id.btn_title_my_location;
                    break;

                case PLACEMARKER:
                    buttonId = R.id.btn_title_place_marker;
                    break;

                case LAYERS:
                    buttonId = R.id.btn_title_layers;
                    break;

                case MEETING:
                    buttonId = R.id.btn_title_meeting;
                    break;

                case MESSAGE:
                    buttonId = R.id.btn_title_message;
                    break;

                case FEEDBACK:
                    buttonId = R.id.btn_title_rate;
                    break;

                // These cases target whole sections rather than single buttons, so the divider is
                // hidden along with the button.
                case RECOMENDED_PEOPLE:
                    buttonId = R.id.section_showRecommendedPeople;
                    break;

                case DOWNLOAD:
                    buttonId = R.id.btn_title_download;
                    break;

                case OPEN:
                    buttonId = R.id.btn_title_open;
                    break;

                case DELETE:
                    buttonId = R.id.btn_title_delete;
                    break;

                case EMAIL:
                    buttonId = R.id.btn_title_email;
                    break;
                case REPLY:
                    buttonId = R.id.section_replyWithText;
                    break;

                default:
                    buttonId = 0;
                    break;
            }

            if (buttonId > 0) {
                setViewVisibility(buttonId, visible);
            }
        }
    }

    public void showActionFavourite(final boolean visible,
            final boolean currentlyFavourite) {
        // Force correct states of favourite flipper
        if (isActionbarValid()) {
            if (currentlyFavourite) {
                // Child 0 is the "not set" state and child 1 is the "set" state. The flipper is
                // only changed when the state differs, which avoids replaying the fade animation.
                if (mFavouriteFlipper.getDisplayedChild() != 1) {
                    mFavouriteFlipper.setDisplayedChild(1);
                }
            } else {
                if (mFavouriteFlipper.getDisplayedChild() != 0) {
                    mFavouriteFlipper.setDisplayedChild(0);
                }
            }

            mFavouriteFlipper.setVisibility(visible ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void showActionFullScreen(final boolean visible,
            final boolean currentlyFullScren) {
        // Force correct states of full screen flipper
        if (isActionbarValid()) {
            if (currentlyFullScren) {
                if (mFullScreenFlipper.getDisplayedChild() != 1) {
                    mFullScreenFlipper.setDisplayedChild(1);
                }
            } else {
                if (mFullScreenFlipper.getDisplayedChild() != 0) {
                    mFullScreenFlipper.setDisplayedChild(0);
                }
            }

            mFullScreenFlipper.setVisibility(visible ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void showActionNote(final boolean visible,
            final boolean currentlyNoted) {
        // Force correct states of notes flipper
        if (isActionbarValid()) {
            if (currentlyNoted) {
                if (mNotesFlipper.getDisplayedChild() != 1) {
                    mNotesFlipper.setDisplayedChild(1);
                }
            } else {
                if (mNotesFlipper.getDisplayedChild() != 0) {
                    mNotesFlipper.setDisplayedChild(0);
                }
            }

            mNotesFlipper.setVisibility(visible ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void showActionResetWithText(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_resetWithText)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showActionSearchWithText(final boolean visible) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_searchWithText)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void enableActionResetWithText(final boolean enabled) {
        if (isActionbarValid()) {
            // The section and its inner button are enabled together, so both the container and the
            // button react consistently.
            getActionbar().findViewById(R.id.section_resetWithTextWithoutDivider)
                    .setEnabled(enabled);

            getActionbar().findViewById(R.id.btn_resetWithText)
                    .setEnabled(enabled);

        }
    }

    public void enableActionSearchWithText(final boolean enabled) {
        if (isActionbarValid()) {
            getActionbar().findViewById(R.id.section_searchWithTextWithoutDivider)
                    .setEnabled(enabled);

            getActionbar().findViewById(R.id.btn_searchWithText)
                    .setEnabled(enabled);

        }
    }

    /**
     * Toggle whether this activity is 'favourited' using the bottom actionbar.
     * 
     * @param isFavourite
     *            Whether to show the favourite component as already being
     *            favourited.
     */
    public void toggleFavourite(final boolean isFavourite) {
        if (isActionbarValid()) {
            // Toggle favourite
            if (isFavourite) {
                // Unlike showActionFavourite, this always calls setDisplayedChild, even when the
                // state has not changed.
                mFavouriteFlipper.setDisplayedChild(1);
            } else {
                mFavouriteFlipper.setDisplayedChild(0);
            }
        }
    }

    /**
     * Toggle whether this activity is in 'full screen' using the bottom
     * actionbar.
     * 
     * @param isFullScreen
     *            Whether to show the full screen component as already being
     *            full screen.
     */
    public void toggleFullscreen(final boolean isFullScreen) {
        if (isActionbarValid()) {
            if (isFullScreen) {
                mFullScreenFlipper.setDisplayedChild(1);
            } else {
                mFullScreenFlipper.setDisplayedChild(0);
            }
        }
    }

    public void toggleNote(final boolean hasNote) {
        if (isActionbarValid()) {
            // Toggle note
            if (hasNote) {
                mNotesFlipper.setDisplayedChild(1);
            } else {
                mNotesFlipper.setDisplayedChild(0);
            }
        }
    }

    /**
     * Returns 0 for an unmapped value. Passing null throws a NullPointerException at the switch.
     */
    private static int getCustomButtonId(final CUSTOM_BUTTON button) {
        int buttonId = 0;

        switch (button) {
            case ONE:
                buttonId = R.id.btn_customButton1;
                break;

            case TWO:
                buttonId = R.id.btn_customButton2;
                break;

            case THREE:
                buttonId = R.id.btn_customButton3;
                break;

            case FOUR:
                buttonId = R.id.btn_customButton4;
                break;
        }

        return buttonId;
    }
}
