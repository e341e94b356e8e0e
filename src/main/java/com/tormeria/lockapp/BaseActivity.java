/*
 * Base for activities that register with LockApplication for their lifetime and share one creation
 * sequence. It inflates the layout from getLayoutResourceId, restores state, wires an optional
 * toolbar with a centered custom title, then runs initData before initViews. Subclasses supply
 * those four hooks.
 */
package com.tormeria.lockapp;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ultils.ScreenUtils;

public abstract class BaseActivity extends AppCompatActivity {
   private TextView titleView;
   private Toolbar toolbar;

   /**
    * Calls super.finish directly, so subclass overrides of finish are bypassed;
    * LockApplication.finishActivities closes tracked screens through this.
    */
   public final void finishActivity() {
      super.finish();
   }

   public abstract int getLayoutResourceId();

   public abstract void initViews();

   public abstract void initData();

   public abstract void initFromBundle(Bundle savedInstanceState);

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LockApplication.getInstance().addActivity(this);
      // The layout must be set before setupToolbar, which looks up R.id.toolbar in it.
      this.setContentView(this.getLayoutResourceId());
      this.initFromBundle(savedInstanceState);
      this.setupToolbar();
      this.initData();
      this.initViews();
   }

   public void onDestroy() {
      super.onDestroy();
      LockApplication.getInstance().removeActivity(this);
   }

   public void setupTitle() {
      if (this.titleView == null) {
         this.titleView = (TextView)this.getLayoutInflater().inflate(R.layout.layout_toolbar_title, null);
      }

      // Inflates the title view once and reuses it. When a title exists, the view is fetched again
      // by R.id.toolbar_title from the installed custom view before the text is set.
      this.getSupportActionBar().setCustomView(this.titleView, new ActionBar.LayoutParams(Gravity.CENTER));
      if (this.getTitle() != null) {
         this.titleView = this.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
         this.titleView.setText(this.getTitle());
      }

   }

   public void setupToolbar() {
      Toolbar found = this.findViewById(R.id.toolbar);
      this.toolbar = found;
      if (found != null) {
         this.setSupportActionBar(found);
         // Clears the default title so only the centered custom title shows.
         this.getSupportActionBar().setTitle("");
         ScreenUtils.setStatusBarTransparent(this);
         ScreenUtils.setToolbarInset(this, this.toolbar);
         this.toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
         this.setupTitle();
         this.getSupportActionBar().setDisplayShowCustomEnabled(true);
         this.getSupportActionBar().setElevation(0.0F);
      }

   }
}
