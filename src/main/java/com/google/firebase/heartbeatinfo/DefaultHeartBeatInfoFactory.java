package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates a {@link DefaultHeartBeatInfo} from the component container. */
final class DefaultHeartBeatInfoFactory implements ComponentFactory<Object> {
  /**
   * The factory holds no state, so one shared instance serves every request.
   */
  private static final DefaultHeartBeatInfoFactory INSTANCE = new DefaultHeartBeatInfoFactory();

  private DefaultHeartBeatInfoFactory() {}

  public static ComponentFactory<Object> getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // Needs the application Context plus the whole set of registered HeartBeatConsumer instances.
    return new DefaultHeartBeatInfo(
        container.get(Context.class), container.setOf(HeartBeatConsumer.class));
  }
}
