/*
 * Lock screen that must be passed before a locked app, or the main screen, opens, by either a
 * drawn pattern or a four-digit PIN. onCreate reads the locked package and the "lock_from" origin
 * from the intent, loads that app's icon and label, wires the pattern view and the keypad, and
 * starts banner and interstitial ads. A matching pattern or PIN either opens MainActivity
 * (sometimes behind an interstitial) or records the unlock in Prefs, broadcasts UNLOCK_ACTION and
 * finishes. The keypad reaches this class through the ResultListener callbacks onResult, onCancel
 * and onDismiss, which share pinBuilder and pinDigitCount with the four dot pairs. A
 * "finish_unlock_this_app" broadcast closes the screen from outside.
 */
package module.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tormeria.lockapp.R;

import customs.CustomFontTextView;

import manager.LockManager;

import java.util.List;
import java.util.Random;

import module.main.MainActivity;
import module.setting.FullImageActivity;

import ultils.DeviceUtils;
import ultils.GesturePatternStore;
import ultils.IconLists;
import ultils.KeypadController;
import ultils.Prefs;
import ultils.ResultListener;
import ultils.WindowFlags;

import widget.LockPatternView;
import widget.LockShortcut;
import widget.PatternListener;

@SuppressWarnings("deprecation")
public class GestureUnlockNewActivity extends AppCompatActivity implements View.OnClickListener, ResultListener {
    private CustomFontTextView appNameText;
    private ImageView appIconView;
    private String lockedPackage;
    private PackageManager packageManager;
    private RelativeLayout backgroundLayout;
    private LockPatternView lockPatternView;
    private CustomFontTextView failTipText;
    private PatternListener patternListener;
    private ApplicationInfo appInfo;
    private Drawable appIconDrawable;
    private GesturePatternStore patternChecker;
    private String appLabel;
    private LockManager lockManager;
    /**
     * Tells where the lock was raised from, and so what a successful unlock and the back key do.
     * The known values are "lock_from_lock_main_activity", "lock_from_finish" and anything else.
     */
    private String lockFrom;
    private FinishReceiver finishReceiver;
    /**
     * Posted 500 ms after each wrong pattern so that the wrong path stays visible briefly before
     * the grid is cleared.
     */
    private Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };
    /**
     * Counts wrong patterns of four or more cells; it only grows during the life of this activity
     * and is never reset.
     */
    private int wrongCount = 0;
    RelativeLayout adLayout;
    private InterstitialAd interstitialAd;
    private Button swapButton;
    /**
     * Despite its name, this is true while the pattern view is visible and the PIN pad is hidden;
     * the swap button flips it.
     */
    private boolean numberMode = false;
    private View numberPassRoot;
    private View lnPass;
    private ImageView filledDot1;
    private ImageView emptyDot1;
    private ImageView filledDot2;
    private ImageView emptyDot2;
    private ImageView filledDot3;
    private ImageView emptyDot3;
    private ImageView filledDot4;
    private ImageView emptyDot4;
    private ImageView bgLayoutImage;
    /**
     * Feeds keypad and hardware-key input back through onResult, onCancel and onDismiss; it is
     * created once and released in onDestroy.
     */
    private KeypadController lockHelper;
    /**
     * Number of PIN digits entered, from 0 upward, which picks the filled dot to show. pinBuilder
     * holds the digits themselves.
     */
    private int pinDigitCount = 0;
    private StringBuilder pinBuilder = new StringBuilder();

    /**
     * Creates the controller only on the first call, so onResume can reattach the listener that
     * onPause removed without building a second controller.
     */
    private void setupLockHelper() {
        if (lockHelper==null) {
            lockHelper = new KeypadController(GestureUnlockNewActivity.this);
        }
        lockHelper.setListener(GestureUnlockNewActivity.this);
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_gesture_unlock);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // When the interstitial is closed, onAdClosed opens MainActivity, so the ad path ends
            // where the no-ad path does.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_test));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest1);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openMainActivity();
                }
            });


            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
                IconLists.initIcons();
            }

            WindowFlags.setFullscreen(getWindow(), true);
            backgroundLayout = findViewById(R.id.unlock_layout);
            lockPatternView = findViewById(R.id.unlock_lock_view);
            appIconView = findViewById(R.id.unlock_icon);
            bgLayoutImage = findViewById(R.id.bg_layout);
            // The applied theme is a position in FullImageActivity's list; until one is applied the
            // blurred icon background shows.
            int theme = Prefs.getInstance().getIntOr("AppTheme", -1);
            if (theme >= 0) {
                bgLayoutImage.setImageResource(FullImageActivity.mListTheme.get(theme));
            }
            appNameText = findViewById(R.id.unlock_text);
            failTipText =  findViewById(R.id.unlock_fail_tip);
            adLayout = findViewById(R.id.adlayout);

            swapButton = findViewById(R.id.btnSwap);
            numberPassRoot =  findViewById(R.id.number_pass_root);
            lnPass =  findViewById(R.id.lnPass);
            // The package name can be null if the extra is absent, and loadAppInfo then has
            // nothing to look up.
            lockedPackage = getIntent().getStringExtra("lock_package_name");
            lockFrom = getIntent().getStringExtra("lock_from");
            // With no origin given, the screen behaves as if the main activity raised it: success
            // opens MainActivity and back just finishes.
            if (lockFrom == null) {
                lockFrom = "lock_from_lock_main_activity";
            }
            packageManager = getPackageManager();
            lockManager = new LockManager(this);
            new LockShortcut(this,lockedPackage,true);


        filledDot1 = findViewById(R.id._PassDot1);
        filledDot2 = findViewById(R.id._PassDot2);
        filledDot3 = findViewById(R.id._PassDot3);
        filledDot4 = findViewById(R.id._PassDot4);

        emptyDot1 = findViewById(R.id.PassDot1);
        emptyDot2 = findViewById(R.id.PassDot2);
        emptyDot3 = findViewById(R.id.PassDot3);
        emptyDot4 = findViewById(R.id.PassDot4);
            this.setupLockHelper();
            loadAppInfo();
            setupPatternView();


            swapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the pattern grid and hides the PIN pad when numberMode is false.
                    // Otherwise it does the reverse, and the button label and tip text change to
                    // match each view.
                    if(!numberMode)
                    {
                        numberMode = true;
                        lockPatternView.setVisibility(View.VISIBLE);
                        numberPassRoot.setVisibility(View.GONE);
                        swapButton.setText(getText(R.string.text_pass_input));

                        failTipText.setText(getString(R.string.password_gestrue_tips));
                    }
                    else
                    {
                        lockPatternView.setVisibility(View.GONE);
                        numberPassRoot.setVisibility(View.VISIBLE);
                        swapButton.setText(getText(R.string.patten_pass_input));

                        failTipText.setText(getText(R.string.unlock_pin));
                        numberMode = false;

                    }

                }
            });

                // The receiver lives from here until onDestroy. On API 33 and later it is
                // registered as not exported, so only broadcasts from this app reach it.
                finishReceiver = new FinishReceiver();
                IntentFilter intentFilter = new IntentFilter(); //new intent filter
                intentFilter.addAction("finish_unlock_this_app"); //add action intent filter
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); //register receiver
                } else {
                    this.registerReceiver(finishReceiver, intentFilter); //register receiver
                }

        }

    private void setupPatternView() {
        lockPatternView.setLineColorRight(getResources().getColor(R.color.colorPrimary));
        patternChecker = new GesturePatternStore(this);
        patternListener = new PatternListener(lockPatternView);
        patternListener.setOnPatternCompleteListener(new PatternListener.OnPatternCompleteListener() {
                @Override
                public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                    // A correct pattern takes the same two branches as a correct PIN in onDismiss,
                    // chosen by lockFrom.
                    if (patternChecker.verifyPattern(pattern)) {
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        // nextInt(3) yields 0, 1 or 2, so the interstitial is shown about one time
                        // in three, and only if it has finished loading. Otherwise MainActivity
                        // opens at once.
                        if (lockFrom.equals("lock_from_lock_main_activity")) {
                            Random rn = new Random();
                            if(rn.nextInt(3)==1&&interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }else{
                                openMainActivity();
                            }

                        } else {
                            // Records when and which package was unlocked, tells the app's own
                            // components through an UNLOCK_ACTION broadcast limited to this
                            // package, clears the lock for the package and closes.
                            Prefs.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                            Prefs.getInstance().putString("last_load_package_name",lockedPackage);
                            Intent intent = new Intent("UNLOCK_ACTION");
                            intent.setPackage(getPackageName());
                            intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                            intent.putExtra("LOCK_SERVICE_LASTAPP", lockedPackage);
                            sendBroadcast(intent);
                            lockManager.unlock(lockedPackage);
                            finish();
                        }
                    } else {

                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        // Patterns shorter than four cells turn red but do not count as attempts.
                        // The error tip is set while wrongCount is at most 5. For example, on the
                        // sixth counted failure 5 - 6 = -1, so the tip keeps its last text.
                        if (pattern.size() >= 4) {
                            if ((5 - ++wrongCount) >= 0 ){
                                failTipText.setText(getResources().getString(R.string.password_error_count));
                            }
                        }

                        if (wrongCount >= 3) {
                            lockPatternView.postDelayed(resetPatternTask, 500);
                        }

                        // Every wrong pattern is cleared 500 ms later, whatever its length.
                        lockPatternView.postDelayed(
                                resetPatternTask, 500);
                    }
                }
        });

        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
    }

    /**
     * Finishes this screen after starting MainActivity so that back from the main screen does not
     * return here.
     */
    private void openMainActivity() {
        startActivity(new Intent(GestureUnlockNewActivity.this,MainActivity.class));
        finish();
    }

    private void loadAppInfo() {
        try {
            // Looks up the locked app with GET_UNINSTALLED_PACKAGES, then shows its icon and
            // label. Its icon is also used as the background that is blurred once the layout has a
            // size.
            appInfo = packageManager.getApplicationInfo(lockedPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (appInfo != null) {
                appIconDrawable = packageManager.getApplicationIcon(appInfo);
                appLabel = packageManager.getApplicationLabel(appInfo).toString();
                appIconView.setImageDrawable(appIconDrawable);

                appNameText.setText(appLabel);
                failTipText.setText(getString(R.string.unlock_pin));
                final Drawable icon = packageManager.getApplicationIcon(appInfo);

                backgroundLayout.setBackgroundDrawable(icon);
                ViewTreeObserver vto = backgroundLayout.getViewTreeObserver();

                // Runs once, before the first draw, when backgroundLayout has been measured,
                // because the masked render needs the view's size. The listener removes itself
                // first, so later frames skip the blur work.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                            backgroundLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                            backgroundLayout.buildDrawingCache();
                            Bitmap bmp = DeviceUtils.renderMaskedBackground(icon, backgroundLayout);
                            bmp = DeviceUtils.cropAndBlur(bmp);
                            DeviceUtils.applyBlurBackground(GestureUnlockNewActivity.this, bmp, backgroundLayout);

                        return true;
                    }
                });

            }

        } catch (PackageManager.NameNotFoundException e) {

            // If the package is not found, the error is only logged, and the icon, label and
            // background keep their layout defaults.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the keypad controller is released and dropped
        // so that a later call cannot reach it.
        this.unregisterReceiver(finishReceiver);
        if(lockHelper!=null){
            lockHelper.release();
            lockHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keypad controller gets each key press first. Keys it consumes never reach the
        // default handling.
        if(lockHelper.handleKeyEvent(event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets other parts of the app close this lock screen by broadcasting
            // "finish_unlock_this_app".
            if(intent.getAction().equals("finish_unlock_this_app")) {
                GestureUnlockNewActivity.this.finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops keypad callbacks while the screen is not in front; onResume attaches them again
        // through setupLockHelper.
        lockHelper.setListener(null);
    }
    @Override
    public void onResume() {
        super.onResume();
        setupLockHelper();
    }
    private void resetDots() {
        filledDot1.setVisibility(View.GONE);
        emptyDot1.setVisibility(View.VISIBLE);
        filledDot2.setVisibility(View.GONE);
        emptyDot2.setVisibility(View.VISIBLE);
        filledDot3.setVisibility(View.GONE);
        emptyDot3.setVisibility(View.VISIBLE);
        filledDot4.setVisibility(View.GONE);
        emptyDot4.setVisibility(View.VISIBLE);
    }
    /**
     * Takes a 0-based index, unlike the 1-based count used in onResult. Index 2 hides the third
     * filled dot.
     */
    private void hideDot(int dotIndex) {
        switch (dotIndex) {
            case 0 :
                filledDot1.setVisibility(View.GONE);
                break;
            case 1 :
                filledDot2.setVisibility(View.GONE);
                break;
            case 2 :
                filledDot3.setVisibility(View.GONE);
                break;
            case 3 :
                filledDot4.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Called for each keypad digit. The digit is appended and the dot for the new count is filled;
     * digits beyond the fourth are still appended but fill no dot.
     */
    @Override
    public void onResult(String resultCode) {
        pinBuilder.append(resultCode);
        pinDigitCount++;
        switch (pinDigitCount) {
            case 1 :
                filledDot1.setVisibility(View.VISIBLE);
                break;
            case 2 :
                filledDot2.setVisibility(View.VISIBLE);
                break;
            case 3 :
                filledDot3.setVisibility(View.VISIBLE);
                break;
            case 4 :
                filledDot4.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * From "lock_from_finish", back goes to the home screen instead of revealing what lies
     * beneath. From the main activity it simply closes. Any other origin opens MainActivity
     * without finishing this screen.
     */
    @Override
    public void onBackPressed() {
        if (lockFrom.equals("lock_from_finish")) {
            DeviceUtils.goHome(this);
        } else if (lockFrom.equals("lock_from_lock_main_activity")) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
    /**
     * Deletes the last digit if there is one; an empty PIN is left unchanged. After three digits,
     * for example, the count drops from 3 to 2 and hideDot(2) hides the third filled dot.
     */
    @Override
    public void onCancel() {
        if ((pinBuilder.length()-1) >= 0 ) {
            pinBuilder.deleteCharAt(pinBuilder.length()-1);
            pinDigitCount--;
            hideDot(pinDigitCount);
        }
    }

    /**
     * Plays the shake animation and checks the PIN only when the animation ends. The digit count
     * is reset at once, but the digits themselves stay in pinBuilder until the check.
     */
    @Override
    public void onDismiss() {
        pinDigitCount = 0;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shark);
        shake.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
            }
            public void onAnimationRepeat(Animation animation)
            {
            }
            public void onAnimationEnd(Animation animation)
            {

                // Compares every digit entered so far with the PIN saved under "pinlock". On a
                // match, the interstitial is shown when nextInt(3) returns 2, again about one time
                // in three.
                String pinCheck = Prefs.getInstance().getString("pinlock");
                if (pinBuilder.toString().equals(pinCheck)) {

                    if (lockFrom.equals("lock_from_lock_main_activity")) {
                        Random rn = new Random();
                        if(rn.nextInt(3)==2&&interstitialAd.isLoaded()){
                            interstitialAd.show();
                        }else{
                            openMainActivity();
                        }
                    } else {
                        Prefs.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                        Prefs.getInstance().putString("last_load_package_name",lockedPackage);
                        Intent intent = new Intent("UNLOCK_ACTION");
                        intent.setPackage(getPackageName());
                        intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                        intent.putExtra("LOCK_SERVICE_LASTAPP", lockedPackage);
                        sendBroadcast(intent);
                        lockManager.unlock(lockedPackage);
                        finish();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Wrong pass !!!", Toast.LENGTH_SHORT).show();

                    // Removes up to the first four characters. StringBuilder.delete clamps the end
                    // to the length, so a shorter entry is emptied without an exception.
                    pinBuilder.delete(0,4);
                    resetDots();
                }
            }
        });
        // setAnimation only attaches the shake. invalidate makes the view redraw so the animation
        // runs and its end listener, which does the PIN check, fires.
        lnPass.setAnimation(shake);
        lnPass.invalidate();
    }
    }
