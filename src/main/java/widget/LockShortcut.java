package widget;

import android.content.Context;

/**
 * Made by the lock screen for the package it guards. The caller keeps no reference to it and
 * reads nothing from it, so it holds no state and does nothing.
 */
public class LockShortcut {
    public LockShortcut(Context context, String packageName, boolean enabled) {
    }
}
