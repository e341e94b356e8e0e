/*
 * Tests the theme picker. A grid tap opens FullImageActivity with the tapped position in the extra
 * image_pos, and that screen's apply button stores the position under AppTheme in Prefs.
 */
package module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormeria.lockapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ChangeThemeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridTapOpensPreviewWhoseApplyStoresTheme() {
        ChangeThemeActivity themes = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
        GridView grid = themes.findViewById(R.id.rv_theme);
        // 25 themes, at positions 0 to 24; the last one still builds an image view.
        assertEquals(25, grid.getCount());
        assertTrue(grid.getAdapter().getView(24, null, grid) instanceof SimpleDraweeView);

        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent preview = shadowOf(themes).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(4, preview.getIntExtra("image_pos", -1));

        // The preview is built from the very intent the grid started, so it gets position 4
        // exactly as passed.
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, preview).setup().get();
        full.findViewById(R.id.cirApply).performClick();
        // getIntOr with -1 tells a stored 4 apart from an unset key.
        assertEquals(4, Prefs.getInstance().getIntOr("AppTheme", -1));
        assertEquals("Successfully Apply", ShadowToast.getTextOfLatestToast());
        full.findViewById(R.id.img_back).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void previewOfUnknownPositionAppliesNothing() {
        // 25 is one past the last grid position, so apply stores nothing and shows no toast.
        Intent intent = new Intent(app, FullImageActivity.class).putExtra("image_pos", 25);
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        full.findViewById(R.id.cirApply).performClick();
        assertEquals(-1, Prefs.getInstance().getIntOr("AppTheme", -1));
        assertNull(ShadowToast.getLatestToast());
    }
}
