/*
 * Robolectric tests of the lock settings screen. Each test opens it through open, so switches and
 * labels start from what Prefs holds. Tests click rows and switches, then check the stored keys,
 * labels and toasts, plus the services or activities the shadows recorded. Screens started for a
 * result are answered with receiveResult, which drives the activity's result handling for the
 * pattern, PIN and device-admin flows. The lock-when dialog is driven through choose.
 */
package module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.tormeria.lockapp.R;

import module.lock.GestureCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import receiver.AdminReceiver;
import service.LockService;
import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LockSettingActivity open() {
        // setup runs the activity's create, start and resume, so each call reads the current
        // Prefs; the reopen in the second test depends on this.
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appLockSwitchStartsAndStopsServiceWithItsTip() {
        LockSettingActivity activity = open();
        // The app lock starts off. The first click turns it on, starts LockService and shows the
        // on tip; the second click reverses all three.
        activity.findViewById(R.id.switch_compat).performClick();
        assertTrue(Prefs.getInstance().getBoolean("app_lock_state"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Is turned on, a password is required to open the lock application", text(activity, R.id.lock_tip));

        activity.findViewById(R.id.switch_compat).performClick();
        assertFalse(Prefs.getInstance().getBoolean("app_lock_state"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Closed, no password required to open the lock application", text(activity, R.id.lock_tip));
    }

    @Test
    public void switchesStoreTheirSettingsAndStoredOnesAreShown() {
        LockSettingActivity activity = open();
        activity.findViewById(R.id.switch_lock).performClick();
        activity.findViewById(R.id.switch_hide_line).performClick();
        assertTrue(Prefs.getInstance().getBoolean("LockSettings"));
        assertTrue(Prefs.getInstance().getBoolean("lock_is_hide_line"));
        // A third click on switch_lock turns LockSettings back off, while the hide-line setting
        // stays on.
        activity.findViewById(R.id.switch_lock).performClick();
        assertFalse(Prefs.getInstance().getBoolean("LockSettings"));

        // Reopened, the screen shows what is stored and starts nothing.
        Prefs.getInstance().putBoolean("app_lock_state", true);
        Prefs.getInstance().putBoolean("lock_auto_screen", true);
        activity = open();
        // Each shown state matches a stored value. The app lock and hidden line are on, and
        // LockSettings is off after the third click. Auto screen reads "open", while the unset
        // picture setting reads "turn off". With no stored title, the lock time reads
        // "immediately".
        assertTrue(((LabeledSwitch) activity.findViewById(R.id.switch_compat)).isOn());
        assertTrue(((LabeledSwitch) activity.findViewById(R.id.switch_hide_line)).isOn());
        assertFalse(((LabeledSwitch) activity.findViewById(R.id.switch_lock)).isOn());
        assertEquals("open", text(activity, R.id.lock_screen_switch));
        assertEquals("turn off", text(activity, R.id.lock_take_pic_switch));
        assertEquals("immediately", text(activity, R.id.lock_time));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void hidePathRowFlipsTheSettingWithToasts() {
        LockSettingActivity activity = open();
        // This row flips the same lock_is_hide_line key as switch_hide_line, with a toast naming
        // the new state.
        activity.findViewById(R.id.is_show_path).performClick();
        assertTrue(Prefs.getInstance().getBoolean("lock_is_hide_line"));
        assertEquals("Hidden path", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.is_show_path).performClick();
        assertFalse(Prefs.getInstance().getBoolean("lock_is_hide_line"));
        assertEquals("Path has been shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockScreenAndTakePictureRowsFlipSettingAndLabel() {
        LockSettingActivity activity = open();
        // Each row pairs the clickable row with its label, and keys holds the setting each row
        // flips. Both start off, so the first click gives "open" and the second "turn off".
        int[][] rows = {{R.id.lock_screen, R.id.lock_screen_switch}, {R.id.lock_take_pic, R.id.lock_take_pic_switch}};
        String[] keys = {"lock_auto_screen", "AutoRecordPic"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i][0]).performClick();
            assertTrue(Prefs.getInstance().getBoolean(keys[i]));
            assertEquals("open", text(activity, rows[i][1]));
            activity.findViewById(rows[i][0]).performClick();
            assertFalse(Prefs.getInstance().getBoolean(keys[i]));
            assertEquals("turn off", text(activity, rows[i][1]));
        }
        // The label inside the lock-screen row takes the tap itself.
        activity.findViewById(R.id.lock_screen_switch).performClick();
        // The loop left the setting off, so this click turns it on.
        assertTrue(Prefs.getInstance().getBoolean("lock_auto_screen"));
        assertEquals("open", text(activity, R.id.lock_screen_switch));
    }

    /** Taps a choice of the open lock-when dialog and lets the broadcast arrive. */
    private static void choose(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.time_list);
        // The row view comes from the adapter, so the click carries a real view; the position
        // doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockWhenDialogMarksStoredChoiceAndStoresTheNewOne() {
        // A stored title makes both the label and the dialog's checked row start on "1 minute".
        Prefs.getInstance().putString("lock_apart_title", "1 minute");
        LockSettingActivity activity = open();
        assertEquals("1 minute", text(activity, R.id.lock_time));
        activity.findViewById(R.id.lock_when).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.time_list);
        assertEquals("1 minute", list.getItemAtPosition(list.getCheckedItemPosition()));

        // The first choice, "15 seconds", closes the dialog and stores the title, 15000
        // milliseconds and the timed-relock flag.
        choose(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals("15 seconds", text(activity, R.id.lock_time));
        assertEquals("15 seconds", Prefs.getInstance().getString("lock_apart_title"));
        assertEquals(15000, Prefs.getInstance().getLong("lock_apart_milliseconds"));
        assertTrue(Prefs.getInstance().getBoolean("lock_auto_screen_time"));

        // The last choice turns the timed relock off.
        activity.findViewById(R.id.lock_when).performClick();
        assertEquals(0, list.getCheckedItemPosition());
        // The last position, count minus one, is "immediately": 0 milliseconds, with the flag off.
        choose(dialog, list.getCount() - 1);
        assertFalse(dialog.isShowing());
        assertEquals("immediately", text(activity, R.id.lock_time));
        assertEquals("immediately", Prefs.getInstance().getString("lock_apart_title"));
        assertEquals(0, Prefs.getInstance().getLong("lock_apart_milliseconds"));
        assertFalse(Prefs.getInstance().getBoolean("lock_auto_screen_time"));
    }

    @Test
    public void changePatternAndPinOpenCreateScreenAndToastOnSuccess() {
        LockSettingActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Parallel arrays: the pattern row sends changeAction "changePattent" with request code 3,
        // and the number row sends "changeNumber" with 33.
        int[] rows = {R.id.btn_change_pwd, R.id.change_number_pass};
        String[] actions = {"changePattent", "changeNumber"};
        int[] codes = {3, 33};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(GestureCreateActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(actions[i], started.intent.getStringExtra("changeAction"));
            assertEquals(codes[i], started.requestCode);
            // Clearing toasts first means the toast read below can only come from the result just
            // delivered.
            ShadowToast.reset();
            // receiveResult answers the request made with this intent, so the activity gets the
            // matching request code with RESULT_OK.
            shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
            assertEquals("Password reset successful", ShadowToast.getTextOfLatestToast());
        }
        // Backing out changes nothing and says nothing.
        activity.findViewById(R.id.btn_change_pwd).performClick();
        ShadowToast.reset();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void adminSwitchAsksForDeviceAdminAndRefusalTurnsItOff() {
        LockSettingActivity activity = open();
        LabeledSwitch adminSwitch = activity.findViewById(R.id.switch_admin);
        ShadowActivity shadow = shadowOf(activity);
        // The click asks for device admin for AdminReceiver and shows the switch on while waiting.
        // A canceled answer turns it back off with a toast.
        adminSwitch.performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", started.intent.getAction());
        assertEquals(new ComponentName(activity, AdminReceiver.class),
                started.intent.getParcelableExtra("android.app.extra.DEVICE_ADMIN"));
        assertTrue(adminSwitch.isOn());
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(adminSwitch.isOn());
        assertEquals("Must enable device administrator", ShadowToast.getTextOfLatestToast());

        // Granted: the switch stays on and can no longer be used.
        adminSwitch.performClick();
        // RESULT_OK keeps the on state, and a different toast confirms it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(adminSwitch.isOn());
        assertFalse(adminSwitch.isEnabled());
        assertEquals("Enable device administrator", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeSharePrivacyAndRateOpenTheirScreens() {
        LockSettingActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.change_theme).performClick();
        assertEquals(ChangeThemeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.share_txt).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with a store link built from the running package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        activity.findViewById(R.id.privacy_txt).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The test fixes only the start of the privacy link.
        assertTrue(privacy.getDataString().startsWith("https://privacy-policy.example/"));

        activity.findViewById(R.id.rate_app).performClick();
        // The rate link names its package directly rather than using the running package name, as
        // the share text does.
        assertEquals("market://details?id=com.tormeria.lockapp", shadow.getNextStartedActivity().getDataString());
    }
}
