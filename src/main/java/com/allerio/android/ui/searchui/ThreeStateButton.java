package com.allerio.android.ui.searchui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.allerio.android.R;

/**
 * Class to provide functionality for a three-state checkbox, as well as any
 * required functions in order to achieve this.
 */
public class ThreeStateButton extends Button {

    /**
     * Enumerator for storing the current state of the button
     */
    public enum BUTTON_STATES {
        NONE, SOME, ALL;

        // What value will cause this state to be given
        public static BUTTON_STATES getEnumFromValue(int value) {
            if (value == 1) {
                return SOME;
            } else if (value == 2) {
                return ALL;
            } else {
                return NONE;
            }
        }

        // What the next state should be
        public static BUTTON_STATES nextState(BUTTON_STATES state) {
            BUTTON_STATES newState;
            // Check which state we're next moving on to
            // If currently "none", next is "all", everything else moves on to
            // "none"
            if (state == NONE) {
                newState = ALL;
            } else {
                newState = NONE;
            }
            return newState;
        }
    }

    // Hold onto the current state
    private BUTTON_STATES state;

    // Listener for when the button has been toggled via a click.
    private OnClickListener onStateChangedListener = null;

    public ThreeStateButton(Context context) {
        super(context);
        initConfig();
    }

    public ThreeStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public ThreeStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initConfig();
    }

    /**
     * @return the state
     */
    public BUTTON_STATES getState() {
        return state;
    }

    private void initConfig() {
        state = BUTTON_STATES.NONE;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextState();
            }
        });
    }

    /**
     * Move on to the next appropriate state and update the display
     */
    private void nextState() {
        this.state = BUTTON_STATES.nextState(state);

        invalidate();

        // Notify the listener, if there is one
        if (onStateChangedListener != null) {
            // The state changes before the listener runs, so getState() returns the new value.
            onStateChangedListener.onClick(this);
        }
    }

    /**
     * Updated onDraw function. "Draws" different images on the canvas of the
     * button
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // State machine. Draw the appropriate icon to the canvas dependent on
        // the current state variable
        Drawable d;
        // The drawable is fetched each time it is drawn and stretched over the whole button, on
        // top of what super.onDraw drew.
        switch (state) {
        case SOME:
            d = getResources().getDrawable(R.drawable.ic_checkbox_tristate_partial_holo_light);
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
            break;
        case ALL:
            d = getResources().getDrawable(R.drawable.ic_checkbox_tristate_on_holo_light);
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
            break;
        case NONE:
        default:
            d = getResources().getDrawable(R.drawable.ic_checkbox_tristate_off_holo_light);
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
            break;
        }
    }

    /**
     * Process keyEvents
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only DPAD_CENTER toggles. Returning false lets the default key handling run as well.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            nextState();
            setPressed(false);
        }
        return false;
    }

    /**
     * Set the listener for this button. To be triggered when the state of the
     * button has changed via a click.
     */
    public void setOnStateChangedListener(OnClickListener listener) {
        this.onStateChangedListener = listener;
    }

    /**
     * Set the state of the button
     * 
     * @param state
     *            the state to set
     */
    public void setState(BUTTON_STATES state) {
        this.state = state;

        // Update the button display
        invalidate();
    }
}
