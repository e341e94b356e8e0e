/*
 * Keypad entry screen that routes key presses to a KeypadController and appends each result string
 * it reports to input. The controller is created once. Its listener is attached in onCreate and
 * onResume, detached in onPause, and the controller is released in onDestroy.
 */
package com.tormeria.lockapp;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import ultils.KeypadController;
import ultils.ResultListener;

public class NumberPassActivity extends AppCompatActivity implements ResultListener {
   StringBuilder input = new StringBuilder();
   private KeypadController keypad;

   private void initKeypad() {
      if (this.keypad == null) {
         this.keypad = new KeypadController(this);
      }

      this.keypad.setListener(this);
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.number_pass);
      this.initKeypad();
   }

   protected void onDestroy() {
      super.onDestroy();
      KeypadController controller = this.keypad;
      if (controller != null) {
         controller.release();
         this.keypad = null;
      }

   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The keypad gets the first chance at every key event; only unhandled events reach the
      // default handling.
      if (this.keypad.handleKeyEvent(event)) {
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   protected void onPause() {
      super.onPause();
      // Detaching stops results arriving while the screen is paused; onResume reattaches the same
      // controller.
      this.keypad.setListener(null);
   }

   protected void onResume() {
      super.onResume();
      this.initKeypad();
   }

   public void onResult(String text) {
      // input is never cleared here, so results accumulate: "1" then "2" gives "12".
      input.append(text);
   }

   public void onCancel() {
   }

   public void onDismiss() {
   }
}
