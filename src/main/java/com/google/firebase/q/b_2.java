package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates a {@link d_2} from the component container. */
final class b_2 implements ComponentFactory<Object> {
  /**
   * The factory holds no state, so one shared instance serves every request.
   */
  private static final b_2 a = new b_2();

  private b_2() {}

  public static ComponentFactory<Object> b() {
    return a;
  }

  @Override
  public Object create(ComponentContainer container) {
    // Needs the application Context plus the whole set of registered e_2 instances.
    return new d_2(
        container.get(Context.class), container.setOf(e_2.class));
  }
}
