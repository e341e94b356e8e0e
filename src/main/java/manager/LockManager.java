package manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Which packages are locked, and which of them hold a pass (were unlocked with the pattern or PIN
 * and may stay open). Both sets are kept in SharedPreferences, so they outlive the process.
 */
public class LockManager {
    private static final String LOCKED = "locked_packages";
    private static final String PASSED = "unlocked_packages";
    private final SharedPreferences preferences;

    public LockManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("lock_manager", Context.MODE_PRIVATE);
    }

    public boolean isLocked(String packageName) {
        return preferences.getStringSet(LOCKED, new HashSet<String>()).contains(packageName);
    }

    /** Locks or unlocks the package for good; either way it starts without a pass. */
    public void setLocked(String packageName, boolean locked) {
        update(LOCKED, packageName, locked);
        update(PASSED, packageName, false);
    }

    public boolean hasPass(String packageName) {
        return preferences.getStringSet(PASSED, new HashSet<String>()).contains(packageName);
    }

    /** Gives the package its pass after a right pattern or PIN. */
    public void unlock(String packageName) {
        setUnlockFlag(packageName, true);
    }

    public void setUnlockFlag(String packageName, boolean flag) {
        update(PASSED, packageName, flag);
    }

    /** Ends every pass, as when the screen goes off. */
    public void clearUnlockFlags() {
        preferences.edit().remove(PASSED).apply();
    }

    private void update(String key, String packageName, boolean add) {
        Set<String> set = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        if (add ? set.add(packageName) : set.remove(packageName)) {
            preferences.edit().putStringSet(key, set).apply();
        }
    }
}
