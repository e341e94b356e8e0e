/*
 * Turns a window's fullscreen flag on or off by rewriting its layout attributes.
 */
package ultils;

import android.view.Window;
import android.view.WindowManager;

public abstract class WindowFlags {

    //上边状态设置，将window设置为全屏模式
    public static void setFullscreen(Window window, boolean enable) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attrs);
        // FLAG_LAYOUT_NO_LIMITS is added on both branches and never removed here, so it stays set
        // after fullscreen is turned off.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
