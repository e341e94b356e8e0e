/*
 * Checks heartbeat timing under Robolectric. DefaultHeartBeatInfo, built in a ComponentRuntime
 * that is given the application Context, reports COMBINED on its first call and NONE when called
 * again. HeartBeatInfoStorage allows a new global beat only a full day after the last one, and
 * refuses a second SDK beat one millisecond after the first.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
  private static final long DAY = 24 * 60 * 60 * 1000L;

  @Test
  public void firstHeartBeatIsCombinedThenNoneTheSameDay() {
    Context app = RuntimeEnvironment.getApplication();
    // Using Runnable::run as the executor runs component work on the calling thread, so its
    // results are in place when get returns.
    ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(app, Context.class))
        .addComponent(DefaultHeartBeatInfo.component())
        .build();
    HeartBeatInfo heartBeat = runtime.get(HeartBeatInfo.class);

    assertEquals(HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-core"));
    assertEquals(HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-core"));
    // Another SDK is due on its own, while the global beat was already sent today.
    assertEquals(HeartBeat.SDK, heartBeat.getHeartBeatCode("fire-other"));
  }

  @Test
  public void heartBeatIsDueAgainOnlyOnceADayHasPassed() {
    HeartBeatInfoStorage storage =
        HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication());
    long now = 1_000_000L;

    assertTrue(storage.shouldSendGlobalHeartBeat(now));
    // One millisecond short of DAY is still too soon; exactly DAY after the first beat, a new one
    // is due.
    assertFalse(storage.shouldSendGlobalHeartBeat(now + DAY - 1));
    assertTrue(storage.shouldSendGlobalHeartBeat(now + DAY));
    assertTrue(storage.shouldSendSdkHeartBeat("fire-core", now));
    assertFalse(storage.shouldSendSdkHeartBeat("fire-core", now + 1));
  }
}
