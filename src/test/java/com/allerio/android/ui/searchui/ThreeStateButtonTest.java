/*
 * Checks the button's tap cycle from its starting state: two taps go to ALL and then back to NONE,
 * and the listener reads each state after it has been set.
 */
package com.allerio.android.ui.searchui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.allerio.android.ui.searchui.ThreeStateButton.BUTTON_STATES;

@RunWith(RobolectricTestRunner.class)
public class ThreeStateButtonTest {

    @Test
    public void tapTogglesBetweenNoneAndAllAndTellsTheListenerTheNewState() {
        ThreeStateButton button = new ThreeStateButton(RuntimeEnvironment.getApplication());
        final List<BUTTON_STATES> seen = new ArrayList<BUTTON_STATES>();
        button.setOnStateChangedListener(v -> seen.add(((ThreeStateButton) v).getState()));
        button.performClick();
        button.performClick();
        assertEquals(BUTTON_STATES.NONE, button.getState());
        assertEquals(List.of(BUTTON_STATES.ALL, BUTTON_STATES.NONE), seen);
        // Also pins the numeric mapping: value 1 maps to SOME.
        assertEquals(BUTTON_STATES.SOME, BUTTON_STATES.getEnumFromValue(1));
    }
}
