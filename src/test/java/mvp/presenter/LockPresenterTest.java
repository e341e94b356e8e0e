/*
 * Checks how the presenter moves pattern setup from stage to stage, by recording every call it
 * makes on its view. The view is a dynamic proxy that writes each method name and its arguments
 * into the calls list. After each step, take empties that list, so each assertion sees only that
 * step's calls, in order. Each handlePattern call passes the cells just drawn, the pattern chosen
 * earlier (null before one exists) and the current stage, the way a screen would feed its next
 * attempt.
 */
package mvp.presenter;

import static module.pwd.CreatePwdActivityTest.cells;
import static org.junit.Assert.assertEquals;

import bean.PatternStage;

import com.tormeria.lockapp.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mvp.view.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class LockPresenterTest {
    /** Each call the presenter makes on its view, as "name args". */
    private final List<String> calls = new ArrayList<>();
    /**
     * The handler returns null for every method, so it only works for view methods that return
     * void or a reference type; a method returning a primitive would throw when Java unboxes the
     * null.
     */
    private final LockPresenter presenter = new LockPresenter(RuntimeEnvironment.getApplication(),
            (PatternView) Proxy.newProxyInstance(PatternView.class.getClassLoader(),
                    new Class<?>[]{PatternView.class}, (proxy, method, args) -> {
                        calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                        return null;
                    }));

    /**
     * Copies before clearing, so the caller keeps this step's calls while the next step starts
     * from an empty list.
     */
    private List<String> take() {
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    @Test
    public void walksTheStagesOfChoosingAPattern() {
        // Three cells are below the four-dot minimum, so the stage becomes ChoiceTooShort with a
        // literal tip rather than a string resource.
        presenter.handlePattern(cells(0, 1, 2), null, PatternStage.Introduction);
        assertEquals(Arrays.asList("setStep [ChoiceTooShort]",
                "setTipText [Connect at least 4 dots. Try again., false]", "showWrongPattern"), take());

        List<LockPatternView.Cell> chosen = cells(0, 1, 2, 5);
        // Four cells are enough: the presenter hands them back to the view as the chosen pattern
        // and asks for confirmation.
        presenter.handlePattern(chosen, null, PatternStage.ChoiceTooShort);
        assertEquals(Arrays.asList("setPatternCells [" + chosen + "]", "setStep [FirstChoiceValid]",
                "setTipRes [" + R.string.lock_recording_confirm + "]", "onPatternCleared"), take());

        // Differs from the chosen pattern only in its last cell (4 against 5), which is enough to
        // fail the confirmation.
        presenter.handlePattern(cells(0, 1, 2, 4), chosen, PatternStage.FirstChoiceValid);
        assertEquals(Arrays.asList("setStep [ConfirmWrong]",
                "setTipRes [" + R.string.lock_recording_confirm_wrong + "]", "showWrongPatternAgain"), take());

        // A fresh list of the same cells as the chosen pattern is accepted, and no tip is set on
        // confirming.
        presenter.handlePattern(cells(0, 1, 2, 5), chosen, PatternStage.ConfirmWrong);
        assertEquals(Arrays.asList("setStep [ChoiceConfirmed]", "onPatternConfirmed"), take());
    }

    @Test
    public void introductionResetsAndNumberStageShowsThePad() {
        // Introduction resets the pattern state to Correct and clears the view; the number stage
        // instead shows the pad.
        presenter.updateStage(PatternStage.Introduction);
        assertEquals(Arrays.asList("setStep [Introduction]",
                "setTipRes [" + R.string.lock_recording_intro_header + "]",
                "setPatternState [true, Correct]", "onPatternCleared"), take());
        presenter.updateStage(PatternStage.ChoiceConfirmedNumber);
        assertEquals(Arrays.asList("setStep [ChoiceConfirmedNumber]",
                "setTipRes [" + R.string.lock_recording_pin + "]", "showPatternHidePad"), take());
    }
}
