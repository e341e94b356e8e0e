/*
 * Tests a handful of utility helpers, each on a small input built in the test with its expected
 * output worked out by hand. The helpers read a system properties file, blur a bitmap, size a
 * blurred background to a view, drop repeated packages from a list, and set window flags.
 * Robolectric supplies the Android classes: a real activity window, measured views and bitmaps
 * that allow pixel reads.
 */
package ultils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import bean.CommLockInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void buildPropReadsTheSystemFileAndReportsItsAbsence() throws IOException {
        // Points Environment's Android root at an empty temporary directory by reflection, so load
        // throws until build.prop is written there.
        File root = Files.createTempDirectory("system").toFile();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
        assertThrows(IOException.class, BuildProp::load);
        try (FileWriter writer = new FileWriter(new File(root, "build.prop"))) {
            writer.write("ro.build.version.release=15\n");
        }

        BuildProp prop = BuildProp.load();

        assertEquals("15", prop.getProperty("ro.build.version.release"));
        // A missing key gives null, while getPropertyOrDefault gives the fallback instead.
        assertNull(prop.getProperty("ro.missing"));
        assertEquals("x", prop.getPropertyOrDefault("ro.missing", "x"));
    }

    @Test
    public void stackBlurSpreadsColourKeepsAlphaAndRefusesRadiusBelowOne() {
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        // A uniform half-transparent black image with one white pixel at the centre (4, 4).
        source.eraseColor(Color.argb(128, 0, 0, 0));
        source.setPixel(4, 4, Color.argb(128, 255, 255, 255));

        // Radius 2 with false. The source's centre pixel is unchanged afterwards, so this call
        // leaves the input bitmap as it was.
        Bitmap blurred = StackBlur.blur(source, 2, false);

        assertEquals(Color.argb(128, 255, 255, 255), source.getPixel(4, 4));
        // The centre gets darker and its neighbour (5, 4) lighter. The corner (0, 0), four pixels
        // away on both axes and so beyond radius 2, keeps red 0.
        assertTrue(Color.red(blurred.getPixel(4, 4)) < 255);
        assertTrue(Color.red(blurred.getPixel(5, 4)) > 0);
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));
        // The blur leaves alpha at 128, because every source pixel had that alpha.
        assertEquals(128, Color.alpha(blurred.getPixel(5, 5)));
        // A radius below one gives null, with no bitmap at all.
        assertNull(StackBlur.blur(source, 0, true));
    }

    @Test
    public void blurBackgroundIsAnEighthOfTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view is measured at 160 by 320. The expected background is 160 / 8 = 20 wide and 320
        // / 8 = 40 high, whatever the size of the bitmap passed in.
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        Bitmap cropped = DeviceUtils.cropAndBlur(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));

        DeviceUtils.applyBlurBackground(RuntimeEnvironment.getApplication(), cropped, view);

        Bitmap background = ((BitmapDrawable) view.getBackground()).getBitmap();
        assertEquals(20, background.getWidth());
        assertEquals(40, background.getHeight());
    }

    @Test
    public void deduplicatorKeepsTheFirstEntryOfEachPackage() {
        CommLockInfo first = new CommLockInfo("a.pkg", "A main", false);
        // a.pkg appears twice. Only the earlier entry, "A main", survives, so three entries become
        // two.
        List<CommLockInfo> unique = PackageDeduplicator.removeDuplicatePackages(Arrays.asList(
                first, new CommLockInfo("b.pkg", "B", true), new CommLockInfo("a.pkg", "A second", true)));

        assertEquals(2, unique.size());
        assertTrue(unique.contains(first));
    }

    @Test
    public void fullscreenFlagIsSetAndClearedWhileNoLimitsStays() {
        // A fully set-up activity supplies a real window whose attribute flags can be read.
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();

        WindowFlags.setFullscreen(window, true);
        assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowFlags.setFullscreen(window, false);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing fullscreen removes only that flag; the no-limits layout flag stays set.
        assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
