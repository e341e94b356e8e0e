/*
 * Checks NumberPassActivity's keypad. Each digit button adds its digit to the activity's input
 * buffer in tap order, and taps made while the activity is paused are dropped.
 */
package com.tormeria.lockapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NumberPassActivityTest {

    @Test
    public void keysAppendDigits() {
        NumberPassActivity activity = Robolectric.buildActivity(NumberPassActivity.class).setup().get();
        activity.findViewById(R.id.calc_keypad_btn_04).performClick();
        activity.findViewById(R.id.calc_keypad_btn_02).performClick();
        activity.findViewById(R.id.calc_keypad_btn_00).performClick();
        // Buttons 04, 02 and 00 add 4, 2 and 0 in the order tapped.
        assertEquals("420", activity.input.toString());
    }

    @Test
    public void keysTappedWhilePausedAreIgnoredUntilResumed() {
        ActivityController<NumberPassActivity> controller = Robolectric.buildActivity(NumberPassActivity.class).setup();
        NumberPassActivity activity = controller.get();
        controller.pause();
        activity.findViewById(R.id.calc_keypad_btn_04).performClick();
        // The tap made while paused left no trace, so after resume the input holds only "2".
        controller.resume();
        activity.findViewById(R.id.calc_keypad_btn_02).performClick();
        assertEquals("2", activity.input.toString());
    }
}
