package com.google.firebase.t;

/** Returns the version string, or null when the class is missing at runtime. */
public abstract class e_2 {
  /**
   * Catching NoClassDefFoundError lets this run when that class is absent.
   */
  public static String a() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
