package com.google.firebase.t;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/** Creates a {@link c_2} from the component container. */
final class b_2 implements ComponentFactory<Object> {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static ComponentFactory<Object> b() {
    return b_2.a;
  }

  @Override
  public Object create(ComponentContainer container) {
    // Every registered f_2 becomes one name/version token in the user agent.
    Set<f_2> libraryVersions = container.setOf(f_2.class);
    return new c_2(libraryVersions, d_2.a());
  }
}
