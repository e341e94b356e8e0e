/*
 * Wires a grid of calculator-style keypad buttons in the current Activity to a ResultListener and
 * animates them on touch and focus. Clicks and hardware key characters both go through
 * handleButton, which looks up the GridCell by view id and counts accepted entries in digitCount,
 * from 0 to 4. Ordinary titles go to onResult, "clean" steps back one entry with onCancel, and
 * "delete" clears a full count of four with onDismiss. keypadButtons is a static array shared by
 * every instance, and the constructor needs an Activity whose layout is already set. After
 * release, touch and click handling stop because context is null.
 */
package ultils;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tormeria.lockapp.R;

/**
 * Registered as the click, touch, focus and hover listener of each keypad view that bindButtons
 * finds.
 */
public class KeypadController implements View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener, View.OnHoverListener  {


    // Maps typed characters (unicode values) to keypad button ids
    private static final int[][] keyCodeMap = {

            {48, // 0
                    R.id.calc_keypad_btn_00},
            {49, // 1
                    R.id.calc_keypad_btn_01},
            {50, // 2
                    R.id.calc_keypad_btn_02},
            {51, // 3
                    R.id.calc_keypad_btn_03},
            {52, // 4
                    R.id.calc_keypad_btn_04},
            {53, // 5
                    R.id.calc_keypad_btn_05},
            {54, // 6
                    R.id.calc_keypad_btn_06},
            {55, // 7
                    R.id.calc_keypad_btn_07},
            {56, // 8
                    R.id.calc_keypad_btn_08},
            {57, // 9
                    R.id.calc_keypad_btn_09},
            {43, // +
                    R.id.calc_keypad_btn_add},
            {45, // -
                    R.id.calc_keypad_btn_sub},
            {8722, // \u2212 minus sign
                    R.id.calc_keypad_btn_sub},
            {42, // *
                    R.id.calc_keypad_btn_mul},
            {215, // \u00d7
                    R.id.calc_keypad_btn_mul},
            {247, // \u00f7
                    R.id.calc_keypad_btn_div},
            {47, // /
                    R.id.calc_keypad_btn_div},
            {40, // (
                    R.id.calc_keypad_btn_parenthesis},
            {41, // )
                    R.id.calc_keypad_btn_parenthesis},
            {46, // .
                    R.id.calc_keypad_btn_dot},
            {37, // %
                    R.id.calc_keypad_btn_percentage},

            {61, // =
                    R.id.calc_keypad_btn_equal},

            {10, // newline
                    R.id.calc_keypad_btn_equal},

    };
    /**
     * The title of each cell decides what a press does: "clean" and "delete" are commands, and
     * every other title, the empty ones included, is sent to the listener as one entry. Array
     * order matters for onTouch, which falls back to index 0 when a view id is not found. Typed
     * characters can reach only the ids listed in keyCodeMap, which has no entry for the clean or
     * delete cells.
     */
    public static final GridCell[] keypadButtons = new GridCell[]{
            new GridCell(R.id.calc_keypad_btn_clear,
                    R.dimen.calc_keypad_btn_clear_text_size_phone,
                    R.dimen.calc_keypad_btn_clear_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_clear_text_size_phone_land,
                    R.dimen.calc_keypad_btn_clear_text_size_multi_window,
                    R.dimen.calc_keypad_btn_clear_text_size_tablet,
                    ""),
            new GridCell(R.id.calc_keypad_btn_parenthesis,
                    R.dimen.calc_keypad_btn_parenthesis_text_size_phone,
                    R.dimen.calc_keypad_btn_parenthesis_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_parenthesis_text_size_phone_land,
                    R.dimen.calc_keypad_btn_parenthesis_text_size_multi_window,
                    R.dimen.calc_keypad_btn_parenthesis_text_size_tablet,
                    "("
            ),
            new GridCell(R.id.calc_keypad_btn_percentage,
                    R.dimen.calc_keypad_btn_percentage_text_size_phone,
                    R.dimen.calc_keypad_btn_percentage_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_percentage_text_size_phone_land,
                    R.dimen.calc_keypad_btn_percentage_text_size_multi_window,
                    R.dimen.calc_keypad_btn_percentage_text_size_tablet,
                    "%"
            ),
            new GridCell(R.id.calc_keypad_btn_07,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "7"
            ),
            new GridCell(R.id.calc_keypad_btn_08,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "8"
            ),
            new GridCell(R.id.calc_keypad_btn_09,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "9"
            ),
            new GridCell(R.id.calc_keypad_btn_04,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "4"
            ),
            new GridCell(R.id.calc_keypad_btn_05,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "5"
            ),
            new GridCell(R.id.calc_keypad_btn_06,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "6"
            ),
            new GridCell(R.id.calc_keypad_btn_01,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "1"
            ),
            new GridCell(R.id.calc_keypad_btn_02,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "2"
            ),
            new GridCell(R.id.calc_keypad_btn_03,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "3"
            ),
            new GridCell(R.id.calc_keypad_btn_plusminus,
                    R.dimen.calc_keypad_btn_plus_minus_text_size_phone,
                    R.dimen.calc_keypad_btn_plus_minus_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_plus_minus_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "(\u2212"
            ),
            new GridCell(R.id.calc_keypad_btn_00,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "0"
            ),
            new GridCell(R.id.calc_keypad_btn_dot,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "."
            ),
            new GridCell(R.id.calc_keypad_btn_div,
                    R.dimen.calc_keypad_btn_div_text_size_phone,
                    R.dimen.calc_keypad_btn_div_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_div_text_size_phone_land,
                    R.dimen.calc_keypad_btn_div_text_size_multi_window,
                    R.dimen.calc_keypad_btn_div_text_size_tablet,
                    "\u00F7"
            ),
            new GridCell(R.id.calc_keypad_btn_mul,
                    R.dimen.calc_keypad_btn_mul_text_size_phone,
                    R.dimen.calc_keypad_btn_mul_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_mul_text_size_phone_land,
                    R.dimen.calc_keypad_btn_mul_text_size_multi_window,
                    R.dimen.calc_keypad_btn_mul_text_size_tablet,
                    "\u00D7"
            ),
            new GridCell(R.id.calc_keypad_btn_sub,
                    R.dimen.calc_keypad_btn_sub_text_size_phone,
                    R.dimen.calc_keypad_btn_sub_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_sub_text_size_phone_land,
                    R.dimen.calc_keypad_btn_sub_text_size_multi_window,
                    R.dimen.calc_keypad_btn_sub_text_size_tablet,
                    "\u2212"
            ),
            new GridCell(R.id.calc_keypad_btn_add,
                    R.dimen.calc_keypad_btn_add_text_size_phone,
                    R.dimen.calc_keypad_btn_add_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_add_text_size_phone_land,
                    R.dimen.calc_keypad_btn_add_text_size_multi_window,
                    R.dimen.calc_keypad_btn_add_text_size_tablet,
                    "+"
            ),
            new GridCell(R.id.calc_keypad_btn_equal,
                    R.dimen.calc_keypad_btn_equal_text_size_phone,
                    R.dimen.calc_keypad_btn_equal_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_equal_text_size_phone_land,
                    R.dimen.calc_keypad_btn_equal_text_size_multi_window,
                    R.dimen.calc_keypad_btn_equal_text_size_tablet,
                    ""
            )
            ,
            new GridCell(R.id.calc_keypad_clearn,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "clean"
            ),
            new GridCell(R.id.calc_handle_btn_delete,
                    R.dimen.calc_keypad_btn_number_text_size_phone,
                    R.dimen.calc_keypad_btn_number_text_size_bloom_port,
                    R.dimen.calc_keypad_btn_number_text_size_phone_land,
                    R.dimen.calc_keypad_btn_number_text_size_multi_window,
                    R.dimen.calc_keypad_btn_number_text_size_tablet,
                    "delete"
            ),
    };

