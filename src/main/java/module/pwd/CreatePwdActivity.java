/*
 * Runs lock setup: a four-digit PIN entered twice on a keypad, plus a gesture pattern handled
 * through LockPresenter. Keypad digits arrive through onResult and onCancel, which keep buf and
 * dotCount in step with the four filled dots. onDismiss then records the entry and plays a shake,
 * and the two entries are compared only once that animation ends. Drawn patterns go from
 * PatternListener to presenter.handlePattern, and the activity hands itself to LockPresenter as
 * its PatternView, whose methods here store cells, change step and redraw the pattern view. A
 * matching PIN pair ends in finishSetup, which turns the lock on, starts LockService and opens
 * MainActivity.
 */
package module.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bean.PatternStage;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tormeria.lockapp.BaseActivity;
import com.tormeria.lockapp.R;

import customs.CustomFontTextView;

import mvp.view.PatternView;

import mvp.presenter.LockPresenter;

import java.util.List;

import module.main.MainActivity;

import service.LockService;

import ultils.GesturePatternStore;
import ultils.KeypadController;
import ultils.Prefs;
import ultils.ResultListener;
import ultils.ScreenUtils;

import widget.LockPatternView;
import widget.PatternListener;

public class CreatePwdActivity extends BaseActivity implements View.OnClickListener, PatternView, ResultListener {

    /**
     * Number of digits in the entry in progress; values 1 to 4 pick the filled dot that onResult
     * shows, and onCancel steps it back down.
     */
    private int dotCount = 0;
    /**
     * Counts finished keypad entries: 1 means the first PIN was just entered, 2 or more means a
     * confirmation. It is never reset here, so after a mismatch each new entry is again compared
     * with firstTime.
     */
    private int attemptCount = 0;
    private boolean isFirstTime = true;
    /**
     * Digits of the entry in progress; onDismiss reads it and the end of the shake animation
     * removes them.
     */
    private StringBuilder buf = new StringBuilder();
    /**
     * firstTime holds the first entry and secondTime the latest confirming one; setup finishes
     * only when they are equal.
     */
    String firstTime;
    String secondTime;

    private View numberPassInclude;
    private KeypadController pinHelper;

    private View passLayout;

    private ImageView emptyDot1;
    private ImageView emptyDot2;
    private ImageView emptyDot3;
    private ImageView emptyDot4;

    private ImageView filledDot1;
    private ImageView filledDot2;
    private ImageView filledDot3;
    private ImageView filledDot4;

    /**
     * Stage passed to presenter.handlePattern with each drawn pattern; after start only setStep
     * changes it.
     */
    private PatternStage step = PatternStage.Introduction;

    private PatternListener patternListener;
    /**
     * Cells kept by setPatternCells and written to GesturePatternStore by onPatternConfirmed; null
     * until setPatternCells is called.
     */
    protected List<LockPatternView.Cell> pendingCells = null;
    /**
     * Posted with a 500 ms delay by the wrong-pattern methods, so the Wrong display stays visible
     * briefly before the drawing clears.
     */
    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    private LockPatternView lockPatternView;
    private CustomFontTextView lockTipText;
    private CustomFontTextView resetButton;
    private GesturePatternStore passwordStore;
    private LockPresenter presenter;
    private RelativeLayout topLayout;

