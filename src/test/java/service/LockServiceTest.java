/*
 * Tests the background service that watches which app comes to the front and starts the lock
 * screen over locked packages. Each test grants usage access, locks one package and starts the
 * service. Resume events are fed to Robolectric's usage-stats shadow, and the main looper is
 * advanced so the service reacts. Activity starts are read back from the application shadow.
 * Passes granted through LockManager and the unlock broadcast decide whether a locked app is asked
 * for again. Flags written through Prefs turn on timed relocking and screen-off relocking.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

import manager.LockManager;
import module.lock.GestureUnlockNewActivity;
import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String LOCKED = "com.example.locked";
    private static final String OTHER = "com.example.other";
    private Application app;
    private LockManager lockManager;
    private ServiceController<LockService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the service is created; the no-access test revokes it afterwards, and
        // then no lock screen follows.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        lockManager = new LockManager(app);
        lockManager.setLocked(LOCKED, true);
        // Starting the service (flags 0, start id 1) is what puts it in the foreground with the
        // notification the first test checks.
        controller = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
    }

    /** Job: the running service shows its notification and puts the lock screen over a locked app. */
    @Test
    public void lockedAppComingToFrontOpensLockScreen() {
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // Compares the channel id as a literal string.
        assertEquals("10101", notification.getChannelId());

        bringToFront(LOCKED);
        assertAskedFor(LOCKED);
        // assertAskedFor has already taken the first start, so three more seconds in front with no
        // new event must start nothing further.
        idle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unlockedAppOwnAppAndStoppedServiceOpenNothing() {
        bringToFront(OTHER);
        // Even when the app's own package is marked locked, bringing it to the front starts
        // nothing, the same as for the unlocked OTHER.
        lockManager.setLocked(app.getPackageName(), true);
        bringToFront(app.getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the service is destroyed, a locked app coming to the front is ignored.
        controller.destroy();
        bringToFront(LOCKED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noLockScreenWithoutUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        bringToFront(LOCKED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The pass lasts while the app stays in front (no timed relock by default), until another app comes. */
    @Test
    public void passEndsWhenAnotherAppComesToFront() {
        bringToFront(LOCKED);
        assertAskedFor(LOCKED);
        // The lock screen, which belongs to the app's own package, comes to the front before the
        // unlock broadcast, as it would on a device.
        bringToFront(app.getPackageName());
        unlockAsLockScreen(LOCKED);
        bringToFront(LOCKED);
        // A full minute in front passes without a new lock screen, because no other app has come
        // in between.
        idle(60000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(lockManager.hasPass(LOCKED));

        // Any other app coming to the front takes the pass away, so the next return asks again.
        bringToFront(OTHER);
        assertFalse(lockManager.hasPass(LOCKED));
        bringToFront(LOCKED);
        assertAskedFor(LOCKED);
    }

    @Test
    public void timedPassEndsAfterLockApartMilliseconds() {
        // With timed relocking on and 5000 ms set, the pass outlives 4000 ms but not 4000 + 1500 =
        // 5500 ms.
        Prefs.getInstance().putBoolean("lock_auto_screen_time", true);
        Prefs.getInstance().putLong("lock_apart_milliseconds", 5000);
        bringToFront(LOCKED);
        assertAskedFor(LOCKED);
        unlockAsLockScreen(LOCKED);
        idle(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The lock screen comes back with no new resume event; only looper time has passed.
        idle(1500);
        assertFalse(lockManager.hasPass(LOCKED));
        assertAskedFor(LOCKED);
    }

    @Test
    public void screenOffEndsEveryPassOnlyWithAutoScreen() {
        String second = "com.example.second";
        lockManager.setLocked(second, true);
        bringToFront(LOCKED);
        assertAskedFor(LOCKED);
        // The second package gets a pass without ever coming to the front, so the screen-off case
        // can show that every pass is affected, not just the current app's.
        lockManager.unlock(second);
        unlockAsLockScreen(LOCKED);

        // With lock_auto_screen unset, turning the screen off keeps both passes and starts
        // nothing.
        screenOff();
        assertTrue(lockManager.hasPass(LOCKED));
        assertTrue(lockManager.hasPass(second));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the flag is on, turning the screen off ends every pass and asks again for LOCKED,
        // the app last brought to the front.
        Prefs.getInstance().putBoolean("lock_auto_screen", true);
        screenOff();
        assertFalse(lockManager.hasPass(LOCKED));
        assertFalse(lockManager.hasPass(second));
        assertAskedFor(LOCKED);
    }

    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Feeds a resume event of the package to the usage-stats service and lets the service poll.
     * The service reads events up to the wall clock, which Robolectric leaves running: wait until
     * it has passed the event's time.
     */
    private void bringToFront(String packageName) {
        // The event's timestamp is taken from the wall clock, not from Robolectric's looper clock.
        long time = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent()
                        .setPackage(packageName)
                        .setTimeStamp(time)
                        .setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
                        .build());
        while (System.currentTimeMillis() <= time) {
            Thread.yield();
        }
        // Advances the main looper so the service's pending work runs after the event is added.
        idle(500);
    }

    /** What the lock screen does after a right pattern or PIN over a locked app. */
    private void unlockAsLockScreen(String packageName) {
        lockManager.unlock(packageName);
        // setPackage makes the broadcast explicit to this app. The extras carry the unlock time
        // and the unlocked package.
        Intent intent = new Intent("UNLOCK_ACTION").setPackage(app.getPackageName());
        intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        intent.putExtra("LOCK_SERVICE_LASTAPP", packageName);
        app.sendBroadcast(intent);
        // Delivers the broadcast to the service's receiver now, before the test's next step.
        ShadowLooper.idleMainLooper();
    }

    private void screenOff() {
        // A system screen-off intent; idling afterwards lets the service's reaction run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(500);
    }

    private void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void assertAskedFor(String packageName) {
        // Exactly one start is allowed: the lock screen with the package and source extras and
        // FLAG_ACTIVITY_NEW_TASK. Android requires that flag for an activity started from a
        // non-activity context. The final null check fails if a second start was queued.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GestureUnlockNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(packageName, intent.getStringExtra("lock_package_name"));
        assertEquals("lock_from_finish", intent.getStringExtra("lock_from"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
