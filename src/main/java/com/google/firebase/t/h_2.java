package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.Dependency;

public abstract class h_2 {
  /**
   * For versions known up front; registers a ready-made f_2 value.
   */
  public static com.google.firebase.components.Component<?> a(String libraryName, String version) {
    return com.google.firebase.components.Component.intoSet(f_2.a(libraryName, version), f_2.class);
  }

  /**
   * For versions known only at runtime; declares Context as a dependency so g_2 can read it.
   */
  public static com.google.firebase.components.Component<?> b(
      String libraryName, a_2<Context> versionExtractor) {
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.intoSetBuilder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.b(libraryName, versionExtractor));
    return builder.build();
  }

  public interface a_2<T> {
    public String a(T context);
  }
}
