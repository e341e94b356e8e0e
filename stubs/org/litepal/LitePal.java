// Stand-in for LitePal's entry point (LitePal is not served by a registry). The app declares no
// LitePal tables, so initializing only keeps the application context.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
