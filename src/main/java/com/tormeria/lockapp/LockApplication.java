/*
 * Application singleton that sets up shared services on start and keeps a static list of live
 * BaseActivity instances, fed by their onCreate and onDestroy, so finishActivities can close them
 * together. instance, activities and the preferences fields are set only in onCreate. The static
 * accessors and list methods therefore depend on it having run first, which Android does before
 * any activity is created.
 */
package com.tormeria.lockapp;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.lock.GestureUnlockNewActivity;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import ultils.ButtonAnimations;
import ultils.Prefs;

public class LockApplication extends LitePalApplication {
   private static List<BaseActivity> activities;
   private static LockApplication instance;
   public static SharedPreferences.Editor editor;
   public static SharedPreferences preferences;
   private boolean isGestureUnlockActivity(Activity activity) {
      return activity instanceof GestureUnlockNewActivity;
   }

   private void createNotificationChannel() {
      // Creates a high-importance channel with id "10101"; recreating an existing channel with the
      // same values on later starts does nothing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Channels exist only from API 26.
         NotificationChannel channel = new NotificationChannel(
               "10101", "App lock background task", NotificationManager.IMPORTANCE_HIGH);
         this.getSystemService(NotificationManager.class).createNotificationChannel(channel);
      }

   }

   public static LockApplication getInstance() {
      return instance;
   }

   public void addActivity(BaseActivity activity) {
      activities.add(activity);
   }

   /**
    * Finishes every tracked activity except GestureUnlockNewActivity instances, then clears the
    * whole list, so the skipped unlock screen is no longer tracked either. Any exception is
    * printed, and the rest of the loop and the clear are skipped.
    */
   public void finishActivities() {
      try {
         Iterator<BaseActivity> iterator = activities.iterator();

         while(iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            if (activity != null && !this.isGestureUnlockActivity(activity)) {
               activity.finishActivity();
            }
         }

         activities.clear();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onCreate() {
      super.onCreate();
      instance = this;
      Prefs.getInstance().init(instance);
      activities = new ArrayList<>();
      // The APPLOCK preferences file is exposed through the static preferences and editor fields
      // for app-wide use.
      preferences = this.getSharedPreferences("APPLOCK", MODE_PRIVATE);
      editor = preferences.edit();
      editor.commit();
      this.createNotificationChannel();

      ButtonAnimations.loadAnimations(this.getApplicationContext());
      LitePal.initialize(this);
      Fresco.initialize(this);
   }

   public void removeActivity(BaseActivity activity) {
      activities.remove(activity);
   }
}
