/*
 * Edit text that picks its typeface from the CustomFontTextView styleable attribute at inflation.
 * It maps three known font-name strings to asset paths and loads them through TypefaceCache.
 */
package customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tormeria.lockapp.R;

public class CustomEditText extends AppCompatEditText {
   public CustomEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.applyFont(context, attrs);
   }

   private void applyFont(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
      // Index 0 is the font-name attribute. resolveTypeface calls contentEquals on it, so layouts
      // using this view must set that attribute.
      this.setTypeface(this.resolveTypeface(context, array.getString(0), attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0)));
      array.recycle();
   }

   private Typeface resolveTypeface(Context context, String fontName, int style) {
      String path;
      // Matches against string resources: font_sf_display_regular maps to MyriadPro-Semibold.otf,
      // font_candal to Candal.ttf and font_caslon_os to CaslonOS-Regular.otf. Any other name
      // returns null and loads no asset.
      if (fontName.contentEquals(context.getString(R.string.font_sf_display_regular))) {
         path = "fonts/MyriadPro-Semibold.otf";
      } else if (fontName.contentEquals(context.getString(R.string.font_candal))) {
         path = "fonts/Candal.ttf";
      } else {
         if (!fontName.contentEquals(context.getString(R.string.font_caslon_os))) {
            return null;
         }
         path = "fonts/CaslonOS-Regular.otf";
      }
      return TypefaceCache.getTypeface(path, context);
   }
}
