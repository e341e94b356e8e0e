package com.google.firebase.heartbeatinfo;

/** Which heart beats are due: none, only the SDK one, only the global one, or both. */
public enum HeartBeat {
  NONE(0),

  SDK(1),

  GLOBAL(2),

  COMBINED(3);

  private final int code;

  /**
   * The codes add up: SDK (1) plus GLOBAL (2) gives COMBINED (3).
   */
  HeartBeat(int value) {
    this.code = value;
  }

  public int getCode() {
    return code;
  }
}
