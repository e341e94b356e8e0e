/*
 * Asks the user to draw the stored gesture pattern and, on a match, acts on the "lock_from" extra:
 * it opens the main or settings screen, or unlocks the package named by "lock_package_name"
 * through LockManager. initViews reads the extras and attaches the pattern listener, and
 * initFromBundle loads an ad and finds the views. The listener is built from patternView, so that
 * view must be assigned before setupPatternListener runs.
 */
package module.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tormeria.lockapp.BaseActivity;
import com.tormeria.lockapp.R;

import java.util.List;

import manager.LockManager;

import module.main.MainActivity;
import module.setting.LockSettingActivity;

import ultils.GesturePatternStore;
import ultils.Prefs;
import ultils.ScreenUtils;

import widget.LockPatternView;
import widget.PatternListener;

public class GestureSelfUnlockActivity extends BaseActivity {
    private RelativeLayout adLayout;
    private LockManager lockManager;
    /**
     * Caller tag from the intent; when absent it defaults to "lock_from_lock_main_activity".
     */
    private String lockFrom;
    private RelativeLayout topLayout;
    private String lockPackageName;
    private PatternListener patternListener;
    private Runnable clearPatternTask = new Runnable() {
        public void run() {
            GestureSelfUnlockActivity.this.patternView.clearPattern();
        }
    };
    private LockPatternView patternView;
    private GesturePatternStore passwordStore;
    private TextureView textureView;
    /**
     * Failed patterns of at least four cells; it is never reset while the activity lives.
     */
    private int wrongAttempts = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gesture_self_unlock;
    }

    @Override
    public void initViews() {
        lockManager = new LockManager(this);
        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");
        if (lockFrom == null) {
            lockFrom = "lock_from_lock_main_activity";
        }
        setupPatternListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initFromBundle(Bundle bundle) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        patternView = findViewById(R.id.unlock_lock_view);
        topLayout = findViewById(R.id.top_layout);
        textureView = findViewById(R.id.texture_view);
        adLayout = findViewById(R.id.adlayout);
        topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    private void setupPatternListener() {
        passwordStore = new GesturePatternStore(this);
        patternListener = new PatternListener(patternView);
        patternListener.setOnPatternCompleteListener(new PatternListener.OnPatternCompleteListener() {
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // On a match, each known lockFrom value picks the next step; an unknown value
                // returns before finish, so the screen stays open.
                if (passwordStore.verifyPattern(pattern)) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    if (lockFrom.equals("lock_from_lock_main_activity")) {
                        startActivity(new Intent(GestureSelfUnlockActivity.this, MainActivity.class));
                        GestureSelfUnlockActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (lockFrom.equals("lock_from_finish")) {
                        // Called from a finishing app: only unlocks the package through
                        // LockManager.
                        lockManager.unlock(lockPackageName);
                    } else if (lockFrom.equals("lock_from_setting")) {
                        startActivity(new Intent(GestureSelfUnlockActivity.this, LockSettingActivity.class));
                        GestureSelfUnlockActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (lockFrom.equals("lock_from_unlock")) {
                        // Sets the unlock flag, unlocks the package, then broadcasts
                        // "finish_unlock_this_app" for any receiver of that action.
                        lockManager.setUnlockFlag(lockPackageName, true);

                        lockManager.unlock(lockPackageName);
                        sendBroadcast(new Intent("finish_unlock_this_app"));
                    } else {
                        return;
                    }
                    finish();
                    return;
                }
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells show as wrong but are not counted, so a
                // three-cell slip never moves toward the limits.
                if (pattern.size() >= 4) {
                    wrongAttempts++;
                }
                if (wrongAttempts >= 3) {
                    Prefs.getInstance().getBooleanOr("AutoRecordPic", false);
                }
                // After five wrong attempts the wrong pattern stays on screen
                if (wrongAttempts < 5) {
                    // Each counted failure up to the fourth, and any short pattern before the
                    // fifth, is cleared after 500 ms; the fifth counted failure sets wrongAttempts
                    // to 5, and from then on no clear is posted.
                    patternView.postDelayed(clearPatternTask, 500);
                }
            }
        });
        patternView.setOnPatternListener(patternListener);
        // Turns on haptic feedback while drawing.
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
