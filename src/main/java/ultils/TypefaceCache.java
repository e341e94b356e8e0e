/*
 * Loads each asset font file once and returns the same Typeface for later requests with that
 * filename. The static map is never cleared.
 */
package ultils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public abstract class TypefaceCache {
    private static Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String filename, Context context) {
        if (!cache.containsKey(filename)) {
            // Only the context passed on the first request for a filename is used to load it.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), filename);
            cache.put(filename, typeface);
        }

        return cache.get(filename);
    }
}