    /**
     * Receives entries and commands. While it is null, handleButton finds the cell but does
     * nothing with it.
     */
    private ResultListener listener;
    /**
     * The Activity given to the constructor, used for findViewById and resources. release sets it
     * to null, and onTouch and onClick check for that first.
     */
    private Context context;
    /**
     * Number of entries currently accepted; handleButton keeps it between 0 and 4.
     */
    private int digitCount=0;
    private Marker keypadCallback;


    /**
     * Linear search of keyCodeMap for the first row whose character matches. It returns that row's
     * button id, or -1 when the character is not mapped. Several characters share one id: '-' and
     * the minus sign both give the subtract button, and newline and '=' both give the equal
     * button.
     */
    private int findButtonIdForKey(int keyCode){
        for (int i=0; i< keyCodeMap.length;i++){
            if(keyCodeMap[i][0]==keyCode){
                return keyCodeMap[i][1];
            }
        }
        return -1;
    }

    /**
     * Resets the stored scale of every shared cell to 0, so that onTouch sizes text from the
     * dimension resources, then attaches this controller as every listener of each matching view.
     * This reset affects all instances, since the array is static. Ids missing from the current
     * layout give null from findViewById and are skipped. The cast requires context to be an
     * Activity, or a ClassCastException is thrown.
     */
    private void bindButtons(){
        for (GridCell button: keypadButtons) {
            button.setScale(0);
            View v = ((Activity) context).findViewById(button.getButtonId());
            if (v != null){
                v.setOnClickListener(this);
                v.setOnTouchListener(this);
                v.setOnFocusChangeListener(this);
                v.setOnHoverListener(this);
                ButtonAnimations.resetLayers(context, v);
            }

        }
    }


    /**
     * Binding happens at once, so the Activity's content view must already be set.
     */
    public KeypadController(Context sender){
        context = sender;
        bindButtons();

    }

