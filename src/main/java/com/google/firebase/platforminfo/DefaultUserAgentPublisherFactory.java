package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/** Creates a {@link DefaultUserAgentPublisher} from the component container. */
final class DefaultUserAgentPublisherFactory implements ComponentFactory<Object> {
  private static final DefaultUserAgentPublisherFactory INSTANCE =
      new DefaultUserAgentPublisherFactory();

  private DefaultUserAgentPublisherFactory() {}

  public static ComponentFactory<Object> getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // Every registered LibraryVersion becomes one name/version token in the user agent.
    Set<LibraryVersion> libraryVersions = container.setOf(LibraryVersion.class);
    return new DefaultUserAgentPublisher(
        libraryVersions, GlobalLibraryVersionRegistrar.getInstance());
  }
}
