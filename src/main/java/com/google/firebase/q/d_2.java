package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Lazy;
import com.google.firebase.components.Dependency;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decides whether the SDK heart beat, the global heart beat, both or neither are due, based on the
 * stored heart beat times.
 */
public class d_2 implements g_2 {
  /**
   * Naming the worker thread lets it be identified in thread dumps.
   */
  private static final ThreadFactory b =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private com.google.firebase.inject.Provider<h_2> a;

  d_2(Context applicationContext, Set<e_2> dependencies) {
    // Zero core threads and a maximum of one means a thread exists only while work is queued, and
    // it exits after 30 s idle. The queue is unbounded, so tasks wait instead of being rejected.
    this(
        new Lazy<>(() -> h_2.a(applicationContext)),
        dependencies,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30 /* s */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            b));
  }

  d_2(
      com.google.firebase.inject.Provider<h_2> storageProvider,
      Set<e_2> dependencies,
      Executor executor) {
    this.a = storageProvider;
  }

  /**
   * Returns component definitions.
   *
   * @return component definitions.
   */
  public static com.google.firebase.components.Component<g_2> b() {
    // Declares Context and the set of e_2 as dependencies; b_2 builds the instance from them.
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.builder(g_2.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e_2.class));
    builder.factory(b_2.b());
    return builder.build();
  }

  @Override
  public f_2 a(String sdkName) {
    // Both checks use one timestamp, so they are judged against the same instant.
    long now = System.currentTimeMillis();

    // Both checks always run; the result is chosen only after both return.
    boolean shouldSendSdk = a.get().d(sdkName, now);
    boolean shouldSendGlobal = a.get().c(now);
    if (shouldSendSdk && shouldSendGlobal) {
      return f_2.COMBINED;
    } else if (shouldSendGlobal) {
      return f_2.GLOBAL;
    } else if (shouldSendSdk) {
      return f_2.SDK;
    }
    return f_2.NONE;
  }
}