    /**
     * Scans keypadButtons for the first cell with this id; an id no cell carries, such as -1 from
     * findButtonIdForKey, does nothing. Example: with three entries accepted, a digit makes the
     * count 4 and sends its title, and a further digit is then ignored. From there, delete resets
     * the count to 0 and calls onDismiss, while clean drops it to 3 and calls onCancel. Delete
     * below four entries and clean at zero are both ignored.
     */
    private void handleButton(int buttonId){
        for (GridCell keypadButton : keypadButtons) {
            if (keypadButton.getButtonId() == buttonId) {
                if (listener != null){
                    if (keypadButton.getTitle().equals("clean")){
                        if (digitCount>0&&digitCount<=4){
                            digitCount--;
                            listener.onCancel();
                        }

                    }else if (keypadButton.getTitle().equals("delete")){
                        if (digitCount==4){
                            digitCount=0;
                            listener.onDismiss();
                        }
                    }else{
                        if (digitCount<4){
                            digitCount++;
                            listener.onResult(keypadButton.getTitle());
                        }
                    }

                }

                break;
            }
        }
    }
    /**
     * Drops the Activity, listener and keypadCallback references. Afterwards onTouch and onClick
     * return without acting. handleKeyEvent still reaches handleButton but sends nothing, because
     * the listener is null.
     */
    public void release(){
        if(context != null){
            context = null;
        }
        if(listener != null){
            listener = null;
        }
        if(keypadCallback != null){
            keypadCallback = null;
        }
    }
    /**
     * getUnicodeChar gives 0 for keys that produce no character, and 0 is not in keyCodeMap, so
     * such keys change nothing. A newline character acts as the equal button. The event is always
     * reported as handled, whether or not it mapped to a button.
     */
    public boolean handleKeyEvent(KeyEvent event){
        int btnId=findButtonIdForKey((char) event.getUnicodeChar());
        handleButton(btnId);
        return true;
    }

    public void onStart(){

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * When focus arrives, fades the view's highlight from 0 to 51 (a fifth of 255) over 50. When
     * focus leaves, it fades back from 51 to 0 over 300 with reverse set. These are the same
     * values onTouch uses for press and release.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ButtonAnimations.animateAlpha(v, 0, 51, 50, false);
        } else {
            ButtonAnimations.animateAlpha(v, 51, 0, 300, true);
        }
    }

    /**
     * Returns false so hover events are not consumed and the view's own handling still runs.
     */
    @Override
    public boolean onHover(View view, MotionEvent event) {
        return false;
    }

    /**
     * Animates text size and highlight when a Button view is pressed and released, and never
     * consumes the event, so the view still performs its click and onClick runs. Other views,
     * other actions such as moves, and calls after release return false without animating.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (context == null)
            return false;
        if (v instanceof Button) {
            // Stays 0 when the view's id is not in keypadButtons, so the first cell's sizes are
            // used.
            int index = 0;

            for (int i = 0; i < keypadButtons.length; i++) {
                if (keypadButtons[i].getButtonId() ==
                        v.getId()) {
                    index = i;
                    break;
                }
            }

            float textSize = 0f;
            int screenType = DisplayHelper.getScreenType(context);
            final float light = 255 * 0.2f;

            // Screen types 3 and above use the landscape phone size, type 1 uses the phone size,
            // and every other value, including 2, uses the tablet size.
            if (screenType >= 3) {
                textSize = context.getResources().
                        getDimensionPixelSize(keypadButtons[index].getPhoneLandTextSize());
            } else if (screenType == 1) {
                textSize = context.getResources().
                        getDimensionPixelSize(keypadButtons[index].getPhoneTextSize());
            } else {
                textSize = context.getResources().
                        getDimensionPixelSize(keypadButtons[index].getTabletTextSize());
            }

            // A non-zero stored scale overrides the resource size. bindButtons sets every scale to
            // 0, so after construction the resource size is used until a non-zero scale is set.
            float def = keypadButtons[index].getScale() != 0f ?
                    keypadButtons[index].getScale() : textSize;

            float button_default = DisplayHelper.scaledValue(context, def);
            // The pressed size is a quarter larger: a default of 40 grows to 50 on press and
            // shrinks back to 40 on release.
            float big_button =  button_default * 1.25f;

            // These defaults describe the press: highlight from 0 to 51 over 50, not reversed.
            // Release swaps them to 51 down to 0 over 300, reversed.
            int start = 0;
            int end = (int) light;
            long duration = 50;
            boolean reverse = false;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ButtonAnimations.animateTextSize(((Button) v),
                        button_default, big_button, 50);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL){
                ButtonAnimations.animateTextSize(((Button) v),
                        big_button, button_default, 300);
                start = (int) light;
                end = 0;
                duration = 300;
                reverse = true;
            } else {
                return false;
            }

            ButtonAnimations.animateAlpha(v, start, end, duration, reverse);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Both references must be set, so a click after release or before setListener does nothing.
     */
    @Override
    public void onClick(View v) {
        if (context != null && listener != null)
            handleButton(v.getId());
    }
}
