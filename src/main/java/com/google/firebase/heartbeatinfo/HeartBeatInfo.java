package com.google.firebase.heartbeatinfo;

/** Tells which heart beats are due for an SDK. */
public interface HeartBeatInfo {
  HeartBeat getHeartBeatCode(String sdkName);
}
