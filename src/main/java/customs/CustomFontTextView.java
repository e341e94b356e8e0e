/*
 * Text view that sets its typeface from the font-name attribute at inflation, or later through
 * setFontName. It resolves the name to a font asset through ultils.TypefaceCache.
 */
package customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tormeria.lockapp.R;

import ultils.TypefaceCache;

public class CustomFontTextView extends AppCompatTextView {
   public CustomFontTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      applyFont(context, attrs);
   }

   private void applyFont(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
      // Index 0 of the styleable array is the font name and must be present, because
      // resolveTypeface calls contentEquals on it.
      setTypeface(resolveTypeface(context, array.getString(0), attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0)));
      array.recycle();
   }

   /**
    * Uses the same name-to-path mapping as CustomEditText, except an unrecognised name falls back
    * to Candal.ttf instead of null; for example, "serif" yields the Candal typeface.
    */
   private Typeface resolveTypeface(Context context, String fontName, int style) {
      String path;
      if (fontName.contentEquals(context.getString(R.string.font_sf_display_regular))) {
         path = "fonts/MyriadPro-Semibold.otf";
      } else {
         if (fontName.contentEquals(context.getString(R.string.font_candal))) {
            return TypefaceCache.getTypeface("fonts/Candal.ttf", context);
         }

         if (!fontName.contentEquals(context.getString(R.string.font_caslon_os))) {
            return TypefaceCache.getTypeface("fonts/Candal.ttf", context);
         }

         path = "fonts/CaslonOS-Regular.otf";
      }

      return TypefaceCache.getTypeface(path, context);
   }

   /**
    * Accepts the same name strings as the layout attribute and ignores text style.
    */
   public void setFontName(String fontName) {
      setTypeface(resolveTypeface(getContext(), fontName, 0));
   }
}
