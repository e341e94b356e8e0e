/*
 * Turns LockPatternView's four callbacks into one completion callback. When a drawing starts it
 * puts the view back into Correct mode, and it passes each detected pattern on to the
 * OnPatternCompleteListener when one is set.
 */
package widget;

import java.util.List;

/**
 * The pattern view's listener: a new drawing starts in the Correct mode, and a detected pattern is
 * handed to the OnPatternCompleteListener.
 */
public class PatternListener implements LockPatternView.OnPatternListener {

    public interface OnPatternCompleteListener {
        void onPatternComplete(List<LockPatternView.Cell> pattern);
    }

    private final LockPatternView patternView;
    private OnPatternCompleteListener completeListener;

    public PatternListener(LockPatternView patternView) {
        this.patternView = patternView;
    }

    public void setOnPatternCompleteListener(OnPatternCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void onPatternStart() {
        // Resetting here turns a pattern left in red from a wrong try back to the normal colour as
        // soon as the next drawing reaches its first dot.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (completeListener != null) {
            completeListener.onPatternComplete(pattern);
        }
    }
}
