package com.google.firebase.q;

/** Tells which heart beats are due for an SDK. */
public interface g_2 {
  f_2 a(String sdkName);
}
