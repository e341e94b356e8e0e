/*
 * Lets the user set a new lock, either a drawn gesture pattern or a four-digit PIN typed on a
 * keypad, chosen by the "changeAction" intent extra. A drawn pattern goes from the pattern view
 * through a PatternListener, which rejects a pattern equal to the stored one and otherwise passes
 * it to a LockPresenter with the current stage and the pattern already chosen. The presenter
 * drives the screen back through the PatternView callbacks until onPatternConfirmed saves the
 * pattern. PIN digits arrive from a KeypadController through onResult and onCancel, and onDismiss
 * closes each entry and starts a shake animation. The shake's end listener compares the first and
 * confirming entries before storing the PIN in Prefs, while the pattern stage and chosen pattern
 * are kept across recreation in the saved instance state.
 */
package module.lock;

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

import mvp.presenter.LockPresenter;
import mvp.view.PatternView;

import java.util.List;

import ultils.GesturePatternStore;
import ultils.KeypadController;
import ultils.Prefs;
import ultils.ResultListener;
import ultils.ScreenUtils;
import ultils.ToastHelper;

import widget.LockPatternView;
import widget.PatternListener;

public class GestureCreateActivity extends BaseActivity implements View.OnClickListener, PatternView, ResultListener {
    private RelativeLayout adLayout;
    private ImageView altPassDot1;
    private ImageView altPassDot2;
    private ImageView altPassDot3;
    private ImageView altPassDot4;
    ImageView backButton;
    private View changeNumberLayout;
    /**
     * Read from the intent in initFromBundle, where "changeNumber" switches the screen to PIN
     * entry and any other value shows the pattern view.
     */
    private String changeAction;
    /**
     * Second PIN entry, set by onDismiss from step two on and compared with firstEntry when the
     * shake animation ends.
     */
    String confirmEntry;
    /**
     * Pattern accepted in the first stage, given by the presenter through setPatternCells or
     * restored from the bundle; it stays null until one of these sets it and is what
     * onPatternConfirmed saves.
     */
    protected List<LockPatternView.Cell> chosenPattern = null;
    /**
     * Posted with a delay by the wrong-pattern methods, which remove it first so only one clear is
     * pending at a time.
     */
    private Runnable clearPatternTask = new Runnable() {
        public void run() {
            GestureCreateActivity.this.patternView.clearPattern();
        }
    };
    /**
     * Digits typed in the current entry; it picks which typed-digit dot to show or hide and is
     * reset to 0 by onDismiss.
     */
    private int entryCount = 0;
    String firstEntry;
    /**
     * Cleared once a first PIN that differs from the saved one is accepted, so firstEntry is taken
     * only before that.
     */
    private boolean awaitingFirst = true;
    /**
     * Digits of the current entry; the first four characters are deleted after each shake and
     * after a duplicate rejection.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    private KeypadController lockHelper;
    private PatternListener patternListener;
    private LockPatternView patternView;
    private GesturePatternStore passwordStore;
    private LockPresenter presenter;
    private View numberPassInclude;
    private View passLayout;
    private ImageView passDot1;
    private ImageView passDot2;
    private ImageView passDot3;
    private ImageView passDot4;
    private RelativeLayout topLayout;
    /**
     * Current pattern-creation stage, updated by the presenter through setStep and saved by
     * ordinal.
     */
    private PatternStage stage = PatternStage.Introduction;
    /**
     * Completed PIN entries: 1 means the first entry was taken, 2 or more means a confirming
     * entry; it drops back to 0 when the first entry repeats the saved PIN.
     */
    private int stepCount = 0;
    private CustomFontTextView tipText;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    // Runs after the shake animation of the PIN dots has finished
    private final class PassAnimationListener implements Animation.AnimationListener {
        PassAnimationListener() {
        }

