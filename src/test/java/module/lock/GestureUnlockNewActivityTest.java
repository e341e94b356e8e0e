/*
 * Checks GestureUnlockNewActivity, the lock screen, with RIGHT saved as the pattern and "1234" as
 * the PIN. The tests cover both unlock methods and the Swap button that toggles between PIN pad
 * and pattern view. They also cover the routing by lock_from after a right answer or a back press,
 * the unlock broadcast for a locked app, and the blurred background with its theme image. RIGHT,
 * WRONG, draw and field are also used by GestureSelfUnlockActivityTest.
 */
package module.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.lockapp.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import manager.LockManager;
import module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ultils.GesturePatternStore;
import ultils.Prefs;
import widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureUnlockNewActivityTest {
    /**
     * RIGHT and WRONG end on the same cell (1, 2) but differ in the first three, so they are
     * distinct patterns of equal length.
     */
    static final List<LockPatternView.Cell> RIGHT = Arrays.asList(LockPatternView.Cell.of(0, 0),
            LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));
    static final List<LockPatternView.Cell> WRONG = Arrays.asList(LockPatternView.Cell.of(2, 0),
            LockPatternView.Cell.of(2, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(1, 2));
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new GesturePatternStore(app).savePattern(RIGHT);
        Prefs.getInstance().putString("pinlock", "1234");
    }

    private GestureUnlockNewActivity open(String lockFrom, String pkg) {
        Intent intent = new Intent(app, GestureUnlockNewActivity.class)
                .putExtra("lock_package_name", pkg).putExtra("lock_from", lockFrom);
        return Robolectric.buildActivity(GestureUnlockNewActivity.class, intent).setup().get();
    }

    /** Draws the cells on the laid-out view with a finger: down on the first, moves, up. */
    static void draw(LockPatternView view, List<LockPatternView.Cell> cells) {
        long t = SystemClock.uptimeMillis();
        // Runs cells.size() + 1 times: index 0 is DOWN on the first cell, the middle indices are
        // MOVE, and the extra last step is UP on the final cell, so four cells give DOWN, MOVE,
        // MOVE, MOVE, UP.
        for (int i = 0; i <= cells.size(); i++) {
            LockPatternView.Cell c = cells.get(Math.min(i, cells.size() - 1));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    view.getWidth() * (c.getColumn() + 0.5f) / 3, view.getHeight() * (c.getRow() + 0.5f) / 3, 0));
        }
    }

    /**
     * getDeclaredField looks only in the object's own class, so a field declared in a superclass
     * is not found.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void enterPin(Activity activity, int... keys) {
        for (int key : keys) {
            // Ids are looked up by name, so each key must be a single digit; 4 gives
            // calc_keypad_btn_04.
            activity.findViewById(activity.getResources().getIdentifier("calc_keypad_btn_0" + key, "id",
                    activity.getPackageName())).performClick();
        }
        activity.findViewById(R.id.calc_handle_btn_delete).performClick();
        // Moves the main looper one second forward so any work posted with a delay after the entry
        // runs before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void patternFromLauncherOpensMainAndWrongOneIsShownAndCleared() throws Exception {
        GestureUnlockNewActivity activity = open("lock_from_lock_main_activity", app.getPackageName());
        LockPatternView pattern = activity.findViewById(R.id.unlock_lock_view);
        Button swap = activity.findViewById(R.id.btnSwap);
        View numberPad = activity.findViewById(R.id.number_pass_root);
        // The screen opens on the PIN pad with the pattern view hidden.
        assertEquals(View.GONE, pattern.getVisibility());

        swap.performClick();
        assertEquals(View.VISIBLE, pattern.getVisibility());
        assertEquals(View.GONE, numberPad.getVisibility());
        assertEquals(activity.getString(R.string.text_pass_input), swap.getText().toString());
        assertEquals(activity.getString(R.string.password_gestrue_tips),
                ((TextView) activity.findViewById(R.id.unlock_fail_tip)).getText().toString());
        // Lets the now-visible pattern view be laid out, since draw computes its points from the
        // view's size.
        ShadowLooper.idleMainLooper();

        draw(pattern, WRONG);
        assertEquals(LockPatternView.DisplayMode.Wrong, field(pattern, "displayMode"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Half a second later the wrong pattern has been cleared from the view.
        assertTrue(((List<?>) field(pattern, "pattern")).isEmpty());

        draw(pattern, RIGHT);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The toggle works both ways: a second click brings back the PIN pad and the button's
        // pattern label.
        swap.performClick();
        assertEquals(View.GONE, pattern.getVisibility());
        assertEquals(View.VISIBLE, numberPad.getVisibility());
        assertEquals(activity.getString(R.string.patten_pass_input), swap.getText().toString());
    }

    @Test
    public void pinFromLauncherOpensMainAndWrongPinToastsAndEmptiesDots() {
        GestureUnlockNewActivity activity = open("lock_from_lock_main_activity", app.getPackageName());
        enterPin(activity, 1, 1, 1, 1);
        assertEquals("Wrong pass !!!", ShadowToast.getTextOfLatestToast());
        // After a wrong PIN the fourth dot is back to its start state: _PassDot4 hidden and
        // PassDot4 shown.
        assertEquals(View.GONE, activity.findViewById(R.id._PassDot4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.PassDot4).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        enterPin(activity, 1, 2, 3, 4);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPinOverLockedAppSendsUnlockGivesPassAndFinishes() {
        String pkg = app.getPackageName();
        // Marks this app's own package as locked, so the lock screen treats the test app as the
        // locked app.
        new LockManager(app).setLocked(pkg, true);
        GestureUnlockNewActivity activity = open("lock_from_finish", pkg);
        enterPin(activity, 1, 2, 3, 4);

        // Takes the most recent broadcast, which must be the unlock carrying the package and a
        // positive time.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("UNLOCK_ACTION", sent.getAction());
        assertEquals(pkg, sent.getStringExtra("LOCK_SERVICE_LASTAPP"));
        assertTrue(sent.getLongExtra("LOCK_SERVICE_LASTTIME", 0) > 0);
        assertTrue(new LockManager(app).hasPass(pkg));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesHomeOverLockedAppClosesFromMainElseOpensMain() {
        GestureUnlockNewActivity overApp = open("lock_from_finish", app.getPackageName());
        overApp.onBackPressed();
        // Back over a locked app starts the home screen rather than returning into that app.
        assertTrue(shadowOf(overApp).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(overApp.isFinishing());

        GestureUnlockNewActivity fromMain = open("lock_from_lock_main_activity", app.getPackageName());
        fromMain.onBackPressed();
        assertNull(shadowOf(fromMain).getNextStartedActivity());
        assertTrue(fromMain.isFinishing());

        GestureUnlockNewActivity other = open("lock_from_unlock", app.getPackageName());
        other.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blurredIconBackgroundIsBuiltOnFirstDrawAndAppliedThemeShowsOverIt() {
        GestureUnlockNewActivity activity = open("lock_from_finish", app.getPackageName());
        View root = activity.findViewById(R.id.unlock_layout);
        ShadowLooper.idleMainLooper();
        // The blur is an eighth of the laid-out screen, unlike the icon set before the first draw.
        Bitmap blurred = ((BitmapDrawable) root.getBackground()).getBitmap();
        // For a 480 by 800 root the blurred bitmap is 60 by 100; integer division drops any
        // remainder.
        assertEquals(root.getMeasuredWidth() / 8, blurred.getWidth());
        assertEquals(root.getMeasuredHeight() / 8, blurred.getHeight());
        // With no theme set, the bg_layout image stays empty and only the blur shows.
        assertNull(((ImageView) activity.findViewById(R.id.bg_layout)).getDrawable());

        // The theme is read when the next screen opens; the value 3 shows drawable ss4.
        Prefs.getInstance().putInt("AppTheme", 3);
        ImageView theme = open("lock_from_finish", app.getPackageName()).findViewById(R.id.bg_layout);
        assertEquals(R.drawable.ss4, shadowOf(theme.getDrawable()).getCreatedFromResId());
    }
}
