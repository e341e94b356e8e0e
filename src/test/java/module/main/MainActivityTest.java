/*
 * Robolectric tests of the main screen's app list, its settings button and its usage-access
 * prompt. Before each test, setUp registers two launchable packages in the shadow package manager.
 * Every test then builds a fresh MainActivity, so its start-up code sees that state. The helpers
 * rows and tap read and click the list through its adapter, whose items are CommLockInfo. Lock
 * state is checked through new LockManager instances, so whatever a tap stores must outlive both
 * the LockManager and the activity.
 */
package module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.CheckedTextView;
import android.widget.ListView;

import bean.CommLockInfo;

import com.tormeria.lockapp.R;

import java.util.ArrayList;
import java.util.List;

import manager.LockManager;
import module.lock.GestureSelfUnlockActivity;
import module.setting.LockSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a package labelled label with activities answering action in category. */
    private void install(String pkg, String label, String action, String category, String... activities) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        for (String name : activities) {
            // Each activity name is appended to the package, so "com.example.mail" with ".Inbox"
            // gives the class "com.example.mail.Inbox". Every component gets its own filter with
            // the one action and category.
            ComponentName component = new ComponentName(pkg, pkg + name);
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(category);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    @Before
    public void setUp() {
        // Mail gets two launcher activities, so a launcher query returns it twice; the first test
        // checks that the list still shows one Mail row.
        install("com.example.mail", "Mail", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, ".Inbox", ".Compose");
        install("com.example.maps", "Maps", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, ".Map");
    }

    private static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.app_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CommLockInfo) list.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    private static CheckedTextView tap(MainActivity activity, String name) {
        ListView list = activity.findViewById(R.id.app_list);
        // indexOf gives -1 for a name that is not listed, and that -1 becomes the click position.
        int position = rows(activity).indexOf(name);
        list.performItemClick(null, position, position);
        // The row view is built after the click, so its checked state comes from the adapter's
        // data as the click left it.
        return (CheckedTextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsEachLaunchablePackageOnceAndTapLocksForGood() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> names = rows(activity);
        // indexOf equals lastIndexOf only when Mail appears at most once, which rules out one row
        // per launcher activity.
        assertEquals(names.indexOf("Mail"), names.lastIndexOf("Mail"));
        assertTrue(names.contains("Maps"));

        // Mail starts unlocked, so the tap is known to lock it. The row's check mark follows the
        // lock, and locking this way sets no password for the package.
        new LockManager(app).unlock("com.example.mail");
        assertTrue(tap(activity, "Mail").isChecked());
        assertTrue(new LockManager(app).isLocked("com.example.mail"));
        assertFalse(new LockManager(app).hasPass("com.example.mail"));
        // A second activity reads the stored lock, so tapping Mail there clears it. Maps is never
        // tapped and stays unlocked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(tap(again, "Mail").isChecked());
        assertFalse(new LockManager(app).isLocked("com.example.mail"));
        assertFalse(new LockManager(app).isLocked("com.example.maps"));
    }

    @Test
    public void settingsEntryOpensSettingsOrThePatternWhileLockSettingsIsOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(LockSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With LockSettings on, the same button opens the pattern screen, marked with lock_from
        // "lock_from_setting", instead of the settings. The first click's intent was already
        // taken, so this read sees only the second click's.
        Prefs.getInstance().putBoolean("LockSettings", true);
        activity.findViewById(R.id.btn_setting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureSelfUnlockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lock_from_setting", started.getStringExtra("lock_from"));
    }

    @Test
    public void asksForUsageAccessWhenMissingAndItsScreenExists() {
        // Marks usage-stats access as ignored for this app's uid and package, so every activity
        // built after this finds usage access denied.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity noScreen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(noScreen).getNextStartedActivity());

        // CATEGORY_DEFAULT is the category an implicit activity start must match. This filter
        // makes the usage-access intent resolvable, so the next activity starts it.
        install("com.android.settings", "Settings", Settings.ACTION_USAGE_ACCESS_SETTINGS, Intent.CATEGORY_DEFAULT, ".Usage");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
