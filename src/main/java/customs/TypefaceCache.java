/*
 * Loads each font asset at most once per process and hands back the cached Typeface afterwards.
 */
package customs;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public abstract class TypefaceCache {
   private static Map<String, Typeface> cache = new HashMap<>();
   public static Typeface getTypeface(String path, Context context) {
      // The first request for a path reads it from assets; later requests return that same
      // Typeface object.
      if (!cache.containsKey(path)) {
         cache.put(path, Typeface.createFromAsset(context.getAssets(), path));
      }

      return cache.get(path);
   }
}
