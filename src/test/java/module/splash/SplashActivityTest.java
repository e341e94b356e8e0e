/*
 * Starts the app the way the launcher would. It looks up the launch intent in the package manager,
 * builds the activity it names with that intent, then builds whatever that activity starts. The
 * tests check that with no stored PIN the app lands on setup, and with one it lands on the lock
 * screen.
 */
package module.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ultils.Prefs;

/** Starts the app as the launcher does; the README's start command runs startsTheApp. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is registered, and the
        // next line would then throw a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Building the opened screen checks that it also sets up without throwing; the built
        // activity itself is not kept.
        Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        System.out.println("Started " + app.getClass().getName() + "; launcher " + start.getName()
                + " opened " + opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void startsTheApp() throws Exception {
        assertEquals("module.pwd.CreatePwdActivity", launch().getComponent().getClassName());
    }

    @Test
    public void opensTheLockScreenOnceALockIsSet() throws Exception {
        Prefs.getInstance().putString("pinlock", "1234");
        Intent opened = launch();
        assertEquals("module.lock.GestureUnlockNewActivity", opened.getComponent().getClassName());
        // The lock screen is told it was opened from the main launch and is given the app's own
        // package name.
        assertEquals("lock_from_lock_main_activity", opened.getStringExtra("lock_from"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), opened.getStringExtra("lock_package_name"));
    }
}
