package ultils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void stackBlurSpreadsColourKeepsAlphaAndRefusesRadiusBelowOne() {
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.argb(128, 0, 0, 0));
        source.setPixel(4, 4, Color.argb(128, 255, 255, 255));

        Bitmap blurred = StackBlur.blur(source, 2, false);

        assertEquals(Color.argb(128, 255, 255, 255), source.getPixel(4, 4));
        assertTrue(Color.red(blurred.getPixel(4, 4)) < 255);
        assertTrue(Color.red(blurred.getPixel(5, 4)) > 0);
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));
        assertEquals(128, Color.alpha(blurred.getPixel(5, 5)));
        assertNull(StackBlur.blur(source, 0, true));
    }

    @Test
    public void blurBackgroundIsAnEighthOfTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        Bitmap cropped = DeviceUtils.cropAndBlur(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));

        DeviceUtils.applyBlurBackground(RuntimeEnvironment.getApplication(), cropped, view);

        Bitmap background = ((BitmapDrawable) view.getBackground()).getBitmap();
        assertEquals(20, background.getWidth());
        assertEquals(40, background.getHeight());
    }

    @Test
    public void fullscreenFlagIsSetAndClearedWhileNoLimitsStays() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();

        WindowFlags.setFullscreen(window, true);
        assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowFlags.setFullscreen(window, false);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
