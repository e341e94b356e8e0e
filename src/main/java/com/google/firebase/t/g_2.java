package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates an {@link f_2} whose version is read from the application context. */
final class g_2 implements ComponentFactory<Object> {

  private final String a;
  private final h_2.a_2<Context> b;

  private g_2(String name, h_2.a_2<Context> extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static ComponentFactory<Object> b(String libraryName, h_2.a_2<Context> versionExtractor) {
    return new g_2(libraryName, versionExtractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    // The supplied extractor takes the application Context from the container and turns it into
    // the version string.
    Context applicationContext = container.get(Context.class);
    return f_2.a(a, b.a(applicationContext));
  }
}
