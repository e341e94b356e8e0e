// Stand-in for the loading-button library's CircularProgressButton (not served by a registry):
// a plain Button usable from XML.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
