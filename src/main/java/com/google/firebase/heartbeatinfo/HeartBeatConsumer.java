package com.google.firebase.heartbeatinfo;

/**
 * A library that takes part in heart beats. {@link DefaultHeartBeatInfo} is handed the set of every
 * registered one.
 */
public interface HeartBeatConsumer {
}
