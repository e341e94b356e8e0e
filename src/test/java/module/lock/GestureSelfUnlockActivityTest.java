/*
 * Checks where GestureSelfUnlockActivity goes after the right pattern, chosen by the lock_from
 * extra. The settings entry opens LockSettingActivity and the main-activity entry opens
 * MainActivity. The finish entry starts nothing but gives the package a pass, and the unlock entry
 * also finishes an open lock screen for it. A wrong pattern is shown as Wrong and cleared 500ms
 * later on the first four tries; on the fifth it stays, and the screen neither finishes nor moves
 * on.
 */
package module.lock;

import static module.lock.GestureUnlockNewActivityTest.RIGHT;
import static module.lock.GestureUnlockNewActivityTest.WRONG;
import static module.lock.GestureUnlockNewActivityTest.draw;
import static module.lock.GestureUnlockNewActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tormeria.lockapp.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import manager.LockManager;
import module.main.MainActivity;
import module.setting.LockSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ultils.GesturePatternStore;
import widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureSelfUnlockActivityTest {
    private static final String PKG = "com.example.locked";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // RIGHT is saved before every test, so the unlock helper's drawing always matches.
        new GesturePatternStore(app).savePattern(RIGHT);
    }

    /** Opens the screen for lock_from and draws the right pattern on it. */
    private GestureSelfUnlockActivity unlock(String lockFrom) {
        Intent intent = new Intent(app, GestureSelfUnlockActivity.class)
                .putExtra("lock_from", lockFrom).putExtra("lock_package_name", PKG);
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class, intent).setup().get();
        draw((LockPatternView) activity.findViewById(R.id.unlock_lock_view), RIGHT);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String started(GestureSelfUnlockActivity activity) {
        // getNextStartedActivity removes the oldest recorded start as it returns it, so each call
        // reads one launch.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPatternFromSettingsEntryOpensSettings() {
        assertEquals(LockSettingActivity.class.getName(), started(unlock("lock_from_setting")));
    }

    @Test
    public void rightPatternRoutesMainFinishAndUnlock() {
        assertEquals(MainActivity.class.getName(), started(unlock("lock_from_lock_main_activity")));

        GestureSelfUnlockActivity finish = unlock("lock_from_finish");
        assertNull(shadowOf(finish).getNextStartedActivity());
        // The finish entry launches nothing, yet it still marks the package as passed.
        assertTrue(new LockManager(app).hasPass(PKG));

        // Clears the package's unlock flag so the check below cannot be true just because of the
        // finish step.
        new LockManager(app).setUnlockFlag(PKG, false);
        GestureUnlockNewActivity lockScreen = Robolectric.buildActivity(GestureUnlockNewActivity.class,
                new Intent().putExtra("lock_package_name", PKG).putExtra("lock_from", "lock_from_finish")).setup().get();
        unlock("lock_from_unlock");
        // Runs the pending main-thread work, so anything the unlock posted, such as closing the
        // lock screen, is done before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(new LockManager(app).hasPass(PKG));
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void wrongPatternIsClearedUntilTheFifthWrongTry() throws Exception {
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        LockPatternView pattern = activity.findViewById(R.id.unlock_lock_view);
        for (int i = 1; i <= 5; i++) {
            draw(pattern, WRONG);
            assertEquals(LockPatternView.DisplayMode.Wrong, field(pattern, "displayMode"));
            // Moves the clock 500ms forward so a delayed clearing of the wrong pattern gets its
            // chance to run.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // On tries one to four the pattern is empty afterwards; on the fifth it keeps its
            // cells, which is why the expected value flips at i == 5.
            assertEquals(i < 5, ((List<?>) field(pattern, "pattern")).isEmpty());
        }
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
