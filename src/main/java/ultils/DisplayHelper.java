package ultils;

import android.content.Context;
import android.content.res.Configuration;

/** Screen kind and text size units for the keypad. */
public abstract class DisplayHelper {

    /** 1 for a phone held upright, 3 for a phone on its side, 2 for a tablet (600 dp and wider). */
    public static int getScreenType(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 600) {
            return 2;
        }
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 1;
    }

    /** Pixels to scaled pixels, the unit of TextView.setTextSize(float). */
    public static float scaledValue(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
