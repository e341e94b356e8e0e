/*
 * Makes a LibraryVersion whose version is read when the container builds it. The name and
 * extractor are kept from create(name, extractor), and create(container) passes the container's
 * Context to the extractor.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates a {@link LibraryVersion} whose version is read from the application context. */
final class LibraryVersionFactory implements ComponentFactory<Object> {

  private final String libraryName;
  private final LibraryVersionComponent.VersionExtractor<Context> versionExtractor;

  private LibraryVersionFactory(
      String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.libraryName = name;
    this.versionExtractor = extractor;
  }

  public static ComponentFactory<Object> create(
      String libraryName, LibraryVersionComponent.VersionExtractor<Context> versionExtractor) {
    return new LibraryVersionFactory(libraryName, versionExtractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    // The Context comes from the container, so the component must declare Context as a dependency,
    // as LibraryVersionComponent.fromContext does.
    Context applicationContext = container.get(Context.class);
    return LibraryVersion.create(libraryName, versionExtractor.extract(applicationContext));
  }
}