    /**
     * Sets "app_lock_state" on, starts LockService, sets "is_lock" off and replaces this screen
     * with MainActivity. finish() does not end the calling method, so onAnimationEnd still saves
     * the PIN after this returns.
     */
    private void finishSetup() {
        Prefs.getInstance().putBoolean("app_lock_state", true);

        startService(new Intent(this, LockService.class));
        Prefs.getInstance().putBoolean("is_lock", false);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The controller is created only once. The null check keeps an existing one when this runs
     * again, and the listener is set again either way.
     */
    private void initKeypad() {
        if (pinHelper == null) {
            pinHelper = new KeypadController(this);
        }
        pinHelper.setListener(this);
    }

    /**
     * Needs lockPatternView already bound by initFromBundle, because the listener wraps that view
     * and is registered on it. Each completed drawing goes to the presenter together with
     * pendingCells and the current step.
     */
    private void initPatternListener() {
        passwordStore = new GesturePatternStore(this);
        patternListener = new PatternListener(lockPatternView);
        patternListener.setOnPatternCompleteListener(new PatternListener.OnPatternCompleteListener() {
            @Override
            public void onPatternComplete(List<LockPatternView.Cell> drawPattern) {
                presenter.handlePattern(drawPattern, pendingCells, step);
            }
        });
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
    }

    /**
     * Bound to the reset button: returns the presenter to Introduction and restores the intro
     * header text.
     */
    private void showIntroStep() {
        presenter.updateStage(PatternStage.Introduction);
        lockTipText.setText(getString(R.string.lock_recording_intro_header));
    }

    /**
     * Returns all four positions to the empty look, the state a new entry starts from.
     */
    private void showConfirmDots() {
        filledDot1.setVisibility(View.GONE);
        emptyDot1.setVisibility(View.VISIBLE);
        filledDot2.setVisibility(View.GONE);
        emptyDot2.setVisibility(View.VISIBLE);
        filledDot3.setVisibility(View.GONE);
        emptyDot3.setVisibility(View.VISIBLE);
        filledDot4.setVisibility(View.GONE);
        emptyDot4.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_pwd;
    }

    @Override
    public void initData() {
        resetButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Created before the pattern listener, whose callback forwards every drawn pattern to it.
        presenter = new LockPresenter(this, this);
        initPatternListener();
    }

    @Override
    public void onPatternCleared() {
        clearPattern();
    }

    /**
     * Shows the number pad and hides both the pattern view and the reset button, switching the
     * screen from pattern to PIN entry.
     */
    @Override
    public void showPatternHidePad() {
        numberPassInclude.setVisibility(View.VISIBLE);
        lockPatternView.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
    }

    /**
     * Binds every view the rest of the class uses; initKeypad runs here and again in onResume, and
     * its null check keeps a single controller.
     */
    @Override
    public void initFromBundle(Bundle savedInstanceState) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Load your ad request.
        AdView mAdView2 = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
        initKeypad();

        lockPatternView = findViewById(R.id.lock_pattern_view);
        lockTipText = findViewById(R.id.lock_tip);
        resetButton = findViewById(R.id.btn_reset);
        topLayout = findViewById(R.id.top_layout);
        // Pads the top layout by the status bar height so the header sits below the bar.
        topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        numberPassInclude = findViewById(R.id.number_pass_include);
        passLayout = findViewById(R.id.lnPass);
        filledDot1 = findViewById(R.id._PassDot1);
        filledDot2 = findViewById(R.id._PassDot2);
        filledDot3 = findViewById(R.id._PassDot3);
        filledDot4 = findViewById(R.id._PassDot4);

        emptyDot1 = findViewById(R.id.PassDot1);
        emptyDot2 = findViewById(R.id.PassDot2);
        emptyDot3 = findViewById(R.id.PassDot3);
        emptyDot4 = findViewById(R.id.PassDot4);

        // The number pad starts hidden; showPatternHidePad reveals it.
        numberPassInclude.setVisibility(View.GONE);
    }

