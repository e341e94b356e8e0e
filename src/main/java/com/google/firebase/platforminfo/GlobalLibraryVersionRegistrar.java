package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.Set;

/** The global registrar: library versions known to the whole process; nothing registers any. */
public class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  public Set<LibraryVersion> getRegisteredVersions() {
    return Collections.emptySet();
  }
}
