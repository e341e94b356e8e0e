package com.tormeria.lockapp;

import android.view.View;

/** Closes the activity when the toolbar's navigation button is tapped. */
class ToolbarNavigationListener implements View.OnClickListener {
   final BaseActivity activity;
   ToolbarNavigationListener(BaseActivity activity) {
      this.activity = activity;
   }

   /**
    * Calls finish(), so any subclass override of finish() applies.
    */
   public void onClick(View view) {
      this.activity.finish();
   }
}
