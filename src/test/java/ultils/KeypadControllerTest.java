/*
 * Tests the keypad controller on the real buttons of a set-up NumberPassActivity, clicking views
 * found by id. The listener records every report in told: digits as they are, a cancel as "<" and
 * a dismiss as "!". This lets each test compare one string. The digit rules shown are a four-digit
 * limit, enter only when the PIN is full, and delete only while there is a digit to drop. The
 * tests also cover the button grid table and touch growth.
 */
package ultils;

import static module.pwd.CreatePwdActivityTest.keyId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.tormeria.lockapp.NumberPassActivity;
import com.tormeria.lockapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeypadControllerTest {
    /** What the keypad told its listener: digits, "<" for a cancel, "!" for a dismiss. */
    private final StringBuilder told = new StringBuilder();
    /**
     * Field initialisers run in order: the activity is built first, then the controller on top of
     * it, and then the instance block below attaches the listener.
     */
    private final Activity activity = Robolectric.buildActivity(NumberPassActivity.class).setup().get();
    /** Binds the keys of the number pad anew, to this test's listener. */
    private final KeypadController keypad = new KeypadController(activity);

    {
        keypad.setListener(new ResultListener() {
            public void onResult(String result) {
                told.append(result);
            }

            public void onCancel() {
                told.append('<');
            }

            public void onDismiss() {
                told.append('!');
            }
        });
    }

    /** Clicks the keys: digits, "<" delete, "!" enter. */
    private void press(String keys) {
        for (char c : keys.toCharArray()) {
            // '<' clicks calc_keypad_clearn and '!' clicks calc_handle_btn_delete, the ids as they
            // stand; digits are looked up through keyId.
            int id = c == '<' ? R.id.calc_keypad_clearn : c == '!' ? R.id.calc_handle_btn_delete : keyId(c);
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void countsFourDigitsAndEntersOnlyAFullPin() {
        // Enter after one digit reports nothing, and the fifth and sixth digits are dropped, which
        // leaves "1234".
        press("1!23456");
        assertEquals("1234", told.toString());
        // Enter with four digits gives "!", and the count starts again, because the 7 after it is
        // accepted.
        press("!7");
        assertEquals("1234!7", told.toString());
        // A typed key goes through the same map.
        keypad.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        // The 9 is accepted as the second digit after the reset.
        assertEquals("1234!79", told.toString());
    }

    @Test
    public void deleteDropsOneDigitAndNothingWhenEmpty() {
        // Delete on empty reports nothing. After "12", three deletes give only two "<", one per
        // digit. The count is then back at zero, so all of 3456 is accepted.
        press("<12<<<3456");
        assertEquals("12<<3456", told.toString());
    }

    @Test
    public void cellsMapButtonIdsToTextSizesAndKeysGrowWhileTouched() {
        // Entry 3 of the static table is the seven key, with its id and three text-size
        // dimensions.
        GridCell seven = KeypadController.keypadButtons[3];
        assertEquals(R.id.calc_keypad_btn_07, seven.getButtonId());
        assertEquals(R.dimen.calc_keypad_btn_number_text_size_phone, seven.getPhoneTextSize());
        assertEquals(R.dimen.calc_keypad_btn_number_text_size_phone_land, seven.getPhoneLandTextSize());
        assertEquals(R.dimen.calc_keypad_btn_number_text_size_tablet, seven.getTabletTextSize());

        Button key = activity.findViewById(R.id.calc_keypad_btn_07);
        float size = key.getTextSize();
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // After 200 ms held down, the key's text is larger than at rest.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(key.getTextSize() > size);
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second after release, the size is back within half a pixel of where it started.
        assertEquals(size, key.getTextSize(), 0.5f);
    }

    @Test
    public void typeFiveButtonDrawsATwoCharacterText() {
        // Passes if a type-5 button with two-character text lays out and draws without throwing;
        // no pixel is checked.
        CustomButton button = new CustomButton(activity, null);
        button.setType(5);
        button.setText("12");
        button.layout(0, 0, 100, 100);
        button.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
