package com.google.firebase.t;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The global registrar: library versions known to the whole process, none until registered. */
public class d_2 {
  private static final d_2 a = new d_2();

  private final Set<f_2> b = new HashSet<>();

  public static d_2 a() {
    return a;
  }

  public synchronized Set<f_2> b() {
    return Collections.unmodifiableSet(new HashSet<>(b));
  }
}
