package com.google.firebase.q;

/** Which heart beats are due: none, only the SDK one, only the global one, or both. */
public enum f_2 {
  NONE(0),

  SDK(1),

  GLOBAL(2),

  COMBINED(3);

  private final int b;

  /**
   * The codes add up: SDK (1) plus GLOBAL (2) gives COMBINED (3).
   */
  f_2(int value) {
    this.b = value;
  }

  public int a() {
    return b;
  }
}
