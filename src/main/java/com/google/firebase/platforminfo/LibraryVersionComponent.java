package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public abstract class LibraryVersionComponent {
  /**
   * For versions known up front; registers a ready-made LibraryVersion value.
   */
  public static Component<?> create(String libraryName, String version) {
    return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  /**
   * For versions known only at runtime; declares Context as a dependency so LibraryVersionFactory
   * can read it.
   */
  public static Component<?> fromContext(
      String libraryName, VersionExtractor<Context> versionExtractor) {
    Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(LibraryVersionFactory.create(libraryName, versionExtractor));
    return builder.build();
  }

  public interface VersionExtractor<T> {
    public String extract(T context);
  }
}
