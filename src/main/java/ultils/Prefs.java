/*
 * Keeps the app's settings in one app-private SharedPreferences file behind a single shared
 * instance. init binds the file, then each put writes one key through apply and each get reads it
 * back with a fallback. The getters without a default pass theirs on to the Or forms, so both
 * share one read path.
 */
package ultils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. init must run first (LockApplication
 * does it); missing keys read as "", false, 0 or the given default.
 */
public class Prefs {
    /**
     * Created eagerly, so getInstance never returns null, but preferences stays null until init
     * runs, and any put or get before that throws NullPointerException.
     */
    private static final Prefs instance = new Prefs();
    private SharedPreferences preferences;

    public static Prefs getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return getStringOr(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key) {
        // No getLongOr exists, so a missing key here always reads as 0.
        return preferences.getLong(key, 0);
    }

    public int getIntOr(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
