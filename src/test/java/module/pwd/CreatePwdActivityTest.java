/*
 * Robolectric tests of first-time setup: a pattern is drawn and confirmed, then a PIN is entered
 * and confirmed. The public static helpers draw and enterPin feed touch events and key clicks to
 * the activity's views, then run the main looper. keyId and cells turn digits and cell numbers
 * into keypad ids and pattern cells. Results are read back from the pattern store, Prefs, the
 * shadow application's started service and the activity's started activity.
 */
package module.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormeria.lockapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import service.LockService;
import ultils.GesturePatternStore;
import ultils.Prefs;
import widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class CreatePwdActivityTest {

    /** Draws the cells (row * 3 + column) on the view with touch events, as a finger would. */
    public static void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.lock_pattern_view);
        // Each cell is a third of the view's laid-out size; a view with zero width or height would
        // put every touch at 0,0.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Cell c lies in column c % 3 and row c / 3 and is touched at its centre: cell 5 gives
            // x = 2.5 w and y = 1.5 h. The first touch is a down and the rest are moves, with
            // event time i.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                    w * (cells[i] % 3 + 0.5f), h * (cells[i] / 3 + 0.5f), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs main-looper work due within one second of fake time, so what the activity schedules
        // after the finger lifts is done before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Presses the keys of pin, then enter, and lets the dots' shake end. */
    public static void enterPin(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(keyId(c)).performClick();
        }
        // Clicking the button with this id is what submits the digits.
        activity.findViewById(R.id.calc_handle_btn_delete).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    public static int keyId(char c) {
        int[] ids = {R.id.calc_keypad_btn_00, R.id.calc_keypad_btn_01, R.id.calc_keypad_btn_02,
                R.id.calc_keypad_btn_03, R.id.calc_keypad_btn_04, R.id.calc_keypad_btn_05,
                R.id.calc_keypad_btn_06, R.id.calc_keypad_btn_07, R.id.calc_keypad_btn_08,
                R.id.calc_keypad_btn_09};
        // Subtracting '0' maps '0' to '9' onto indexes 0 to 9, so '7' picks btn_07. Any other
        // character falls outside the array and throws ArrayIndexOutOfBoundsException.
        return ids[c - '0'];
    }

    public static List<LockPatternView.Cell> cells(int... cells) {
        List<LockPatternView.Cell> list = new ArrayList<>();
        for (int c : cells) {
            // c / 3 and c % 3 are the row and column that draw uses for the same number; 7 gives
            // row 2, column 1.
            list.add(LockPatternView.Cell.of(c / 3, c % 3));
        }
        return list;
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.lock_tip)).getText().toString();
    }

    @Test
    public void setupSavesPatternAndPinThenStartsLock() {
        Application app = RuntimeEnvironment.getApplication();
        CreatePwdActivity activity = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
        draw(activity, 0, 1, 2, 5, 8);
        // The second, identical drawing confirms the first. Only then is the keypad shown and the
        // pattern stored so that verifyPattern accepts it.
        draw(activity, 0, 1, 2, 5, 8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.number_pass_include).getVisibility());
        assertTrue(new GesturePatternStore(app).verifyPattern(cells(0, 1, 2, 5, 8)));

        enterPin(activity, "1234");
        assertEquals("Please confirm password", ShadowToast.getTextOfLatestToast());
        // A matching second PIN is saved under pinlock. It also sets app_lock_state, starts
        // LockService, opens MainActivity and finishes setup.
        enterPin(activity, "1234");
        assertEquals("1234", Prefs.getInstance().getString("pinlock"));
        assertTrue(Prefs.getInstance().getBoolean("app_lock_state"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesShortPatternMismatchedConfirmAndMismatchedPin() {
        CreatePwdActivity activity = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
        assertEquals("Draw an unlock pattern", tip(activity));
        draw(activity, 0, 1, 2);
        // Three dots are refused; four is the fewest a first choice may have.
        assertEquals("Connect at least 4 dots. Try again.", tip(activity));
        draw(activity, 0, 1, 2, 5);
        assertEquals("Repeat it to confirm", tip(activity));
        draw(activity, 0, 3, 6, 7);
        // A different confirm drawing is refused, and the keypad stays hidden.
        assertEquals("That does not match. Try again.", tip(activity));
        View pad = activity.findViewById(R.id.number_pass_include);
        assertEquals(View.GONE, pad.getVisibility());
        // Reset starts over: the next drawing is a new first choice.
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("Draw an unlock pattern", tip(activity));
        draw(activity, 0, 3, 6, 7);
        draw(activity, 0, 3, 6, 7);
        assertEquals(View.VISIBLE, pad.getVisibility());

        enterPin(activity, "1234");
        // A differing second PIN saves nothing, leaves the lock off and opens nothing. It also
        // clears the entry, which hides the first dot.
        enterPin(activity, "4321");
        assertEquals("The password does not match.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Prefs.getInstance().getString("pinlock"));
        assertFalse(Prefs.getInstance().getBoolean("app_lock_state"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id._PassDot1).getVisibility());
    }
}
