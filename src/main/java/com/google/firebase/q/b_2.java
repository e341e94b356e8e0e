package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.l;

/** Creates a {@link d_2} from the component container. */
final class b_2 implements l {
  /**
   * The factory holds no state, so one shared instance serves every request.
   */
  private static final b_2 a = new b_2();

  private b_2() {}

  public static l b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.f_2 container) {
    // Needs the application Context plus the whole set of registered e_2 instances.
    return new d_2(
        container.a(Context.class), container.b(e_2.class));
  }
}
