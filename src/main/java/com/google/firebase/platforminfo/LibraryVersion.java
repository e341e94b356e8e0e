package com.google.firebase.platforminfo;

/** A library's name and version, one token of the user agent. */
public final class LibraryVersion {
  private final String libraryName;
  private final String version;

  private LibraryVersion(String name, String version) {
    this.libraryName = name;
    this.version = version;
  }

  static LibraryVersion create(String name, String version) {
    return new LibraryVersion(name, version);
  }

  public String getLibraryName() {
    return libraryName;
  }

  public String getVersion() {
    return version;
  }
}
