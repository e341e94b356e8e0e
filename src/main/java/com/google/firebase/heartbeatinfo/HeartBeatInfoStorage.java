package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores when each heart beat was last sent. A heart beat is due when none was sent yet, or when a
 * day has passed since the last one; saying it is due records it as sent at that time.
 */
class HeartBeatInfoStorage {
  private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
  private static final String GLOBAL = "fire-global";

  private final SharedPreferences sharedPreferences;

  private HeartBeatInfoStorage(Context context) {
    this.sharedPreferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  static HeartBeatInfoStorage getInstance(Context context) {
    return new HeartBeatInfoStorage(context);
  }

  synchronized boolean shouldSendSdkHeartBeat(String sdkName, long now) {
    return shouldSend(sdkName, now);
  }

  synchronized boolean shouldSendGlobalHeartBeat(long now) {
    return shouldSend(GLOBAL, now);
  }

  private boolean shouldSend(String key, long now) {
    if (sharedPreferences.contains(key)
        && now - sharedPreferences.getLong(key, 0) < ONE_DAY) {
      return false;
    }
    sharedPreferences.edit().putLong(key, now).apply();
    return true;
  }
}
