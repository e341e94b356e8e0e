/*
 * Checks the application's start-up under Robolectric, which creates LockApplication for the test.
 * The notification channel "10101" must exist, Prefs must be ready to read and write, and
 * ButtonAnimations must hold both of its animations. The second test checks that finishActivities
 * closes an open self-unlock screen but leaves the lock screen running.
 */
package com.tormeria.lockapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import module.lock.GestureSelfUnlockActivity;
import module.lock.GestureUnlockNewActivity;
import ultils.ButtonAnimations;
import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LockApplicationTest {
    @Test
    public void startUpPreparesChannelPrefsAndAnimations() {
        LockApplication app = (LockApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("10101"));
        // A write followed by a read proves init has already run, since Prefs throws on its first
        // call without it.
        Prefs.getInstance().putString("pinlock", "1234");
        assertEquals("1234", Prefs.getInstance().getString("pinlock"));
        // These keys are unset on a fresh start, so the given defaults come back.
        assertEquals("immediately", Prefs.getInstance().getStringOr("lock_apart_title", "immediately"));
        assertTrue(Prefs.getInstance().getBooleanOr("lock_auto_screen", true));
        assertNotNull(ButtonAnimations.showAnimation);
        assertNotNull(ButtonAnimations.hideAnimation);
    }

    @Test
    public void finishActivitiesFinishesOpenScreensButNotTheLockScreen() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        GestureSelfUnlockActivity self = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        // The lock screen is given this app's own package as lock_package_name.
        GestureUnlockNewActivity lock = Robolectric.buildActivity(GestureUnlockNewActivity.class,
                new Intent().putExtra("lock_package_name", pkg)).setup().get();

        LockApplication.getInstance().finishActivities();

        assertTrue(self.isFinishing());
        assertFalse(lock.isFinishing());
    }
}
