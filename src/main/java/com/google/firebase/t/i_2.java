package com.google.firebase.t;

/** Gives the user agent string. */
public interface i_2 {
  String a();
}
