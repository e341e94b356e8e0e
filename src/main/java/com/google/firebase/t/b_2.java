package com.google.firebase.t;

import com.google.firebase.components.l;

import java.util.Set;

/** Creates a {@link c_2} from the component container. */
final class b_2 implements l {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static l b() {
    return b_2.a;
  }

  @Override
  public Object a(com.google.firebase.components.f_2 container) {
    // Every registered f_2 becomes one name/version token in the user agent.
    Set<f_2> libraryVersions = container.b(f_2.class);
    return new c_2(libraryVersions, d_2.a());
  }
}
