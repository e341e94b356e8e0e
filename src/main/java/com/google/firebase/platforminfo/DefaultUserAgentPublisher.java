/*
 * Builds a user agent string of space-separated name/version tokens. The container's
 * LibraryVersion set is joined once in the constructor, and the global registrar's versions are
 * joined and appended on each getUserAgent() call. component() registers this type with a
 * dependency on the whole LibraryVersion set, built by the shared factory.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Builds the user agent string from the registered library versions. */
public class DefaultUserAgentPublisher implements UserAgentPublisher {

  private final String libraryUserAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(
      Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar versionSource) {
    // The registered part is built once here; the registrar's part is queried on each call to
    // getUserAgent().
    this.libraryUserAgent = toUserAgent(libraries);
    this.registrar = versionSource;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(DefaultUserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
    StringBuilder result = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      LibraryVersion lib = iterator.next();
      result.append(lib.getLibraryName()).append('/').append(lib.getVersion());
      // The space goes only between tokens, so {a/1, b/2} gives "a/1 b/2" with no trailing space,
      // and an empty set gives "".
      if (iterator.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }

  @Override
  public String getUserAgent() {
    // With no registrar versions, the cached string is returned alone, so no trailing space is
    // added.
    if (registrar.getRegisteredVersions().isEmpty()) {
      return libraryUserAgent;
    } else {
      return libraryUserAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
    }
  }
}
