/*
 * Keeps GesturePatternStore.hasPattern current by re-reading the length of gesture.key on each
 * event for that name.
 */
package ultils;

import android.os.FileObserver;

class GestureFileObserver extends FileObserver {
    public GestureFileObserver(String path, int mask) {
        super(path, mask);
    }

    @Override
    public void onEvent(int event, String path) {
        if ("gesture.key".equals(path)) {
            GesturePatternStore.hasPattern.set(GesturePatternStore.gestureFile.length() > 0);
        }
    }
}
