/*
 * Drives a PatternView through the PatternStage steps. handlePattern picks the next stage from the
 * drawn cells and the kept first choice, and updateStage passes that stage to the view and shows
 * its tip and pattern state. The caller keeps the first choice (handed over via setPatternCells)
 * and the current stage, and passes them back in on each call. detach drops the view and context,
 * so no call may follow it.
 */
package mvp.presenter;

import android.content.Context;

import bean.PatternStage;

import com.tormeria.lockapp.R;

import java.util.ArrayList;
import java.util.List;

import mvp.view.PatternView;

import widget.LockPatternView;

/**
 * Walks the stages of choosing a pattern: a first drawing of at least four cells is kept and must
 * be drawn again the same; then the PIN pad is shown.
 */
public class LockPresenter {
    private static final int MIN_CELLS = 4;

    private Context context;
    private PatternView view;

    public LockPresenter(Context context, PatternView view) {
        this.context = context;
        this.view = view;
    }

    /** Moves on from stage by the drawn cells and the kept first choice. */
    public void handlePattern(List<LockPatternView.Cell> drawn, List<LockPatternView.Cell> chosen, PatternStage stage) {
        // While confirming, only an exact match counts: List.equals compares element by element in
        // order, so the same cells drawn in another order give ConfirmWrong.
        if (stage == PatternStage.FirstChoiceValid || stage == PatternStage.ConfirmWrong) {
            updateStage(drawn.equals(chosen) ? PatternStage.ChoiceConfirmed : PatternStage.ConfirmWrong);
        } else if (drawn.size() < MIN_CELLS) {
            updateStage(PatternStage.ChoiceTooShort);
        } else {
            // Passing a copy means later changes to the drawn list cannot alter the kept first
            // choice.
            view.setPatternCells(new ArrayList<>(drawn));
            updateStage(PatternStage.FirstChoiceValid);
        }
    }

    public void updateStage(PatternStage stage) {
        view.setStep(stage);
        switch (stage) {
            case Introduction:
                view.setTipRes(R.string.lock_recording_intro_header);
                view.setPatternState(true, LockPatternView.DisplayMode.Correct);
                view.onPatternCleared();
                break;
            case ChoiceTooShort:
                view.setTipText(context.getString(R.string.lock_recording_too_short, MIN_CELLS), false);
                view.showWrongPattern();
                break;
            case FirstChoiceValid:
                view.setTipRes(R.string.lock_recording_confirm);
                view.onPatternCleared();
                break;
            case ConfirmWrong:
                view.setTipRes(R.string.lock_recording_confirm_wrong);
                view.showWrongPatternAgain();
                break;
            case ChoiceConfirmed:
                view.onPatternConfirmed();
                break;
            case ChoiceConfirmedNumber:
                view.setTipRes(R.string.lock_recording_pin);
                view.showPatternHidePad();
                break;
        }
    }

    public void detach() {
        view = null;
        context = null;
    }
}
