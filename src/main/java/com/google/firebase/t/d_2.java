package com.google.firebase.t;

import java.util.Collections;
import java.util.Set;

/** The global registrar: library versions known to the whole process; nothing registers any. */
public class d_2 {
  private static final d_2 a = new d_2();

  public static d_2 a() {
    return a;
  }

  public Set<f_2> b() {
    return Collections.emptySet();
  }
}
