// Stand-in for the LabeledSwitch toggle library (not served by a registry): a switch usable from
// XML, drawn as a plain colour (accent when on, grey when off), that flips on a click and tells
// its listener.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOn(false);
    }

    @Override
    public void setOn(boolean on) {
        super.setOn(on);
        setBackgroundColor(on ? Color.rgb(0, 150, 136) : Color.LTGRAY);
    }

    @Override
    public boolean performClick() {
        setOn(!isOn);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, isOn);
        }
        return super.performClick();
    }
}
