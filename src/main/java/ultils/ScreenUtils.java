package ultils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

/** Status bar helpers for screens that draw under a transparent status bar. */
public abstract class ScreenUtils {
    /**
     * The system's status_bar_height dimen, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Moves the toolbar down by the status bar's height, since the content now starts under it. */
    public static void setToolbarInset(Activity activity, Toolbar toolbar) {
        toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(activity),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
