package com.google.firebase.platforminfo;

/** Returns the version string, or null when the class is missing at runtime. */
public abstract class KotlinDetector {
  /**
   * Catching NoClassDefFoundError lets this run when that class is absent.
   */
  public static String detectVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
