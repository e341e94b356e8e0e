// Stand-in for LitePal's LitePalApplication (LitePal is not served by a registry): a plain Application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
