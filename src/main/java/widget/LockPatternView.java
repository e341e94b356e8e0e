/*
 * Draws a 3x3 grid of dots and turns a finger's path into an ordered list of distinct cells.
 * onTouchEvent passes each touch point to addCell, which maps it to a cell with hitCell and
 * reports the start, each added cell, the finished pattern and any cancel to the one
 * OnPatternListener. onDraw paints the dots, and the lines between them, from that same list and
 * the last touch point. Callers set the look with setDisplayMode and setLineColorRight, and turn
 * touch on or off with enableInput and disableInput.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ultils.Prefs;

/**
 * A 3x3 grid of dots. Touch builds a pattern of cells, drawn as a path in the display mode's colour;
 * the "lock_is_hide_line" setting hides the path unless the pattern is shown as wrong.
 */
public class LockPatternView extends View {

    /** One dot of the grid. Instances are cached, so equal cells are the same object. */
    public static class Cell {
        /**
         * Filled once by the static block, so of returns the same object for a row and column, and
         * pattern.contains works by identity although Cell does not override equals.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in drawing order, each at most once because addCell skips repeats, so the list never
     * holds more than nine.
     */
    private final List<Cell> pattern = new ArrayList<>(9);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedback;
    /**
     * True from ACTION_DOWN until ACTION_UP, and onDraw uses it to draw the trailing line from the
     * last dot to touchX and touchY.
     */
    private boolean inProgress;
    private int lineColorRight = Color.WHITE;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setLineColorRight(int color) {
        lineColorRight = color;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /** Drops the drawn cells. */
    public void clearPattern() {
        pattern.clear();
        inProgress = false;
        invalidate();
    }

    private float centerX(int column) {
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    /** The cell whose dot lies within a third of a cell of (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // For a 300 by 300 view the radius is 33.3px, so a touch at (80, 50) lies 30px from the
        // centre of cell (0, 0) and hits it; the scan is row by row and the first match wins.
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(float x, float y) {
        Cell cell = hitCell(x, y);
        // Skipping cells already in the pattern means a finger passing back over a dot adds
        // nothing and fires no callback.
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        // onPatternStart fires when the first cell is added, not on ACTION_DOWN, so a press that
        // begins between dots reports the start only once the finger reaches a dot.
        if (pattern.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // The listener gets a copy, so holding or changing it does not touch the view's own
            // list.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts from an empty pattern, so a pattern still on screen, such as
                // one shown as Wrong, is wiped by the next touch.
                clearPattern();
                inProgress = true;
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only a cancelled gesture reports onPatternCleared; clearPattern itself notifies
                // no one.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot centres use the full width and height, but dot sizes and line width come from the
        // smaller side, so the dots stay round in a view that is not square.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        int color = displayMode == DisplayMode.Wrong ? Color.RED : lineColorRight;
        // With the hide setting on, hit dots are also drawn as plain grey ones, so nothing shows
        // the path until the mode is Wrong.
        boolean showPath = displayMode == DisplayMode.Wrong
                || !Prefs.getInstance().getBoolean("lock_is_hide_line");
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean drawn = showPath && pattern.contains(Cell.of(row, column));
                paint.setColor(drawn ? color : Color.LTGRAY);
                // Hit dots get a radius of a sixth of a cell and the others a tenth: 33.3px and
                // 20px in a 600px square view.
                canvas.drawCircle(centerX(column), centerY(row), cell / (drawn ? 6f : 10f), paint);
            }
        }
        if (!showPath || pattern.isEmpty()) {
            return;
        }
        paint.setColor(color);
        paint.setStrokeWidth(cell / 20f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (inProgress) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
