/*
 * Checks GestureCreateActivity in the two change modes chosen by the changeAction extra.
 * "changeNumber" shows the PIN pad and hides the pattern view, and "changePattent" hides the PIN
 * pad. In each mode the old secret is refused with a toast. A new one must be entered twice; then
 * it is stored, the result is RESULT_OK and the screen finishes. A last test checks that the first
 * of the two drawings survives the activity being recreated. The entry helpers come from
 * CreatePwdActivityTest.
 */
package module.lock;

import static module.pwd.CreatePwdActivityTest.cells;
import static module.pwd.CreatePwdActivityTest.draw;
import static module.pwd.CreatePwdActivityTest.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormeria.lockapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ultils.GesturePatternStore;
import ultils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class GestureCreateActivityTest {

    /**
     * setup runs create, start and resume, so the controller's activity is on screen and takes
     * input at once.
     */
    private static ActivityController<GestureCreateActivity> open(String changeAction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureCreateActivity.class)
                .putExtra("changeAction", changeAction);
        return Robolectric.buildActivity(GestureCreateActivity.class, intent).setup();
    }

    @Test
    public void changePinRefusesOldPinAndStoresNewOne() {
        // The stored PIN that the change screen compares new entries against.
        Prefs.getInstance().putString("pinlock", "1234");
        GestureCreateActivity activity = open("changeNumber").get();
        assertEquals(View.GONE, activity.findViewById(R.id.lock_pattern_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changeNumberPass).getVisibility());

        enterPin(activity, "1234");
        assertEquals("Duplicate old password", ShadowToast.getTextOfLatestToast());
        enterPin(activity, "5678");
        assertEquals("Please confirm password", ShadowToast.getTextOfLatestToast());
        enterPin(activity, "5678");
        assertEquals("5678", Prefs.getInstance().getString("pinlock"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePatternRefusesOldPatternAndStoresNewOne() {
        GesturePatternStore store = new GesturePatternStore(RuntimeEnvironment.getApplication());
        // The old pattern, which the change screen must refuse.
        store.savePattern(cells(0, 1, 2, 5));
        GestureCreateActivity activity = open("changePattent").get();
        assertEquals(View.GONE, activity.findViewById(R.id.changeNumberPass).getVisibility());

        draw(activity, 0, 1, 2, 5);
        assertEquals("Duplicate old password. Please re-enter", ShadowToast.getTextOfLatestToast());
        // The first drawing of a new pattern only asks for confirmation; the second, identical one
        // stores it.
        draw(activity, 6, 7, 8, 5);
        draw(activity, 6, 7, 8, 5);
        assertTrue(store.verifyPattern(cells(6, 7, 8, 5)));
        // The old pattern no longer verifies, so saving replaced it rather than adding a second
        // one.
        assertFalse(store.verifyPattern(cells(0, 1, 2, 5)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstDrawingOutlivesRecreation() {
        new GesturePatternStore(RuntimeEnvironment.getApplication()).savePattern(cells(0, 1, 2, 5));
        ActivityController<GestureCreateActivity> controller = open("changePattent");
        draw(controller.get(), 2, 4, 6, 7);
        // recreate destroys the activity and builds a new one, so the confirming drawing on the
        // new instance succeeds only if the first drawing lasted through that.
        controller.recreate();
        draw(controller.get(), 2, 4, 6, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
