/*
 * Checks that CustomFontTextView maps its fontName attribute, or a name set later, to a typeface
 * from ultils.TypefaceCache, with Candal for unknown names. It also checks that CustomEditText
 * gets its typeface from the customs package's own TypefaceCache.
 */
package customs;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.tormeria.lockapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ultils.TypefaceCache;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTextViewTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private AttributeSet font(String name) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, name).build();
    }

    @Test
    public void eachFontNameGetsItsTypefaceAndAnUnknownOneGetsCandal() {
        CustomFontTextView view = new CustomFontTextView(context, font("MyriadPro-Semibold"));
        // assertSame passes only when the cache returns the very object the view holds, so a view
        // that loaded its own copy of the same font would fail.
        assertSame(TypefaceCache.getTypeface("fonts/MyriadPro-Semibold.otf", context), view.getTypeface());

        view.setFontName(context.getString(R.string.font_caslon_os));
        assertSame(TypefaceCache.getTypeface("fonts/CaslonOS-Regular.otf", context), view.getTypeface());

        view.setFontName("Unknown");
        assertSame(TypefaceCache.getTypeface("fonts/Candal.ttf", context), view.getTypeface());
    }

    @Test
    public void editTextLoadsItsFontThroughItsOwnCache() {
        CustomEditText edit = new CustomEditText(context, font("Candal"));
        // This expected typeface comes from customs.TypefaceCache, not the ultils.TypefaceCache
        // imported above.
        assertSame(customs.TypefaceCache.getTypeface("fonts/Candal.ttf", context), edit.getTypeface());
    }
}
