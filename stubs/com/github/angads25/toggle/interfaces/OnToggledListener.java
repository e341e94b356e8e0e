// Stand-in for the LabeledSwitch toggle library (not served by a registry): the listener a
// switch tells of each flip.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
