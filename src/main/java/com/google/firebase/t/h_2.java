package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.z;

public abstract class h_2 {
  /**
   * For versions known up front; registers a ready-made f_2 value.
   */
  public static com.google.firebase.components.e_2<?> a(String libraryName, String version) {
    return com.google.firebase.components.e_2.g(f_2.a(libraryName, version), f_2.class);
  }

  /**
   * For versions known only at runtime; declares Context as a dependency so g_2 can read it.
   */
  public static com.google.firebase.components.e_2<?> b(
      String libraryName, a_2<Context> versionExtractor) {
    com.google.firebase.components.e_2.a_2 builder =
        com.google.firebase.components.e_2.h(f_2.class);
    builder.b(z.h(Context.class));
    builder.e(g_2.b(libraryName, versionExtractor));
    return builder.c();
  }

  public interface a_2<T> {
    public String a(T context);
  }
}
