/*
 * Callbacks the presenter uses to show each pattern stage. setStep receives the new stage first,
 * and then tip, pattern-state and clearing calls follow. setPatternCells hands over the first
 * choice to keep for confirming.
 */
package mvp.view;

import bean.PatternStage;

import java.util.List;

import widget.LockPatternView;

/** A screen where a pattern is chosen, driven by mvp.presenter.LockPresenter. */
public interface PatternView {
    void clearPattern();

    void setPatternCells(List<LockPatternView.Cell> cells);

    void setStep(PatternStage stage);

    void setTipRes(int resId);

    void setTipText(String text, boolean isToast);

    void showWrongPattern();

    void showWrongPatternAgain();

    void setPatternState(boolean enabled, LockPatternView.DisplayMode displayMode);

    void onPatternConfirmed();

    void onPatternCleared();

    void onPatternStart();

    void onPatternProgress();

    void showPatternHidePad();
}
