package service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tormeria.lockapp.R;

import manager.LockManager;
import module.lock.GestureUnlockNewActivity;
import ultils.DeviceUtils;
import ultils.Prefs;

/**
 * Foreground service that watches which app is in front and opens the lock screen over a locked
 * app that has no pass. UNLOCK_ACTION from the lock screen is that app's pass; the pass ends when
 * another app comes to the front, after "lock_apart_milliseconds" (with "lock_auto_screen_time")
 * or when the screen goes off (with "lock_auto_screen").
 */
public class LockService extends Service {
    private static final long CHECK_INTERVAL = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LockManager lockManager;
    /** Events up to this time have been read. */
    private long lastQueryTime;
    /** The last app other than this one that came to the front. */
    private String frontPackage = "";
    /** The lock screen was opened for frontPackage and it has not left the front since. */
    private boolean asked;
    private String unlockedPackage = "";
    /** When the pass of unlockedPackage came, on the elapsed-time clock (wall-clock changes do not move it). */
    private long unlockTime;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkFrontApp();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (Prefs.getInstance().getBooleanOr("lock_auto_screen", false)) {
                    lockManager.clearUnlockFlags();
                    asked = false;
                }
            } else {
                // The lock screen has already given the pass (LockManager.unlock); keep its time.
                unlockedPackage = intent.getStringExtra("LOCK_SERVICE_LASTAPP");
                unlockTime = SystemClock.elapsedRealtime();
                asked = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lockManager = new LockManager(this);
        lastQueryTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter("UNLOCK_ACTION");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        ContextCompat.registerReceiver(this, lockReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        startForeground(1, new NotificationCompat.Builder(this, "10101")
                .setSmallIcon(R.drawable.ic_lock_notify)
                .setContentTitle(getString(R.string.lock_service_title))
                .setContentText(getString(R.string.lock_service_text))
                .build());
        handler.post(checkRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Reads the apps that came to the front since the last check and locks the front one if due. */
    private void checkFrontApp() {
        if (!DeviceUtils.hasUsageStatsPermission(this)) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usageStatsManager.queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // MOVE_TO_FOREGROUND and ACTIVITY_RESUMED are one value. This app (the lock screen)
            // coming to the front ends no pass.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !event.getPackageName().equals(getPackageName())) {
                if (!event.getPackageName().equals(frontPackage)) {
                    lockManager.setUnlockFlag(frontPackage, false);
                    frontPackage = event.getPackageName();
                }
                asked = false;
            }
        }
        if (Prefs.getInstance().getBooleanOr("lock_auto_screen_time", false)
                && lockManager.hasPass(unlockedPackage)
                && SystemClock.elapsedRealtime() - unlockTime >= Prefs.getInstance().getLong("lock_apart_milliseconds")) {
            lockManager.setUnlockFlag(unlockedPackage, false);
            asked = false;
        }
        if (!asked && lockManager.isLocked(frontPackage) && !lockManager.hasPass(frontPackage)) {
            asked = true;
            Intent intent = new Intent(this, GestureUnlockNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("lock_package_name", frontPackage);
            intent.putExtra("lock_from", "lock_from_finish");
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        unregisterReceiver(lockReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
