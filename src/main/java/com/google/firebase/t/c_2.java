package com.google.firebase.t;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Builds the user agent string from the registered library versions. */
public class c_2 implements i_2 {

  private final String a;
  private final d_2 b;

  c_2(Set<f_2> libraries, d_2 versionSource) {
    // The registered part is built once here; the d_2 part is queried on each call to a().
    this.a = d(libraries);
    this.b = versionSource;
  }

  public static com.google.firebase.components.Component<i_2> b() {
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.builder(i_2.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b_2.b());
    return builder.build();
  }

  /**
   * Example: {firebase-core 1.0, kotlin 2} gives "firebase-core/1.0 kotlin/2". An empty set gives
   * "".
   */
  private static String d(Set<f_2> libraryVersions) {
    StringBuilder result = new StringBuilder();
    for (Iterator<f_2> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      f_2 lib = iterator.next();
      result.append(lib.b()).append('/').append(lib.c());
      if (iterator.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }

  @Override
  public String a() {
    // The separating space is added only when the second part is non-empty, so there is never a
    // trailing space.
    if (b.b().isEmpty()) {
      return a;
    } else {
      return a + ' ' + d(b.b());
    }
  }
}
