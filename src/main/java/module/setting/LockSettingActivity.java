/*
 * Builds the lock app's settings screen, where each control reads or writes a shared preference
 * through Prefs or opens another screen. onCreate looks up every view, then loadSettings restores
 * saved state and registers the time-option receiver, then bindClickListeners attaches handlers.
 * Opening the theme, pattern and number screens sometimes shows an interstitial ad first. In that
 * case the target is stored in pendingAction and opened by the ad's close callback set up in
 * onResume. Results from the pattern, number and device-admin screens come back through
 * onActivityResult and update toasts and the admin switch.
 */
package module.setting;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bean.TimeOption;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tormeria.lockapp.R;

import customs.CustomFontTextView;

import java.util.Random;

import module.lock.GestureCreateActivity;

import receiver.AdminReceiver;

import service.LockService;

import ultils.Prefs;
import ultils.ToastHelper;

import widget.TimeSelectDialog;

/**
 * Listens for clicks on its own rows and for the time dialog closing, which the class handles
 * itself; other buttons get anonymous listeners in onCreate.
 */
public class LockSettingActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    private RelativeLayout topLayout;
    ImageView backButton;
    private CustomFontTextView changeThemeText;
    private CustomFontTextView shareText;
    private CustomFontTextView privacyText;
    private CustomFontTextView rateAppText;
    private LabeledSwitch appLockSwitch;
    private LabeledSwitch adminSwitch;
    private LabeledSwitch lockSettingsSwitch;
    private LabeledSwitch hideLineSwitch;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    private CustomFontTextView aboutMeText;
    private CustomFontTextView changePwdText, changeNumberText;
    private RelativeLayout lockWhenLayout;
    private RelativeLayout takePicLayout;
    private CustomFontTextView lockTipText;
    private CustomFontTextView showPathText;
    private CustomFontTextView lockTimeText;
    private CustomFontTextView lockScreenSwitch, takePicSwitch;
    private TimeSelectDialog timeDialog;
    private ItemClickReceiver itemReceiver;
    /**
     * Counts every click that reaches onClick, whichever row was tapped, so the ad cadence for the
     * two password rows is shared across all rows.
     */
    private int clickCount;
    private RelativeLayout lockScreenLayout;
    /**
     * Rebuilt and reloaded in each onResume; clicks only arrive while the screen is resumed, so
     * the handlers that read it find it set.
     */
    private InterstitialAd interstitialAd;
    // Screen to open once the interstitial ad is closed: 1 theme, 2 pattern, 3 number
    private int pendingAction = 0;
    private CustomFontTextView adminModeText;
    private CustomFontTextView settingModeText;

    /**
     * Request code 33 is what onActivityResult matches to report a successful number change; the
     * "changeAction" extra tells the shared create screen which flow to run.
     */
    private void openChangeNumber() {
        Intent intent = new Intent(LockSettingActivity.this, GestureCreateActivity.class);
        intent.putExtra("changeAction", "changeNumber");
        startActivityForResult(intent, 33);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openChangePattern() {
        Intent intent = new Intent(LockSettingActivity.this, GestureCreateActivity.class);
        intent.putExtra("changeAction", "changePattent");
        startActivityForResult(intent, 3);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openChangeTheme() {
        startActivity(new Intent(LockSettingActivity.this, ChangeThemeActivity.class));
    }

    /**
     * Tries the store app's market URI first and, if nothing on the device handles it, opens the
     * same listing in a browser.
     */
    private void openMarket(String appPackageName) {
        String link = "market://details?id=" + appPackageName;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store: the same listing opens on the web.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void openRateApp() {
        openMarket("com.tormeria.lockapp");
    }

    /**
     * Must run after onCreate has looked up the views and after loadSettings has set the switches,
     * otherwise the fields are null or the restored positions could fire these listeners.
     */
    public void bindClickListeners() {
        changePwdText.setOnClickListener(this);
        changeNumberText.setOnClickListener(this);
        aboutMeText.setOnClickListener(this);
        lockWhenLayout.setOnClickListener(this);
        lockScreenLayout.setOnClickListener(this);
        showPathText.setOnClickListener(this);
        lockScreenSwitch.setOnClickListener(this);
        takePicLayout.setOnClickListener(this);
        // Saves the state, then starts or stops LockService to match it and updates the hint text.
        appLockSwitch.setOnToggledListener(new OnToggledListener() {
            public void onSwitched(ToggleableView labeledSwitch, boolean isOn) {
                Prefs.getInstance().putBoolean("app_lock_state", isOn);
                Intent service = new Intent(LockSettingActivity.this, LockService.class);
                if (isOn) {
                    lockTipText.setText("Is turned on, a password is required to open the lock application");
                    startService(service);
                } else {
                    lockTipText.setText("Closed, no password required to open the lock application");
                    stopService(service);
                }
            }
        });
        // The toggle only asks the system to add this app as device admin; the switch's final
        // position is set in onActivityResult from the user's answer.
        adminSwitch.setOnToggledListener(new OnToggledListener() {
            public void onSwitched(ToggleableView labeledSwitch, boolean b) {
                adminSwitch.setOn(b);
                // Once admin is active, loadSettings and onActivityResult disable the switch, so
                // this prompt runs only while admin is still off.
                if (!devicePolicyManager.isAdminActive(adminComponent)) {
                    adminComponent = new ComponentName(LockSettingActivity.this, AdminReceiver.class);
                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                    intent.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
                    intent.putExtra("android.app.extra.ADD_EXPLANATION", "Allow to turn off screen");
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Stores the switch position under "LockSettings"; both branches write the value of b.
        lockSettingsSwitch.setOnToggledListener(new OnToggledListener() {
            public void onSwitched(ToggleableView labeledSwitch, boolean b) {
                if (b) {
                    Prefs.getInstance().putBoolean("LockSettings", true);
                } else {
                    Prefs.getInstance().putBoolean("LockSettings", false);
                }
            }
        });
        hideLineSwitch.setOnToggledListener(new OnToggledListener() {
            public void onSwitched(ToggleableView labeledSwitch, boolean b) {
                if (b) {
                    Prefs.getInstance().putBoolean("lock_is_hide_line", true);
                } else {
                    Prefs.getInstance().putBoolean("lock_is_hide_line", false);
                }
            }
        });
    }

    /**
     * Runs once from onCreate and registers itemReceiver, which onDestroy unregisters, so calling
     * it twice would register a second receiver that is never removed.
     */
    public void loadSettings() {
        itemReceiver = new ItemClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("on_item_click_action");
        // Not exported, so only broadcasts from this app reach the receiver, such as the item
        // clicks sent by the time dialog.
        ContextCompat.registerReceiver(this, itemReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        timeDialog = new TimeSelectDialog(LockSettingActivity.this, "");
        timeDialog.setOnDismissListener(this);
        appLockSwitch.setOn(Prefs.getInstance().getBoolean("app_lock_state"));
        // The admin switch reflects the system's live admin state, not a stored preference, and is
        // locked once admin is granted because turning admin off is not done here.
        adminSwitch.setOn(devicePolicyManager.isAdminActive(adminComponent));
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            adminSwitch.setEnabled(false);
            adminSwitch.setClickable(false);
        } else {
            adminSwitch.setEnabled(true);
            adminSwitch.setClickable(true);
        }
        lockSettingsSwitch.setOn(Prefs.getInstance().getBoolean("LockSettings"));
        hideLineSwitch.setOn(Prefs.getInstance().getBoolean("lock_is_hide_line"));
        // Missing preferences count as off, so a fresh install shows "turn off" for the
        // auto-screen-lock and photo rows and "immediately" for the lock delay.
        lockScreenSwitch.setText(Prefs.getInstance().getBooleanOr("lock_auto_screen", false) ? "open" : "turn off");
        boolean isAutoRecord = Prefs.getInstance().getBooleanOr("AutoRecordPic", false);
        takePicSwitch.setText(isAutoRecord ? "open" : "turn off");
        lockTimeText.setText(Prefs.getInstance().getStringOr("lock_apart_title", "immediately"));
    }

    /**
     * Handles three request codes: 3 and 33 from the password screens and 1 from the device-admin
     * prompt.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the pattern change and 33 the number change, both started from this screen.
        if (resultCode == RESULT_OK && (requestCode == 3 || requestCode == 33)) {
            ToastHelper.show("Password reset successful");
        }
        // The admin branch depends on RESULT_OK; a cancelled admin prompt (code 1, not OK) falls
        // to the else branch below.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ToastHelper.show("Enable device administrator");
            adminSwitch.setOn(true);
            adminSwitch.setEnabled(false);
            adminSwitch.setClickable(false);
        } else if (requestCode != 3 && requestCode != 33) {
            Toast.makeText(this, "Must enable device administrator", Toast.LENGTH_SHORT).show();
            adminSwitch.setOn(false);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rows that act as toggles read the stored boolean, write its opposite and update the label,
     * returning early in the off branch; the pattern and number rows may divert through an
     * interstitial ad.
     */
    public void onClick(View v) {
        // Counted before the switch, so the first click makes clickCount 1.
        clickCount++;
        switch (v.getId()) {
            case R.id.btn_change_pwd:
                pendingAction = 2;
                // Example: with the ad loaded, the 1st and 2nd clicks open the pattern screen
                // directly; the 3rd shows the ad, and closing it runs openChangePattern via
                // pendingAction 2. If the ad is not loaded, the screen opens at once.
                if ((clickCount%3 == 0) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openChangePattern();
                }
                break;
            case R.id.change_number_pass:
                pendingAction = 3;
                // Same scheme every 4th click, with pendingAction 3 routing the ad close to
                // openChangeNumber.
                if ((clickCount%4 == 0) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openChangeNumber();
                }
                break;
            // Shares the "lock_is_hide_line" key with hideLineSwitch but does not move that
            // switch, so the two can disagree until the screen is reloaded.
            case R.id.is_show_path:
                if (Prefs.getInstance().getBooleanOr("lock_is_hide_line", false)) {
                    Prefs.getInstance().putBoolean("lock_is_hide_line", false);
                    ToastHelper.show("Path has been shown");
                    return;
                }
                Prefs.getInstance().putBoolean("lock_is_hide_line", true);
                ToastHelper.show("Hidden path");
                break;
            case R.id.lock_screen_switch:
            case R.id.lock_screen:
                // The label TextView and its row share this case, so tapping either flips the same
                // preference.
                if (Prefs.getInstance().getBooleanOr("lock_auto_screen", false)) {
                    Prefs.getInstance().putBoolean("lock_auto_screen", false);
                    lockScreenSwitch.setText("turn off");
                    return;
                }
                Prefs.getInstance().putBoolean("lock_auto_screen", true);
                lockScreenSwitch.setText("open");
                break;
            case R.id.lock_take_pic:
                if (Prefs.getInstance().getBooleanOr("AutoRecordPic", false)) {
                    Prefs.getInstance().putBoolean("AutoRecordPic", false);
                    takePicSwitch.setText("turn off");
                    return;
                }
                Prefs.getInstance().putBoolean("AutoRecordPic", true);
                takePicSwitch.setText("open");
                break;
            // Preselects the saved title; the choice comes back as a broadcast to
            // ItemClickReceiver, which saves it and closes the dialog.
            case R.id.lock_when:
                timeDialog.setSelectedTitle(Prefs.getInstance().getStringOr("lock_apart_title", ""));
                timeDialog.show();
                break;
        }
    }

    /**
     * Order matters: window features before setContentView, view lookups before loadSettings, and
     * loadSettings before bindClickListeners.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        // The completion callback is empty; the banner load is requested right after without
        // waiting for it.
        MobileAds.initialize(LockSettingActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        this.clickCount = 0;
        this.changePwdText = findViewById(R.id.btn_change_pwd);
        this.changeNumberText = findViewById(R.id.change_number_pass);
        this.lockTimeText = findViewById(R.id.lock_time);
        this.aboutMeText = findViewById(R.id.about_me);
        this.appLockSwitch = findViewById(R.id.switch_compat);
        this.adminSwitch = findViewById(R.id.switch_admin);
        this.lockSettingsSwitch = findViewById(R.id.switch_lock);
        this.hideLineSwitch = findViewById(R.id.switch_hide_line);
        this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(this, AdminReceiver.class);
        this.lockWhenLayout = findViewById(R.id.lock_when);
        this.lockScreenLayout = findViewById(R.id.lock_screen);
        this.takePicLayout = findViewById(R.id.lock_take_pic);
        this.showPathText = findViewById(R.id.is_show_path);
        this.lockTipText = findViewById(R.id.lock_tip);
        this.lockScreenSwitch = findViewById(R.id.lock_screen_switch);
        this.takePicSwitch = findViewById(R.id.lock_take_pic_switch);
        this.topLayout = findViewById(R.id.top_layout);
        this.backButton = findViewById(R.id.btn_back);
        this.changeThemeText = findViewById(R.id.change_theme);
        this.shareText = findViewById(R.id.share_txt);
        this.privacyText = findViewById(R.id.privacy_txt);
        this.rateAppText = findViewById(R.id.rate_app);
        this.adminModeText = findViewById(R.id.admin_mode);
        this.settingModeText = findViewById(R.id.setting_mode);
        // devicePolicyManager and adminComponent are assigned above, so loadSettings can query the
        // admin state.
        loadSettings();
        bindClickListeners();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onBackPressed(); }
        });
        this.changeThemeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingAction = 1;
                // Random().nextInt(3) returns 0, 1 or 2, so when an ad is loaded the theme screen
                // is preceded by it about one time in three.
                if((new Random().nextInt(3) == 1) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openChangeTheme();
                }
            }
        });
        this.shareText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                // The share text links to the store page for this app's own package name, read at
                // run time.
                sendIntent.putExtra("android.intent.extra.TEXT", "Game Lock - App Lock \n Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(sendIntent);
            }
        });
        this.privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://privacy-policy.example/live/00000000-0000-0000-0000-000000000000"));
                startActivity(intent);
            }
        });
        this.rateAppText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { openRateApp(); }
        });

    }

    /**
     * Removes the receiver registered in loadSettings; the register and unregister calls are
     * paired one to one.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(itemReceiver);
    }

    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Receives the time option picked in TimeSelectDialog and saves it as the lock delay.
     */
    public class ItemClickReceiver extends BroadcastReceiver {
        private ItemClickReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("on_item_click_action")) {
                TimeOption info = intent.getParcelableExtra("info");
                // A missing "isLast" extra counts as true. In that case the delay is stored as 0
                // ms and the timed auto-lock flag is cleared, so only the title is kept.
                if (intent.getBooleanExtra("isLast", true)) {
                    lockTimeText.setText(info.getTitle());
                    Prefs.getInstance().putString("lock_apart_title", info.getTitle());
                    // Example: a last item titled "immediately" saves that title, 0 ms and false.
                    Prefs.getInstance().putLong("lock_apart_milliseconds", 0);
                    Prefs.getInstance().putBoolean("lock_auto_screen_time", false);
                } else {
                    lockTimeText.setText(info.getTitle());
                    Prefs.getInstance().putString("lock_apart_title", info.getTitle());
                    // Other items store their own millisecond delay and turn the timed auto-lock
                    // flag on.
                    Prefs.getInstance().putLong("lock_apart_milliseconds", info.getMilliseconds());
                    Prefs.getInstance().putBoolean("lock_auto_screen_time", true);
                }
                // The dialog is closed here rather than by itself, which also triggers the empty
                // onDismiss callback.
                timeDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad is built on every resume, so an ad shown and closed earlier is replaced by a
        // freshly loaded one when the user returns.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_test));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is set after loadAd is called but before any show, so it is in place when
        // the ad closes.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                // Opens the screen the user asked for before the ad appeared; pendingAction 0, its
                // initial value, opens nothing.
                switch (pendingAction) {
                    case 1:
                        openChangeTheme();
                        break;
                    case 2:
                        openChangePattern();
                        break;
                    case 3:
                        openChangeNumber();
                        break;
                }
            }
        });
    }
}
