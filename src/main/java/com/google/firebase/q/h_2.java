package com.google.firebase.q;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores when each heart beat was last sent. A heart beat is due when none was sent yet, or when a
 * day has passed since the last one; saying it is due records it as sent at that time.
 */
class h_2 {
  private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
  private static final String GLOBAL = "fire-global";

  private final SharedPreferences a;

  private h_2(Context context) {
    this.a = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  static h_2 a(Context context) {
    return new h_2(context);
  }

  synchronized boolean d(String sdkName, long now) {
    return e(sdkName, now);
  }

  synchronized boolean c(long now) {
    return e(GLOBAL, now);
  }

  private boolean e(String key, long now) {
    if (a.contains(key) && now - a.getLong(key, 0) < ONE_DAY) {
      return false;
    }
    a.edit().putLong(key, now).apply();
    return true;
  }
}
