package com.google.firebase.q;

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
    ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(app, Context.class))
        .addComponent(d_2.b())
        .build();
    g_2 heartBeat = runtime.get(g_2.class);

    assertEquals(f_2.COMBINED, heartBeat.a("fire-core"));
    assertEquals(f_2.NONE, heartBeat.a("fire-core"));
    // Another SDK is due on its own, while the global beat was already sent today.
    assertEquals(f_2.SDK, heartBeat.a("fire-other"));
  }

  @Test
  public void heartBeatIsDueAgainOnlyOnceADayHasPassed() {
    h_2 storage = h_2.a(RuntimeEnvironment.getApplication());
    long now = 1_000_000L;

    assertTrue(storage.c(now));
    assertFalse(storage.c(now + DAY - 1));
    assertTrue(storage.c(now + DAY));
    assertTrue(storage.d("fire-core", now));
    assertFalse(storage.d("fire-core", now + 1));
  }
}