        public void onAnimationEnd(Animation animation) {
            // Empties the entry for the next attempt; StringBuilder.delete clamps the end index,
            // so a shorter buffer is simply cleared.
            GestureCreateActivity.this.inputBuffer.delete(0,4);
            // After a duplicate rejection stepCount is 0, so neither branch runs and the dots were
            // already reset by onDismiss.
            if (GestureCreateActivity.this.stepCount == 1) {
                Toast.makeText(GestureCreateActivity.this, "Please confirm password", Toast.LENGTH_SHORT).show();
                GestureCreateActivity.this.resetDots();
            } else if (GestureCreateActivity.this.stepCount >= 2) {
                // Example: first 1234 and confirm 1234 stores "1234" under "pinlock" and returns
                // RESULT_OK; confirm 1243 shows the mismatch toast, and since stepCount stays at 2
                // or more the next entry is compared with 1234 again.
                if (GestureCreateActivity.this.firstEntry.equals(GestureCreateActivity.this.confirmEntry)) {
                    Prefs.getInstance().putString("pinlock", GestureCreateActivity.this.firstEntry);
                    GestureCreateActivity.this.setResult(RESULT_OK);
                    GestureCreateActivity.this.finish();
                    return;
                }
                Toast.makeText(GestureCreateActivity.this, "The password does not match.", Toast.LENGTH_SHORT).show();
                GestureCreateActivity.this.resetDots();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    @Override
    public void onCancel() {
        // Does nothing on an empty buffer; entryCount is decremented before hideDot, so with three
        // digits typed it becomes 2 and the third dot is hidden.
        if (this.inputBuffer.length() - 1 >= 0) {
            this.inputBuffer.deleteCharAt(this.inputBuffer.length() - 1);
            this.entryCount--;
            hideDot(this.entryCount);
        }
    }

    @Override
    public void onResult(String character) {
        // Every digit is appended, but only the first four show a dot; a fifth digit grows the
        // buffer with no visible change.
        this.inputBuffer.append(character);
        this.entryCount++;
        switch (this.entryCount) {
            case 1:
                this.altPassDot1.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.altPassDot2.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.altPassDot3.setVisibility(View.VISIBLE);
                return;
            case 4:
                this.altPassDot4.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    private void initLockHelper() {
        // Reuses an existing controller and re-registers this activity, since onPause clears the
        // listener.
        if (this.lockHelper == null) {
            this.lockHelper = new KeypadController(this);
        }
        this.lockHelper.setListener(this);
    }

    private void setupPatternListener() {
        this.passwordStore = new GesturePatternStore(this);
        this.patternListener = new PatternListener(this.patternView);
        this.patternListener.setOnPatternCompleteListener(new PatternListener.OnPatternCompleteListener() {
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // A match with the stored pattern means the user redrew the old lock, so it is
                // rejected instead of reaching the presenter.
                if (GestureCreateActivity.this.passwordStore.verifyPattern(pattern)) {
                    ToastHelper.show("Duplicate old password. Please re-enter");
                    GestureCreateActivity.this.clearPattern();
                } else {
                    GestureCreateActivity.this.presenter.handlePattern(pattern, GestureCreateActivity.this.chosenPattern, GestureCreateActivity.this.stage);
                }
            }
        });
        this.patternView.setOnPatternListener(this.patternListener);
        this.patternView.setTactileFeedbackEnabled(true);
    }

    /**
     * Returns the dot row to its empty look by showing the plain dots and hiding every typed-digit
     * dot.
     */
    private void resetDots() {
        this.passDot1.setVisibility(View.VISIBLE);
        this.passDot2.setVisibility(View.VISIBLE);
        this.passDot3.setVisibility(View.VISIBLE);
        this.passDot4.setVisibility(View.VISIBLE);

        this.altPassDot1.setVisibility(View.GONE);
        this.altPassDot2.setVisibility(View.GONE);
        this.altPassDot3.setVisibility(View.GONE);
        this.altPassDot4.setVisibility(View.GONE);
    }

    private void hideDot(int pos) {
        // pos is the zero-based index of the dot to hide; values outside 0 to 3 are ignored.
        switch (pos) {
            case 0:
                this.altPassDot1.setVisibility(View.GONE);
                return;
            case 1:
                this.altPassDot2.setVisibility(View.GONE);
                return;
            case 2:
                this.altPassDot3.setVisibility(View.GONE);
                return;
            case 3:
                this.altPassDot4.setVisibility(View.GONE);
                return;
            default:
                return;
        }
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

        initLockHelper();
        tipText = findViewById(R.id.lock_tip);
        patternView = findViewById(R.id.lock_pattern_view);
        topLayout = findViewById(R.id.top_layout);
        adLayout = findViewById(R.id.adlayout);
        backButton = findViewById(R.id.btn_back);
        // Pads the top bar by the status bar height so its content sits below it.
        topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        presenter = new LockPresenter(this, this);
        changeNumberLayout = findViewById(R.id.changeNumberPass);
        // Needs patternView and presenter already assigned, since the listener wraps the view and
        // its callback calls the presenter.
        setupPatternListener();
        altPassDot1 = findViewById(R.id._PassDot1);
        altPassDot2 = findViewById(R.id._PassDot2);
        altPassDot3 = findViewById(R.id._PassDot3);
        altPassDot4 = findViewById(R.id._PassDot4);
        passDot1 = findViewById(R.id.PassDot1);
        passDot2 = findViewById(R.id.PassDot2);
        passDot3 = findViewById(R.id.PassDot3);
        passDot4 = findViewById(R.id.PassDot4);
        numberPassInclude = findViewById(R.id.number_pass_include);
        passLayout = findViewById(R.id.lnPass);
        changeAction = getIntent().getStringExtra("changeAction");
        if (changeAction.equals("changeNumber")) {
            patternView.setVisibility(View.GONE);
            changeNumberLayout.setVisibility(View.VISIBLE);
        } else {
            patternView.setVisibility(View.VISIBLE);
            changeNumberLayout.setVisibility(View.GONE);
        }
        // A fresh start begins at Introduction; a recreated activity restores the chosen pattern
        // and the stage saved by ordinal in onSaveInstanceState.
        if (bundle == null) {
            presenter.updateStage(PatternStage.Introduction);
        } else {
            String pattern = bundle.getString("chosenPattern");
            if (pattern != null) {
                chosenPattern = GesturePatternStore.decodePattern(pattern);
            }
            presenter.updateStage(PatternStage.values()[bundle.getInt("uiStage")]);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as an ordinal, so reordering PatternStage would map saved states to different
        // stages.
        outState.putInt("uiStage", stage.ordinal());
        outState.putString("chosenPattern", GesturePatternStore.encodePattern(chosenPattern));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
        if (this.lockHelper != null) {
            this.lockHelper.release();
            this.lockHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the keypad controller first, and those it consumes stop here.
        if (this.lockHelper.handleKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the keypad callbacks while paused; onResume restores them through
        // initLockHelper.
        this.lockHelper.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        initLockHelper();
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void clearPattern() {
        this.patternView.clearPattern();
    }

    @Override
    public void onClick(View v) {

    }

    // A four-digit PIN was entered: the first entry must differ from the saved PIN, later entries confirm it
    @Override
    public void onDismiss() {
        this.entryCount = 0;
        this.stepCount++;
        if (this.stepCount == 1) {
            if (awaitingFirst) {
                firstEntry = inputBuffer.toString();
                if (firstEntry.equals(Prefs.getInstance().getString("pinlock"))) {
                    stepCount = 0;
                    ToastHelper.show("Duplicate old password");
                    resetDots();
                    inputBuffer.delete(0, 4);
                } else {
                    awaitingFirst = false;
                    presenter.updateStage(PatternStage.FirstChoiceValid);
                }
            }
        } else if (this.stepCount >= 2) {
            this.confirmEntry = this.inputBuffer.toString();
        }
        // The dot row shakes after every entry, and PassAnimationListener finishes the step when
        // the animation ends.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.shark);
        loadAnimation.setAnimationListener(new PassAnimationListener());
        this.passLayout.setAnimation(loadAnimation);
        this.passLayout.invalidate();
    }

    @Override
    public void onPatternProgress() {

    }

    @Override
    public void onPatternCleared() {
        this.clearPattern();
    }

    @Override
    public void setPatternCells(List<LockPatternView.Cell> pattern) {
        this.chosenPattern = pattern;
    }

    @Override
    public void setStep(PatternStage stage) {
        this.stage = stage;
    }

    @Override
    public void setTipRes(int resId) {
        tipText.setText(resId);
    }

    @Override
    public void setTipText(String msg, boolean isToast) {
        if (isToast) {
            ToastHelper.show(msg);
        } else {
            this.tipText.setText(msg);
        }
    }

    @Override
    public void showWrongPatternAgain() {
        // Shows the wrong state for 1000 ms before clearing, twice as long as showWrongPattern.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 1000);
    }

    @Override
    public void showWrongPattern() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 500);
    }

    @Override
    public void showPatternHidePad() {

    }

    @Override
    public void setPatternState(boolean enabled, LockPatternView.DisplayMode displayMode) {
        // Enables or disables drawing, then applies the display mode the presenter asked for.
        if (enabled) {
            this.patternView.enableInput();
        } else {
            this.patternView.disableInput();
        }
        this.patternView.setDisplayMode(displayMode);
    }

    @Override
    public void onPatternConfirmed() {
        // Saves the chosen pattern through the store, then finishes with RESULT_OK.
        this.passwordStore.savePattern(this.chosenPattern);
        clearPattern();
        setResult(RESULT_OK);
        finish();
    }
}
