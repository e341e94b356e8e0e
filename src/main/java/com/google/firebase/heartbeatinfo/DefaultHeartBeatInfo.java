/*
 * Reports which heart beats are due for an SDK by asking HeartBeatInfoStorage, reached through a
 * provider, whether the SDK-specific beat and the global beat should be sent at the current time.
 * It then folds the two answers into one HeartBeat value. The Context constructor wraps storage in
 * a Lazy so it is looked up on first use. component() registers the class with the component
 * system, whose factory supplies the Context and the consumer set.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Lazy;
import com.google.firebase.components.Dependency;
import com.google.firebase.inject.Provider;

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
public class DefaultHeartBeatInfo implements HeartBeatInfo {
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private Provider<HeartBeatInfoStorage> storage;

  DefaultHeartBeatInfo(Context applicationContext, Set<HeartBeatConsumer> dependencies) {
    // Core size 0, max size 1 and an unbounded queue give at most one worker thread, which exits
    // after 30 seconds idle; later tasks wait in the queue behind it.
    this(
        new Lazy<>(() -> HeartBeatInfoStorage.getInstance(applicationContext)),
        dependencies,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30 /* s */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            THREAD_FACTORY));
  }

  DefaultHeartBeatInfo(
      Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> dependencies,
      Executor executor) {
    this.storage = storageProvider;
  }

  /**
   * Returns component definitions.
   *
   * @return component definitions.
   */
  public static Component<HeartBeatInfo> component() {
    // Needs Context and every HeartBeatConsumer; the factory builds it.
    Component.Builder builder = Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    builder.factory(DefaultHeartBeatInfoFactory.getInstance());
    return builder.build();
  }

  @Override
  public HeartBeat getHeartBeatCode(String sdkName) {
    long now = System.currentTimeMillis();

    // Both checks use the same now, so they judge one instant. For example, SDK due and global due
    // gives COMBINED, global alone gives GLOBAL, and neither gives NONE.
    boolean shouldSendSdk = storage.get().shouldSendSdkHeartBeat(sdkName, now);
    boolean shouldSendGlobal = storage.get().shouldSendGlobalHeartBeat(now);
    if (shouldSendSdk && shouldSendGlobal) {
      return HeartBeat.COMBINED;
    } else if (shouldSendGlobal) {
      return HeartBeat.GLOBAL;
    } else if (shouldSendSdk) {
      return HeartBeat.SDK;
    }
    return HeartBeat.NONE;
  }
}
