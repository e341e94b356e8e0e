package com.google.firebase.platforminfo;

/** Gives the user agent string. */
public interface UserAgentPublisher {
  String getUserAgent();
}