    @Override
    public void onResult(String result) {
        // A fifth or later digit still appends to buf, but no case matches, so no dot changes.
        // Example: the third digit makes dotCount 3 and shows filledDot3.
        buf.append(result);
        dotCount++;

        switch (dotCount) {
            case 1:
                filledDot1.setVisibility(View.VISIBLE);
                return;
            case 2:
                filledDot2.setVisibility(View.VISIBLE);
                return;
            case 3:
                filledDot3.setVisibility(View.VISIBLE);
                return;
            case 4:
                filledDot4.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onPatternProgress() {

    }

    @Override
    public void clearPattern() {
        lockPatternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Removing first keeps a single pending clear, so repeated wrong patterns restart the 500
        // ms wait instead of stacking clears.
        lockPatternView.removeCallbacks(clearPatternTask);
        lockPatternView.postDelayed(clearPatternTask, 500);
    }

    @Override
    public void showWrongPatternAgain() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Same timing as showWrongPattern: one pending clear, 500 ms after the latest wrong
        // pattern.
        lockPatternView.removeCallbacks(clearPatternTask);
        lockPatternView.postDelayed(clearPatternTask, 500);
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                showIntroStep();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        if (pinHelper != null) {
            pinHelper.release();
            pinHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keypad controller sees each key first; only keys it does not handle reach the
        // default handling.
        return pinHelper.handleKeyEvent(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the keypad callback while paused; onResume sets it again through initKeypad.
        pinHelper.setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initKeypad();
    }

    @Override
    public void setPatternCells(List<LockPatternView.Cell> cells) {
        this.pendingCells = cells;
    }

    @Override
    public void setTipRes(int resId) {
        lockTipText.setText(resId);
    }

    @Override
    public void setTipText(String text, boolean isToast) {
        lockTipText.setText(text);
    }

    @Override
    public void onPatternConfirmed() {
        // Saves the cells set earlier through setPatternCells, clears the drawing and moves the
        // presenter to ChoiceConfirmedNumber.
        passwordStore.savePattern(pendingCells);
        clearPattern();
        presenter.updateStage(PatternStage.ChoiceConfirmedNumber);
    }

    @Override
    public void setStep(PatternStage stage) {
        this.step = stage;
    }

    @Override
    public void onCancel() {
        // Acts only when buf is non-empty. Example: with three digits, dotCount goes from 3 to 2
        // and hideDot(2) hides the third dot.
        if (buf.length() - 1 >= 0) {
            buf.deleteCharAt(buf.length() - 1);
            dotCount--;
            hideDot(dotCount);
        }
    }

    /**
     * dotIndex is zero-based: 0 hides the first dot and 3 hides the fourth.
     */
    private void hideDot(int dotIndex) {
        switch (dotIndex) {
            case 0:
                filledDot1.setVisibility(View.GONE);
                return;
            case 1:
                filledDot2.setVisibility(View.GONE);
                return;
            case 2:
                filledDot3.setVisibility(View.GONE);
                return;
            case 3:
                filledDot4.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public void setPatternState(boolean enableLockPattern, LockPatternView.DisplayMode displayMode) {
        if (enableLockPattern) {
            this.lockPatternView.enableInput();
        } else {
            this.lockPatternView.disableInput();
        }
        this.lockPatternView.setDisplayMode(displayMode);
    }

    @Override
    public void onDismiss() {
        // dotCount resets at once so the next entry starts from the first dot, while buf is
        // cleared only when the shake ends.
        dotCount = 0;
        ++attemptCount;
        // The first entry is kept as the PIN, later entries are compared against it
        if (attemptCount == 1) {
            if (isFirstTime) {
                firstTime = buf.toString();
                isFirstTime = false;
            }
        } else if (attemptCount >= 2) {
            // Each later entry overwrites secondTime, while firstTime stays fixed.
            secondTime = buf.toString();
        }
        Animation animationShake = AnimationUtils.loadAnimation(this, R.anim.shark);
        animationShake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drops up to four leading digits; StringBuilder.delete clamps the end to the
                // length, so a shorter entry is cleared fully.
                buf.delete(0, 4);
                // Reads attemptCount when the animation ends: the first entry asks for
                // confirmation, and later ones either finish setup or reset the dots for another
                // try.
                if (attemptCount == 1) {
                    Toast.makeText(CreatePwdActivity.this, "Please confirm password", Toast.LENGTH_SHORT).show();
                    showConfirmDots();
                } else if (attemptCount >= 2) {
                    if (firstTime.equals(secondTime)) {
                        finishSetup();
                        // Runs after finishSetup has already started MainActivity, so the PIN is
                        // written under "pinlock" after the lock state flags.
                        Prefs.getInstance().putString("pinlock", firstTime);
                    } else {
                        Toast.makeText(CreatePwdActivity.this, "The password does not match.", Toast.LENGTH_SHORT).show();
                        showConfirmDots();
                    }
                }
            }
        });
        // Attaching the animation and invalidating starts the shake, and the comparison waits for
        // onAnimationEnd.
        passLayout.setAnimation(animationShake);
        passLayout.invalidate();
    }
}
