/*
 * Checks that the hide-line preference removes a finished pattern's path from the drawing, except
 * in Wrong display mode. A top-row pattern is drawn by touch on a 300 by 300 view. Each draw goes
 * onto a fresh shadowed canvas, and the lines painted there are counted.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {
    /** Lines drawn for a finished pattern along the top row (two segments). */
    private int pathLines(LockPatternView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The shadow counts drawLine calls made with a paint, which is how these segments are
        // measured.
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    @Test
    public void hideLineSettingHidesThePathUnlessItIsShownWrong() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        // Touches at x 50, 150 and 250 along y 50 cross the three top dots, so the finished path
        // has two segments.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 150, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 250, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 250, 50, 0));
        assertEquals(2, pathLines(view));

        // The same view, changed only by this flag, now draws no path lines. This shows the flag
        // takes effect on the next draw.
        Prefs.getInstance().putBoolean("lock_is_hide_line", true);
        assertEquals(0, pathLines(view));

        // Wrong mode brings both segments back despite the flag.
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        assertEquals(2, pathLines(view));
    }
}
